/*
 * Binds the three views of DeleteAgreeActivity after the base binding and clears them again on
 * unbind.
 */
package cn.obtelio.greenhome.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;
import cn.obtelio.greenhome.ui.widget.ScrollChangeLisWebView;

import com.obtelio.gwh.pro.R;

public class DeleteAgreeActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
  public DeleteAgreeActivity target;

  public DeleteAgreeActivity_ViewBinding(DeleteAgreeActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if a view with this id is missing or has another type, so the
    // layout must contain all three.
    target.webBrowser = Utils.findRequiredViewAsType(source, R.id.web_browser, "field 'webBrowser'", ScrollChangeLisWebView.class);
    target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", Button.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteAgreeActivity target = this.target;
    // A second unbind throws instead of doing nothing; target is cleared before the fields, so any
    // repeat call trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webBrowser = null;
    target.btnAgree = null;
    target.textTips = null;

    super.unbind();
  }
}
