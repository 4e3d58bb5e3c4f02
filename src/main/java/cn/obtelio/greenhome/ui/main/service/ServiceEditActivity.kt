/*
 * Lets the user choose up to nine app functions from grouped categories, reorder them by dragging,
 * and save the result. loadData starts two separate streams: one fills selectedFunList, which is
 * given to both the drag grid and the category list, and the other builds categories from the menu
 * list and the category dictionaries. Tapping a selectable item in a category grid appends it to
 * the shared selection, and tapping a removable item in the drag grid deletes it. Each change
 * redraws the other view. The adapters must exist before loadData and initItemTouchHelper run, so
 * initView calls initAdapters first.
 */
package cn.obtelio.greenhome.ui.main.service

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog
import cn.obtelio.greenhome.util.ImageUtility
import cn.obtelio.greenhomelib.gen.GHAppFunction
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.gen.GHCategoryDictionaryItem

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.obtelio.gwh.pro.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_service_edit.*

import unnamed.FunctionIconResolver
import unnamed.bindToLifecycle
import unnamed.subscribeWithCallbacks

class ServiceEditActivity : NewBaseTopActivity() {
    /**
     * Drag grid of chosen functions; initItemTouchHelper builds its drag callback from this
     * adapter.
     */
    private var selectedAdapter: DraggableFunAdapter? = null
    /**
     * Category list; each of its rows holds a FunSmallAdapter grid.
     */
    private var groupAdapter: FunGroupAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Created on the first empty save and reused after that.
     */
    private var confirmDialog: ConfirmDialog? = null

    /**
     * The current selection. The same list object goes to selectedAdapter and to
     * groupAdapter.selectedFuns, and saveData sends it.
     */
    private var selectedFunList: ArrayList<GHAppFunction> = arrayListOf()
    /**
     * Enabled functions that have a category, taken from the menu list; onCategoriesLoaded groups
     * them into categories.
     */
    private var allFunList: ArrayList<GHAppFunction> = arrayListOf()
    /**
     * Category groups shown by groupAdapter; empty groups are removed.
     */
    private var categories: ArrayList<CommunityFunctionCategory> = arrayListOf()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setCancelSaveVisible(true)
        setImageLeftVisible(false)
        setTitleRes(R.string.edit_service)
        initAdapters()
        loadData()
        initItemTouchHelper()
    }

    /**
     * Returns the layout that holds recycler_fun, recycler_all_fun and text_pack_up.
     */
    override fun getMenuId(): Int
        = R.layout.activity_service_edit

    override fun onCancelClicked() {
        finish()
    }

    /**
     * An empty selection is saved only after the user confirms it in the dialog; any other
     * selection is saved at once.
     */
    override fun onSaveClicked() {
        if (selectedFunList.isEmpty()) {
            if (confirmDialog == null) {
                confirmDialog = ConfirmDialog(this) { onConfirmSaveClick(this, it) }
            }
            confirmDialog?.show()
            confirmDialog?.setMessageRes(R.string.empty_fun_tips)
        } else {
            saveData()
        }
    }

    /**
     * Builds the touch helper once and attaches it to recycler_fun. It reads selectedAdapter, so
     * initAdapters must run first.
     */
    private fun initItemTouchHelper() {
        if (itemTouchHelper == null) {
            val callback = ItemDragAndSwipeCallback(selectedAdapter)
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper!!.attachToRecyclerView(recycler_fun)
        }
        selectedAdapter?.enableDragItem(itemTouchHelper!!)
    }

    /**
     * The two streams are separate, so the selection and the categories can arrive in either
     * order.
     */
    private fun loadData() {
        selectedFunList.clear()
        mService.getAttentionFunctions()
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWithCallbacks(
                { value: Array<GHAppFunction>? ->
                    selectedFunList.clear()
                    // Sorts by order, then keeps only enabled functions with a category. For
                    // example, three functions with one disabled leave two in the grid and in the
                    // count.
                    selectedFunList = value?.sortedBy { it.order }
                        ?.filter { it.categoryDictionaryId != null && GHBoolEnum.Yes == it.enable } as ArrayList<GHAppFunction>
                    selectedAdapter?.setNewData(selectedFunList)
                    groupAdapter?.selectedFuns = selectedFunList
                    // Shows the number of selected functions in the pack_up text.
                    text_pack_up.text = String.format(getString(R.string.pack_up), selectedFunList.size)
                },
                { t: Throwable ->
                    dismissLoading(this)
                    showToast(this, t.message)
                    // On failure both adapters are reset to an empty selection, so the grids still
                    // match selectedFunList.
                    selectedFunList.clear()
                    selectedAdapter?.setNewData(selectedFunList)
                    groupAdapter?.selectedFuns = selectedFunList
                    text_pack_up.text = String.format(getString(R.string.pack_up), selectedFunList.size)
                },
                { dismissLoading(this) },
                { showLoading(this) })
        // The menu list is fetched first, and its first element is filtered into allFunList. Then
        // the category dictionaries are fetched. concatMapDelayError passes an error on only after
        // the stream ends.
        mService.getMenuList(false).concatMapDelayError { ne ->
            allFunList = ne.first!!.filter { it.categoryDictionaryId != null && GHBoolEnum.Yes == it.enable }.let { ArrayList(it) }
            mService.getCategoryDictionaries()
        }.bindToLifecycle(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { ne ->
                onCategoriesLoaded(this, ne)
            },
            { e: Throwable ->
                onCategoriesError(this, e)
            },
            { refreshGroupAdapter(this) })
    }

    /**
     * Each adapter is created only when it is null. recycler_fun uses a five-column grid, and
     * recycler_all_fun uses a vertical list.
     */
    private fun initAdapters() {
        if (selectedAdapter == null) {
            selectedAdapter = DraggableFunAdapter(selectedFunList)
            selectedAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i1: Int -> onSelectedItemClick(this, adapter, view, i1) }
            val manager = GridLayoutManager(this, 5, RecyclerView.VERTICAL, false)
            recycler_fun.layoutManager = manager
            selectedAdapter?.bindToRecyclerView(recycler_fun)
        }
        if (groupAdapter == null) {
            groupAdapter = FunGroupAdapter(categories)
            val manager = LinearLayoutManager(this)
            recycler_all_fun.layoutManager = manager
            groupAdapter?.bindToRecyclerView(recycler_all_fun)
        }
    }

    /**
     * After the selection is stored, completion shows a success toast and closes the screen. A
     * failure shows the error message and leaves the screen open.
     */
    private fun saveData() {
        mService.setAttentionFunctions(selectedFunList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWithCallbacks(
                {},
                { t: Throwable ->
                    dismissLoading(this)
                    showToast(this, t.message)
                },
                {
                    dismissLoading(this)
                    showToast(this, R.string.save_successfully)
                    finish()
                },
                { showLoading(this) })
    }

    /**
     * Inner class, so its click handler can reach the activity's selectedAdapter.
     */
    inner class FunGroupAdapter(data: List<CommunityFunctionCategory>) : BaseQuickAdapter<CommunityFunctionCategory, BaseViewHolder>(R.layout.item_service_group, data) {
        /**
         * The shared selection, set from loadData; onSmallItemClick appends to it.
         */
        var selectedFuns: ArrayList<GHAppFunction> = arrayListOf()

        /**
         * Builds a new FunSmallAdapter for each row it binds and gives it selectedFuns, so the
         * markers show the current selection.
         */
        override fun convert(helper: BaseViewHolder, item: CommunityFunctionCategory) {
            helper.setText(R.id.text_name, item.categoryName)
            val recyclerView = helper.getView<RecyclerView>(R.id.recycler_fun)
            val smallAdapter = FunSmallAdapter(item.functionList)
            smallAdapter.selected = selectedFuns
            // Gives the handler this row's adapter, the group adapter and the activity.
            smallAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i1: Int -> ServiceEditActivity.onSmallItemClick(smallAdapter, this, this@ServiceEditActivity, adapter, view, i1) }
            recyclerView.layoutManager = GridLayoutManager(mContext, 5, RecyclerView.VERTICAL, false)
            smallAdapter.bindToRecyclerView(recyclerView)
        }
    }

    /**
     * Cell in a category grid; the action image marks whether a function can be added or is
     * already added.
     */
    open class FunSmallAdapter(data: List<GHAppFunction>) : BaseQuickAdapter<GHAppFunction, BaseViewHolder>(R.layout.item_service_small, data) {
        /**
         * Matched by id, so a different object with the same id still counts as selected.
         */
        var selected: List<GHAppFunction> = emptyList()

        override fun convert(helper: BaseViewHolder, item: GHAppFunction) {
            val resIds = FunctionIconResolver.getFunctionResourceIds(item)
            // When no icon URL is set, uses element 1 of the resolved resource ids if any exist;
            // otherwise the URL is loaded.
            if (TextUtils.isEmpty(item.icon)) {
                if (resIds.isNotEmpty()) {
                    helper.setImageResource(R.id.image_fun, resIds[1])
                }
            } else {
                ImageUtility.displayImage(helper.getView<ImageView>(R.id.image_fun), item.icon, 1)
            }
            var resId = R.color.transparent
            // An already-selected function shows the added marker even if it is selectable. A
            // function that is neither selected nor selectable gets a transparent image.
            if (selected.any { it.id == item.id }) {
                resId = R.mipmap.ic_fun_added
            } else if (item.isCanSelect == GHBoolEnum.Yes) {
                resId = R.mipmap.ic_fun_add
            }
            helper.setText(R.id.text_fun, item.name).setVisible(R.id.image_action, true).setImageResource(R.id.image_action, resId)
        }
    }

    /**
     * Cell in the drag grid; only removable functions show the delete marker.
     */
    open class DraggableFunAdapter(data: List<GHAppFunction>) : BaseItemDraggableAdapter<GHAppFunction, BaseViewHolder>(R.layout.item_service, data) {
        override fun convert(helper: BaseViewHolder, item: GHAppFunction) {
            val resIds = FunctionIconResolver.getFunctionResourceIds(item)
            if (TextUtils.isEmpty(item.icon)) {
                if (resIds.isNotEmpty()) {
                    helper.setImageResource(R.id.image_fun, resIds[1])
                }
            } else {
                ImageUtility.displayImage(helper.getView<ImageView>(R.id.image_fun), item.icon, 1)
            }
            val resId = if (item.isCanRemove == GHBoolEnum.Yes) R.mipmap.ic_fun_delete else R.color.transparent
            helper.setText(R.id.text_fun, item.name).setVisible(R.id.image_action, true).setImageResource(R.id.image_action, resId)
        }
    }

    /**
     * functionList is mutable because onCategoriesLoaded fills it after each category is built.
     */
    class CommunityFunctionCategory(val categoryId: String, val categoryName: String, var functionList: List<GHAppFunction>)
    companion object {
        private fun dismissLoading(activity: ServiceEditActivity) {
            activity.dismissProgressDialog()
        }

        /**
         * Does nothing for a missing or non-selectable item, or one already selected. For example,
         * with nine functions already chosen, a new tap shows the limit toast and adds nothing.
         */
        private fun onSmallItemClick(funSmallAdapter: FunSmallAdapter, funGroupAdapter: FunGroupAdapter, activity: ServiceEditActivity, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = funSmallAdapter.getItem(position)

            if (item == null || item.isCanSelect != GHBoolEnum.Yes) {
                return
            }

            val selectedFun = funGroupAdapter.selectedFuns.firstOrNull { it.id == item.id }
            if (selectedFun == null) {
                // The limit is checked against the drag grid's data, not against selectedFuns.
                val selectedCount = activity.selectedAdapter?.data?.size!!
                if (selectedCount < 9) {
                    funGroupAdapter.selectedFuns.add(item)
                    // Sets selected again and redraws only the tapped cell, then redraws the whole
                    // drag grid so the new function appears there.
                    funSmallAdapter.selected = funGroupAdapter.selectedFuns
                    funSmallAdapter.notifyItemChanged(position)
                    activity.selectedAdapter?.notifyDataSetChanged()
                } else {
                    activity.showToast(R.string.max_app_function)
                }
            }
        }

        /**
         * Only removable items are deleted. The whole category list is then redrawn so the add
         * markers come back in every grid.
         */
        private fun onSelectedItemClick(activity: ServiceEditActivity, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = activity.selectedAdapter?.getItem(position)
            if (item != null && item.isCanRemove == GHBoolEnum.Yes) {
                activity.selectedAdapter?.remove(position)
                activity.groupAdapter?.notifyDataSetChanged()
            }
        }

        private fun onConfirmSaveClick(activity: ServiceEditActivity, o: Any?) {
            activity.saveData()
        }

        private fun showToast(activity: ServiceEditActivity, message: String?) {
            activity.showToastMessage(message)
        }

        private fun showToast(activity: ServiceEditActivity, resId: Int) {
            activity.showToast(resId)
        }

        private fun onCategoriesError(activity: ServiceEditActivity, t: Throwable) {
            showToast(activity, t.message)
            activity.categories.clear()
            activity.groupAdapter?.setNewData(activity.categories)
        }

        /**
         * Turns the dictionary items into category groups. The groups reach the adapter only when
         * refreshGroupAdapter runs at completion.
         */
        private fun onCategoriesLoaded(activity: ServiceEditActivity, ne: Pair<Array<GHCategoryDictionaryItem>?, *>) {
            val array = ne.first
            // Sorts the dictionary array in place by its sort field, but only when it has more
            // than one entry.
            if (array != null && array.size > 1) {
                array.sortBy { it.sort }
            }
            // Each dictionary item becomes a category with an empty list; its id and name must not
            // be null.
            activity.categories = ne.first?.map { dictionaryItem ->
                CommunityFunctionCategory(dictionaryItem.id!!, dictionaryItem.name!!, mutableListOf())
            } as ArrayList<CommunityFunctionCategory>
            // Fills each category with the allFunList entries whose categoryDictionaryId matches
            // its id, sorted by order.
            activity.categories.forEach { category: CommunityFunctionCategory ->
                category.functionList = activity.allFunList
                    .filter { it.categoryDictionaryId == category.categoryId }
                    .sortedBy { it.order }
            }

            // Removes categories with no functions; five dictionary items of which two match
            // nothing leave three groups.
            activity.categories = ArrayList(activity.categories.filter {
                it.functionList.isNotEmpty()
            })
        }

        /**
         * Runs on completion, so the category list shows only after both requests have finished.
         */
        private fun refreshGroupAdapter(activity: ServiceEditActivity) {
            activity.groupAdapter?.setNewData(activity.categories)
        }

        private fun showLoading(activity: ServiceEditActivity) {
            activity.showProgressDialog()
        }
    }
}
