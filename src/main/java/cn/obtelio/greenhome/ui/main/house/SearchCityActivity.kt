/*
 * Lets the user narrow a list of city names handed over by ManageCityActivity and returns the
 * tapped one. initRecycler takes the list from the DATA extra, and a text watcher on the search
 * box swaps the adapter's data between that full list and a filtered copy on every edit. A tap
 * sets an OK result holding the name under DATA and closes the screen, and ManageCityActivity
 * forwards that result to its own caller. The layout and recycler id are the community search
 * ones; initView hides the base top bar so the layout's own search row serves as the header.
 */
package cn.obtelio.greenhome.ui.main.house

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obtelio.greenhome.R
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import unnamed.ExtraKey

class SearchCityActivity : NewBaseTopActivity() {

    /**
     * Full, unfiltered list; filtering never changes it, so clearing the query can always restore
     * it.
     */
    private var cities = ArrayList<String>()
    private var adapter: SearchCityAdapter? = null

    override fun getMenuId(): Int {
        return com.obtelio.gwh.pro.R.layout.activity_search_community
    }

    private fun initSearch() {
        findViewById<TextView>(R.id.text_cancel).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.image_close).setOnClickListener {
            // Clearing the text fires afterTextChanged with a blank value, which restores the full
            // list.
            findViewById<EditText>(R.id.edit_search).setText("")
        }
        findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Matching is a case-sensitive substring test: with Shanghai, Shenzhen and
                // Beijing, typing Sh keeps the first two, while sh keeps none.
                if (s.toString().isBlank()) {
                    adapter?.setNewData(cities)
                } else {
                    adapter?.setNewData(cities.filter {
                        return@filter it.contains(s.toString())
                    })
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    private fun initRecycler() {
        if (null == adapter) {
            // Reads the list ManageCityActivity put under DATA; the element type is not checked at
            // runtime.
            cities = intent.getSerializableExtra(ExtraKey.DATA.key) as ArrayList<String>
            adapter = SearchCityAdapter(cities)
            // getItem reads the adapter's current data, so a position in a filtered view returns
            // the filtered city, not the one at that index in the full list.
            adapter?.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(ExtraKey.DATA.key, this.adapter?.getItem(position))
                    )
                    finish()
                }
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recycler_community).layoutManager = layoutManager
            adapter?.bindToRecyclerView(findViewById(R.id.recycler_community))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The white background and the ImmersionBar title-bar setup apply only when the layout has
        // a container view.
        if (null != findViewById<View>(com.obtelio.gwh.pro.R.id.container)) {
            findViewById<View>(com.obtelio.gwh.pro.R.id.background).setBackgroundColor(
                getColor(com.obtelio.gwh.pro.R.color.white)
            )
            ImmersionBar.with(this)
                .titleBar(findViewById(com.obtelio.gwh.pro.R.id.container))
                .init()
        }
        findViewById<EditText>(R.id.edit_search).setHint(com.obtelio.gwh.pro.R.string.input_city_name)
        clearContainerBelowRule()
        hideTopBar()

        initSearch()
        initRecycler()
    }

    class SearchCityAdapter(data: MutableList<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(com.obtelio.gwh.pro.R.layout.item_community_manage, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(com.obtelio.gwh.pro.R.id.text_community, item)
        }
    }
}
