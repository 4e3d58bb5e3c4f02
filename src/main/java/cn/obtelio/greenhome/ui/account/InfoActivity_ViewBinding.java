/*
 * Binds views from an inflated layout into an InfoActivity's fields and sends clicks on three of
 * them to the activity's onViewClicked, then undoes all of it in unbind. The constructor runs the
 * parent binding first and then looks up each id. A required lookup throws if the layout lacks
 * that id or the view has a different type. The clickable views are also kept in this object's own
 * fields, so unbind can detach their listeners after it has cleared the activity's references.
 */
package cn.obtelio.greenhome.ui.account;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InfoActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind. Null means the bindings are already cleared, which
   * makes a second unbind throw.
   */
  public InfoActivity target;

  /**
   * Kept separately from the activity's shareInfoLayout field, which unbind nulls first, so its
   * listener can still be removed afterwards.
   */
  public View shareInfoView;

  public View avatarTitleView;

  public View faceTitleView;

  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", CircleImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    // One lookup serves both the field and the click listener, so the view is found once and then
    // cast to ConstraintLayout.
    view = Utils.findRequiredView(source, R.id.share_info_layout, "field 'shareInfoLayout' and method 'onViewClicked'");
    target.shareInfoLayout = Utils.castView(view, R.id.share_info_layout, "field 'shareInfoLayout'", ConstraintLayout.class);
    shareInfoView = view;
    // DebouncingOnClickListener drops a click that arrives straight after another one, so a double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The avatar and face titles have no field in the activity. Only their click is bound, so
    // onViewClicked must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.text_avatar_title, "method 'onViewClicked'");
    avatarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_face_title, "method 'onViewClicked'");
    faceTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.textName = null;
    target.textPhone = null;
    target.textStatus = null;
    target.shareInfoLayout = null;

    // Removing the listeners matters because each anonymous listener captures target and would
    // otherwise keep the activity reachable from the views.
    shareInfoView.setOnClickListener(null);
    shareInfoView = null;
    avatarTitleView.setOnClickListener(null);
    avatarTitleView = null;
    faceTitleView.setOnClickListener(null);
    faceTitleView = null;

    // The parent unbinds last, after this subclass has released its own fields.
    super.unbind();
  }
}
