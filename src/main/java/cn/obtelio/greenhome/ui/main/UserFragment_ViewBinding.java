/*
 * Wires the user fragment's profile views and menu entries to the fragment after its layout is
 * inflated, and undoes that wiring later. The constructor finds each required view under the root,
 * stores the typed ones in the fragment's fields, and attaches a click listener to twelve of them.
 * Every listener calls the same onViewClicked method. unbind must run at most once, after the
 * constructor. It clears the fragment's fields, removes every listener and drops the held views.
 */
package cn.obtelio.greenhome.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtelio.gwh.pro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  public UserFragment target;

  /**
   * This and the View fields below hold each clickable view so unbind can remove the listener the
   * constructor attached. The listener captures the fragment, so a listener left in place would
   * keep the fragment reachable from the view.
   */
  public View textPayRecordsView;

  public View textInvoiceView;

  public View layoutInfoView;

  public View layoutHouseView;

  public View layoutManagementView;

  public View layoutBillView;

  public View layoutButlerView;

  public View textRepairsView;

  public View textVisitorRecordView;

  public View textOrderView;

  public View textActivityView;

  public View textSettingView;

  /**
   * Every lookup is a required one. A missing id or a view of the wrong type makes the helper
   * throw IllegalStateException, with the quoted field or method name in the message, so the
   * layout and the fragment's fields must agree.
   */
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", CircleImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'textType'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast. The typed field and the view with the listener are therefore the same instance.
    view = Utils.findRequiredView(source, R.id.text_pay_records, "field 'textPayRecord' and method 'onViewClicked'");
    target.textPayRecord = Utils.castView(view, R.id.text_pay_records, "field 'textPayRecord'", TextView.class);
    textPayRecordsView = view;
    // All twelve listeners forward to one onViewClicked, which has to tell views apart by the
    // clicked view's id. The debouncing base class suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imageRecord = Utils.findRequiredViewAsType(source, R.id.image_arrow_records, "field 'imageRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_invoice, "field 'textInvoice' and method 'onViewClicked'");
    target.textInvoice = Utils.castView(view, R.id.text_invoice, "field 'textInvoice'", TextView.class);
    textInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imageInvoice = Utils.findRequiredViewAsType(source, R.id.image_arrow_invoice, "field 'imageInvoice'", ImageView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    // These layouts and texts have no field in the fragment; they are bound only for clicks, so
    // the View held here is the only reference to them.
    view = Utils.findRequiredView(source, R.id.layout_info, "method 'onViewClicked'");
    layoutInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_house, "method 'onViewClicked'");
    layoutHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_management, "method 'onViewClicked'");
    layoutManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bill, "method 'onViewClicked'");
    layoutBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_butler, "method 'onViewClicked'");
    layoutButlerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_repairs, "method 'onViewClicked'");
    textRepairsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_visitor_record, "method 'onViewClicked'");
    textVisitorRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_order, "method 'onViewClicked'");
    textOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_activity, "method 'onViewClicked'");
    textActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_setting, "method 'onViewClicked'");
    textSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.textName = null;
    target.textType = null;
    target.textAddress = null;
    target.textTime = null;
    target.textPayRecord = null;
    target.imageRecord = null;
    target.textInvoice = null;
    target.imageInvoice = null;
    target.textPhone = null;

    // Each listener is set to null before its view reference is dropped, because the field is the
    // only handle to that view once the fragment's fields are cleared.
    textPayRecordsView.setOnClickListener(null);
    textPayRecordsView = null;
    textInvoiceView.setOnClickListener(null);
    textInvoiceView = null;
    layoutInfoView.setOnClickListener(null);
    layoutInfoView = null;
    layoutHouseView.setOnClickListener(null);
    layoutHouseView = null;
    layoutManagementView.setOnClickListener(null);
    layoutManagementView = null;
    layoutBillView.setOnClickListener(null);
    layoutBillView = null;
    layoutButlerView.setOnClickListener(null);
    layoutButlerView = null;
    textRepairsView.setOnClickListener(null);
    textRepairsView = null;
    textVisitorRecordView.setOnClickListener(null);
    textVisitorRecordView = null;
    textOrderView.setOnClickListener(null);
    textOrderView = null;
    textActivityView.setOnClickListener(null);
    textActivityView = null;
    textSettingView.setOnClickListener(null);
    textSettingView = null;
  }
}
