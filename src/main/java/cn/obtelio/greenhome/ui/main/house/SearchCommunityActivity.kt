/*
 * Lets the user search and pick a community from a list passed in through the intent. initRecycler
 * reads that list once and shows it with CommunityAdapter, and the search box's afterTextChanged
 * swaps the adapter's data for a filtered copy as the user types. Tapping a row either returns
 * that community to the caller or runs a chain of three service calls, then posts a sticky
 * ChangeApartmentEvent and finishes.
 */
package cn.obtelio.greenhome.ui.main.house

import android.annotation.SuppressLint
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
import cn.obtelio.greenhomelib.gen.GHAuthCommunity
import cn.obtelio.greenhomelib.model.ChangeApartmentEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import unnamed.ExtraKey
import unnamed.subscribeWithCallbacks

class SearchCommunityActivity : NewBaseTopActivity() {
    /**
     * Read from the intent in initView, and selects which branch onItemClick takes.
     */
    var authMode: Boolean = false


    /**
     * Holds the full unfiltered list, so every search filters from the complete set and deleting
     * characters brings earlier matches back.
     */
    private var communities = ArrayList<GHAuthCommunity>()

    private fun initSearch() {
        findViewById<TextView>(R.id.text_cancel).setOnClickListener(this::onCancelClick)
        findViewById<ImageView>(R.id.image_close).setOnClickListener(this::onClearClick)
        findViewById<EditText>(R.id.edit_search)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // A blank query, including one of only spaces, shows the whole list again.
                    if (s.toString().isBlank()) {
                        adapter?.setNewData(communities)
                    } else {
                        // The match is a case-sensitive substring test: "Park" matches "Green
                        // Park" but "park" does not, and a community with a null name never
                        // matches.
                        adapter
                            ?.setNewData(communities.filter { it.name?.contains(s.toString()) == true })
                    }
                }

            })
    }

    private var adapter: CommunityAdapter? = null

    private fun initRecycler() {
        if (adapter == null) {
            // The null check means the intent list is read and the adapter built only once.
            communities = intent.getSerializableExtra(ExtraKey.DATA.key) as ArrayList<GHAuthCommunity>
            adapter = CommunityAdapter(communities)
            adapter?.setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recycler_community).layoutManager = layoutManager
            adapter?.bindToRecyclerView(findViewById(R.id.recycler_community))
        }
    }

    override fun getMenuId(): Int {
        return R.layout.activity_search_community
    }

    // In auth mode the picked community is handed back to the caller; otherwise it is followed and made current.
    @SuppressLint("CheckResult")
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The position refers to the adapter's current, possibly filtered, data, so the item comes
        // from the adapter rather than from communities.
        val community = this.adapter?.getItem(position)
        // Carries the id from the first response into the third call, since the lambdas in between
        // cannot return it directly.
        var id: String? = ""
        if (authMode) {
            setResult(Activity.RESULT_OK, Intent().putExtra(ExtraKey.VALUE.key, community))
            finish()
        } else {
            service.addAttentionAuthCommunities(community?.id, community?.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMapDelayError {
                    // Runs only after the follow request emits, taking the now-followed row out of
                    // the list.
                    this.adapter?.remove(position)
                    id = it.id
                    service.getAttentionAuthCommunities()
                }.concatMapDelayError {
                    // Uses the id captured from the add response; the result of
                    // getAttentionAuthCommunities is not read.
                    service.modifyAuthCommunity(id)
                }
                .subscribeWithCallbacks({}, {
                    // On failure, the error message is shown and the screen stays open, so the
                    // user can try another row.
                    dismissProgressDialog()
                    showToastMessage(it.message)
                }, {
                    dismissProgressDialog()
                    // Posted sticky, so a subscriber that registers after this activity finishes
                    // still receives the event.
                    EventBus.getDefault().postSticky(ChangeApartmentEvent(true))
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    showProgressDialog()
                })
        }
    }

    class CommunityAdapter(data: List<GHAuthCommunity>) :
        BaseQuickAdapter<GHAuthCommunity, BaseViewHolder>(R.layout.item_community_manage, data) {
        override fun convert(helper: BaseViewHolder, item: GHAuthCommunity) {
            helper.setText(R.id.text_community, item?.name)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        authMode = intent.getBooleanExtra(ExtraKey.AUTH.key, false)
        // Only layouts that contain a container view get the white background and the title-bar
        // handling from ImmersionBar.
        if (findViewById<View>(R.id.container) != null) {
            findViewById<View>(R.id.background).setBackgroundColor(getColor(R.color.white))
            ImmersionBar.with(this).titleBar(findViewById<View>(R.id.container)).init()
        }
        clearContainerBelowRule()
        hideTopBar()
        initSearch()
        initRecycler()
    }

    private fun onCancelClick(view: View?) {
        finish()
    }

    private fun onClearClick(view: View?) {
        // Clearing the text fires afterTextChanged with a blank value, which restores the full
        // list.
        findViewById<EditText>(R.id.edit_search).setText("")
    }
}
