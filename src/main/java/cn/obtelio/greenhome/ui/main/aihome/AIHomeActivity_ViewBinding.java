/*
 * Extends the base top-activity binding to attach AIHomeActivity's tab labels, container, top bar
 * and header views, and sends clicks on five views to its onViewClicked. The superclass
 * constructor binds the base views first. unbind clears this class's fields and listeners and
 * calls super.unbind last, so the base views are released after these. A separate target field
 * here lets a second unbind throw before the superclass is reached.
 */
package cn.obtelio.greenhome.ui.main.aihome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class AIHomeActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
  public AIHomeActivity target;

  /**
   * Kept only so unbind can remove the click listeners. Three of the five views are also stored as
   * typed fields on the activity; the message and add icons are not.
   */
  public View imageGuideView;

  public View textApartmentView;

  public View textCommunityView;

  public View imageMessageView;

  public View imageAddView;

  /**
   * A view that is missing from the layout, or is of another type, makes the lookup throw
   * IllegalStateException naming the field. Every id the activity binds must therefore exist in
   * the inflated layout.
   */
  public AIHomeActivity_ViewBinding(AIHomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mDeviceTab = Utils.findRequiredViewAsType(source, R.id.tab_device, "field 'mDeviceTab'", TextView.class);
    target.mSceneTab = Utils.findRequiredViewAsType(source, R.id.tab_scene, "field 'mSceneTab'", TextView.class);
    target.mLinkageTab = Utils.findRequiredViewAsType(source, R.id.tab_linkage, "field 'mLinkageTab'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mLayout'", FrameLayout.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topbar'", ConstraintLayout.class);
    // The guide image is found once as a View, cast for the field, and given the listener, so the
    // field and the click target are the same instance.
    view = Utils.findRequiredView(source, R.id.img_linkage_guide, "field 'imageGuide' and method 'onViewClicked'");
    target.imageGuide = Utils.castView(view, R.id.img_linkage_guide, "field 'imageGuide'", ImageView.class);
    imageGuideView = view;
    // Each debounced listener forwards to the one onViewClicked, which branches on the view id.
    // Clicks on the apartment and community texts reach it as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_apartment, "field 'textApartment' and method 'onViewClicked'");
    target.textApartment = Utils.castView(view, R.id.text_apartment, "field 'textApartment'", TextView.class);
    textApartmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_community, "field 'textCommunity' and method 'onViewClicked'");
    target.textCommunity = Utils.castView(view, R.id.text_community, "field 'textCommunity'", TextView.class);
    textCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_message, "method 'onViewClicked'");
    imageMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_add, "method 'onViewClicked'");
    imageAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AIHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceTab = null;
    target.mSceneTab = null;
    target.mLinkageTab = null;
    target.mLayout = null;
    target.topbar = null;
    target.imageGuide = null;
    target.textApartment = null;
    target.textCommunity = null;

    imageGuideView.setOnClickListener(null);
    imageGuideView = null;
    textApartmentView.setOnClickListener(null);
    textApartmentView = null;
    textCommunityView.setOnClickListener(null);
    textCommunityView = null;
    imageMessageView.setOnClickListener(null);
    imageMessageView = null;
    imageAddView.setOnClickListener(null);
    imageAddView = null;

    super.unbind();
  }
}
