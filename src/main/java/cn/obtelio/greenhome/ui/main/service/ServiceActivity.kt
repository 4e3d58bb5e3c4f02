/*
 * Shows the user's followed functions in a collapsible five-column grid, with every enabled
 * function grouped by category below it. initView binds the click handlers, creates both adapters
 * once over the activity's lists, then starts loading. onResume reloads both lists each time the
 * screen returns. Loading runs two independent Rx chains that run on the io scheduler, deliver on
 * the main thread and are bound to the lifecycle. One fills attentionFunctions; the other fetches
 * the menu into allFunctions and then the category dictionaries into categories.
 */
package cn.obtelio.greenhome.ui.main.service

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import cn.obtelio.greenhome.util.ActivityUtil
import cn.obtelio.greenhome.util.ImageUtility
import cn.obtelio.greenhomelib.gen.GHAppFunction
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.gen.GHCategoryDictionaryItem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtelio.gwh.pro.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import unnamed.FunctionIconResolver
import unnamed.bindToLifecycle
import unnamed.rxSubscribe

/**
 *微服务
 */
class ServiceActivity : NewBaseTopActivity() {
    private var functionAdapter: FunctionGridAdapter? = null
    private var groupAdapter: CategoryGroupAdapter? = null
    /**
     * Reassigned to a new filtered list on each successful load, so the grid only sees it through
     * setNewData, not through the list it was built with.
     */
    private var attentionFunctions = ArrayList<GHAppFunction>()
    /**
     * Written inside concatMapDelayError before the category request is made, so loadCategories
     * can rely on it being filled for the current load.
     */
    private var allFunctions = ArrayList<GHAppFunction>()
    private var categories = ArrayList<CommunityFunctionCategory>()

    override fun getMenuId(): Int {
        return R.layout.activity_service
    }

    private fun bindClickListeners() {
        // The collapsed label is visible while the grid is hidden, so clicking it expands and the
        // pack-up label collapses.
        this.findViewById<TextView>(R.id.text_already_pack_up).setOnClickListener { view -> this.expandFunctions(view) }
        this.findViewById<TextView>(R.id.text_pack_up).setOnClickListener { view -> this.collapseFunctions(view) }
        this.findViewById<TextView>(R.id.text_edit).setOnClickListener { view -> this.navigateToEdit(view) }
    }

    private fun expandFunctions(view: View?) {
        this.findViewById<TextView>(R.id.text_already_pack_up).visibility = View.GONE
        this.findViewById<TextView>(R.id.text_pack_up).visibility = View.VISIBLE
        this.findViewById<RecyclerView>(R.id.recycler_fun).visibility = View.VISIBLE
    }

    private fun collapseFunctions(view: View?) {
        this.findViewById<TextView>(R.id.text_already_pack_up).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.text_pack_up).visibility = View.GONE
        this.findViewById<RecyclerView>(R.id.recycler_fun).visibility = View.GONE
    }

    /**
     * Called from both initView and onResume, so every call rebuilds both lists from fresh
     * requests.
     */
    private fun initData() {
        this.attentionFunctions.clear()
        // Empties the grid at once, before the request returns, so stale items are not shown while
        // loading.
        this.functionAdapter?.notifyDataSetChanged()
        this.mService.getAttentionFunctions()
                .bindToLifecycle(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .rxSubscribe({ getAttentionFunctionsResult ->
                    val functions = getAttentionFunctionsResult
                    this.attentionFunctions.clear()
                    // Sorts by order, then keeps only functions that have a category id and enable
                    // equal to Yes; for example, orders 3, 1, 2 with the second disabled leave the
                    // functions ordered 2 and 3.
                    this.attentionFunctions = functions
                            ?.sortedBy({ it.order })
                            ?.filter({ (it.categoryDictionaryId != null) && (GHBoolEnum.Yes == it.enable) }) as ArrayList<GHAppFunction>
                    this.functionAdapter?.setNewData(attentionFunctions)
                    // Both labels format the current count, so they must be refreshed after every
                    // change to attentionFunctions, including the error path.
                    this.updateFunctionTexts()
                }, { error ->
                    this.dismissProgressDialog()
                    this.showToastMessage(error.message)
                    this.attentionFunctions.clear()
                    this.functionAdapter?.setNewData(attentionFunctions)
                    this.updateFunctionTexts()
                }, {
                    this.dismissProgressDialog()
                }, {
                    // This fourth callback shows the progress dialog, which the error and
                    // completion callbacks dismiss.
                    this.showProgressDialog()
                })
        // The delay-error variant holds back an error until the inner category request finishes.
        // The category response is what reaches onNext and is passed to loadCategories.
        this.mService.getMenuList(false)
            .concatMapDelayError({ rsp ->
                allFunctions = rsp.first?.filter({ (it.categoryDictionaryId != null) && (GHBoolEnum.Yes == it.enable) }) as ArrayList<GHAppFunction>
                this.mService.getCategoryDictionaries()
            })
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({result ->
                loadCategories(result.first)
            }, { error ->
                onLoadError(error)
            }, {
                // The group list is only pushed to its adapter on completion, so a load that ends
                // in error never reaches this step.
                refreshGroupAdapter()
            })
    }

    /**
     * Sorts the array in place by sort when it holds more than one entry, then maps each entry to
     * a category with an empty list; id and name must be non-null or !! throws.
     */
    private fun loadCategories(items: Array<GHCategoryDictionaryItem>?) {
        categories = items?.apply {
            if(this.size > 1) {
                this.sortBy({ category -> category.sort })
            }
        }?.map { category ->
            CommunityFunctionCategory(category.id!!, category.name!!, ArrayList())
        } as ArrayList<CommunityFunctionCategory>
        // Each category gets the matching functions from allFunctions, sorted by order. With
        // categories A and B and functions only in A, B ends up empty.
        categories.forEach { category ->
            category.functions = allFunctions
                .filter { function ->  function.categoryDictionaryId == category.id }
                .sortedBy { it.order }
        }
        // Drops categories with no functions, so in the example only A remains. The result is
        // wrapped in a new ArrayList so onLoadError can clear it.
        categories = ArrayList(categories.filter { category ->
            !category.functions.isEmpty()
        })
    }

    /**
     * Shows the message and empties the category list rather than leaving the previous groups on
     * screen.
     */
    private fun onLoadError(error: Throwable) {
        this.showToastMessage(error.message)
        categories.clear()
        groupAdapter?.setNewData(categories)
    }

    private fun refreshGroupAdapter() {
        groupAdapter?.setNewData(categories)
    }

    /**
     * Adapters are created before initData because the load results reach them only through
     * nullable calls that would otherwise do nothing.
     */
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        this.setTitleRes(R.string.service)
        this.bindClickListeners()
        this.initAdapters()
        this.initData()
    }

    private fun initAdapters() {
        // The null checks keep one adapter per list, even if this runs again.
        if(this.functionAdapter == null)
        {
            functionAdapter = FunctionGridAdapter(this.attentionFunctions).apply {
                this.setOnItemClickListener { adapter, view, position ->
                    this@ServiceActivity.onFunctionClick(adapter, view, position)
                }
            }
            this.findViewById<RecyclerView>(R.id.recycler_fun).layoutManager =  GridLayoutManager(this, 5, RecyclerView.VERTICAL, false)
            this.functionAdapter?.bindToRecyclerView(this.findViewById<RecyclerView>(R.id.recycler_fun))
        }
        if(this.groupAdapter == null)
        {
            groupAdapter = CategoryGroupAdapter(categories)
            this.findViewById<RecyclerView>(R.id.recycler_all_fun).layoutManager = LinearLayoutManager(this)
            this.groupAdapter?.bindToRecyclerView(this.findViewById<RecyclerView>(R.id.recycler_all_fun))
        }
    }

    private fun navigateToEdit(view: View?) {
        val intent = Intent(this@ServiceActivity, ServiceEditActivity::class.java)
        this.startActivity(intent)
    }

    /**
     * Reads the item from functionAdapter by position, ignoring the adapter parameter.
     */
    private fun onFunctionClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val function = functionAdapter?.getItem(position)
        ActivityUtil.openFunction(this, function, this@ServiceActivity.getString(R.string.service))
    }

    private fun updateFunctionTexts() {
        this.findViewById<TextView>(R.id.text_already_pack_up).text = this@ServiceActivity.getString(R.string.already_pack_up).format(this.attentionFunctions.size)
        this.findViewById<TextView>(R.id.text_pack_up).text = this@ServiceActivity.getString(R.string.pack_up).format(this.attentionFunctions.size)
    }

    override fun onResume() {
        super.onResume()
        this.initData()
    }

    /**
     * Holds one category's id, display name and the functions assigned to it by loadCategories.
     */
    class CommunityFunctionCategory(val id: String, val name: String,
                                     var functions: List<GHAppFunction>)

    open class FunctionGridAdapter(data: List<GHAppFunction>)
        : BaseQuickAdapter<GHAppFunction, BaseViewHolder>(R.layout.item_service, data) {

        /**
         * With no icon URL, the image is the resource at index 1 of the resolver's ids, and only
         * when that list is non-empty. Otherwise the URL is loaded into the image view. The action
         * image is always hidden.
         */
        override fun convert(helper: BaseViewHolder, item: GHAppFunction) {
            val ids =
                FunctionIconResolver.getFunctionResourceIds(item)
            if (TextUtils.isEmpty(item.icon)) {
                if (ids.isNotEmpty()) {
                    helper.setImageResource(R.id.image_fun, ids[1])
                }
            } else {
                ImageUtility.displayImage(helper.getView<ImageView>(R.id.image_fun), item.icon, 1)
            }
            helper.setText(R.id.text_fun, item.name).setVisible(R.id.image_action, false)
        }
    }

    /**
     * Same binding as FunctionGridAdapter but with the small item layout; one instance is used for
     * each category row.
     */
    open class SmallFunctionAdapter(data: List<GHAppFunction>)
        : BaseQuickAdapter<GHAppFunction, BaseViewHolder>(R.layout.item_service_small, data) {

        override fun convert(helper: BaseViewHolder, item: GHAppFunction) {
            val ids =
                FunctionIconResolver.getFunctionResourceIds(item)
            if (TextUtils.isEmpty(item.icon)) {
                if (ids.isNotEmpty()) {
                    helper.setImageResource(R.id.image_fun, ids[1])
                }
            } else {
                ImageUtility.displayImage(helper.getView<ImageView>(R.id.image_fun), item.icon, 1)
            }
            helper.setText(R.id.text_fun, item.name).setVisible(R.id.image_action, false)
        }
    }

    /**
     * Inner so its click handler can read the activity's service string.
     */
    inner class CategoryGroupAdapter(data: List<CommunityFunctionCategory>)
        : BaseQuickAdapter<CommunityFunctionCategory, BaseViewHolder>(R.layout.item_service_group, data) {

        override fun convert(helper: BaseViewHolder, item: CommunityFunctionCategory) {
            helper.setText(R.id.text_name, item.name)
            val list = helper.getView<RecyclerView>(R.id.recycler_fun)
            // Each bind builds a fresh nested adapter and a five-column layout manager for this
            // category's functions. Clicks there open the function with the adapter's context.
            val adapter = SmallFunctionAdapter(item.functions).apply {
                this.setOnItemClickListener { adapter, view, position ->
                    val function = this.getItem(position)
                    ActivityUtil.openFunction(mContext, function, this@ServiceActivity.getString(R.string.service))
                }
            }
            list.layoutManager = GridLayoutManager(mContext, 5, RecyclerView.VERTICAL, false)
            adapter.bindToRecyclerView(list)
        }
    }
}
