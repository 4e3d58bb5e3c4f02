package unnamed

import cn.obtelio.greenhomelib.gen.GHPlayload
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Payloads from the push receiver: pushSubject gets every notification that arrives,
 * thirdPushSubject the ones the user opened. UserSession handles both.
 */
object PushEvents {
    private val push = PublishSubject.create<GHPlayload>()
    private val thirdPush = PublishSubject.create<GHPlayload>()

    @JvmStatic
    fun tag(): String = "PushEvents"

    @JvmStatic
    fun pushSubject(): PublishSubject<GHPlayload> = push

    @JvmStatic
    fun thirdPushSubject(): PublishSubject<GHPlayload> = thirdPush
}
