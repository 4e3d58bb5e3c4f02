/*
 * Lets the user pick one apartment in a building and returns its code and full name to the caller.
 * `initData` reads the building id and park name from the intent. `initView` wires the search box,
 * builds the adapters and starts the load. Loaded apartments go into a shared list, and
 * `transform` groups them into `UnitGroup` rows, each showing its apartments through a nested
 * `ApartmentAdapter`. A tap records the selection in `UnitAdapter`, and the right-hand action then
 * sends the result.
 */
package cn.obtelio.greenhome.ui.auth

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import cn.obtelio.greenhomelib.gen.GHAuthApartment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtelio.gwh.pro.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.ExtraKey
import unnamed.subscribeRx

class ChooseApartmentParkActivity : NewBaseTopActivity() {

    /**
     * `loadApartments` asserts this is non-null, so the ID extra is required.
     */
    private var buildingId: String? = null
    private var parkName: String? = null
    private var unitAdapter: UnitAdapter? = null
    /**
     * This is the full, unfiltered result of the last load, so clearing the search restores every
     * apartment.
     */
    private var apartments: ArrayList<GHAuthApartment>? = null
    /**
     * This is the same list instance the `UnitAdapter` was built with, so `loadApartments` can
     * refill it in place and then notify.
     */
    private var unitGroups: ArrayList<UnitGroup>? = null

    override fun getMenuId(): Int {
        return R.layout.activity_choose_apartment_new
    }

    override fun onRightClicked() {
        super.onRightClicked()
        // With nothing selected, the action is ignored: no result is set and the screen stays
        // open.
        if (unitAdapter?.selectedApartment == null) return
        val intent = Intent()
        intent.putExtra(ExtraKey.VALUE.key, unitAdapter?.selectedApartment?.code)
        intent.putExtra(ExtraKey.NAME.key, unitAdapter?.selectedApartment?.fullName)
        setResult(RESULT_OK, intent)
        finish()

    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        findViewById<TextView>(cn.obtelio.greenhome.R.id.text_name).text = parkName
        setTitleRes(R.string.choose_apartment_park)
        findViewById<EditText>(cn.obtelio.greenhome.R.id.edit_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val editSearch = findViewById<EditText>(cn.obtelio.greenhome.R.id.edit_search)
                // The listener detaches itself while the list is rebuilt and reattaches at the
                // end, so nothing in the update can trigger it again mid-run.
                editSearch.removeTextChangedListener(this)
                if (TextUtils.isEmpty(findViewById<EditText>(cn.obtelio.greenhome.R.id.edit_search).text)) {
                    unitAdapter?.setNewData(transform(apartments))
                } else {
                    // Matching is a case-sensitive substring test on the name; for example, "0"
                    // keeps "101" and "202". Matches are regrouped, so units with no match
                    // disappear.
                    unitAdapter?.setNewData(transform(apartments?.filter {
                        it.name!!.contains(findViewById<EditText>(cn.obtelio.greenhome.R.id.edit_search).text)
                    }))
                }
                findViewById<EditText>(cn.obtelio.greenhome.R.id.edit_search).addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The adapters must exist before loading, because `loadApartments` fills the lists created
        // there.
        setupAdapters()
        loadApartments()
    }

    override fun initData(bundle: Bundle?) {
        buildingId = intent?.getStringExtra(ExtraKey.ID.key)
        parkName = intent?.getStringExtra(ExtraKey.NAME.key)

    }

    private fun setupAdapters() {
        // The guard stops repeat calls from replacing the adapter and the lists it shares.
        if (unitAdapter == null) {
            unitGroups = arrayListOf()
            apartments = arrayListOf()
            // A tap only changes the subtitle here; the chosen apartment is read back from the
            // adapter when the right action fires.
            unitAdapter = UnitAdapter(unitGroups, object : OnApartmentClickListener {
                override fun onComplete() {
                    setSubtitleRes(R.string.complete)
                }
            })
            val layout = LinearLayoutManager(this)
            findViewById<RecyclerView>(cn.obtelio.greenhome.R.id.recycle_apartment).layoutManager = layout
            unitAdapter?.bindToRecyclerView(findViewById<RecyclerView>(cn.obtelio.greenhome.R.id.recycle_apartment))
            // The adapter shows this view whenever its list is empty, such as before the load
            // finishes or after a failure.
            val empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_apartment,
                    findViewById<RecyclerView>(cn.obtelio.greenhome.R.id.recycle_apartment), false)
            empty.findViewById<TextView>(R.id.text_no_apartment).text = getString(R.string.no_apartment)
            unitAdapter?.setEmptyView(empty)
        }
    }

    private fun loadApartments() {
        // Work runs on the IO scheduler and results are handled on the main thread. Of the
        // handlers given, the second clears the lists and shows the throwable's message, and the
        // fourth shows the progress dialog.
        mService.getAuthApartments(buildingId = buildingId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeRx({
                    apartments?.clear()
                    // The apartment list is refilled first because `transform` reads it;
                    // `unitGroups` is then replaced in place.
                    apartments?.addAll(it?.toList()!!)
                    unitGroups?.clear()
                    unitGroups?.addAll(transform(apartments)!!)
                }, {
                    dismissProgressDialog()
                    showToastMessage(it.message)
                    apartments?.clear()
                    unitGroups?.clear()
                    unitAdapter?.notifyDataSetChanged()
                }, {
                    dismissProgressDialog()
                    // `convert` records a new inner adapter for every bound row, so the stale ones
                    // are dropped before the redraw recreates them.
                    unitAdapter?.apartmentAdapters?.clear()
                    unitAdapter?.notifyDataSetChanged()
                }, {
                    showProgressDialog()
                })

    }

    /**
     * Groups the apartments by unit; groups are sorted by unit, apartments inside a group by name.
     */
    private fun transform(list: List<GHAuthApartment>?): List<UnitGroup>? {
        // For example, units "2", "1", "2" with names "B", "A", "C" give group "1" [A] and group
        // "2" [B, C]. Units compare as strings, so "10" sorts before "2", and a null unit sorts
        // first. A null list returns null.
        val units = list?.map { UnitGroup(it.unit, arrayListOf()) }?.distinctBy { it.unit }?.sortedBy { it.unit }
        units?.forEach { unit ->
            unit.apartmentList.addAll(list!!.filter { unit.unit == it.unit }.sortedBy { it.name })
        }
        return units
    }

    interface OnApartmentClickListener {
        fun onComplete()
    }

    class UnitAdapter(list: List<UnitGroup>?, val onApartmentClickListener: OnApartmentClickListener) : BaseQuickAdapter<UnitGroup, BaseViewHolder>(R.layout.item_apartment_recycle, list) {
        /**
         * This holds every inner adapter made by `convert`, so a tap can clear the highlight in
         * other units. It grows by one per bind until cleared.
         */
        val apartmentAdapters: ArrayList<ApartmentAdapter> = arrayListOf()
        /**
         * The selection is copied into each new inner adapter, so the highlight survives
         * rebinding.
         */
        var selectedApartment: GHAuthApartment? = null

        override fun convert(helper: BaseViewHolder, item: UnitGroup) {
            val unitStr = if (item.unit.isNullOrBlank()) "" else  String.format(mContext.getString(R.string.unit), item.unit)
            // Rows whose unit is null or blank hide the label entirely.
            helper.setText(R.id.text_unit, unitStr).setGone(R.id.text_unit, !item.unit.isNullOrBlank())
            val recycleView = helper.getView<RecyclerView>(R.id.recycle_apartment)
            val adapter = ApartmentAdapter(item.apartmentList)
            adapter.selectedApartment = selectedApartment
            val layout = LinearLayoutManager(mContext)
            recycleView.layoutManager = layout
            adapter.bindToRecyclerView(recycleView)
            // Every tracked highlight is cleared first, so at most one apartment appears selected
            // across all units.
            adapter.setOnItemClickListener { _, _, position ->
                apartmentAdapters.forEach {
                    it.selectedApartment = null
                    it.notifyDataSetChanged()
                }
                adapter.selectedApartment = adapter.getItem(position)
                selectedApartment = adapter.getItem(position)
                adapter.notifyDataSetChanged()
                onApartmentClickListener.onComplete()
            }
            apartmentAdapters.add(adapter)
        }
    }

    class ApartmentAdapter(list: List<GHAuthApartment>?) : BaseQuickAdapter<GHAuthApartment, BaseViewHolder>(R.layout.item_apartment_new, list) {
        var selectedApartment: GHAuthApartment? = null
        override fun convert(helper: BaseViewHolder, item: GHAuthApartment) {
            // An apartment counts as selected when it equals `selectedApartment`; it then gets the
            // highlight colour and the check image.
            helper.setText(R.id.text_name, item.name).setTextColor(R.id.text_name, if (item == selectedApartment) Color.parseColor("#FFF75B12") else Color.parseColor("#FF333333")
            ).setVisible(R.id.image_check, item == selectedApartment)
        }
    }

    /**
     * Each instance is one outer row: a possibly null unit and its apartments, filled by
     * `transform`.
     */
    class UnitGroup(val unit: String?, val apartmentList: ArrayList<GHAuthApartment>)
}
