/*
 * Describes a scene with its id, name, protocol, icon type, actions and metadata, all nullable and
 * mutable. It implements SceneHolder and returns itself as gHScene. Its control, delete,
 * description and save requests go straight to SceneHolder's default methods, and each returns an
 * RxJava Observable.
 */
package cn.obtelio.greenhomelib.gen

import io.reactivex.rxjava3.core.Observable
import java.io.Serializable
import unnamed.SceneHolder

open class GHScene(
    var id: String? = null,
    var name: String? = null,
    var protocol_: GHSceneProtocol? = null,
    var icon: GHSceneType? = null,
    var actions: Array<GHAction>? = null,
    var metadata: GHSceneMetadata? = null
) : SceneHolder, Serializable {

    /**
     * Returns this same instance, never a copy.
     */
    override val gHScene: GHScene get() = this

    /**
     * Each of the four overrides only calls SceneHolder's default implementation and returns that
     * Observable unchanged.
     */
    override fun controlScene(): Observable<Unit> {
        return super.controlScene()
    }

    override fun deleteScene(): Observable<Unit> {
        return super.deleteScene()
    }

    override fun getSceneDesc(languageCode: String): Observable<GHScene> {
        return super.getSceneDesc(languageCode)
    }

    override fun saveScene(): Observable<Unit> {
        return super.saveScene()
    }

    /**
     * The actions array prints as a JVM type and hash, while the other fields use their own
     * toString or null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHScene").append("\t")
            .append("id:" + this.id).append(";")
            .append("name:" + this.name).append(";")
            .append("protocol_:" + this.protocol_).append(";")
            .append("icon:" + this.icon).append(";")
            .append("actions:" + this.actions).append(";")
            .append("metadata:" + this.metadata).append(";")
            .append(" ]")
            .toString()
    }

}
