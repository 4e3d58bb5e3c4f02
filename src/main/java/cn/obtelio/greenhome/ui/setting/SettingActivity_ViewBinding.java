/*
 * Connects SettingActivity's six clickable views to its two onViewClicked overloads and
 * disconnects them on unbind. The five menu rows all go to onViewClicked(View), which picks the
 * target screen by id. The sign-out button goes to the no-argument overload. Each view is kept in
 * a field only so unbind can remove its listener later.
 */
package cn.obtelio.greenhome.ui.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class SettingActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
  public SettingActivity target;

  public View viewInfo;

  public View viewModify;

  public View viewVersion;

  public View viewPrivacy;

  public View viewDelete;

  public View viewSignOut;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_info, "method 'onViewClicked'");
    viewInfo = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has been
    // fully dispatched, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_modify, "method 'onViewClicked'");
    viewModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_version, "method 'onViewClicked'");
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_privacy, "method 'onViewClicked'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_delete, "method 'onViewClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The sign-out button calls the no-argument overload, which opens the confirmation dialog
    // rather than switching on the id.
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "method 'onViewClicked'");
    viewSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second unbind; target is cleared first, so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops them from calling into an activity whose bindings are gone.
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewModify.setOnClickListener(null);
    viewModify = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;

    super.unbind();
  }
}
