/*
 * Shows the user's authorised cities, lets the user pick one and returns the chosen name to the
 * caller as a string under the DATA extra. initView fills the current-city label, wires the search
 * button and builds the list, then starts the load. The load's result refills the same cities list
 * the adapter was built with. The search screen receives that list, and when it returns OK its
 * result intent is forwarded unchanged, so both ways of choosing give the caller the same extra.
 */
package cn.obtelio.greenhome.ui.main.house

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obtelio.greenhome.R
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.ExtraKey
import unnamed.subscribe

class ManageCityActivity : NewBaseTopActivity() {

    private var adapter: CityAdapter? = null
    /**
     * loadCities mutates this list in place rather than replacing it, so the instance given to
     * CityAdapter and to the search screen stays the one that gets refilled.
     */
    private var cities = ArrayList<String>()

    /**
     * Captured when the load subscribes, so onDestroy can cancel a request that is still in
     * flight.
     */
    private var citiesDisposable: Disposable? = null

    override fun getMenuId(): Int {
        return com.obtelio.gwh.pro.R.layout.activity_manage_city
    }

    private fun initSearch() {
        findViewById<TextView>(R.id.text_search).setOnClickListener {
            val intent = Intent(this, SearchCityActivity::class.java)
            // Sends the currently loaded list; until loadCities has delivered, it is empty and the
            // search screen has nothing to filter.
            intent.putExtra(ExtraKey.DATA.key, cities)
            startActivityForResult(intent, 0)
        }
    }

    private fun loadCities() {
        // The request runs on the io scheduler and its callbacks run on the main thread. The
        // second and third lambdas both dismiss the progress dialog opened by the fourth, so it
        // closes after either an error or a finished stream; the list is redrawn only in the
        // third.
        service.getAuthCities()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { citiesDisposable = it }
            .subscribe({
                cities.clear()
                cities.addAll(it?.toList()!!)
            }, {
                dismissProgressDialog()
                showToastMessage(it.message)
            }, {
                dismissProgressDialog()
                adapter?.notifyDataSetChanged()
            }, {
                showProgressDialog()
            })
    }

    private fun initRecycler() {
        if (null == adapter) {
            adapter = CityAdapter(cities)
            adapter?.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    val intent = Intent()
                    // this.adapter is the activity field; the lambda's own adapter parameter
                    // shadows the name.
                    intent.putExtra(ExtraKey.DATA.key, this.adapter?.getItem(position))
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recycler_city).layoutManager = layoutManager
            adapter?.bindToRecyclerView(findViewById(R.id.recycler_city))
        }
    }

    override fun onDestroy() {
        // Stops a pending getAuthCities call so its callbacks do not touch views after the screen
        // is gone.
        citiesDisposable?.dispose()
        citiesDisposable = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A city picked on the search screen is passed straight back to the caller
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitleRes(com.obtelio.gwh.pro.R.string.choose_city)

        val cityName = intent.getStringExtra(ExtraKey.DATA.key)
        if (null != cityName) {
            findViewById<TextView>(R.id.text_city).text = cityName
        }

        initSearch()
        // initRecycler must come before loadCities so the refresh in the load's completion
        // callback has an adapter to notify.
        initRecycler()
        loadCities()
    }

    class CityAdapter(data: MutableList<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(com.obtelio.gwh.pro.R.layout.item_community_manage, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(com.obtelio.gwh.pro.R.id.text_community, item)
        }
    }
}
