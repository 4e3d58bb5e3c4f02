/*
 * Edits one automation, a GHLinkage, as three lists: "if" conditions, "and" conditions and
 * actions, each with a backing field, an adapter, a swipe delete menu and a drag helper. Adding or
 * editing an entry opens a Cordova page, and its result comes back as a sticky EventBus event. The
 * handlers parse that JSON and either append it (adding set) or replace the row at editPosition.
 * Saving checks the form, folds the lists into one condition tree, and then either asks whether to
 * enable a new linkage or updates an existing one. onConfirm serves both the enable prompt and
 * deletion, steered by the deleting flag.
 */
package cn.obtelio.greenhome.ui.linkage

import android.content.Context
import android.os.Bundle
import android.view.DragEvent
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import cn.obtelio.greenhome.cordova.event.NewConditionEvent
import cn.obtelio.greenhome.ui.base.BaseTopActivity
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog
import cn.obtelio.greenhome.ui.widget.ShadowLayout
import cn.obtelio.greenhome.util.ActivityUtil
import cn.obtelio.greenhome.util.ScreenUtil
import cn.obtelio.greenhomelib.gen.GHAction
import cn.obtelio.greenhomelib.gen.GHActionTargetType
import cn.obtelio.greenhomelib.gen.GHActionType
import cn.obtelio.greenhomelib.gen.GHCondition
import cn.obtelio.greenhomelib.gen.GHConditionType
import cn.obtelio.greenhomelib.gen.GHLinkage
import cn.obtelio.greenhomelib.gen.GHLinkageStatus
import cn.obtelio.greenhomelib.gen.GHLinkageType
import cn.obtelio.greenhomelib.gen.GHPropertyCondition
import cn.obtelio.greenhomelib.gen.GHTimeCondition
import cn.obtelio.greenhomelib.gen.GHTriggerType
import cn.obtelio.greenhomelib.service.GHService

import com.google.gson.Gson
import com.telnevio.aihome.ui.automate.AutomateActionItemAdapter
import com.telnevio.aihome.ui.automate.AutomateConditionAdapter
import com.obtelio.gwh.pro.R
import com.yanzhenjie.recyclerview.OnItemClickListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import unnamed.AddModeValue
import unnamed.ActionEvent
import unnamed.LinkageChangedNotifier
import unnamed.LinkageStore
import unnamed.Listener

class AutomateInfoActivity : BaseTopActivity(), View.OnClickListener, Listener<String?> {
    /**
     * Created in initList. The listener classes reach these adapters through the getters to notify
     * row changes.
     */
    private var actionAdapter: AutomateActionItemAdapter? = null
    private var conditionIfAdapter: AutomateConditionAdapter? = null
    private var conditionAndAdapter: AutomateConditionAdapter? = null

    /**
     * Set when an add button opens a Cordova page. The next action or condition event is then
     * appended instead of replacing the row at editPosition, and the flag is cleared.
     */
    private var adding: Boolean = false
    /**
     * Chooses what onConfirm does, because the enable prompt for a new linkage and the delete
     * prompt both report their answer to this activity.
     */
    private var deleting: Boolean = false

    /**
     * Starts empty for a new automation and is replaced by the fetched linkage in loadLinkage.
     * onRightClicked overwrites its condition, actions, name and type before saving.
     */
    private var linkage: GHLinkage = GHLinkage()
    private val conditionsIf: ArrayList<GHCondition> = ArrayList()
    private val conditionsAnd: ArrayList<GHCondition> = ArrayList()
    private val actions: ArrayList<GHAction> = ArrayList()
    /**
     * Filled from the intent extra in initData. loadLinkage fetches nothing while it has not been
     * set.
     */
    private var automateId: String = ""
    /**
     * The activity itself, handed to listeners and dialogs that need a Context.
     */
    val context:Context = this
    /**
     * Holds "new" or "modify" from the intent. A missing extra becomes the text "null" through
     * toString, so neither mode branch in initView runs.
     */
    private var funType:String = ""
    /**
     * Row index that the next event replaces. ItemClickListener sets it through setEditPosition,
     * and it is reset to -1 after each replacement.
     */
    private var editPosition:Int= -1

    /**
     * Validates the form, builds the linkage and saves it. The name must be 1 to 8 characters, so
     * a 9-character name is rejected. At least one "if" condition and one action are required,
     * while the "and" list may be empty.
     */
    public override fun onRightClicked() {
        if (findViewById<EditText>(R.id.custom_name).text.toString().isEmpty()){
            showToast(R.string.auto_empty_name)
            return
        }
        if (findViewById<EditText>(R.id.custom_name).text.toString().length > 8){
            showToast(R.string.auto_name_length_to_long)
            return
        }
        if (conditionsIf.isEmpty()) {
            showToast(R.string.auto_no_condition)
            return
        }
        if (actions.isEmpty()) {
            showToast(R.string.no_action)
            return
        }

        // The saved tree is and(or(if conditions), and(and conditions)). loadLinkage reads
        // children[0] as the "if" group and children[1] as the "and" group, so both places must
        // keep this shape.
        val cond = GHCondition(
            GHConditionType.or,
            children = conditionsIf.toTypedArray()
        )
        val cond2 = GHCondition(
            GHConditionType.and,
            children = conditionsAnd.toTypedArray()
        )
        linkage.condition = GHCondition(
            GHConditionType.and,
            children = arrayOf(cond, cond2)
        )
        linkage.actions = actions.toTypedArray()
        linkage.name = findViewById<EditText>(R.id.custom_name).text.toString()
        linkage.type = GHLinkageType.Custom

        // A new linkage is not saved here. The dialog's answer arrives in onConfirm, which sets
        // the status and calls createLinkage. Clearing deleting keeps onConfirm off the delete
        // path.
        if (funType == "new"){
            val confirmDialog = ConfirmDialog(this, this)
            confirmDialog.show()
            confirmDialog.setMode(AddModeValue.ADD_AUTOMATE)
            confirmDialog.setMessage(R.string.enable_automation_tip)
            confirmDialog.setConfirmText(R.string.enable_now)
            confirmDialog.setCancelText(R.string.latter)
            deleting = false
        }else {
            // An existing linkage is updated on an IO thread with results on the main thread. On
            // success the change is broadcast and the screen closes; an error only shows its
            // message and keeps the screen open.
            linkage.updateLinkage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GHLinkage> {
                    override fun onSubscribe(d: Disposable) {
                        showProgressDialog()
                    }

                    override fun onNext(value: GHLinkage) {
                    }

                    override fun onError(e: Throwable) {
                        dismissProgressDialog()
                        showToastMessage(e.message)
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                        showToast(R.string.save_successfully)
                        LinkageChangedNotifier.getInstance().post(Unit)
                        finish()
                    }
                })
        }
    }

    /**
     * The base screen's save action runs the same checks and saving as the right button.
     */
    public override fun onSaveClicked() {
        onRightClicked()
    }

    /**
     * Called from onConfirm once the enable prompt has set linkage.status, so the created linkage
     * carries the chosen status.
     */
    fun createLinkage(){
        LinkageStore.LinkageOps.createLinkage(mService, linkage)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<GHLinkage> {
            override fun onSubscribe(d: Disposable) {
                showProgressDialog()
            }

            override fun onNext(value: GHLinkage) {
            }

            override fun onError(e: Throwable) {
                dismissProgressDialog()
                showToastMessage(e.message)
            }

            // Posting Unit only signals that some linkage changed and carries no data; listeners
            // must reload for details.
            override fun onComplete() {
                dismissProgressDialog()
                showToast(R.string.save_successfully)
                LinkageChangedNotifier.getInstance().post(Unit)
                finish()
            }
        })
    }

    fun getActionAdapter(): AutomateActionItemAdapter? {
        return this.actionAdapter
    }

    /**
     * Returns the live backing list, not a copy. ItemClickListener and ItemMoveCallback read and
     * reorder it in place and then notify the matching adapter.
     */
    fun getActions(): ArrayList<GHAction> {
        return this.actions
    }

    fun getLinkage(): GHLinkage {
        return this.linkage
    }

     fun getConditionAndAdapter(): AutomateConditionAdapter? {
        return this.conditionAndAdapter
    }
     fun getConditionsAnd(): ArrayList<GHCondition> {
        return this.conditionsAnd
    }

    fun getConditionIfAdapter(): AutomateConditionAdapter? {
        return this.conditionIfAdapter
    }
    fun getConditionsIf(): ArrayList<GHCondition> {
        return this.conditionsIf
    }

    // Gives the list listeners access to the base activity's protected service and toast
    fun getGHService(): GHService? {
        return mService
    }

    fun showToastRes(resId: Int) {
        showToast(resId)
    }

    /**
     * Fetches the linkage named by automateId and fills the name field and the three lists from
     * it. initView runs it in "modify" mode.
     */
    fun loadLinkage(){
        if (automateId == ""){
            return
        }
        LinkageStore.LinkageOps.fetchLinkageInfo(mService, automateId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<GHLinkage> {
                override fun onSubscribe(d: Disposable) {
                    showProgressDialog()
                }

                override fun onNext(t: GHLinkage) {
                    setLinkage(t)
                    // The lists are appended to, not cleared, so this relies on running once on a
                    // fresh screen. The !! calls assume the two-group shape that onRightClicked
                    // saves.
                    getConditionsIf().addAll(t.condition!!.children!![0].children!!)
                    getConditionsAnd().addAll(t.condition!!.children!![1].children!!)
                    getActions().addAll(t.actions!!)
                    findViewById<EditText>(R.id.custom_name).setText(getLinkage().name)
                    getActionAdapter()?.notifyDataSetChanged()
                    getConditionAndAdapter()?.notifyDataSetChanged()
                    getConditionIfAdapter()?.notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    dismissProgressDialog()
                    showToastMessage(e.message)
                }

                override fun onComplete() {
                    dismissProgressDialog()
                }
            })
    }
    /**
     * Handles a tap on a row's swipe-menu delete button. datas is the backing list and extra the
     * adapter of that row's list; both are typed Any and cast back according to type in
     * removeItem.
     */
    private class SwipeMenuClickListener(
        private val context: Context
        ,private val datas: Any
        , private val extra:Any?
        ,private val type: ViewType
        ) : OnItemMenuClickListener {

        override fun onItemClick(menuBridge: SwipeMenuBridge?, position: Int) {
            // Removal waits for the dialog callback, while the swipe menu is closed right away
            // whatever the answer.
            val dialog = ConfirmDialog(context) { value -> removeItem(this,position,value) }
            dialog.show()
            dialog.setMessage(R.string.Scene_delete_tips)
            dialog.setConfirmText(R.string.sure)
            menuBridge?.closeMenu()
            menuBridge?.getDirection()
            menuBridge?.getPosition()

        }
        companion object{
            /**
             * Removes the row at the position captured when the menu was tapped and notifies the
             * adapter for type. For ViewType.action, extra must be an AutomateActionItemAdapter,
             * and for the condition types an AutomateConditionAdapter, or the cast throws.
             */
            fun removeItem(listener: SwipeMenuClickListener, position: Int, value: Any?){
                (listener.datas as ArrayList<*>).removeAt(position)
                when(listener.type){
                    ViewType.action->
                        (listener.extra as AutomateActionItemAdapter).notifyItemRemoved(position)
                    ViewType.conditionAnd->
                        (listener.extra as AutomateConditionAdapter).notifyItemRemoved(position)
                    ViewType.conditionIf->(listener.extra as AutomateConditionAdapter).notifyItemRemoved(
                            position
                        )
                }
            }
        }
    }
    /**
     * Callback for the dialogs built with this activity as listener. With deleting set, it deletes
     * the linkage. Otherwise s "f" marks the new linkage Unable, any other non-null answer marks
     * it Enable, and a null answer keeps the current status; then the linkage is created.
     */
    override fun onConfirm(s: String?) {
        if (deleting){
            // Deletion runs on an IO thread without a progress dialog. Success broadcasts the
            // change and closes the screen; an error only shows its message.
            linkage.deleteLinkage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Unit>{
                    override fun onSubscribe(d: Disposable){}
                    override fun onError(e: Throwable) {
                        showToastMessage(e.message)
                    }

                    override fun onComplete() {
                        showToast(R.string.delete_successfully)
                        LinkageChangedNotifier.getInstance().post(Unit)
                        finish()
                    }

                    override fun onNext(value: Unit) {

                    }
                })
            return
        }
        if (s != null) {
            if (s == "f"){
                linkage.status = GHLinkageStatus.Unable
            }else{
                linkage.status = GHLinkageStatus.Enable
            }

        }
        createLinkage()
    }

    override fun getLayoutId(): Int {
        return super.getLayoutId()
    }

    fun setAutomateId(id:String){
        this.automateId = id
    }

    override fun getMenuId(): Int {
        return R.layout.activity_automate
    }

    fun setLinkage(t: GHLinkage) {
        linkage = t
    }
    /**
     * Clearing adding makes the next event replace the row at position instead of appending.
     */
    fun setEditPosition(position: Int){
        editPosition = position
        adding = false
    }
    /**
     * Reads the automation id and the mode from the launching intent; initView branches on
     * funType.
     */
    override fun initData(bundle: Bundle?) {
        val automateid = intent.getStringExtra("automateId")
        if (automateid != null) {
            setAutomateId(automateid)
        }
        funType = intent.getStringExtra("funType").toString()

    }

    /**
     * Sets the title per mode, hides the delete button for a new automation and starts the fetch
     * for "modify". It then wires the three lists and the add and delete buttons.
     */
    override fun initView(bundle: Bundle?) {
        setSaveText(R.string.save)
        if (funType == "new"){
            setTitleRes(R.string.new_automate_info)
            findViewById<ShadowLayout>(R.id.automate_btn_delete).visibility = View.GONE
        }
        if (funType == "modify"){
            loadLinkage()
            setTitleRes(R.string.automate_info)
        }
        // One creator serves all three lists and gives every row a single 42 dp square delete item
        // in the right menu. SwipeMenuClickListener handles the tap on it.
        val creator = object : SwipeMenuCreator {
            override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, position: Int) {
                val menuItem = SwipeMenuItem(context)
                val width: Int = ScreenUtil.dp2px(applicationContext, 42F)
                menuItem.setWidth(width)
                menuItem.setHeight(width)
                menuItem.setImage(R.mipmap.ic_scene_delete)
                rightMenu?.addMenuItem(menuItem)
            }
        }

        findViewById<SwipeRecyclerView>(R.id.automate_action_list)
            .setSwipeMenuCreator(creator)
        findViewById<SwipeRecyclerView>(R.id.automate_condition_and_list)
            .setSwipeMenuCreator(creator)
        findViewById<SwipeRecyclerView>(R.id.automate_condition_if_list)
            .setSwipeMenuCreator(creator)

        findViewById<SwipeRecyclerView>(R.id.automate_action_list)
            .isItemViewSwipeEnabled =false
        findViewById<SwipeRecyclerView>(R.id.automate_condition_and_list)
            .isItemViewSwipeEnabled = false
        findViewById<SwipeRecyclerView>(R.id.automate_condition_if_list)
            .isItemViewSwipeEnabled = false

        // loadLinkage's result is delivered later on the main thread through observeOn. By then
        // these calls have created the adapters it notifies.
        initList(ViewType.conditionIf)
        initList(ViewType.conditionAnd)
        initList(ViewType.action)
        findViewById<Button>(R.id.btn_add_action).setOnClickListener(this)
        findViewById<Button>(R.id.btn_add_condition_and).setOnClickListener(this)
        findViewById<Button>(R.id.btn_add_condition_if).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.automate_btn_delete).setOnClickListener(this)
        // Touching the background makes the root layout focusable and moves focus to it, taking
        // focus from the name field. Returning false lets the touch continue to normal handling.
        findViewById<ConstraintLayout>(R.id.automate_info_layout).setOnTouchListener { view:View, event ->
            findViewById<ConstraintLayout>(R.id.automate_info_layout).setFocusable(true)
            findViewById<ConstraintLayout>(R.id.automate_info_layout).setFocusableInTouchMode(true)
            findViewById<ConstraintLayout>(R.id.automate_info_layout).requestFocus()
            false
        }
    }

    /**
     * Each add button opens its Cordova page and sets adding so the returned event appends a new
     * row. The domain query tells the condition page which group the result belongs to.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_add_condition_if->{
                ActivityUtil
                    .openCordovaPage(this,String.format("auto/addLimitation?domain=%s","if"))
                adding = true
            }
            R.id.btn_add_condition_and->{
                ActivityUtil
                    .openCordovaPage(this,String.format("auto/addLimitation?domain=%s","and"))
                adding = true
            }
            R.id.btn_add_action->{
                ActivityUtil
                    .openCordovaPage(this,"auto/addAction")
                adding = true
            }
            R.id.automate_btn_delete->{
                // Skips the dialog while the activity is finishing. Setting deleting routes the
                // dialog's answer to deletion in onConfirm.
                if (!isFinishing) {
                    val confirmDialog = ConfirmDialog(this, this)
                    confirmDialog.show()
                    confirmDialog.setMessage(R.string.auto_delete_confirm)
                    confirmDialog.setConfirmText(R.string.sure)
                    confirmDialog.setCancelText(R.string.cancel)
                    deleting = true
                }
            }


        }
    }
    /**
     * Parses the action JSON. An "action" of "2" makes a Pause action holding value, and "1" makes
     * a Write action whose fields depend on targetType. For example,
     * {"action":"1","targetType":"2","target":"s1","value":"v"} gives a Write on Scene s1 with
     * value left unset. Other flags or target types leave those fields unset. A missing "value" or
     * "action" key makes getString throw JSONException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNewActionEvengt(newEvent: ActionEvent){
        val s = newEvent.msg
        val json = JSONObject(s)
        val action: GHAction = GHAction()
        val value = json.getString("value")
        val actionFlag = json.getString("action")
        if (actionFlag == "2"){
            action.value = value
            action.action = GHActionType.Pause
        }else if(actionFlag == "1"){
            action.action = GHActionType.Write
            when (json.getString("targetType")){
                "1"->{
                    action.targetType = GHActionTargetType.Device
                    action.target = json.getString("target")
                    action.value = value
                    action.identifier = json.getString("identifier")
                }
                "2"->{
                    action.targetType = GHActionTargetType.Scene
                    action.target = json.getString("target")
                }
                "4"->{
                    action.targetType = GHActionTargetType.Linkage
                    action.target = json.getString("target")
                    action.value = value
                }
                "5"->{
                    action.targetType = GHActionTargetType.Event
                    action.value = value
                }
                "6"->{
                    action.targetType = GHActionTargetType.Schedule
                    action.value = value
                }
            }
        }
        if (json.has("identifier")) {
            if ("airConditioningSleepModes" == json.getString("identifier")) {
                //空调的定时执行设置使用 targetType = schedule
                action.targetType = GHActionTargetType.Schedule
            }
        }

        // adding decides between append and replace. The replace branch needs editPosition to hold
        // a valid row, as set by setEditPosition.
        if (adding){
            actions.add(action)
            actionAdapter?.notifyItemInserted(actions.size -1)
            adding = false
        }else{
            actions[editPosition] = action
            actionAdapter?.notifyItemChanged(editPosition)
            editPosition = -1
        }
        // Removing the sticky event stops it from being delivered again when a subscriber next
        // registers.
        EventBus.getDefault().removeStickyEvent(newEvent);
    }


    /**
     * Builds a condition from the JSON. Type 0 makes a property condition with an immediate
     * trigger, and its targetType 1, 2, 4 or 6 picks Device, Scene, Linkage or Schedule and
     * decides whether identifier and value are read. Type 1 makes a time condition parsed by Gson
     * from the nested timeCondition string. Other types leave the condition's fields at their
     * defaults.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNewConditionEvengt(newEvent: NewConditionEvent){

        val s = newEvent.msg
        val json = JSONObject(s)
        val condition: GHCondition = GHCondition()
        val type = json.getInt("type")
        if (type == 0){
            //属性条件
            condition.type = GHConditionType.property
            condition.triggerType = GHTriggerType.immediately
            val propertyCondition = json.getJSONObject("propertyCondition")

            val item = GHPropertyCondition(target =  propertyCondition.getString("target"),
                operator_ =  propertyCondition.getString("operator_"))
            val targetType = propertyCondition.getInt("targetType")
            if (targetType == 1) {
                item.targetType = GHActionTargetType.Device
                item.identifier = propertyCondition.getString("identifier")
                item.value = propertyCondition.getString("value")
            }else if (targetType == 2) {
                item.targetType = GHActionTargetType.Scene
                item.value = propertyCondition.getString("value")
            }
            else if (targetType == 4) {
                item.targetType = GHActionTargetType.Linkage
                item.value = propertyCondition.getString("value")
            }
            else if (targetType == 6) {
                item.targetType = GHActionTargetType.Schedule
                item.identifier = propertyCondition.getString("identifier")
                item.value = propertyCondition.getString("value")
            }
            condition.propertyCondition = item

        }else if (type == 1){
            //时间条件
            condition.type = GHConditionType.time
            var item: GHTimeCondition = GHTimeCondition()
            item = Gson().fromJson(json.getString("timeCondition"), GHTimeCondition::class.java)
            condition.timeCondition = item
        }
        // A domain of "if" feeds the or-group, and any other domain, not only "and", goes to the
        // and-group. Append or replace follows the same adding and editPosition rule as actions.
        if (json.getString("domain") == "if"){
            if (adding){
                conditionsIf.add(condition)
                conditionIfAdapter?.notifyItemInserted(conditionsIf.size -1)
                adding = false
            }else{
                conditionsIf[editPosition] = condition
                conditionIfAdapter?.notifyItemChanged(editPosition)
                editPosition = -1
            }
        }else{
            if (adding){
                conditionsAnd.add(condition)
                conditionAndAdapter?.notifyItemInserted(conditionsAnd.size -1)
                adding = false
            }else{
                conditionsAnd[editPosition] = condition
                conditionAndAdapter?.notifyItemChanged(editPosition)
                editPosition = -1
            }
        }
        EventBus.getDefault().removeStickyEvent(newEvent);
    }

    /**
     * Wires one list: item taps, the swipe-menu delete, the adapter and a per-list
     * ItemTouchHelper. The helper goes into the Ref before the drag listener is built so the
     * listener can reach it. At the end it is attached to the same view.
     */
    private fun initList(viewtype: ViewType){
        // A new LinearLayoutManager is made per call, since a layout manager can belong to only
        // one RecyclerView.
        val linearLayout = LinearLayoutManager(applicationContext)
        linearLayout.orientation =LinearLayoutManager.VERTICAL
        val helper = Ref.ObjectRef<ItemTouchHelper>()

        when(viewtype){
            ViewType.action->{
                val recyclerview = findViewById<SwipeRecyclerView>(R.id.automate_action_list)
                recyclerview.setOnItemClickListener(createItemClickListener(ViewType.action))
                val datas = getActions()
                actionAdapter = AutomateActionItemAdapter(datas, mService)
                recyclerview.setOnItemMenuClickListener(
                    SwipeMenuClickListener(context,datas,actionAdapter,ViewType.action)
                )
                recyclerview.adapter = actionAdapter
                helper.element = createItemTouchHelper(ViewType.action)

                // Only the action list gets a platform drag listener, and onDrag accepts every
                // drag event.
                recyclerview.setOnDragListener { v, event ->
                    onDrag(v,event)
                }
                // The action adapter's listener also gets the activity, so a tap on a target can
                // fetch device info and redraw the row.
                actionAdapter?.dragStartListener = ActionItemListener(helper,this)
                recyclerview
            }
            ViewType.conditionIf ->{
                val recyclerview = findViewById<SwipeRecyclerView>(R.id.automate_condition_if_list)
                recyclerview.setOnItemClickListener(createItemClickListener(ViewType.conditionIf))
                val datas = getConditionsIf()
                conditionIfAdapter = AutomateConditionAdapter(datas,mService,ViewType.conditionIf)
                recyclerview.setOnItemMenuClickListener(
                    SwipeMenuClickListener(context,datas,conditionIfAdapter,ViewType.conditionIf)
                )
                recyclerview.adapter = conditionIfAdapter
                helper.element = createItemTouchHelper(ViewType.conditionIf)
                conditionIfAdapter?.dragStartListener = ConditionIfDragListener(helper)
                recyclerview
            }
            ViewType.conditionAnd->{
                val recyclerview = findViewById<SwipeRecyclerView>(R.id.automate_condition_and_list)
                recyclerview.setOnItemClickListener(createItemClickListener(ViewType.conditionAnd))
                val datas = getConditionsAnd()
                conditionAndAdapter = AutomateConditionAdapter(datas,mService,ViewType.conditionAnd)
                recyclerview.setOnItemMenuClickListener(
                    SwipeMenuClickListener(context,datas,conditionAndAdapter,ViewType.conditionAnd)
                )
                recyclerview.adapter = conditionAndAdapter
                helper.element = createItemTouchHelper(ViewType.conditionAnd)
                conditionAndAdapter?.dragStartListener = ConditionAndDragListener(helper)
                recyclerview
            }
            else -> {null}
        }?.layoutManager = linearLayout
        helper.element.attachToRecyclerView(when(viewtype){
            ViewType.action-> findViewById<SwipeRecyclerView>(R.id.automate_action_list)
            ViewType.conditionAnd-> findViewById<SwipeRecyclerView>(R.id.automate_condition_and_list)
            ViewType.conditionIf->findViewById<SwipeRecyclerView>(R.id.automate_condition_if_list)
            else -> {null}
        })
    }



    /**
     * Tells the shared listener and callback classes which list, backing field and adapter they
     * serve.
     */
    enum class ViewType() {
        action,
        conditionIf,
        conditionAnd;
    }
    fun onDrag( view:View,event: DragEvent) :Boolean{
        return true
    }

    fun createItemClickListener(type: ViewType):OnItemClickListener{
        return ItemClickListener(type,this)
    }

    /**
     * Each list gets its own callback, so a drag only reorders that list's backing field.
     */
    fun createItemTouchHelper(type: ViewType):ItemTouchHelper{
        return ItemTouchHelper(ItemMoveCallback(type, this))
    }

}
