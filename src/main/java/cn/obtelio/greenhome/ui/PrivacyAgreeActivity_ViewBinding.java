/*
 * Extends the base top-activity binding to fill PrivacyAgreeActivity's WebView and agree-button
 * fields. The superclass constructor binds its own views first. unbind clears these two fields
 * before calling super.unbind, and a repeated call throws because target3 is already null.
 */
package cn.obtelio.greenhome.ui;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;
import cn.obtelio.greenhome.ui.widget.ScrollChangeLisWebView;

import com.obtelio.gwh.pro.R;

public class PrivacyAgreeActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
    public PrivacyAgreeActivity target3;

    public PrivacyAgreeActivity_ViewBinding(PrivacyAgreeActivity target3, View source) {
        super(target3, source);
        this.target3 = target3;

        target3.webBrowser = Utils.findRequiredViewAsType(source, R.id.web_browser, "field 'webBrowser'", ScrollChangeLisWebView.class);
        target3.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", Button.class);
    }

    @Override
    public void unbind() {
        PrivacyAgreeActivity target3 = this.target3;
        if (target3 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target3 = null;

        target3.webBrowser = null;
        target3.btnAgree = null;

        super.unbind();
    }
}
