/*
 * Connects a HomeFragment to its inflated view tree. The constructor looks up each required view
 * in source and assigns it to the fragment's public fields. For the five clickable views it also
 * installs a listener that forwards to onViewClicked. References to those clickable views are kept
 * here so that unbind can detach their listeners and clear every assigned field; unbind may run
 * only once per instance.
 */
package cn.obtelio.greenhome.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtelio.gwh.pro.R;

public class HomeFragment_ViewBinding implements Unbinder {
	/**
	 * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
	 */
	public HomeFragment target;

	/**
	 * Views that hold listeners, kept only so that unbind can remove those listeners.
	 */
	public View imageGuideView;
	public View textApartmentView;
	public View textCommunityView;
	public View imageMessageView;
  public View imageAddView;
	public HomeFragment_ViewBinding(final HomeFragment target, View source) {
		this.target = target;

		// The description string names the field this lookup serves. Butter Knife puts it in the
		// error it raises when the id is absent or the view has another type.
		target.mDeviceTab = Utils.findRequiredViewAsType(source, R.id.tab_device, "field 'mDeviceTab'", TextView.class);
		target.mSceneTab = Utils.findRequiredViewAsType(source, R.id.tab_scene, "field 'mSceneTab'", TextView.class);
		target.mLinkageTab = Utils.findRequiredViewAsType(source, R.id.tab_linkage, "field 'mLinkageTab'", TextView.class);
		target.mLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mLayout'", FrameLayout.class);

		target.topbar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topbar'", ConstraintLayout.class);


		View view;
		// A view that is both a field and a click target is fetched once, cast for the field, and
		// then given the listener.
		view = Utils.findRequiredView(source, R.id.img_linkage_guide, "field 'imageGuide' and method 'onViewClicked'");
		target.imageGuide = Utils.castView(view, R.id.img_linkage_guide, "field 'imageGuide'", ImageView.class);
		imageGuideView = view;
		// DebouncingOnClickListener filters rapid repeated clicks before calling doClick. doClick
		// passes on the clicked view so onViewClicked can switch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.text_apartment, "field 'textApartment' and method 'onViewClicked'");
		target.textApartment = Utils.castView(view, R.id.text_apartment, "field 'textApartment'", TextView.class);
		textApartmentView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.text_community, "field 'textCommunity' and method 'onViewClicked'");
		target.textCommunity = Utils.castView(view, R.id.text_community, "field 'textCommunity'", TextView.class);
		textCommunityView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		target.imageArrow = Utils.findRequiredViewAsType(source, R.id.image_arrow_apartment, "field 'imageArrow'", ImageView.class);
		target.imageArrowCommunity = Utils.findRequiredViewAsType(source, R.id.image_arrow_community, "field 'imageArrowCommunity'", ImageView.class);


		// The message and add images are click targets only and are assigned to no fragment field.
		view = Utils.findRequiredView(source, R.id.image_message, "method 'onViewClicked'");
		imageMessageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.image_add, "method 'onViewClicked'");
		imageAddView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() {
		HomeFragment target = this.target;
		// A second unbind throws, because target is already null.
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
		target.imageArrow = null;
		target.imageArrowCommunity = null;

    // Listeners are removed so the views stop referencing the fragment through the anonymous
    // listener objects.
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
	}
}
