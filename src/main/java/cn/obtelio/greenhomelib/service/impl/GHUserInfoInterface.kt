/*
 * Wraps the user-profile web calls in RxJava Observables and, for those that change the profile,
 * copies the change into the user info cached on the application's service. Each method builds its
 * request inside Observable.create, so nothing is sent until someone subscribes. The emitter is
 * handed to lineToNext or lineToComplete together with a lambda that patches the cache.
 * getUserFace differs: it returns the WebApi observable as is and touches no cache.
 */
package cn.obtelio.greenhomelib.service.impl

import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.gen.GHFaceInfo
import cn.obtelio.greenhomelib.gen.GHUserInfo
import cn.obtelio.greenhomelib.gen.changePassword
import cn.obtelio.greenhomelib.gen.changeUserInfo
import cn.obtelio.greenhomelib.gen.getUserFace
import cn.obtelio.greenhomelib.gen.removeUserFace
import cn.obtelio.greenhomelib.gen.setUserFace
import cn.obtelio.greenhomelib.http.WebApi
import io.reactivex.rxjava3.core.Observable
import unnamed.GHError
import unnamed.lineToComplete
import unnamed.lineToNext
import unnamed.mApplicationContext
import unnamed.AccountStore.savePassword
import unnamed.toMD5

interface GHUserInfoInterface {
    val gHUserInfo: GHUserInfo

    fun changeAvatar(headUrl: String?): Observable<GHUserInfo> {
        return Observable.create<GHUserInfo> { emitter ->
            val o = WebApi.changeUserInfo(headUrl)
            // The avatar is taken from the value passed into the lambda. The cache here is
            // ghService.accountManager.userInfo, not ghService.userInfo as in the face methods. If
            // any link in the safe-call chain is null, the update is skipped with no error.
            o.lineToNext(emitter) { _it ->
                (mApplicationContext as BaseApplication).ghService?.accountManager?.userInfo?.run {
                    avatar = _it.avatar
                }
            }
        }
    }

    fun setUserFace(url: String?): Observable<GHFaceInfo> {
        return Observable.create<GHFaceInfo> { emitter ->
            val o = WebApi.setUserFace(faceImageKey = url)
            // The cached faceUrl is set to the key that was sent, not to anything read back from
            // the server.
            o.lineToComplete(emitter) {
                (mApplicationContext as BaseApplication).ghService?.userInfo?.run {
                    faceUrl = url
                }
            }
        }
    }

    fun changePassword(oldPassword: String?, newPassword: String?, confirmPassword: String?): Observable<Unit> {
        return Observable.create<Unit> { emitter ->
            if (oldPassword == null || newPassword == null || confirmPassword == null) {
                emitter.onError(GHError(mApplicationContext?.getString(R.string.error_msg_param_null)))
                return@create
            }
            // All three passwords are hashed with toMD5 before they are sent. The stored password
            // is likewise the hash of newPassword, never the plain text.
            val o = WebApi.changePassword(oldPassword.toMD5(), newPassword.toMD5(), confirmPassword.toMD5())
            o.lineToComplete(emitter) {
                savePassword(newPassword.toMD5(), true)
            }
        }
    }

    fun removeUserFace(): Observable<Unit> {
        return Observable.create<Unit> { emitter ->
            val o = WebApi.removeUserFace()
            o.lineToComplete(emitter) {
                (mApplicationContext as BaseApplication).ghService?.userInfo?.run {
                    faceUrl = null
                }
            }
        }
    }

    fun getUserFace(): Observable<GHFaceInfo> {
        return WebApi.getUserFace()
    }
}
