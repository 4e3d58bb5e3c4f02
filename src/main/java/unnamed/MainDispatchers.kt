/*
 * Builds the Main coroutine dispatcher from a factory list, and on any failure returns a
 * MainDispatcherAbsent placeholder carrying the cause and the factory's hint. Since the fast
 * service loader flag is fixed at true, that placeholder branch is the one taken.
 */
package unnamed

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

@Suppress("ObjectPropertyName")
internal val _isFastServiceLoaderEnabled = true

// Falls back to a missing-dispatcher placeholder when the factory fails
fun MainDispatcherFactory.createDispatcherOrMissing(factories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
    try {
        createDispatcher(factories)
    } catch (cause: Throwable) {
        createMissingDispatcher(cause, hintOnError())
    }

internal fun createMissingDispatcher(cause: Throwable? = null, hint: String? = null) =
    if (_isFastServiceLoaderEnabled) {
        MainDispatcherAbsent(cause, hint)
    } else {
        // With no cause, the IllegalStateException tells the user which module to add.
        throw cause ?: missingMainDispatcherException()
    }

internal fun missingMainDispatcherException(): Nothing {
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
    )
}
