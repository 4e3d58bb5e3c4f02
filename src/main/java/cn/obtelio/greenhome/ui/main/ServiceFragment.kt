/*
 * Shows the service screen. At the top is a collapsible five-column grid of followed functions,
 * and below it is every enabled function grouped by category. refreshData runs when the view is
 * created and on each resume. It starts two independent RxJava requests on the io scheduler and
 * handles their results on the main thread. The first request fills funList and the count labels.
 * The second fills allFunList, then builds categories from the category dictionary, and pushes
 * them to groupAdapter only when the chain completes. Adapters are created once, in setupAdapters,
 * after the synthetic views exist.
 */
package cn.obtelio.greenhome.ui.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obtelio.greenhome.ui.base.BaseMainFragment
import cn.obtelio.greenhome.ui.main.service.ServiceEditActivity
import cn.obtelio.greenhome.util.ActivityUtil
import cn.obtelio.greenhome.util.ImageUtility
import cn.obtelio.greenhome.util.ScreenUtil
import cn.obtelio.greenhomelib.gen.GHAppFunction
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.gen.GHCategoryDictionaryItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtelio.gwh.pro.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_service.*
import unnamed.FunctionIconResolver
import unnamed.bindLifecycle

class ServiceFragment : BaseMainFragment() {

    private var funAdapter: FunAdapter? = null
    private var groupAdapter: GroupAdapter? = null

    private var allFunList = arrayListOf<GHAppFunction>()
    private var categories = arrayListOf<CommunityFunctionCategory>()
    private var funList = arrayListOf<GHAppFunction>()

    private fun expandFunList(view: View) {
        text_already_pack_up.visibility = View.GONE
        text_pack_up.visibility = View.VISIBLE
        recycler_fun.visibility = View.VISIBLE
    }

    private fun collapseFunList(view: View) {
        text_already_pack_up.visibility = View.VISIBLE
        text_pack_up.visibility = View.GONE
        recycler_fun.visibility = View.GONE
    }

    private fun openServiceEdit(view: View) {
        startActivity(Intent(activity, ServiceEditActivity::class.java))
    }

    private fun bindClickListeners() {
        text_already_pack_up.setOnClickListener { expandFunList(it) }
        text_pack_up.setOnClickListener { collapseFunList(it) }
        text_edit.setOnClickListener { openServiceEdit(it) }
    }

    /**
     * Starts both loads without waiting for either one, so their results can arrive in any order.
     * Replacing funList here does not change what funAdapter shows. The old items stay on screen
     * until onFunctionsLoaded or showFunLoadError calls setNewData.
     */
    fun refreshData() {
        funList = arrayListOf()
        service
            .getAttentionFunctions()
            .bindLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ functions ->
                onFunctionsLoaded(functions)
            }) { error ->
                showFunLoadError(error)
            }

        // Load all functions first, then the categories they are grouped by
        service
            .getMenuList(false)
            .concatMapDelayError {
                // Runs as a side effect on the io thread before the dictionary request, so
                // allFunList is already set when onCategoriesLoaded groups functions by it.
                filterFunctions(it.first)
                service.getCategoryDictionaries()
            }
            .bindLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ categories ->
                onCategoriesLoaded(categories.first)
            }, { error ->
                onCategoriesError(error)
            }, {
                // Groups reach the adapter only on completion. If the chain fails,
                // onCategoriesError clears the list instead and this never runs.
                refreshGroups()
            })
    }

    private fun setupAdapters() {
        // The null checks make repeated calls harmless. Each adapter is built once and keeps the
        // list it was given until setNewData replaces it.
        if (funAdapter == null) {
            funAdapter = FunAdapter(funList)
            funAdapter?.setOnItemClickListener { adapter, view, position ->
                onFunItemClick(
                    adapter,
                    view,
                    position
                )
            }
            // Followed functions are laid out five per row.
            val layoutManager = GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false)
            recycler_fun.layoutManager = layoutManager
            funAdapter?.bindToRecyclerView(recycler_fun)
        }
        if (groupAdapter == null) {
            groupAdapter = GroupAdapter(categories)
            val linearLayoutManager = LinearLayoutManager(activity)
            recycler_all_fun.layoutManager = linearLayoutManager
            groupAdapter?.bindToRecyclerView(recycler_all_fun)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_service

    /**
     * Reloads both lists each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pushes the title down by the status bar height.
        val layoutParams = text_service.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight(activity)
        text_service.layoutParams = layoutParams

        bindClickListeners()
        setupAdapters()
        refreshData()
    }

    private fun onFunItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ActivityUtil.openFunction(requireActivity(), funAdapter?.getItem(position), getString(R.string.service))
    }

    open class FunAdapter(list: List<GHAppFunction>?) :
        BaseQuickAdapter<GHAppFunction, BaseViewHolder>(R.layout.item_service, list) {
        override fun convert(helper: BaseViewHolder, item: GHAppFunction) {
            // When item.icon is empty, the resolver's second resource id (index 1) is used. Only
            // emptiness is checked, so a non-empty result must hold at least two entries.
            // Otherwise the icon is loaded from item.icon. The action image is always hidden.
            val fun_done_icon_small = FunctionIconResolver.getFunctionResourceIds(item)
            if (TextUtils.isEmpty(item.icon)) {
                if (fun_done_icon_small.isNotEmpty()) {
                    helper.setImageResource(R.id.image_fun, fun_done_icon_small[1])
                }
            } else {
                ImageUtility.displayImage(helper.getView(R.id.image_fun), item.icon, 1)
            }
            helper.setText(R.id.text_fun, item.name)
                .setVisible(R.id.image_action, false)
        }

    }

    /**
     * Binds exactly like FunAdapter but uses the smaller item layout. GroupAdapter creates one for
     * each category row.
     */
    open class FunSmallAdapter(list: List<GHAppFunction>?) :
        BaseQuickAdapter<GHAppFunction, BaseViewHolder>(R.layout.item_service_small, list) {
        override fun convert(helper: BaseViewHolder, item: GHAppFunction) {
            val fun_done_icon_small = FunctionIconResolver.getFunctionResourceIds(item)
            if (TextUtils.isEmpty(item.icon)) {
                if (fun_done_icon_small.isNotEmpty()) {
                    helper.setImageResource(R.id.image_fun, fun_done_icon_small[1])
                }
            } else {
                ImageUtility.displayImage(helper.getView(R.id.image_fun), item.icon, 1)
            }
            helper.setText(R.id.text_fun, item.name)
                .setVisible(R.id.image_action, false)
        }

    }

    /**
     * Clears the grid and sets both labels to a count of zero.
     */
    private fun showFunLoadError(th: Throwable) {
        showToast(th.message)
        funList.clear()
        funAdapter?.setNewData(funList)
        text_already_pack_up.text =
                String.format(getString(R.string.already_pack_up), funList.size)
        text_pack_up.text =
                String.format(getString(R.string.pack_up), funList.size)
    }

    /**
     * Sorts by order, then keeps enabled functions that have a category. For example, orders 3, 1,
     * 2 where the order-1 function is disabled leave [2, 3], and both labels are formatted with 2.
     */
    private fun onFunctionsLoaded(functions: Array<GHAppFunction>?) {
        funList.clear()
        funList = functions
            ?.sortedBy { it.order }
            ?.filter { it.categoryDictionaryId != null && GHBoolEnum.Yes == it.enable }
                as ArrayList<GHAppFunction>
        funAdapter?.setNewData(funList)
        text_already_pack_up.text =
            String.format(getString(R.string.already_pack_up), funList.size)
        text_pack_up.text =
            String.format(getString(R.string.pack_up), funList.size)
    }

    /**
     * Uses the same enabled-and-categorised filter but does not sort. Sorting happens per category
     * in onCategoriesLoaded.
     */
    private fun filterFunctions(functions: Array<GHAppFunction>?) {
        allFunList =
            functions?.filter { it.categoryDictionaryId != null && GHBoolEnum.Yes == it.enable }
                    as ArrayList<GHAppFunction>
    }

    /**
     * Sorts the dictionary in place by sort, gives each category its functions ordered by order,
     * then drops empty categories. Example: A (sort 2) with two functions and B (sort 1) with none
     * gives [A]. A null id or name throws inside onNext, and RxJava routes that to
     * onCategoriesError. The adapter is not updated here; refreshGroups does that on completion.
     */
    private fun onCategoriesLoaded(items: Array<GHCategoryDictionaryItem>?) {
        items?.sortBy { it.sort }
        categories = items?.map {
            CommunityFunctionCategory(
                id = it.id!!,
                name = it.name!!,
                functionList = ArrayList()
            )
        } as ArrayList<CommunityFunctionCategory>
        categories.forEach { category ->
            category.functions = allFunList.filter { it.categoryDictionaryId == category.id }.sortedBy { it.order }
        }
        categories =
            categories.filter { group -> group.functions.isNotEmpty() } as ArrayList<CommunityFunctionCategory>
    }

    /**
     * Empties the grouped list so stale groups are not shown after a failed load.
     */
    private fun onCategoriesError(error: Throwable) {
        showToast(error.message)
        categories.clear()
        groupAdapter?.setNewData(categories)
    }

    private fun refreshGroups() {
        groupAdapter?.setNewData(categories)
    }

    /**
     * Starts with an empty function list. onCategoriesLoaded fills it through functions, which
     * reads and writes the private functionList.
     */
    class CommunityFunctionCategory(
        val id: String,
        val name: String,

        private var functionList: List<GHAppFunction>
    ) {
        var functions: List<GHAppFunction>
            get() = functionList
            set(value) {
                functionList = value
            }
    }

    /**
     * Inner so that its click handler can use the fragment's getString.
     */
    inner class GroupAdapter(list: List<CommunityFunctionCategory>?) :
        BaseQuickAdapter<CommunityFunctionCategory, BaseViewHolder>(
            R.layout.item_service_group,
            list
        ) {

        /**
         * Each bind creates a fresh FunSmallAdapter and grid for the row's own nested
         * recycler_fun, so rows never share an adapter.
         */
        override fun convert(helper: BaseViewHolder, item: CommunityFunctionCategory) {
            helper.setText(R.id.text_name, item.name)
            val view = helper.getView<RecyclerView>(R.id.recycler_fun)
            val funSmallAdapter = FunSmallAdapter(item.functions)
            funSmallAdapter.setOnItemClickListener { adapter, view, position ->
                onGroupFunItemClick(funSmallAdapter, adapter, view, position)
            }
            view.layoutManager = GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false)
            funSmallAdapter.bindToRecyclerView(view)
        }

        private fun onGroupFunItemClick(
            funSmallAdapter: FunSmallAdapter,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // The item is taken from the row's adapter because position indexes the nested grid,
            // not the group list.
            ActivityUtil.openFunction(mContext, funSmallAdapter.getItem(position), getString(R.string.service))
        }

    }
}
