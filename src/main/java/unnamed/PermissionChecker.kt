package unnamed

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks the user for runtime permissions. Permissions already granted are answered at once; the
 * others go through the activity's result registry, and the answer arrives when the user replies.
 */
class PermissionChecker(private val activity: FragmentActivity) {

    constructor(fragment: Fragment) : this(fragment.requireActivity())

    class Permission(@JvmField val name: String, @JvmField val granted: Boolean,
                     @JvmField val shouldShowRequestPermissionRationale: Boolean)

    fun check(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Emits once: true when every permission is granted.
     */
    fun request(vararg permissions: String): Observable<Boolean> =
        requestEach(*permissions).toList().map { list -> list.all { it.granted } }.toObservable()

    fun requestPermissions(vararg permissions: String): Observable<Boolean> = request(*permissions)

    /**
     * Emits one Permission per name, in the order given, then completes.
     */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        val missing = permissions.filter { !check(it) }
        if (missing.isEmpty()) {
            permissions.forEach { emitter.onNext(Permission(it, true, false)) }
            emitter.onComplete()
            return@create
        }
        val key = "permission_checker_" + counter.incrementAndGet()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            permissions.forEach {
                val granted = check(it) || result[it] == true
                emitter.onNext(Permission(it, granted, !granted && activity.shouldShowRequestPermissionRationale(it)))
            }
            emitter.onComplete()
        }
        launcher.launch(missing.toTypedArray())
    }

    companion object {
        private val counter = AtomicInteger()
    }
}
