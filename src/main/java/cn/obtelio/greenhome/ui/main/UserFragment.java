/*
 * Shows the user's profile page: name, masked phone number, avatar, an identity badge with
 * address, and entries that open settings, pages or app functions. onResume refreshes the badge
 * and starts two asynchronous loads. Their results, the housekeeper and an emergency phone number,
 * are kept in fields and used later when the butler entry is clicked. Click handling either starts
 * a page directly or sets a function code, which is looked up in the account's app functions after
 * the switch. A sticky avatar event updates the avatar image when a change is posted.
 */
package cn.obtelio.greenhome.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.account.InfoActivity;
import cn.obtelio.greenhome.ui.base.BaseMainFragment;
import cn.obtelio.greenhome.ui.dialog.CallPhoneDialog;
import cn.obtelio.greenhome.ui.setting.SettingActivity;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.AuthenticateUtil;
import cn.obtelio.greenhome.util.ImageUtility;
import cn.obtelio.greenhomelib.gen.GHAppFunction;
import cn.obtelio.greenhomelib.gen.GHBoolEnum;
import cn.obtelio.greenhomelib.gen.GHCommunityFunction;
import cn.obtelio.greenhomelib.gen.GHCommunityFunctionCode;
import cn.obtelio.greenhomelib.gen.GHFunctionCode;
import cn.obtelio.greenhomelib.gen.GHHouseKeeper;
import cn.obtelio.greenhomelib.gen.GHUserApartment;
import cn.obtelio.greenhomelib.gen.GHUserInfo;

import com.obtelio.gwh.pro.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AvatarChangedEvent;

public class UserFragment extends BaseMainFragment {

  @BindView(R.id.text_type)
  public TextView textType;

  @BindView(R.id.image_avatar)
  public CircleImageView imageAvatar;
  @BindView(R.id.text_name)
  public TextView textName;
  @BindView(R.id.text_phone)
  public TextView textPhone;
  @BindView(R.id.text_address)
  public TextView textAddress;
  @BindView(R.id.text_time)
  public TextView textTime;
  @BindView(R.id.text_pay_records)
  public TextView textPayRecord;
  @BindView(R.id.text_invoice)
  public TextView textInvoice;

  @BindView(R.id.image_arrow_records)
  public ImageView imageRecord;
  @BindView(R.id.image_arrow_invoice)
  public ImageView imageInvoice;

  /**
   * Formats a tenant's expiry as year, month and day separated by dots. It is used only from
   * updateIdentityBadge.
   */
  public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
  /**
   * Filled by refreshData for authenticated users and set to null when that load fails. It is read
   * when the butler entry is clicked.
   */
  public GHHouseKeeper houseKeeper;
  /**
   * Value of the community function with code FUN01005. refreshData leaves the previous value in
   * place if the list has no such entry.
   */
  public String emergencyPhone;

  /**
   * Created on the first butler click and reused after that.
   */
  public CallPhoneDialog callPhoneDialog;

  /**
   * Reset to false at the start of each refreshData. It is read when the community-function stream
   * completes, to decide whether the invoice entry shows.
   */
  public boolean invoiceEnabled = false;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_user;
  }

  @Override
  public void initData( Bundle savedInstanceState) {
    super.initData(savedInstanceState);
  }

  @Override
  public void initView( Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    updateUserInfo();
  }

  @OnClick({2131296699, 2131296698, 2131296703, 2131296686, 2131296688, 2131297019, 2131297028, 2131297066,
      2131297017, 2131296995, 2131296947, 2131297035})
  public void onViewClicked(View view) {
    // Cases that set code fall through to the shared lookup after the switch. The other cases act
    // directly and leave it null.
    GHFunctionCode code = null;
    switch (view.getId()) {
      case R.id.text_pay_records:
        ActivityUtil.openCordovaPage(getActivity(), "recordList");
        break;
      case R.id.text_invoice:
        ActivityUtil.openCordovaPage(getActivity(), "invoice");
        break;
      case R.id.layout_bill:
        //根据code查找账单功能并跳转
        GHAppFunction function = null;
        // Picks the first app function, in list order, that is enabled and whose code is FUN03002
        // or FUN03010. If none qualifies, a toast is shown instead.
        for (GHAppFunction item : service.getAccountManager().getAppFunctions()) {
          if ((item.getCode() != null && item.getEnable() == GHBoolEnum.Yes
              && item.getCode() == GHFunctionCode.FUN03002) || (item.getCode() != null
              && item.getEnable() == GHBoolEnum.Yes
              && item.getCode() == GHFunctionCode.FUN03010)) {
            function = item;
            break;
          }
        }
        if (function != null) {
          ActivityUtil.openFunctionByCode(getActivity(), function, true, getString(R.string.other));
        } else {
          showToast(R.string.function_unable);
        }
        break;
      case R.id.layout_house:
        code = GHFunctionCode.FUN03005;
        break;
      case R.id.layout_butler:
        // Visitors get the authentication dialog instead of the call dialog.
        if (service.getAccountManager().isAuthenticated()) {
          if (callPhoneDialog == null) {
            callPhoneDialog = new CallPhoneDialog(requireActivity(),
                phone -> ActivityUtil.callPhone(getActivity(), phone));
          }
          // A housekeeper with a non-empty phone takes priority. Otherwise the emergency number is
          // offered with a contract-unit label built from the community name. With neither, a
          // toast says there is nothing to call. The dialog is shown before its contents are set.
          if (houseKeeper != null && !TextUtils.isEmpty(houseKeeper.getPhone())) {
            callPhoneDialog.show();
            callPhoneDialog.setHouseKeeper(houseKeeper);
          } else if (!TextUtils.isEmpty(emergencyPhone)) {
            callPhoneDialog.show();
            callPhoneDialog.setPhone(emergencyPhone);
            String res;
            if (service.getAccountManager().isAuthenticated()) {
              res = service.getAccountManager().getCurrentApartment().getApartment().getCommunity().getName();
            } else {
              res = service.getAccountManager().getCommunityName();
            }
            callPhoneDialog.setContractUnit(
                String.format(getString(R.string.estate_service_center), res));
          } else {
            showToast(R.string.no_emergency_number_to_call);
          }
        } else {
          AuthenticateUtil.showAuthenticateDialog(getActivity());
        }
        break;
      case R.id.layout_info:
        startActivity(new Intent(getActivity(), InfoActivity.class));
        break;
      case R.id.layout_management:
        code = GHFunctionCode.FUN03006;
        break;
      case R.id.text_setting:
        startActivity(new Intent(getActivity(), SettingActivity.class));
        break;
      case R.id.text_visitor_record:
        code = GHFunctionCode.FUN01002;
        break;
      case R.id.text_activity:
        code = GHFunctionCode.FUN03001;
        break;
      case R.id.text_repairs:
        code = GHFunctionCode.FUN02002;
        break;
    }
    // Shared lookup for the code cases: it takes the first app function with an equal code. Unlike
    // the bill lookup, it does not check the enable flag.
    if (code != null) {
      GHAppFunction function = null;
      for (GHAppFunction item : service.getAccountManager().getAppFunctions()) {
        if (item.getCode() != null && item.getCode().equals(code)) {
          function = item;
          break;
        }
      }

      if (function != null) {
        ActivityUtil.openFunctionByCode(getActivity(), function, true, getString(R.string.other));
      } else {
        showToast(R.string.function_unable);
      }
    }
  }

  /**
   * Authenticated users start from the resident label and white background, then the apartment
   * type narrows them. Family keeps the white background with the accent color. Tenant switches to
   * the blue background and white text, and shows an expiry line when one is set. Any other type,
   * or a missing apartment, keeps the resident label with the accent color. Visitors get the
   * visitor label with the account's community name as the address.
   */
  public final void updateIdentityBadge() {
    if (service.getAccountManager() == null) {
      return;
    }
    int color, res, background;
    String address;
    if (service.getAccountManager().isAuthenticated()) {
      GHUserApartment apartment = service.getAccountManager().getCurrentApartment();
      res = R.string.resident;
      background = R.drawable.bg_rect_white_tl_br_corners_8;
      if (apartment != null && service.getAccountManager().getCurrentApartment().getType() != null) {
        switch (service.getAccountManager().getCurrentApartment().getType()) {
          case Family:
            res = R.string.family;
            color = Color.parseColor("#F66925");
            textTime.setVisibility(View.INVISIBLE);
            break;
          case Tenant:
            res = R.string.tenant;
            color = getResources().getColor(R.color.white_text_color);
            background = R.drawable.bg_rect_blue_tl_br_corners_8;
            if (service.getAccountManager().getCurrentApartment().getExpiredTime() != null) {
              String date = dateFormat.format(service.getAccountManager().getCurrentApartment().getExpiredTime());
              textTime.setText(
                  String.format(getString(R.string.tenant_expired_time), date));
              textTime.setVisibility(View.VISIBLE);
            } else {
              textTime.setVisibility(View.INVISIBLE);
            }
            break;
          default:
            color = Color.parseColor("#F66925");
            textTime.setVisibility(View.INVISIBLE);
            break;
        }
      } else {
        color = Color.parseColor("#F66925");
        textTime.setVisibility(View.INVISIBLE);
      }
      // The address joins the community name and the apartment full name with no separator. With
      // no current apartment it is the empty string.
      address = service.getAccountManager().getCurrentApartment() != null ? service.getAccountManager().getCurrentApartment()
          .getApartment().getCommunity().getName() + service.getAccountManager().getCurrentApartment()
          .getApartment().getFullName() : "";
    } else {
      res = R.string.visitor;
      color = getResources().getColor(R.color.black_text_color);
      background = R.drawable.bg_rect_white_tl_br_corners_8;
      address = service.getAccountManager().getCommunityName();
      textTime.setVisibility(View.INVISIBLE);
    }
    textType.setText(res);
    textType.setTextColor(color);
    textType.setBackgroundResource(background);
    textAddress.setText(address);
  }

  /**
   * The housekeeper is requested only for authenticated accounts, while community functions are
   * requested for everyone. Both subscriptions run on the io scheduler and deliver on the main
   * thread, and neither keeps its Disposable.
   */
  public final void refreshData() {
    if (service.getAccountManager() != null && service.getAccountManager().isAuthenticated()) {
      service.getHouseKeeper()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<GHHouseKeeper>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(GHHouseKeeper houseKeeper) {
              UserFragment.this.houseKeeper = houseKeeper;
            }

            @Override
            public void onError(Throwable throwable) {
              UserFragment.this.houseKeeper = null;
            }

            @Override
            public void onComplete() {
            }
          });
    }

    // The invoice entry is hidden before the request, so it stays hidden unless the stream
    // completes.
    invoiceEnabled = false;
    textInvoice.setVisibility(View.GONE);
    imageInvoice.setVisibility(View.GONE);
    service.getCommunitiesFunctions()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<GHCommunityFunction[]>() {
          @Override
          public void onSubscribe(Disposable disposable) {

          }

          @Override
          public void onNext(GHCommunityFunction[] communityFunctions) {
            // Every function is scanned without breaking, so if FUN01005 appears more than once
            // the last value wins.
            for (GHCommunityFunction function : communityFunctions) {
              if (function.getCode() == GHCommunityFunctionCode.FUN01005) {
                emergencyPhone = function.getValue();
              }
            }
          }

          // Errors are ignored. RxJava does not call onComplete after onError, so the invoice
          // entry keeps the hidden state set above.
          @Override
          public void onError(Throwable throwable) {

          }

          @Override
          public void onComplete() {
            textInvoice.setVisibility(invoiceEnabled ? View.VISIBLE : View.GONE);
            imageInvoice.setVisibility(invoiceEnabled ? View.VISIBLE : View.GONE);
          }
        });
  }

  public final void updateUserInfo() {
    // Returns without changes until the inherited service exists. If the service has no user info,
    // the views are left as they are.
    if (service == null) {
      return;
    }
    if (service.getUserInfo() != null) {
      GHUserInfo userInfo = service.getUserInfo();
      textName.setText(userInfo.getName());
      String phone = userInfo.getMobilePhone();
      // 隐藏手机号第4到7位
      phone = phone.substring(0, 3) + "****" + phone.substring(7);
      textPhone.setText(phone);
      // A null or empty avatar falls back to the bundled default image.
      if (TextUtils.isEmpty(userInfo.getAvatar())) {
        imageAvatar.setImageResource(R.mipmap.ic_avatar_default);
      } else {
        ImageUtility.displayImage(imageAvatar, userInfo.getAvatar(), 1);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so the badge, housekeeper and emergency number are reloaded each time
    // the page returns to the foreground.
    updateIdentityBadge();
    refreshData();
  }

  /**
   * Sticky delivery means an avatar change posted before this fragment registered still arrives.
   * Removing the event right away stops it from being delivered again later.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onUpdateAvatarEvent(AvatarChangedEvent event) {
    EventBus.getDefault().removeStickyEvent(event);
    ImageUtility.displayImage(imageAvatar, event.getAvatar(), 1);
  }
}
