package unnamed

import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Fires when the home's devices changed (added, edited, deleted, or a page asked for a refresh);
 * DeviceStore then drops its cached lists and loads them again.
 */
val deviceMemoryObservable: PublishSubject<Unit> = PublishSubject.create()

/** Fires when the zones changed. */
val zoneMemoryObservable: PublishSubject<Unit> = PublishSubject.create()

object DeviceEvents {
    private val cleared = PublishSubject.create<Unit>()

    @JvmStatic
    fun deviceModified(): PublishSubject<Unit> = deviceMemoryObservable

    /** Fires after DeviceStore reloaded its lists following a change. */
    @JvmStatic
    fun devicesCleared(): PublishSubject<Unit> = cleared
}
