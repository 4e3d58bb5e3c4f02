package unnamed

import io.reactivex.rxjava3.disposables.Disposable

object AccountStore2 {
      val TAG_ACCOUNT_MANAGER= "AccountManager"

      var callbackC: Disposable? = null

      var callbackD: Disposable? = null

      var callbackA: Disposable? = null

      var callbackB: Disposable? = null

      /**
       * Null until assigned. createLinkage passes it as is, even when null.
       */
      var accountId: String? = null

}
