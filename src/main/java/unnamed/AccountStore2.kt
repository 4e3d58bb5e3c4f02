/*
 * Holds process-wide mutable state that other code shares: a tag string, four nullable Rx
 * Disposables and gatewaySn.
 */
package unnamed

import io.reactivex.rxjava3.disposables.Disposable

object AccountStore2 {
      val TAG_ACCOUNT_MANAGER= "AccountManager"

      var reloginDisposable: Disposable? = null

      var userRemovedDisposable: Disposable? = null

      var pushDisposable: Disposable? = null

      var thirdPushDisposable: Disposable? = null

      var gatewaySn: String? = null

}
