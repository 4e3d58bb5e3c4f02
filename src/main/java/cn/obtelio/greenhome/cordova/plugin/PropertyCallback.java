/*
 * Receives the properties of one device and answers the page's getDeviceProperty call. It encodes
 * the properties and the device's productId into a JSON reply. It then attaches the device's
 * template, records the template's keys in the service and sends the reply filtered by accessMode.
 * For a non-custom template on three product codes it hands the reply to TemplateCallback, which
 * sends it instead. Every error path replies with an empty string through the success callback.
 */
package cn.obtelio.greenhome.cordova.plugin;

import cn.obtelio.greenhome.ui.ir.DeviceController;
import cn.obtelio.greenhomelib.gen.GHKeyItem;
import cn.obtelio.greenhomelib.gen.GHPhysicalDevice;
import cn.obtelio.greenhomelib.gen.GHProperty;
import cn.obtelio.greenhomelib.gen.GHTemplateItem;
import cn.obtelio.greenhomelib.gen.Saas_deviceKt;
import cn.obtelio.greenhomelib.service.GHService;
import cn.obtelio.greenhomelib.utils.JsonUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class PropertyCallback implements Observer<GHProperty[]> {
    public final GHService service;
    public final String address;
    public final int accessMode;
    public final CallbackContext callbackContext;

    public PropertyCallback(DataPlugin owner, GHService service, String address, int accessMode, CallbackContext callbackContext) {
        this.service = service;
        this.address = address;
        this.accessMode = accessMode;
        this.callbackContext = callbackContext;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(GHProperty[] properties) {
        try {
            GHPhysicalDevice device = service.getPhysicalDevice(address);
            JSONObject reply = new JSONObject();
            reply.put("properties", JsonUtil.Companion.toJsonArray(properties, item ->
                    Saas_deviceKt.encodeGHProperty(JsonUtil.Companion, item)));
            String productId = device.getProductId();
            // productId is left out of the reply when null.
            if (productId != null) {
                reply.put("productId", productId);
            }
            // Only the three DeviceController product codes with a non-custom template fetch the
            // template detail. In that case TemplateCallback sends the reply, not this method.
            GHTemplateItem template = device.getTemplate();
            // 若有模板，获取模板数据并添加至结果，空调业务需要模板详情，其余添加模板即可
            if (!service.getUserSession().isCustomTemplate(template) && productId != null && (productId.equals(DeviceController.codeValue20) ||
                    productId.equals(DeviceController.codeValue116) ||
                    productId.equals(DeviceController.codeValue136))) {
                // The detail is fetched on the io scheduler with results on the main thread, and
                // the half-built reply object is passed on for TemplateCallback to complete.
                service.getIrTemplateDetail(template.getTemplateId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TemplateCallback(this, template, reply));
            } else {
                if (template != null) {
                    GHKeyItem[] keys = template.getKeys();
                    // Null keys become an empty array written back to the template, so the encoded
                    // template carries an empty key list and the loops below have an array to
                    // iterate.
                    if (keys == null) {
                        keys = new GHKeyItem[0];
                        template.setKeys(keys);
                    }
                    reply.put("template", Saas_deviceKt.encodeGHTemplateItem(JsonUtil.Companion, template));
                    // 记录自定义keyId 用于空调文案 key值为address + keyId=keyName
                    if ("Custom".equals(template.getTemplateId())) {
                        // The map key is the address followed directly by the keyId, e.g. address
                        // A1 and keyId 5 give A15.
                        for (GHKeyItem key : keys) {
                            service.getDeviceManagerMap().put(address + key.getKeyId(), key.getKeyName());
                        }
                    } else {
                        service.saveDeviceKeys(address, reply.getJSONObject("template"));
                    }
                }
                // filterProperties gets the whole reply text plus accessMode, and its result is
                // what the page receives.
                callbackContext.success(service.filterProperties(reply.toString(), accessMode));
            }
        } catch (JSONException e) {
            // A JSON failure replies with an empty string, as onError does.
            e.printStackTrace();
            callbackContext.success("");
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed property load also replies with an empty string through success, so the page's
        // error callback is not used here.
        callbackContext.success("");
    }

    /**
     * The reply is sent from onNext, so completion does nothing.
     */
    @Override
    public void onComplete() {

    }
}
