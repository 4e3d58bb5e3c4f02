/*
 * Read-only screen for one scene. initData decodes the scene from the "Scene" JSON extra and reads
 * an "Icon" int extra. initView then splits the scene's actions, sets the title, icon and name,
 * and fills the list with an ActionAdapter whose dragging is switched off. collectActions reads
 * the scene field, so it finds actions only after initData has replaced the default empty GHScene.
 */
package cn.obtelio.greenhome.ui.scene

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.obtelio.greenhome.ui.base.BaseTopActivity
import cn.obtelio.greenhomelib.gen.GHAction
import cn.obtelio.greenhomelib.gen.GHActionTargetType
import cn.obtelio.greenhomelib.gen.GHScene
import cn.obtelio.greenhomelib.gen.GHSceneType
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger

import com.google.gson.Gson
import com.obtelio.gwh.pro.R

import kotlinx.android.synthetic.main.activity_scene_info_read.*
import kotlinx.android.synthetic.main.layout_base_top.text_title

import org.greenrobot.eventbus.EventBus

class SceneInfoReadActivity : BaseTopActivity() {

    companion object {
        /**
         * Any type not listed here, Other included, maps to ic_scene_other.
         */
        fun getIconResource(type: GHSceneType) : Int {
            return when (type) {
                GHSceneType.AtHome -> R.mipmap.ic_scene_at_home
                GHSceneType.Food -> R.mipmap.ic_scene_cook
                GHSceneType.GetUp -> R.mipmap.ic_scene_getup
                GHSceneType.Media -> R.mipmap.ic_scene_media
                GHSceneType.Sleep -> R.mipmap.ic_scene_sleep
                GHSceneType.OffHome -> R.mipmap.ic_scene_off_home
                GHSceneType.Meeting -> R.mipmap.ic_scene_meet
                GHSceneType.Read -> R.mipmap.ic_scene_read
                GHSceneType.Play -> R.mipmap.ic_scene_play
                else -> R.mipmap.ic_scene_other
            }
        }
    }

    var adapter: ActionAdapter? = null
    var iconResId = 0
    /**
     * The actions that are actually displayed, a subset of allActions filled by collectActions.
     */
    var validActions = ArrayList<GHAction>()
    var allActions = ArrayList<GHAction>()
    var sceneName = ""

    var scene: GHScene = GHScene()
    /**
     * Appends without clearing, so each call adds the actions again. Non-Device actions are always
     * kept, and Device actions only when the service finds the address. For example, a known
     * device, an unknown device and a linkage give allActions 3 and validActions 2.
     */
    fun collectActions() {
        val actions = scene.actions
        if (actions != null && actions.isNotEmpty()) {
            for (i in 0..actions.size - 1) {
                allActions.add(actions[i])
                if (actions[i].targetType != GHActionTargetType.Device)
                    validActions.add(actions[i])
                else if (service.getDeviceByAddress(actions[i].target) != null)
                    validActions.add(actions[i])
            }
        }
    }

    override fun getMenuId() = R.layout.activity_scene_info_read

    override fun initData(savedInstanceState: Bundle?) {
        Logger.debug("++++++++++++++++++", validActions.toString())
        // Falls back to 0 when the extra is absent.
        iconResId = intent.getIntExtra("Icon", 0)
        Logger.info("**************************************", iconResId.toString() + "??????" + sceneName)

        val gson = Gson()
        // Without the extra, the scene stays the default instance and sceneName stays empty; with
        // it, a JSON scene that has no name throws at the !! below.
        intent.getStringExtra("Scene")?.let {
            scene = gson.fromJson(it, scene.javaClass)
            sceneName = scene.name!!

        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        collectActions()
        Logger.info("+++++++++++++++++++++++++++++++++++++++++++++++", allActions.toString())

        setTitleRes(R.string.scene_title)
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension, already converted to pixels, is
        // used as is.
        text_title.setTextSize(0, resources.getDimension(R.dimen.general_text_eighteen))

        // A scene with no icon type gets the Other icon.
        scene_icon.setImageResource(getIconResource(scene.icon ?: GHSceneType.Other))

        scene_name.text = sceneName

        val layoutManager = LinearLayoutManager(applicationContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        adapter = ActionAdapter(validActions, service)
        // Hides the drag handles and greys the action names, since this screen does not reorder.
        adapter?.dragEnabled = false
        action_list.layoutManager = layoutManager
        action_list.adapter = adapter
    }

    override fun getLayoutId() = super.getLayoutId()

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this activity from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
