/*
 * Lets the user create or edit a scene: its icon, its name (at most four characters) and its
 * ordered list of actions. Two lists share the actions. allActions holds every action in saved
 * order, and displayActions holds the subset the ActionAdapter shows, so adapter positions index
 * displayActions. Adding and editing open a Cordova page, and the result comes back as a sticky
 * ActionEvent carrying JSON. The addingAction and editingAction flags, set before the page opens,
 * decide how that result is applied. Saving writes allActions into the scene and either creates it
 * through the service or saves it in place.
 */
package cn.obtelio.greenhome.ui.scene

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obtelio.greenhome.ui.base.BaseTopActivity
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog
import cn.obtelio.greenhome.util.ActivityUtil
import cn.obtelio.greenhome.util.ScreenUtil
import cn.obtelio.greenhomelib.gen.GHAction
import cn.obtelio.greenhomelib.gen.GHActionTargetType
import cn.obtelio.greenhomelib.gen.GHActionType
import cn.obtelio.greenhomelib.gen.GHScene
import cn.obtelio.greenhomelib.gen.GHSceneType
import com.google.gson.Gson
import com.obtelio.gwh.pro.R
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections
import kotlinx.android.synthetic.main.activity_scene_info.*
import kotlinx.android.synthetic.main.layout_base_top.text_title
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import unnamed.ActionEvent
import unnamed.Listener

class SceneInfoActivity : BaseTopActivity(), Listener<Any?> {
    /**
     * Read from the "Icon" extra, and replaced when the icon picker returns a new scene type.
     */
    private var iconResId = 0
    private var sceneName: String = ""
    private var scene = GHScene()
    /**
     * Every element here is also in allActions, and toAllIndex relies on that to map a row to its
     * saved position.
     */
    var displayActions = arrayListOf<GHAction>()
    /**
     * Holds hidden device actions as well, so they survive saving even though no row shows them.
     */
    var allActions = arrayListOf<GHAction>()
    private var isNewScene = false
    val addActionPath = "scene/addAction"
    var addingAction = false
    var editingAction = false
    /**
     * Display index of the row being edited; it is read when the edit result arrives in
     * onNewActionEvengt.
     */
    var changedPosition = -1

    var actionAdapter: ActionAdapter? = null

    var context: Context = this

    // Device actions are only displayed while the device is still known to the service
    fun loadActions() {
        // Appends without clearing, so it is meant to run once, from initView, after initData has
        // filled this.scene. Example: actions [device D whose address the service does not know,
        // linkage L] give allActions [D, L] and displayActions [L].
        val actions = this.scene.actions
        if (actions != null && actions.isNotEmpty()) {
            for (i in actions.indices) {
                allActions.add(actions[i])
                if (actions[i].targetType != GHActionTargetType.Device) {
                    displayActions.add(actions[i])
                } else {
                    val device = mService.getDeviceByAddress(actions[i].target)
                    if (device != null) {
                        displayActions.add(actions[i])
                    }
                }
            }
        }
    }

    /**
     * Uses indexOf, so it returns the first matching element, or -1 if none matches. Example:
     * allActions [A, B, C] with B hidden gives displayActions [A, C], and display index 1 maps to
     * all index 2.
     */
    fun toAllIndex(displayIndex: Int): Int {
        return allActions.indexOf(displayActions[displayIndex])
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 1 is the icon picker started from the scene_icon click; it returns the
            // chosen GHSceneType in the "icon" extra.
            1 -> if (resultCode == Activity.RESULT_OK) {
                val sceneType = data?.getSerializableExtra("icon") as GHSceneType
                iconResId = getIconResource(sceneType)
                scene_icon.setImageResource(iconResId)
                // Only the scene object is changed here; the new icon is persisted when the user
                // saves.
                scene.icon = sceneType
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops EventBus from delivering ActionEvent to this activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun getMenuId(): Int {
        return R.layout.activity_scene_info
    }

    @Throws(JSONException::class)
    fun parseAction(jsonObject: JSONObject): GHAction {
        val action = GHAction()
        when (jsonObject.getString("targetType")) {
            "1" -> return GHAction(GHActionType.Write, GHActionTargetType.Device,
                    jsonObject.getString("target"), jsonObject.getString("identifier"),
                    if (!jsonObject.isNull("value")) jsonObject.getString("value") else null)
            "4" -> return GHAction(GHActionType.Write, GHActionTargetType.Linkage,
                    jsonObject.getString("target"), value = jsonObject.getString("value"))
            "6" -> return GHAction(GHActionType.Write, GHActionTargetType.Schedule,
                    jsonObject.getString("target"), jsonObject.getString("identifier"),
                    if (!jsonObject.isNull("value")) jsonObject.getString("value") else null)
        }

        return action
    }

    @Throws(JSONException::class)
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onNewActionEvengt(event: ActionEvent) {

            // The event is sticky, so a result posted while the Cordova page was in front is still
            // delivered here on the main thread. If neither flag is set, the event is only
            // removed.
            if (addingAction) {
                val payload = event.msg
                val action = parseAction(JSONObject(payload))
                val jsonObject = JSONObject(payload)
                // An action whose identifier is airConditioningSleepModes becomes a Schedule
                // action, whatever its targetType code says.
                if (jsonObject.has("identifier") && jsonObject.getString("identifier") == "airConditioningSleepModes") {
                    action.targetType = GHActionTargetType.Schedule
                }
                displayActions.add(action)
                allActions.add(action)
                // The new action goes at the end of both lists, so its display index is size - 1.
                actionAdapter?.notifyItemInserted(displayActions.size - 1)
                addingAction = false
            }
            if (editingAction) {
                val payload = event.msg
                val action = parseAction(JSONObject(payload))
                val jsonObject = JSONObject(payload)
                if (jsonObject.has("identifier") && jsonObject.getString("identifier") == "airConditioningSleepModes") {
                    action.targetType = GHActionTargetType.Schedule
                }
                // toAllIndex must run before the display entry is replaced, because it looks up
                // the old action object by indexOf.
                allActions[toAllIndex(changedPosition)] = action
                displayActions[changedPosition] = action
                actionAdapter?.notifyItemChanged(changedPosition)
                editingAction = false
            }
            // Removing the sticky event keeps it from being delivered again the next time this
            // activity registers.
            EventBus.getDefault().removeStickyEvent(event)

    }

    override fun onRightClicked() {
        // Validation order: the name must be non-empty, then at most 4 characters long, then at
        // least one action must exist. Hidden actions count toward that last check.
        if (this.scene_name.text.toString().isEmpty()) {
            showToast(R.string.scene_name_empty)
            return
        } else if (this.scene_name.text.toString().length > 4) {
            showToast(R.string.scene_name_too_long)
            return
        } else if (this.allActions.isEmpty()) {
            showToast(R.string.no_action)
            return
        }
        // allActions is saved rather than displayActions, so hidden device actions stay in the
        // scene.
        scene.actions = allActions.toTypedArray()
        scene.name = scene_name.text.toString()
        if (isNewScene) {
            // A new scene is created through the service. An existing one is saved by the scene
            // itself. In both cases a progress dialog shows on subscribe and closes on completion
            // or error, and the activity finishes only on completion.
            mService.createScene(scene).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.rxjava3.core.Observer<Unit> {
                        override fun onComplete() {
                            dismissProgressDialog()
                            showToast(R.string.save_successfully)
                            finish()
                        }

                        override fun onSubscribe(d: Disposable) {
                            showProgressDialog()
                        }

                        override fun onError(e: Throwable) {
                            showToastMessage(e.message)
                            dismissProgressDialog()
                        }

                        override fun onNext(t: Unit) {

                        }

                    })
        } else {
            scene.saveScene().compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.rxjava3.core.Observer<Unit> {
                        override fun onComplete() {
                            showToast(R.string.save_successfully)
                            dismissProgressDialog()
                            finish()
                        }

                        override fun onSubscribe(d: Disposable) {
                            showProgressDialog()
                        }

                        override fun onError(e: Throwable) {
                            showToastMessage(e.message)
                            dismissProgressDialog()
                        }

                        override fun onNext(t: Unit) {

                        }

                    })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadActions()
        if (intent.hasExtra("Scene")) {
            setTitleRes(R.string.scene_title)
        } else {
            setTitleRes(R.string.new_scene_title)
        }
        text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.general_text_eighteen))
        setSubtitleText(R.string.save)
        // A scene with no icon shows the Other icon.
        scene_icon.setImageResource(getIconResource(scene.icon ?: GHSceneType.Other))
        scene_icon.setOnClickListener {
            // Request code 1 is handled in onActivityResult.
            startActivityForResult(Intent(this@SceneInfoActivity, SetSceneIconActivity::class.java), 1)
        }
        scene_name.setText(sceneName)
        val linearLayoutManager = LinearLayoutManager(applicationContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // Positions at or past the end of displayActions are ignored.
        action_list.setOnItemClickListener { _, position ->
            if (position < displayActions.size) {
                changedPosition = position
                editingAction = true
                addingAction = false
                val theAction = displayActions[changedPosition]
                // Device and Schedule actions open the device chooser, but only when the service
                // reports the target controllable. All other actions open the automate chooser.
                // Example: target AA, identifier power and value 1 give
                // chooseDevice?selectedAddress=AA&selectedIdentifier=power&selectedValue=1&edit=3.
                // A null value is formatted as the text null.
                val url = if (theAction.targetType == GHActionTargetType.Device || theAction.targetType == GHActionTargetType.Schedule) {
                    if (!mService.isDeviceControllable(theAction.target)) {
                        showToast(R.string.no_device_permission)
                        return@setOnItemClickListener
                    }
                    String.format("chooseDevice?selectedAddress=%s&selectedIdentifier=%s&selectedValue=%s&edit=%s", theAction.target, theAction.identifier, theAction.value, 3)
                } else {
                    String.format("chooseAutomate?selectedAutomateId=%s&selectedValue=%s&edit=%s", theAction.target, theAction.value, 1)
                }
                ActivityUtil.openCordovaPage(context, url)
            }
        }
        // Only action rows get a swipe menu: a single 42dp square delete icon.
        val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, position ->
            if (position < displayActions.size) {
                val openItem = SwipeMenuItem(context)
                val height = ScreenUtil.dp2px(applicationContext, 42.0f)
                openItem.setWidth(height)
                openItem.setHeight(height)
                openItem.setImage(R.mipmap.ic_scene_delete)
                rightMenu?.addMenuItem(openItem)
            }
        }
        action_list.setSwipeMenuCreator(mSwipeMenuCreator)
        action_list.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            val dialog = ConfirmDialog(context, Listener<Any?> {
                // The allActions index is looked up before the display entry is removed, because
                // the lookup needs the displayed element.
                val index = allActions.indexOf(displayActions[adapterPosition])
                allActions.removeAt(index)
                displayActions.removeAt(adapterPosition)
                actionAdapter?.notifyItemRemoved(adapterPosition)
            })
            dialog.show()
            dialog.setMessage(R.string.Scene_delete_tips)
            dialog.setConfirmText(R.string.sure)
            menuBridge?.closeMenu()
        }
        // Whole-row swiping is turned off; swiping only opens the delete menu.
        action_list.setItemViewSwipeEnabled(false)
        action_list.layoutManager = linearLayoutManager
        actionAdapter = ActionAdapter(displayActions, mService)
        action_list.adapter = actionAdapter
        // Rows can only be dragged, and drags start from the adapter through
        // ActionHandler.onDragStart.
        val callback = object : ItemTouchHelper.Callback() {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags: Int
                // This list uses a vertical LinearLayoutManager, so only up and down drags apply
                // here.
                dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else if (recyclerView.layoutManager is LinearLayoutManager) {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                } else {
                    0
                }
                val swipeFlags = 0
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            // Moves the item in the displayed list and keeps the full action list in the same order
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Moves the row one place at a time, updating allActions for each step and then
                // swapping neighbours in displayActions.
                val fromPos = viewHolder.adapterPosition
                val toPos = target.adapterPosition
                // Moving down: each step inserts displayActions[j] in allActions before the
                // display row after toPos, or appends it when toPos is the last row. The old copy
                // sits earlier, so its index is unchanged and it is removed at currentAllIndex. A
                // target past the last display row is rejected.
                if (fromPos < toPos) {
                    if (toPos >= displayActions.size) {
                        return false
                    } else {
                        if (fromPos < toPos) {
                            for (j in fromPos until toPos) {
                                if (toPos < displayActions.size - 1) {
                                    val nextAllIndex = allActions.indexOf(displayActions[toPos + 1])
                                    val currentAllIndex = allActions.indexOf(displayActions[j])
                                    allActions.add(nextAllIndex, displayActions[j])
                                    allActions.removeAt(currentAllIndex)
                                } else {
                                    val currentAllIndex = allActions.indexOf(displayActions[j])
                                    allActions.add(displayActions[j])
                                    allActions.removeAt(currentAllIndex)
                                }
                                Collections.swap(displayActions, j, j + 1)
                            }
                        }
                    }
                } else {
                    // Moving up: each step inserts displayActions[j] in allActions before
                    // displayActions[j-1]. That shifts the old copy one place right, hence
                    // removeAt(currentAllIndex + 1). Example: allActions [A, X, B, C] and display
                    // [A, B, C], moving C from 2 to 0. The first step gives [A, X, C, B], and the
                    // second gives [C, A, X, B].
                    if (toPos + 1 <= fromPos) {
                        for (j in (toPos + 1..fromPos).reversed()) {
                            val currentAllIndex = allActions.indexOf(displayActions[j])
                            val nextAllIndex = allActions.indexOf(displayActions[j - 1])
                            allActions.add(nextAllIndex, displayActions[j])
                            allActions.removeAt(currentAllIndex+ 1)
                            Collections.swap(displayActions, j, j - 1)
                        }
                    }
                }
                (actionAdapter!!).notifyItemMoved(fromPos, toPos)
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // The row being dragged is drawn slightly transparent, and clearView restores full
                // opacity when the drag ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder?.itemView?.alpha = 0.8f
                }
            }

            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.alpha = 1.0f
            }
        }
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(action_list)
        // Routes the adapter's drag and sleep-mode requests back to this activity's helper and
        // service.
        actionAdapter!!.setOnDragStartListener(ActionHandler(helper, this))

        addAction.setOnClickListener {
            // The flags are set before the page opens so the returning ActionEvent is treated as
            // an addition.
            addingAction = true
            editingAction = false
            ActivityUtil.openCordovaPage(this, addActionPath)
        }
        // New scenes have nothing to delete, so the delete button is hidden.
        if (isNewScene) {
            (automate_btn_delete).visibility = View.INVISIBLE
        } else {
            (automate_btn_delete).setOnClickListener {
                if (!isFinishing) {
                    // This activity is the dialog's listener, so confirming lands in onConfirm.
                    val dialog = ConfirmDialog(this, this)
                    dialog.show()
                    dialog.setMessage(R.string.scene_delete_confirm)
                    dialog.setConfirmText(R.string.sure)
                    dialog.setCancelText(R.string.cancel)
                }
            }
        }
    }

    /**
     * Deletes the scene off the main thread. On completion it shows a toast and finishes. On error
     * it shows the message and stays open.
     */
    override fun onConfirm(data: Any?) {
        scene.deleteScene()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : io.reactivex.rxjava3.core.Observer<Unit> {
                    override fun onNext(t: Unit) {
                    }

                    override fun onComplete() {
                        showToast(R.string.delete_successfully)
                        finish()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        showToastMessage(e.message)
                    }

                })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The "Icon" extra defaults to 0 when absent.
        this.iconResId = intent.getIntExtra("Icon", 0)
        // The "Scene" extra is the scene as Gson JSON. Its presence decides whether this is an
        // existing scene or a new one, and an existing scene must carry a non-null name.
        val scene = intent.getStringExtra("Scene")
        if (scene != null) {
            val gson = Gson()
            this.scene = gson.fromJson(scene, this.scene.javaClass)
            this.sceneName = this.scene.name!!
            isNewScene = false
        } else {
            isNewScene = true
        }

    }

    companion object {


        /**
         * Any type without its own case, Other included, falls back to the generic scene icon.
         */
        fun getIconResource(type: GHSceneType): Int {
            when (type) {
                GHSceneType.Media -> return R.mipmap.ic_scene_media
                GHSceneType.OffHome -> return R.mipmap.ic_scene_off_home
                GHSceneType.AtHome -> return R.mipmap.ic_scene_at_home
                GHSceneType.Sleep -> return R.mipmap.ic_scene_sleep
                GHSceneType.Food -> return R.mipmap.ic_scene_cook
                GHSceneType.Meeting -> return R.mipmap.ic_scene_meet
                GHSceneType.Play -> return R.mipmap.ic_scene_play
                GHSceneType.Read -> return R.mipmap.ic_scene_read
                GHSceneType.GetUp -> return R.mipmap.ic_scene_getup
                else -> return R.mipmap.ic_scene_other
            }
        }
    }
}
