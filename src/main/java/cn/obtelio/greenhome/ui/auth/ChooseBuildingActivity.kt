/*
 * Lists the buildings of one group, lets the user narrow the list with a search box, and opens
 * ChooseApartmentParkActivity for the tapped building. initData reads the group id and a path-like
 * title from the launching intent. initView sets the search watcher, builds the adapter once and
 * starts the fetch. Fetched items fill the buildings list, which the adapter uses as its data
 * until a search puts a filtered copy in its place. A successful result from the next screen is
 * passed straight back to this screen's caller, so the choice travels back up the chain.
 */
package cn.obtelio.greenhome.ui.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.obtelio.gwh.pro.R
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import cn.obtelio.greenhomelib.gen.GHAuthBuildings

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_choose_apartment_new.*

import unnamed.ExtraKey
import unnamed.subscribeWithCallbacks

class ChooseBuildingActivity : NewBaseTopActivity() {
    private var groupId: String? = null
    private var pageTitle: String? = null
    private var adapter: BuildingAdapter? = null
    /**
     * BuildingAdapter is given this same instance, so refilling it and then calling
     * notifyDataSetChanged redraws the list.
     */
    private var buildings: ArrayList<GHAuthBuildings>? = null

    class BuildingAdapter(list: List<GHAuthBuildings>) :
        BaseQuickAdapter<GHAuthBuildings, BaseViewHolder>(
            R.layout.item_apartment_new,
            list
        ) {

        /**
         * Null until the first tap, so at first no row is highlighted.
         */
        private var selected: GHAuthBuildings? = null

        fun setSelected(chosen: GHAuthBuildings) {
            this.selected = chosen
        }

        /**
         * A row equal to selected (by equals) gets orange text and a visible check image. Every
         * other row gets dark grey text and the check hidden.
         */
        override fun convert(helper: BaseViewHolder, item: GHAuthBuildings) {
            helper.setText(R.id.text_name, item.name)
                .setTextColor(
                    R.id.text_name,
                    if (item == selected) Color.parseColor("#FFF75B12") else Color.parseColor("#FF333333")
                )
                .setVisible(R.id.image_check, item == selected)
        }

    }

    /**
     * Needs groupId from initData, and a missing ID extra throws at the !!. The request runs on
     * the io scheduler, and its callbacks run on the main thread.
     */
    private fun loadBuildings() {
        val data = mService.getAuthBuildings(groupId = groupId!!)
        data.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWithCallbacks({
            // The list is replaced rather than added to, so a repeated load leaves no duplicates.
            buildings?.clear()
            buildings?.addAll(it?.toList()!!)
        }, {
            dismissLoading()
            showError(it.message)
        }, {
            dismissLoading()
            adapter?.notifyDataSetChanged()
        }) {
            showLoading()
        }
    }

    private fun initAdapter() {
        // Builds the list and the adapter only once, and later calls do nothing.
        if (adapter == null) {
            buildings = ArrayList()
            adapter = BuildingAdapter(buildings!!)
            recycle_apartment.layoutManager = LinearLayoutManager(this)
            adapter?.bindToRecyclerView(recycle_apartment)
            val emptyView = LayoutInflater.from(this@ChooseBuildingActivity)
                .inflate(R.layout.layout_empty_apartment, recycle_apartment, false)
            emptyView.findViewById<TextView>(R.id.text_no_apartment).text =
                getString(R.string.no_building)
            adapter?.emptyView = emptyView


            // Only the tapped row is marked, and the whole list is redrawn so the earlier mark is
            // cleared.
            adapter?.setOnItemClickListener { adapter1, view, i ->
                this.adapter?.setSelected(this.adapter?.getItem(i)!!)
                this.adapter?.notifyDataSetChanged()
                val jt = Intent(this@ChooseBuildingActivity, ChooseApartmentParkActivity::class.java)
                jt.putExtra(ExtraKey.ID.key, this.adapter?.getItem(i)?.id)
                // Adds to the inherited title: "North/Group 1" plus "Building 3" gives
                // "North/Group 1/Building 3".
                jt.putExtra(
                    ExtraKey.NAME.key,
                    "$pageTitle/${this.adapter?.getItem(i)?.name}"
                )
                startActivityForResult(jt, 2)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted. A cancelled or empty result keeps this screen open so
        // another building can be picked.
        if (resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        text_name.text = pageTitle
        setTitleRes(R.string.choose_building)

        edit_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The watcher is removed while the data is swapped and added again afterwards, so
                // it still runs on the next edit.
                edit_search.removeTextChangedListener(this)
                if (!TextUtils.isEmpty(edit_search.text)) {
                    // Case-sensitive substring match: "B" keeps "Block B" but not "block b". An
                    // item whose name is null throws at the !!.
                    adapter?.setNewData(buildings?.filter { it.name!!.contains(edit_search.text) })
                } else {
                    // Empty text puts the full list instance back.
                    adapter?.setNewData(buildings)
                }
                edit_search.addTextChangedListener(this)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // The adapter has to exist before the load, because the load's callbacks refill its list.
        initAdapter()
        loadBuildings()
    }

    override fun initData(savedInstanceState: Bundle?) {
        groupId = intent?.getStringExtra(ExtraKey.ID.key)
        pageTitle = intent?.getStringExtra(ExtraKey.NAME.key)
    }

    override fun getMenuId(): Int {
        return R.layout.activity_choose_apartment_new
    }

}
