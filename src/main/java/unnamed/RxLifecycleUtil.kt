package unnamed

import com.trello.rxlifecycle4.LifecycleProvider
import io.reactivex.rxjava3.core.Observable

/**
 * Binds a stream to a screen's lifecycle (the same as the bindToLifecycle extension).
 */
object RxLifecycleUtil {
    @JvmStatic
    fun <T, E> bindToLifecycle(observable: Observable<T>, provider: LifecycleProvider<E>): Observable<T> =
        observable.bindToLifecycle(provider)
}
