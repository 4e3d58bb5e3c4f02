package unnamed

import io.reactivex.rxjava3.core.Observable

/**
 * The receiving side of LinkageChangedNotifier.
 */
object RefreshBus {
    @JvmStatic
    fun observe(): Observable<Unit> = LinkageChangedNotifier.getInstance().subject
}
