/*
 * Serves scene lists, the latest-scene query and scene creation from the web API, and keeps the
 * scene lists held by the service's user session in step. observeSceneList is cache-then-network:
 * it first replays the session's stored list, then emits the server's list after handing it to
 * updateScenes. getSceneById reads the stored local list synchronously, without a request.
 */
package cn.obtelio.greenhomelib.service.impl

import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.gen.GHGetSceneLatestQ
import cn.obtelio.greenhomelib.gen.GHScene
import cn.obtelio.greenhomelib.gen.createScene
import cn.obtelio.greenhomelib.gen.getSceneList
import cn.obtelio.greenhomelib.gen.getSceneLatest
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.service.GHService
import io.reactivex.rxjava3.core.Observable
import unnamed.GHError
import unnamed.lineTo

interface SceneInterface {
    val service : GHService

    fun observeSceneList(isOften: GHBoolEnum?): Observable<Array<GHScene>> {
        return Observable.create<Array<GHScene>> { emitter ->
            val date = when (isOften) {
                // Only GHBoolEnum.Yes selects remoteScenes; any other value, null included, reads
                // localScenes.
                GHBoolEnum.Yes -> service.userSession?.remoteScenes
                else -> service.userSession?.localScenes
            }

            // A non-empty cache is emitted at once, so a subscriber can get two lists: for
            // example, 3 cached local scenes first, then the server's list.
            if (!date.isNullOrEmpty()) {
                emitter.onNext(date.toTypedArray())
            }

            // setDisposable ties the request's subscription to this emitter, so disposing the
            // returned Observable also disposes the request. For local lists with more than one
            // entry, the server result is sorted by id in place before it is stored and emitted.
            emitter.setDisposable(WebApi.getSceneList(isOften)
                .subscribe({ ne ->
                    if (isOften != GHBoolEnum.Yes) {
                        // 本地情景列表排序
                        ne.first?.takeIf { it.size > 1 }?.sortBy { it.id }
                    }

                    service.userSession?.run {
                        updateScenes(ne.first, isOften)
                    }

                    emitter.onNext(ne.first)
                }, { emitter.onError(it) }, { emitter.onComplete() }))
        }
    }

    fun observeSceneLatest(): Observable<GHGetSceneLatestQ> {
        return Observable.create<GHGetSceneLatestQ> { emitter ->
            val o = WebApi.getSceneLatest()
            o.lineTo(emitter)
        }
    }

    fun createScene(scene: GHScene?): Observable<Unit> {
        return Observable.create<Unit> { emitter ->
            if (scene == null) {
                emitter.run {
                    onError(GHError(service.getString(R.string.error_msg_param_null)))
                }
                return@create
            }

            // Only name, icon, actions and metadata are taken from the scene; the first and third
            // arguments are always null.
            val o = WebApi.createScene(null, scene.name, null, scene.icon, scene.actions, scene.metadata)
            o.lineTo(emitter)
        }
    }

    fun getSceneById(sceneId: String?): GHScene? {
        // Returns null when there is no session, no local list or no matching id. Remote scenes
        // are not searched.
        return service.userSession?.localScenes?.find {
            it.id == sceneId
        }
    }
}
