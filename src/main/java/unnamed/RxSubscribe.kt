package unnamed

import com.trello.rxlifecycle4.LifecycleProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Subscribes with one handler per signal; onSubscribe runs first (the screens show their progress there).
 */
fun <T> Observable<T>.subscribeBy(
    onNext: (T) -> Unit = {},
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    onSubscribe: () -> Unit = {}
): Disposable = doOnSubscribe { onSubscribe() }.subscribe({ onNext(it) }, { onError(it) }, { onComplete() })

fun <T> Observable<T>.subscribeWithCallbacks(
    onNext: (T) -> Unit = {}, onError: (Throwable) -> Unit = {}, onComplete: () -> Unit = {}, onSubscribe: () -> Unit = {}
): Disposable = subscribeBy(onNext, onError, onComplete, onSubscribe)

fun <T> Observable<T>.subscribeRx(
    onNext: (T) -> Unit = {}, onError: (Throwable) -> Unit = {}, onComplete: () -> Unit = {}, onSubscribe: () -> Unit = {}
): Disposable = subscribeBy(onNext, onError, onComplete, onSubscribe)

fun <T> Observable<T>.rxSubscribe(
    onNext: (T) -> Unit = {}, onError: (Throwable) -> Unit = {}, onComplete: () -> Unit = {}, onSubscribe: () -> Unit = {}
): Disposable = subscribeBy(onNext, onError, onComplete, onSubscribe)

fun <T> Observable<T>.subscribe(
    onNext: (T) -> Unit, onError: (Throwable) -> Unit, onComplete: () -> Unit, onSubscribe: () -> Unit
): Disposable = subscribeBy(onNext, onError, onComplete, onSubscribe)

/**
 * Ends the stream when the screen (activity or fragment) reaches the event that matches the one it was bound in.
 */
fun <T, E> Observable<T>.bindToLifecycle(provider: LifecycleProvider<E>): Observable<T> = compose(provider.bindToLifecycle<T>())

fun <T, E> Observable<T>.bindLifecycle(provider: LifecycleProvider<E>): Observable<T> = bindToLifecycle(provider)

fun <T, E> Observable<T>.lifecycle(provider: LifecycleProvider<E>): Observable<T> = bindToLifecycle(provider)
