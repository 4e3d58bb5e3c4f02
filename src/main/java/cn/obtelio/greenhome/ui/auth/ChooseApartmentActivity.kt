/*
 * Lets the user pick an apartment by narrowing down from group to building to apartment, and
 * returns the chosen apartment's code and full name as the activity result. Each level is fetched
 * from mService through RxHelper on the io scheduler and handled on the main thread. When groups
 * finish loading, the first group's buildings are loaded, and when those finish, the first
 * building's apartments are loaded. The lists given to the adapters are refilled in place and then
 * the adapters are notified. The selection at each level lives in the adapters' chosen fields, and
 * a chosen apartment sets the subtitle to the complete text.
 */
package cn.obtelio.greenhome.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelio.greenhome.R
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import cn.obtelio.greenhomelib.gen.GHAuthApartment
import cn.obtelio.greenhomelib.gen.GHAuthBuildings
import cn.obtelio.greenhomelib.gen.GHAuthGroups

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import unnamed.ExtraKey
import unnamed.RxHelper
import unnamed.SpaceItemDecoration

class ChooseApartmentActivity : NewBaseTopActivity() {

    /**
     * Read from the intent extra ExtraKey.ID. loadGroups unwraps it with !!, so launching without
     * it throws.
     */
    private var communityId: String? = null

    private lateinit var groupAdapter: GroupAdapter
    private lateinit var groups: ArrayList<GHAuthGroups>

    private lateinit var buildingAdapter: BuildingAdapter
    private lateinit var buildings: ArrayList<GHAuthBuildings>

    private lateinit var apartmentGroupAdapter: ApartmentGroupAdapter
    /**
     * Unit-grouped view of apartments shown by apartmentGroupAdapter, rebuilt from apartments by
     * transform.
     */
    private lateinit var units: ArrayList<UnitGroup>
    /**
     * Flat apartment list from the last successful load, kept so the search box can filter and
     * regroup it.
     */
    private lateinit var apartments: ArrayList<GHAuthApartment>

    /**
     * Compares items with ==, so highlighting follows GHAuthGroups equality. The chosen group gets
     * 15sp text and a visible check icon, and the others get 13sp text.
     */
    class GroupAdapter(data: List<GHAuthGroups>?) : BaseQuickAdapter<GHAuthGroups, BaseViewHolder>(R.layout.item_group, data) {
        var chosenGroup: GHAuthGroups? = null

        override fun convert(helper: BaseViewHolder, item: GHAuthGroups) {
            helper.getView<TextView>(R.id.text_name).textSize = when (item) {
                chosenGroup -> 15f
                else -> 13f
            }
            helper.setText(R.id.text_name, item.name)
                    .setVisible(R.id.image_check, item == chosenGroup)
        }
    }

    /**
     * The chosen building is drawn with white text on the building background image, and every
     * other building with black text on a transparent background.
     */
    class BuildingAdapter(data: List<GHAuthBuildings>?) : BaseQuickAdapter<GHAuthBuildings, BaseViewHolder>(R.layout.item_building, data) {
        var chosenBuilding: GHAuthBuildings? = null

        override fun convert(helper: BaseViewHolder, item: GHAuthBuildings) {
            helper.setText(R.id.text_name, item.name)
                    .setTextColor(R.id.text_name, when (item) {
                        chosenBuilding -> ContextCompat.getColor(mContext, R.color.white_text_color)
                        else -> ContextCompat.getColor(mContext, R.color.black_text_color)
                    })
                    .setBackgroundRes(R.id.text_name, when (item) {
                        chosenBuilding -> R.mipmap.bg_text_building
                        else -> R.color.transparent
                    })
        }
    }

    /**
     * One row per UnitGroup, each hosting its own three-column grid ApartmentAdapter.
     * chosenApartment is the single selection that onRightClicked reads.
     */
    class ApartmentGroupAdapter(data: List<UnitGroup>?, val onApartmentClickListener: OnApartmentChosenListener) : BaseQuickAdapter<UnitGroup, BaseViewHolder>(R.layout.item_apartment_recycle, data) {

        /**
         * Every nested adapter created by convert is recorded here so a click can clear the
         * highlight in all units. It gains one entry per bind and is emptied in loadApartments
         * before a full rebind.
         */
        val apartmentAdapters = ArrayList<ApartmentAdapter>()
        var chosenApartment: GHAuthApartment? = null

        override fun convert(helper: BaseViewHolder, item: UnitGroup) {
            // A blank or null unit gives an empty label, otherwise the unit is formatted into
            // R.string.unit.
            val unit = when {
                item.unit.isNullOrBlank() -> ""
                else -> String.format(mContext.getString(R.string.unit), item.unit)
            }
            helper.setText(R.id.text_unit, unit)
                    .setGone(R.id.text_unit, !item.unit.isNullOrBlank())
            val recycleApartment = helper.getView<RecyclerView>(R.id.recycle_apartment)
            val apartmentAdapter = ApartmentAdapter(item.apartmentList)
            // A fresh nested adapter is built on each bind, so it is seeded with the current
            // selection to keep the highlight after scrolling or rebinding.
            apartmentAdapter.chosenApartment = chosenApartment
            recycleApartment.layoutManager = GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false)
            apartmentAdapter.bindToRecyclerView(recycleApartment)
            // Clears every registered adapter first, then marks the clicked apartment in this one
            // and in the parent, so only one apartment across all units stays highlighted.
            apartmentAdapter.setOnItemClickListener { _, _, position ->
                // Only one apartment may be selected across all units
                apartmentAdapters.forEach {
                    it.chosenApartment = null
                    it.notifyDataSetChanged()
                }
                apartmentAdapter.chosenApartment = apartmentAdapter.getItem(position)
                chosenApartment = apartmentAdapter.getItem(position)
                apartmentAdapter.notifyDataSetChanged()
                onApartmentClickListener.onApartmentChosen()
            }
            apartmentAdapters.add(apartmentAdapter)
        }
    }

    /**
     * Shows the selected or unselected background image depending on whether the item equals
     * chosenApartment.
     */
    class ApartmentAdapter(data: List<GHAuthApartment>?) : BaseQuickAdapter<GHAuthApartment, BaseViewHolder>(R.layout.item_apartment, data) {

        var chosenApartment: GHAuthApartment? = null
        override fun convert(helper: BaseViewHolder, item: GHAuthApartment) {
            helper.setText(R.id.text_apartment, item.name)
                    .setImageResource(R.id.image_apartment, when (item) {
                        chosenApartment -> R.mipmap.bg_apartment_selected
                        else -> R.mipmap.bg_apartment_unselected
                    })
        }
    }

    /**
     * unit may be null, and transform groups null-unit apartments together. apartmentList starts
     * empty and is filled by transform.
     */
    class UnitGroup(val unit: String?, val apartmentList: ArrayList<GHAuthApartment>)

    interface OnApartmentChosenListener {
        fun onApartmentChosen()
    }

    /**
     * Does nothing beyond the base call until an apartment is chosen. Otherwise it returns
     * RESULT_OK with the code under VALUE and the full name under NAME, then finishes.
     */
    override fun onRightClicked() {
        super.onRightClicked()
        val apartment = apartmentGroupAdapter.chosenApartment ?: return
        val intent = Intent()
        intent.putExtra(ExtraKey.VALUE.key, apartment.code)
        intent.putExtra(ExtraKey.NAME.key, apartment.fullName)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initData(bundle: Bundle?) {
        communityId = intent?.getStringExtra(ExtraKey.ID.key)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        setTitleRes(R.string.choose_apartment)
        // Filters apartments by a case-sensitive substring match on the name and regroups the
        // result. For example, the query "0" keeps "101" and "202" but not "11". Names must be
        // non-null because of the !!. An empty query shows all apartments again.
        findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Detach while updating so the list refresh does not re-trigger this watcher
                findViewById<EditText>(R.id.edit_search).removeTextChangedListener(this)
                when {
                    !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_search).text) -> {
                        apartmentGroupAdapter.setNewData(transform(apartments.filter {
                            it.name!!.contains(findViewById<EditText>(R.id.edit_search).text)
                        }))
                    }
                    else -> {
                        apartmentGroupAdapter.setNewData(transform(apartments))
                    }
                }
                findViewById<EditText>(R.id.edit_search).addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Adapters must exist before loadGroups, because its callbacks and the search watcher use
        // them.
        initViews()
        loadGroups()
    }

    override fun getMenuId() = R.layout.activity_choose_apartment

    /**
     * The progress dialog opens on subscribe and closes on error or completion. Only a successful,
     * non-empty result triggers loading the first group's buildings.
     */
    private fun loadGroups() {
        RxHelper.subscribe(mService.getAuthGroups(communityId = communityId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                onNext = {
                    groups.clear()
                    groups.addAll(it?.toList()!!)
                    groupAdapter.notifyDataSetChanged()
                },
                onError = {
                    dismissProgressDialog()
                    showToastMessage(it.message)
                },
                onComplete = {
                    dismissProgressDialog()
                    if (groups.isNotEmpty()) {
                        loadBuildings(0)
                    }
                },
                doOnSubscribe = {
                    showProgressDialog()
                })
    }

    private fun initViews() {
        // The isInitialized guards keep a repeated initView from recreating adapters and
        // registering listeners twice.
        if (!::groupAdapter.isInitialized) {
            groups = ArrayList()
            groupAdapter = GroupAdapter(groups)
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.recycle_group).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.recycle_group).addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.general_margin_thirty_five), false))
            groupAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycle_group))
            // Switching group drops any apartment choice and clears the subtitle, so the complete
            // state cannot carry over to apartments of another group.
            groupAdapter.setOnItemClickListener { _, _, position ->
                loadBuildings(position)
                apartmentGroupAdapter.chosenApartment = null
                setSubtitleText("")
            }
        }
        if (!::buildingAdapter.isInitialized) {
            buildings = ArrayList()
            buildingAdapter = BuildingAdapter(buildings)
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.recycle_building).layoutManager = layoutManager
            buildingAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycle_building))
            // Same reset as for groups, then loads apartments for the tapped building.
            buildingAdapter.setOnItemClickListener { _, _, position ->
                apartmentGroupAdapter.chosenApartment = null
                setSubtitleText("")
                loadApartments(position)
            }
        }
        if (!::apartmentGroupAdapter.isInitialized) {
            units = ArrayList()
            apartments = ArrayList()
            apartmentGroupAdapter = ApartmentGroupAdapter(units, object : OnApartmentChosenListener {

                override fun onApartmentChosen() {
                    setSubtitleRes(R.string.complete)
                }
            })
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recycle_apartment).layoutManager = layoutManager
            apartmentGroupAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycle_apartment))
            // Shown while the unit list is empty, for example after a building with no apartments
            // or a failed load.
            apartmentGroupAdapter.setEmptyView(R.layout.layout_empty_apartment)
        }
    }

    /**
     * chosenGroup is updated only in onComplete, so a failed request leaves the previous group
     * highlighted while the building list is emptied. An empty result clears both apartment lists
     * and hides the building list. A non-empty result shows the list and loads the first
     * building's apartments.
     */
    private fun loadBuildings(position: Int) {
        val groupId = groupAdapter.getItem(position)?.id
        // Cleared up front so the old building name is not shown while the new group loads, and it
        // stays empty if the group has no buildings.
        findViewById<TextView>(R.id.text_building).text = ""
        RxHelper.subscribe(mService.getAuthBuildings(groupId = groupId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                onNext = {
                    buildings.clear()
                    buildings.addAll(it?.toList()!!)
                },
                onError = {
                    dismissProgressDialog()
                    showToastMessage(it.message)
                    buildings.clear()
                    buildingAdapter.notifyDataSetChanged()
                },
                onComplete = {
                    dismissProgressDialog()
                    groupAdapter.chosenGroup = groupAdapter.getItem(position)!!
                    groupAdapter.notifyDataSetChanged()
                    if (buildings.isNotEmpty()) {
                        loadApartments(0)
                        findViewById<RecyclerView>(R.id.recycle_building).visibility = View.VISIBLE
                    } else {
                        apartments.clear()
                        units.clear()
                        apartmentGroupAdapter.setNewData(units)
                        findViewById<RecyclerView>(R.id.recycle_building).visibility = View.GONE
                    }
                    buildingAdapter.notifyDataSetChanged()
                },
                doOnSubscribe = {
                    showProgressDialog()
                })
    }

    /**
     * onNext rebuilds the flat and grouped lists together so search and display share the same
     * data. On completion the building is marked and named in text_building, and the list returns
     * to the top.
     */
    private fun loadApartments(position: Int) {
        val buildingId = buildingAdapter.getItem(position)?.id
        RxHelper.subscribe(mService.getAuthApartments(buildingId = buildingId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                onNext = {
                    apartments.clear()
                    apartments.addAll(it?.toList()!!)
                    units.clear()
                    units.addAll(transform(apartments))
                },
                onError = {
                    dismissProgressDialog()
                    showToastMessage(it.message)
                    apartments.clear()
                    units.clear()
                    apartmentGroupAdapter.notifyDataSetChanged()
                },
                onComplete = {
                    dismissProgressDialog()
                    buildingAdapter.chosenBuilding = buildingAdapter.getItem(position)!!
                    buildingAdapter.notifyDataSetChanged()
                    findViewById<TextView>(R.id.text_building).text = buildingAdapter.getItem(position)?.name
                    apartmentGroupAdapter.apartmentAdapters.clear()
                    apartmentGroupAdapter.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.recycle_apartment).scrollToPosition(0)
                    findViewById<EditText>(R.id.edit_search).setText("")

                },
                doOnSubscribe = {
                    showProgressDialog()
                })
    }

    // Groups apartments by unit; units and the apartments inside each are sorted by name
    private fun transform(apartments: List<GHAuthApartment>): List<UnitGroup> {
        // Example: apartments (unit "2", "202"), (unit "1", "102") and (unit "1", "101") give
        // units "1" holding 101 and 102, then "2" holding 202. sortedBy places a null unit first.
        val units = apartments.map { UnitGroup(it.unit, ArrayList()) }.distinctBy { it.unit }.sortedBy { it.unit }
        units.forEach { unit ->
            val apartmentsInUnit = apartments.filter { unit.unit == it.unit }
            unit.apartmentList.addAll(apartmentsInUnit.sortedBy { it.name })
        }
        return units
    }

}
