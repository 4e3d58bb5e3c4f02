/*
 * Binds BrowserActivity's webBrowser field to the WebView with id web_browser, after the parent
 * binding has bound its own fields.
 */
package cn.obtelio.greenhome.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class BrowserActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
  public BrowserActivity target2;

  public BrowserActivity_ViewBinding(BrowserActivity target2, View source) {
    super(target2, source);
    this.target2 = target2;

    // findRequiredViewAsType throws if the view is missing or is not a WebView, and names the
    // field in its message.
    target2.webBrowser = Utils.findRequiredViewAsType(source, R.id.web_browser, "field 'webBrowser'", WebView.class);
  }

  @Override
  public void unbind() {
    BrowserActivity target2 = this.target2;
    // A second unbind throws. Otherwise this field is cleared before the parent's bindings are
    // released.
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.webBrowser = null;

    super.unbind();
  }
}
