package unnamed

import io.reactivex.rxjava3.core.Emitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Forwards every value, the error and the completion of this observable to emitter.
 */
fun <T> Observable<T>.lineTo(emitter: Emitter<in T>): Disposable =
    subscribe({ emitter.onNext(it) }, { emitter.onError(it) }, { emitter.onComplete() })

/**
 * Like lineTo, and runs onNext with each value before forwarding it.
 */
fun <T> Observable<T>.lineToNext(emitter: Emitter<in T>, onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it); emitter.onNext(it) }, { emitter.onError(it) }, { emitter.onComplete() })

/**
 * Like lineTo, and runs onComplete before forwarding the completion.
 */
fun <T> Observable<T>.lineToComplete(emitter: Emitter<in T>, onComplete: () -> Unit): Disposable =
    subscribe({ emitter.onNext(it) }, { emitter.onError(it) }, { onComplete(); emitter.onComplete() })

/**
 * Starts the observable for its side effects; values and errors are dropped.
 */
fun <T> Observable<T>.subscribeSilently(): Disposable = subscribe({}, {}, {})

fun <T> Observable<T>.subscribeNone(): Disposable = subscribeSilently()

object RxHelper {
    @JvmStatic
    fun <T> lineTo(observable: Observable<T>, emitter: Emitter<in T>): Disposable = observable.lineTo(emitter)

    @JvmStatic
    fun <T> emitTo(observable: Observable<T>, emitter: Emitter<in T>): Disposable = observable.lineTo(emitter)

    /**
     * Forwards the observable to emitter, handing each result to onResult first.
     */
    @JvmStatic
    fun <T> emitResultTo(observable: Observable<T>, emitter: Emitter<in T>, onResult: (T) -> Unit): Disposable =
        observable.lineToNext(emitter, onResult)

    /**
     * Forwards the observable to emitter and runs block once it completes, before the completion.
     */
    @JvmStatic
    fun <T> emitThen(observable: Observable<T>, emitter: Emitter<in T>, block: () -> Unit): Disposable =
        observable.lineToComplete(emitter, block)

    /**
     * Subscribes with the given handlers; doOnSubscribe runs first (e.g. to show progress).
     */
    @JvmStatic
    fun <T> subscribe(
        observable: Observable<T>,
        onNext: (T) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {},
        doOnSubscribe: () -> Unit = {}
    ): Disposable = observable.doOnSubscribe { doOnSubscribe() }.subscribe({ onNext(it) }, { onError(it) }, { onComplete() })
}
