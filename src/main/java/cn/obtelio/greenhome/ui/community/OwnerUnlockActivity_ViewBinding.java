/*
 * Binds OwnerUnlockActivity's views on top of the base top-bar binding and later undoes it. The QR
 * and wave images are stored as fields and also send clicks to the one-argument onViewClicked. The
 * face button is only a click source. The QR and wave radio buttons send checked changes to the
 * two-argument onViewClicked. Every listener source is kept in a field so unbind can remove its
 * listener.
 */
package cn.obtelio.greenhome.ui.community;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class OwnerUnlockActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
  public OwnerUnlockActivity target;

  /**
   * Kept only so unbind can detach the listeners; the activity's own fields hold the typed views.
   */
  public View imageQrcodeView;

  public View imageWaveView;

  public View buttonQrcodeView;

  public View buttonWaveView;

  public View buttonFaceView;

  /**
   * The base binding runs first so the inherited top-bar views exist before this screen's views
   * are bound. Each lookup fails at once if the layout lacks the id.
   */
  public OwnerUnlockActivity_ViewBinding(final OwnerUnlockActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves as both the imageQrcode field and a click source. The debouncing listener
    // forwards the click to the activity.
    view = Utils.findRequiredView(source, R.id.image_qrcode, "field 'imageQrcode' and method 'onViewClicked'");
    target.imageQrcode = Utils.castView(view, R.id.image_qrcode, "field 'imageQrcode'", ImageView.class);
    imageQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'textType'", TextView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RadioGroup.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_wave, "field 'imageWave' and method 'onViewClicked'");
    target.imageWave = Utils.castView(view, R.id.image_wave, "field 'imageWave'", ImageView.class);
    imageWaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The radio buttons get checked-change listeners rather than click listeners, so they go
    // through the two-argument onViewClicked, which switches the visible unlock method.
    view = Utils.findRequiredView(source, R.id.button_qrcode, "method 'onViewClicked'");
    buttonQrcodeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onViewClicked(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_wave, "method 'onViewClicked'");
    buttonWaveView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onViewClicked(button, isChecked);
      }
    });
    // The face button has no field; this stored view exists only so its click listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.button_face, "method 'onViewClicked'");
    buttonFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Throws if called twice, because target is cleared first. It nulls this screen's view fields
   * and removes every listener it set, casting back to CompoundButton for the radio buttons. The
   * base unbind runs last, after this class's views are released.
   */
  @Override
  public void unbind() {
    OwnerUnlockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageQrcode = null;
    target.textType = null;
    target.textTips = null;
    target.bottomBar = null;
    target.imageIcon = null;
    target.imageWave = null;

    imageQrcodeView.setOnClickListener(null);
    imageQrcodeView = null;
    imageWaveView.setOnClickListener(null);
    imageWaveView = null;
    ((CompoundButton) buttonQrcodeView).setOnCheckedChangeListener(null);
    buttonQrcodeView = null;
    ((CompoundButton) buttonWaveView).setOnCheckedChangeListener(null);
    buttonWaveView = null;
    buttonFaceView.setOnClickListener(null);
    buttonFaceView = null;

    super.unbind();
  }
}
