package unnamed

import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Tells the automation lists that automations were created, edited or deleted; RefreshBus observers reload.
 */
class LinkageChangedNotifier private constructor() {
    val subject: PublishSubject<Unit> = PublishSubject.create()

    fun post(value: Unit) = subject.onNext(value)

    companion object {
        private val instance = LinkageChangedNotifier()

        @JvmStatic
        fun getInstance(): LinkageChangedNotifier = instance
    }
}
