/*
 * Runs the account deletion flow on one screen. On start it loads the user info and checks the
 * face URL. If the URL is null or empty it shows the "deleted" layout and sets agreed; otherwise
 * it shows the "not deleted" layout. Tapping the agree button then either closes the screen or
 * opens the confirm dialog. Confirming requests an SMS code of type UnRegister for the user's
 * mobile phone. The code dialog either asks for a new code or sends the entered code to
 * unRegister. Every call runs on the io scheduler, reports on the main thread, and shows the
 * progress dialog while it runs.
 */
package cn.obtelio.greenhome.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.obtelio.greenhome.R.id
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import cn.obtelio.greenhome.ui.dialog.NewConfirmDialog
import cn.obtelio.greenhome.ui.dialog.PopupCodeDialog
import cn.obtelio.greenhome.util.ActivityUtil
import cn.obtelio.greenhome.voip.VoipManager
import cn.obtelio.greenhomelib.gen.GHVerifyType

import com.obtelio.gwh.pro.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import unnamed.AddModeValue
import unnamed.RxHelper

class DeleteActivity : NewBaseTopActivity() {
    private var confirmDialog: NewConfirmDialog? = null
    private var codeDialog: PopupCodeDialog? = null

    // True once the face data is gone and the account may be deleted
    private var agreed = false

    private fun initDialog() {
        // The lambda reads codeDialog only when the user confirms, so codeDialog can be assigned
        // after this one.
        confirmDialog = NewConfirmDialog(this) {
            codeDialog?.show()
            codeDialog?.phoneNumber = mService.userInfo?.mobilePhone

            // The emitted value is ignored. Only completion, which ends the loading state, or an
            // error, which shows a toast, matters.
            RxHelper.subscribe(
                mService.getSmsVerifyCode(
                    mService.userInfo?.mobilePhone,
                    GHVerifyType.UnRegister
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                onNext = {

                },
                onError = {
                    dismissProgressDialog()
                    showToastMessage(it.message)
                },
                onComplete = {
                    dismissProgressDialog()
                    codeDialog?.dismissLoading()
                },
                doOnSubscribe = {
                    showProgressDialog()
                }
            )
        }

        codeDialog = PopupCodeDialog(this) {

            // The dialog reports either a request for a new code or the entered code text. Values
            // of any other type fall through and do nothing.
            when (it) {
                // Request a new verification code
                is AddModeValue -> {

                    RxHelper.subscribe(
                        mService.getSmsVerifyCode(
                            mService.userInfo?.mobilePhone,
                            GHVerifyType.UnRegister
                        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                        onNext = {

                        },
                        onError = {
                            dismissProgressDialog()
                            showToastMessage(it.message)
                        },
                        onComplete = {
                            dismissProgressDialog()
                            codeDialog?.dismissLoading()
                        },
                        doOnSubscribe = {
                            showProgressDialog()
                        }
                    )
                }
                // The entered verification code
                is String -> {

                    // The code dialog is dismissed only on completion. After an error it stays
                    // open with the toast, so another code can be entered.
                    RxHelper.subscribe(
                        mService.unRegister(
                            mService.userInfo?.mobilePhone,
                            it
                        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                        onNext = {

                        },
                        onError = {
                            dismissProgressDialog()
                            showToastMessage(it.message)
                        },
                        onComplete = {
                            dismissProgressDialog()
                            codeDialog?.dismiss()
                            VoipManager.getInstance().logout()
                            ActivityUtil.openLauncher(this)
                        },
                        doOnSubscribe = {
                            showProgressDialog()
                        }
                    )
                }
            }
        }
    }

    private fun initViews() {

        findViewById<Button>(id.btn_agree).setOnClickListener {
            // When agreed is false, which includes before the user info has loaded, the button
            // just finishes the screen.
            if (agreed) {
                confirmDialog?.show()
                confirmDialog?.setMessage(R.string.confirm_to_delete_account)
                confirmDialog?.setConfirmText(R.string.sure_to_delete_account)

            } else {
                finish()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        backgroundView.setBackgroundColor(getColor(R.color.general_app_bg))
        setTitleRes(R.string.account_delete)

        initDialog()

        initViews()

        // A fresh user info load decides which state the screen shows.
        RxHelper.subscribe(
            mService.getUserInfoObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),

            onNext = {

            },
            onError = {
                dismissProgressDialog()
                showToastMessage(it.message)
            },
            onComplete = {
                dismissProgressDialog()
                if (mService.userInfo?.faceUrl.isNullOrEmpty()) {
                    // Example: a faceUrl of "" shows layout_face_deleted and the tips, and
                    // relabels the button to the delete text. A later tap on the button then opens
                    // the confirm dialog.
                    findViewById<ConstraintLayout>(id.layout_face_deleted).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(id.layout_face_not_deleted).visibility =
                        View.INVISIBLE
                    findViewById<TextView>(id.text_tips).visibility = View.VISIBLE
                    findViewById<Button>(id.btn_agree).text =
                        getString(R.string.sure_to_delete_account)
                    agreed = true
                } else {

                    findViewById<ConstraintLayout>(id.layout_face_deleted).visibility =
                        View.INVISIBLE
                    findViewById<ConstraintLayout>(id.layout_face_not_deleted).visibility =
                        View.VISIBLE
                    findViewById<TextView>(id.text_tips).visibility = View.INVISIBLE
                    findViewById<Button>(id.btn_agree).text =
                        getString(R.string.i_know)
                    agreed = false

                }
            },
            doOnSubscribe = {
                showProgressDialog()
            }
        )
    }

    /**
     * Returns the layout resource the base activity inflates for this screen.
     */
    override fun getMenuId(): Int =
        R.layout.activity_delete
}
