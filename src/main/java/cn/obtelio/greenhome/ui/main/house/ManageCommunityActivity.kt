/*
 * Lists authorised communities for one city and lets the user either pick one or follow one,
 * depending on the AUTH extra read in initView. With auth true, a tap returns the community to the
 * caller under VALUE. Otherwise it follows the community, re-reads the followed list, makes the
 * new one current, broadcasts ChangeApartmentEvent and closes. The communities list is shared by
 * the adapter and the search screen, and loadCommunities refills it in place. Two child screens
 * report back through onActivityResult: request 0 (search) is forwarded to the caller, and request
 * 1 (city switch) reloads the list for the new city.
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
import cn.obtelio.greenhomelib.gen.GHAuthCommunity
import cn.obtelio.greenhomelib.model.ChangeApartmentEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import unnamed.ExtraKey
import unnamed.bindToLifecycle
import unnamed.subscribe

class ManageCommunityActivity : NewBaseTopActivity() {

    /**
     * Set once from the intent; it selects the tap behaviour and is inverted into
     * isFilterAttention, so the non-auth list is requested with that flag true.
     */
    private var auth: Boolean = false
    private var adapter: CommunityAdapter? = null
    /**
     * Stays null until a city comes back from ManageCityActivity, so the first load passes a null
     * city name.
     */
    private var cityName: String? = null
    private var communities = ArrayList<GHAuthCommunity>()

    override fun getMenuId(): Int {
        return com.obtelio.gwh.pro.R.layout.activity_manage_community
    }

    private fun initSearch() {
        findViewById<TextView>(R.id.text_search).setOnClickListener {
            val intent = Intent(this, SearchCommunityActivity::class.java)
            intent.putExtra(ExtraKey.AUTH.key, auth)
            intent.putExtra(ExtraKey.DATA.key, communities)
            startActivityForResult(intent, 0)
        }
        findViewById<TextView>(R.id.text_switch_city).setOnClickListener {
            val intent = Intent(this, ManageCityActivity::class.java)
            // Passes the current name so the city screen can show it; on the first switch it is
            // null and that screen leaves its label untouched.
            intent.putExtra(ExtraKey.DATA.key, cityName)
            startActivityForResult(intent, 1)
        }
    }

    private fun loadCommunities() {
        // Each emission refills the list in place and notifies the adapter. The progress dialog
        // shown by the last lambda is dismissed by both the error callback and the finishing
        // callback.
        service.getAuthCommunities(cityName = cityName, isFilterAttention = !auth)
            .subscribeOn(Schedulers.io())
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                communities.clear()
                communities.addAll(it.toList())
                adapter?.notifyDataSetChanged()
            }, {
                dismissProgressDialog()
                showToastMessage(it.message)
            }, {
                dismissProgressDialog()
            }, {
                showProgressDialog()
            })
    }

    private fun initRecycler() {
        if (null == adapter) {
            adapter = CommunityAdapter(communities)
            adapter?.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    val community = this.adapter?.getItem(position)
                    if (auth) {
                        setResult(RESULT_OK, Intent().putExtra(ExtraKey.VALUE.key, community))
                        finish()
                    } else {
                        // Follow the community, then refresh the followed list and switch to it
                        var communityId: String? = ""
                        // observeOn comes before the concatMaps, so removing the row from the
                        // adapter runs on the main thread. concatMapDelayError holds back an error
                        // from an inner call until the queued ones have finished. Every
                        // getAttentionAuthCommunities emission triggers one modifyAuthCommunity
                        // call with the id saved from the follow response.
                        service.addAttentionAuthCommunities(community?.id, community?.code)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .concatMapDelayError {
                                // Drops the followed community from this list, using the position
                                // captured when the row was tapped.
                                this@ManageCommunityActivity.adapter?.remove(position)
                                communityId = it.id
                                service.getAttentionAuthCommunities()
                            }
                            .concatMapDelayError {
                                service.modifyAuthCommunity(communityId)
                            }
                            .subscribe({

                            }, {
                                dismissProgressDialog()
                                showToastMessage(it.message)
                            }, {
                                dismissProgressDialog()
                                // Posted only after the whole chain completes; the result set next
                                // carries no data, unlike the auth branch.
                                EventBus.getDefault().post(ChangeApartmentEvent(true))
                                setResult(RESULT_OK)
                                finish()
                            }, {
                                showProgressDialog()
                            })

                    }
                }
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recycler_community).layoutManager = layoutManager
            adapter?.bindToRecyclerView(findViewById(R.id.recycler_community))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Community chosen on the search screen
                0 -> {
                    setResult(RESULT_OK, data)
                    finish()
                }
                // City switched
                1 -> {
                    // A result without the extra sets cityName to null, replacing the previous
                    // city, and then nothing is reloaded or relabelled.
                    cityName = data?.getStringExtra(ExtraKey.DATA.key)
                    if (null != cityName) {
                        loadCommunities()
                        findViewById<TextView>(R.id.text_city).text = cityName
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Read before loadCommunities, which passes its inverse to the service, and before any
        // click handler that depends on it can run.
        auth = intent.getBooleanExtra(ExtraKey.AUTH.key, false)
        setTitleRes(com.obtelio.gwh.pro.R.string.choose_community)
        initSearch()
        initRecycler()
        loadCommunities()
    }

    class CommunityAdapter(data: MutableList<GHAuthCommunity>?) :
        BaseQuickAdapter<GHAuthCommunity, BaseViewHolder>(com.obtelio.gwh.pro.R.layout.item_community_manage, data) {
        override fun convert(helper: BaseViewHolder, item: GHAuthCommunity) {
            // Only the name is shown; the whole object is what a tap in auth mode returns.
            helper.setText(com.obtelio.gwh.pro.R.id.text_community, item.name)
        }
    }
}
