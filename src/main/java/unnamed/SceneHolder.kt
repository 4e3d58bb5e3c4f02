/*
 * Lets any type that exposes a GHScene run scene operations (describe, delete, control and save)
 * as RxJava Observables. Each interface default delegates to the companion SceneOperations, whose
 * Observable.create factories do no work until subscription. On subscription, the emit helpers
 * read gHScene.id and emit a GHError if it is null. Otherwise they pass the matching WebApi
 * observable and the emitter to RxHelper.lineTo.
 */
package unnamed

import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.gen.GHScene
import cn.obtelio.greenhomelib.gen.controlScene
import cn.obtelio.greenhomelib.gen.deleteScene
import cn.obtelio.greenhomelib.gen.getSceneDesc
import cn.obtelio.greenhomelib.gen.saveScene
import cn.obtelio.greenhomelib.http.WebApi
import io.reactivex.rxjava3.core.Emitter
import io.reactivex.rxjava3.core.Observable

interface SceneHolder {
    val gHScene: GHScene

    fun controlScene(): Observable<Unit> = SceneOperations.controlScene(this)

    fun deleteScene(): Observable<Unit> = SceneOperations.deleteScene(this)

    fun getSceneDesc(languageCode: String): Observable<GHScene> = SceneOperations.getSceneDescription(this, languageCode)

    fun saveScene(): Observable<Unit> = SceneOperations.saveScene(this)

    companion object SceneOperations {

        // Nothing runs at call time. Every subscription runs emitSceneDescription again and builds
        // a fresh WebApi observable, so two subscribers mean two requests.
        fun getSceneDescription(sceneHolder: SceneHolder, sceneId: String) =
            Observable.create<GHScene> { emitter ->
                emitSceneDescription(sceneHolder, emitter)
            }

        fun deleteScene(sceneHolder: SceneHolder) =
            Observable.create<Unit> { emitter -> emitDeleteScene(sceneHolder, emitter) }

        fun controlScene(sceneHolder: SceneHolder) =
            Observable.create<Unit> { emitter -> emitControlScene(sceneHolder, emitter) }

        fun saveScene(sceneHolder: SceneHolder) =
            Observable.create<Unit> { emitter -> emitSaveScene(sceneHolder, emitter) }

        fun emitSceneDescription(sceneHolder: SceneHolder, emitter: Emitter<GHScene>) {
            val id = sceneHolder.gHScene.id
            // A scene with no id fails before any WebApi call. The error message comes from a
            // string resource and is null when AppContext.getContext() returns null.
            if (id == null) {
                emitter.onError(GHError(AppContext.getContext()?.getString(R.string.error_msg_param_null)))
                return
            }
            val observable = WebApi.getSceneDesc(id)
            RxHelper.lineTo(observable, emitter)
        }

        fun emitDeleteScene(sceneHolder: SceneHolder, emitter: Emitter<Unit>) {
            val id = sceneHolder.gHScene.id
            // Same null-id guard as the description path, so deleting an unsaved scene errors
            // instead of reaching WebApi.
            if (id == null) {
                emitter.onError(GHError(AppContext.getContext()?.getString(R.string.error_msg_param_null)))
                return
            }
            val observable = WebApi.deleteScene(id)
            RxHelper.lineTo(observable, emitter)
        }

        fun emitControlScene(sceneHolder: SceneHolder, emitter: Emitter<Unit>) {
            val id = sceneHolder.gHScene.id
            // The id is read at subscription time, not when controlScene() was called.
            if (id == null) {
                emitter.onError(GHError(AppContext.getContext()?.getString(R.string.error_msg_param_null)))
                return
            }
            val observable = WebApi.controlScene(id)
            RxHelper.lineTo(observable, emitter)
        }

        fun emitSaveScene(sceneHolder: SceneHolder, emitter: Emitter<Unit>) {
            val id = sceneHolder.gHScene.id
            if (id == null) {
                emitter.onError(GHError(AppContext.getContext()?.getString(R.string.error_msg_param_null)))
                return
            }
            // Name, icon and actions are read when the Observable is subscribed. Edits made to
            // gHScene after saveScene() but before subscription are therefore sent. Only the id is
            // checked for null here.
            val observable = WebApi.saveScene(
                sceneHolder.gHScene.name,
                sceneHolder.gHScene.icon,
                sceneHolder.gHScene.actions,
                id
            )
            RxHelper.lineTo(observable, emitter)
        }
    }
}
