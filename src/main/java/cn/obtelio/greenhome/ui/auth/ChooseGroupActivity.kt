/*
 * Lists the groups under one community, lets the user narrow them with a search box, and opens
 * ChooseBuildingActivity for the tapped group. initData reads the community id and a path-like
 * title from the launching intent. initView sets the search watcher, builds the adapter once and
 * starts the fetch. Fetched items fill the groups list, which the adapter uses as its data until a
 * search puts a filtered copy in its place. A successful result coming back from the building
 * screen is returned unchanged to this screen's caller, which then closes.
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
import cn.obtelio.greenhomelib.gen.GHAuthGroups

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_choose_apartment_new.*

import unnamed.ExtraKey
import unnamed.subscribeWithCallbacks

class ChooseGroupActivity : NewBaseTopActivity() {
    private var communityId: String? = null
    private var pageTitle: String? = null
    private var adapter: GroupAdapter? = null
    /**
     * The adapter is given this same list instance, so refilling it and calling
     * notifyDataSetChanged redraws the rows.
     */
    private var groups: ArrayList<GHAuthGroups>? = null
    private fun loadGroups() {
        // Needs communityId from initData, and a missing ID extra throws at the !!. The request
        // runs on the io scheduler, and its callbacks run on the main thread.
        val data = mService.getAuthGroups(communityId = communityId!!)
        data.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWithCallbacks({
            // The list is cleared before filling, so loading again replaces the rows instead of
            // adding duplicates.
            groups?.clear()
            groups?.addAll(it?.toList()!!)
        }, {
            dismissLoading()
            showError(it.message)
        }, {
            dismissLoading()
            adapter?.notifyDataSetChanged()
        }) {
            // Shows the loading indicator, which both the error callback and the completion
            // callback dismiss.
            showLoading()
        }
    }

    private fun initAdapter() {
        // The guard means the list, layout manager, empty view and click listener are set up only
        // once.
        if (adapter == null) {
            groups = ArrayList()
            adapter = GroupAdapter(groups!!)
            recycle_apartment.layoutManager = LinearLayoutManager(this)
            adapter?.bindToRecyclerView(recycle_apartment)
            val emptyView = LayoutInflater.from(this@ChooseGroupActivity)
                .inflate(R.layout.layout_empty_apartment, recycle_apartment, false)
            // Shown by the adapter whenever its data is empty, for example when no groups come
            // back or no name matches the search.
            emptyView.findViewById<TextView>(R.id.text_no_apartment).text =
                getString(R.string.no_group)
            adapter?.emptyView = emptyView


            // Stores the tapped group as selected and redraws every row, so the mark moves off the
            // group picked before.
            adapter?.setOnItemClickListener { adapter1, view, i ->
                this.adapter?.setSelected(this.adapter?.getItem(i)!!)
                this.adapter?.notifyDataSetChanged()
                val jt = Intent(this@ChooseGroupActivity, ChooseBuildingActivity::class.java)
                jt.putExtra(ExtraKey.ID.key, this.adapter?.getItem(i)?.id)
                // Extends the inherited title: "North" plus "Group 1" gives "North/Group 1", and
                // the building screen uses that as its own title.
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
        // another group can be picked.
        if (resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        text_name.text = pageTitle
        setTitleRes(R.string.choose_group)

        edit_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The watcher is removed while the data is swapped and added again afterwards, so
                // it still runs on the next edit.
                edit_search.removeTextChangedListener(this)
                if (!TextUtils.isEmpty(edit_search.text)) {
                    // Keeps names that contain the typed text as a case-sensitive match. A group
                    // whose name is null throws at the !!.
                    adapter?.setNewData(groups?.filter { it.name!!.contains(edit_search.text) })
                } else {
                    adapter?.setNewData(groups)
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
        loadGroups()
    }

    override fun initData(savedInstanceState: Bundle?) {
        communityId = intent?.getStringExtra(ExtraKey.ID.key)
        pageTitle = intent?.getStringExtra(ExtraKey.NAME.key)
    }

    override fun getMenuId(): Int {
        return R.layout.activity_choose_apartment_new
    }

    class GroupAdapter(list: List<GHAuthGroups>) :
        BaseQuickAdapter<GHAuthGroups, BaseViewHolder>(
            R.layout.item_apartment_new,
            list
        ) {
        private var selected: GHAuthGroups? = null

        fun setSelected(chosen: GHAuthGroups) {
            this.selected = chosen
        }

        /**
         * A row equal to selected (by equals) gets orange text and a visible check. Every other
         * row gets dark grey text and no check.
         */
        override fun convert(helper: BaseViewHolder, item: GHAuthGroups) {
            helper.setText(R.id.text_name, item.name)
                .setTextColor(
                    R.id.text_name,
                    if (item == selected) Color.parseColor("#FFF75B12") else Color.parseColor("#FF333333")
                )
                .setVisible(R.id.image_check, item == selected)
        }

    }
}
