/*
 * Cordova plugin that handles session failures reported by the web page. Each handled action logs
 * out the account and VoIP, posts a sticky event and opens the SMS login screen. authFail and
 * tokenOverdue post TokenInvalidEvent, while apartmentNotFound posts ApartmentNotFoundEvent.
 */
package cn.obtelio.greenhome.cordova.plugin;

import cn.obtelio.greenhome.MainApplication;
import cn.obtelio.greenhome.event.ApartmentNotFoundEvent;
import cn.obtelio.greenhome.event.TokenInvalidEvent;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.voip.VoipManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class AuthPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        switch (action) {
            case "authFail":
            case "tokenOverdue":
                ((MainApplication) cordova.getActivity().getApplication()).getGhService().getAccountManager().logout();
                // Account logout runs first, then VoIP logout; the event is sticky so subscribers
                // that register later, such as the login flow, still receive it.
                VoipManager.getInstance().logout();
                EventBus.getDefault().postSticky(new TokenInvalidEvent());
                ActivityUtil.openLoginBySms(cordova.getActivity());
                return true;
            case "apartmentNotFound":
                ((MainApplication) cordova.getActivity().getApplication()).getGhService().getAccountManager().logout();
                VoipManager.getInstance().logout();
                EventBus.getDefault().postSticky(new ApartmentNotFoundEvent());
                ActivityUtil.openLoginBySms(cordova.getActivity());
                return true;
        }
        // Unknown actions return false so Cordova reports them as invalid; handled actions never
        // call back the page.
        return false;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return super.onMessage(id, data);
    }
}
