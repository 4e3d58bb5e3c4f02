/*
 * Fills LauncherActivity's six annotated view fields by resource id from the given root view and
 * clears them on unbind. Utils.findRequiredViewAsType throws when a view is absent or of another
 * type, naming the field in the message. unbind nulls the stored target before clearing, so a
 * second call throws IllegalStateException.
 */
package cn.obtelio.greenhome.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.widget.anim.MyLottieAnimationView;
import cn.obtelio.greenhome.ui.widget.anim.MyLottieText;

import com.obtelio.gwh.pro.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    public LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        this.target = target;

        target.lottieBg = Utils.findRequiredViewAsType(source, R.id.lottie_bg, "field 'lottieBg'", MyLottieAnimationView.class);
        target.lottieVideo = Utils.findRequiredViewAsType(source, R.id.lottie_video, "field 'lottieVideo'", MyLottieAnimationView.class);
        target.lottieLogin = Utils.findRequiredViewAsType(source, R.id.lottie_login, "field 'lottieLogin'", MyLottieText.class);
        target.lottieRegister = Utils.findRequiredViewAsType(source, R.id.lottie_register, "field 'lottieRegister'", MyLottieText.class);
        target.lottieLogo = Utils.findRequiredViewAsType(source, R.id.lottie_logo, "field 'lottieLogo'", MyLottieAnimationView.class);
        target.lottieFont = Utils.findRequiredViewAsType(source, R.id.lottie_font, "field 'lottieFont'", MyLottieAnimationView.class);
    }

    @Override
    public void unbind() {
        LauncherActivity target = this.target;
        // The target is copied to a local first so the reference can be dropped before the fields
        // are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lottieBg = null;
        target.lottieVideo = null;
        target.lottieLogin = null;
        target.lottieRegister = null;
        target.lottieLogo = null;
        target.lottieFont = null;
    }
}
