/*
 * Shows the current home's linkages in a vertical RecyclerView, each row with an enable switch.
 * loadAutomates fetches the list from the service on an IO thread and caches it in automates. It
 * pushes that list to the adapter only when the stream completes, and it runs on view creation,
 * whenever the fragment is shown again, and on each RefreshBus event. Row taps open
 * AutomateInfoActivity in modify mode. Switch taps reach onAutomateSwitch through
 * AutomateListener, which sets the model status at once and rolls back both the model and the
 * checkbox if the server call fails.
 */
package cn.obtelio.greenhome.ui.linkage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtelio.gwh.pro.R.id
import cn.obtelio.greenhome.ui.base.BaseFragment
import cn.obtelio.greenhome.util.ScreenUtil
import cn.obtelio.greenhomelib.gen.GHLinkage
import cn.obtelio.greenhomelib.gen.GHLinkageStatus
import cn.obtelio.greenhomelib.http.WebApi
import com.obtelio.gwh.pro.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.LinkageStore
import unnamed.RefreshBus
import unnamed.SpaceItemDecoration

class LinkageListFragment: BaseFragment<Unit>() {
    /**
     * Last list received from the service. It survives reloads, so onError can decide whether the
     * empty view stays hidden, and it is handed to the adapter whenever the view is created.
     */
    private var automates = arrayOf<GHLinkage>()

    override fun getLayoutId(): Int {
        return  R.layout.activity_linkage_list
    }

    override fun initData(bundle: Bundle?) {

    }

    /**
     * Routes row events back to the fragment, because the adapter holds no service or context of
     * its own.
     */
    interface AutomateListener {
        fun onAutomateClick(automate: GHLinkage)
        fun onAutomateSwitch(automate: GHLinkage, switchButton: CheckBox)
    }
    override fun initView(savedInstanceState: Bundle?) {
    }


    /**
     * The lookups are nullable, so binding uses safe calls and a layout without one of these ids
     * leaves that part unbound instead of crashing.
     */
    class AutomateViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var nameText: TextView?
        var layout: View?
        var switchBox: CheckBox?

        init {
            nameText = itemView.findViewById(R.id.name_automate)
            layout = itemView.findViewById(R.id.item_automate_layout)
            switchBox = itemView.findViewById(R.id.auto_switch_btn)
        }
    }

    class AutomateListAdapter(private val listener: AutomateListener): RecyclerView.Adapter<AutomateViewHolder>() {
        private var items : List<GHLinkage> = emptyList()

        /**
         * Replaces the whole list with a copy of the array and redraws every row, so later
         * reassignment of the fragment's automates field does not reach the adapter until the next
         * call.
         */
        fun setItems(datas: Array<GHLinkage>) {
            items=  emptyList()
            items = datas.toList()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutomateViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_automate_list, parent, false)
            return AutomateViewHolder(view)
        }

        override fun onBindViewHolder(holder: AutomateViewHolder, position: Int) {
            // A position at or beyond the list size hides the row's layout instead of showing old
            // data.
            if (position < items.size) {
                holder.layout?.visibility = View.VISIBLE
                val data = items[position]
                holder.nameText?.text = data.name
                // The switch is checked only for Enable; every other status leaves it unchecked.
                holder.switchBox?.isChecked = data.status== GHLinkageStatus.Enable

                // Listeners are reset on every bind so that a recycled holder reports the linkage
                // now at this position.
                holder.itemView.setOnClickListener {
                    listener.onAutomateClick(data)
                }
                holder.switchBox?.setOnClickListener {
                    // it is the clicked checkbox, and findViewById on a view matches the view
                    // itself when the ids agree, so the same box is passed on.
                    val switchButton: CheckBox = it.findViewById(id.auto_switch_btn)
                    listener.onAutomateSwitch(data, switchButton)
                }
            } else {
                holder.layout?.visibility = View.INVISIBLE
            }

        }

    }

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mImageView: ImageView
    /**
     * Null until onViewCreated; onComplete uses a safe call, so a load that finishes earlier does
     * not touch any rows.
     */
    private var adapter: AutomateListAdapter? = null
    private lateinit var mEmptyView: TextView

    private fun loadAutomates() {
        // Without a service nothing is fetched; without a current home the empty view shows and
        // the current rows stay as they are.
        val service = this.service ?: return
        if (WebApi.getInstance().getCurrentHome() == null) {
            mEmptyView.visibility = View.VISIBLE
            return
        }
        // The fetch runs on an IO thread and results arrive on the main thread; bindToLifecycle
        // ends the subscription along with the fragment.
        service.linkageList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .subscribe(object: Observer<Array<GHLinkage>> {
                override fun onSubscribe(d: Disposable) {

                }

                // The view is touched only while the fragment is attached, but automates is always
                // updated so the next setItems uses the newest data.
                override fun onNext(value: Array<GHLinkage>) {
                    if (isAdded) {
                        if (value.isEmpty()) {
                            mEmptyView.visibility = View.VISIBLE
                        } else {
                            mEmptyView.visibility = View.GONE
                        }

                    }
                    automates = value
                }

                // The rows stay unchanged. The empty view shows only if no earlier load delivered
                // items, for example when the first load fails while automates is still empty.
                override fun onError(e: Throwable)  {
                    if (isAdded) {
                        mEmptyView.visibility = if (automates.isEmpty()) View.VISIBLE else View.GONE
                        showToast(e.message)
                    }
                }

                // Rows are redrawn only here, so a stream that emits but never completes updates
                // the empty view without changing the list.
                override fun onComplete() {
                    adapter?.setItems(automates)
                }

            })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again after it was hidden triggers a fresh load.
        if (!hidden) {
            loadAutomates()
        }
    }
    override fun getMenuId(): Int {
        return 0
    }

    // Reverts the switch and shows the error when the status update fails.
    class SwitchToggleCallback(private val box: CheckBox, private val fragment: LinkageListFragment) :
        Observer<Unit> {
        override fun onSubscribe(d: Disposable)  {

        }

        override fun onError(e: Throwable) {
            // Flips the box back from the state the user just set.
            box.isChecked = !box.isChecked
            fragment.showToast(e.message)
        }

        override fun onNext(value: Unit) {

        }

        override fun onComplete() {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views must be found before loadAutomates runs, since it reads the lateinit mEmptyView.
        mRecyclerView = view.findViewById(R.id.recycle_view);
        mImageView  = view.findViewById(R.id.img_guide)
        mEmptyView = view.findViewById(R.id.emptyView)
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        mRecyclerView.layoutManager = manager
        mRecyclerView.addItemDecoration(SpaceItemDecoration(ScreenUtil.dp2px(context, 5f)))

        adapter = AutomateListAdapter(object : AutomateListener {
            override fun onAutomateClick(automate: GHLinkage) {
                // Opens the editor in modify mode for this linkage, with request code 0.
                val intent = Intent(requireContext(), AutomateInfoActivity::class.java)
                intent.putExtra("funType", "modify")
                intent.putExtra("automateId", automate.id)
                startActivityForResult(intent, 0)
            }

            override fun onAutomateSwitch(automate: GHLinkage, switchButton: CheckBox) {
                // The status is written to the model before the request, so rebinding shows the
                // new state. doOnError restores previousStatus before SwitchToggleCallback reverts
                // the checkbox.
                val previousStatus = automate.status
                if (switchButton.isChecked) {
                    automate.status = GHLinkageStatus.Enable
                } else {
                    automate.status = GHLinkageStatus.Unable
                }
                LinkageStore.LinkageOps.updateLinkageStatus(service, automate.status, automate.id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { automate.status = previousStatus }
                    .subscribe(SwitchToggleCallback(switchButton, this@LinkageListFragment))
            }

        })

        mRecyclerView.adapter = adapter
        (adapter as AutomateListAdapter).setItems(automates)

        mImageView.setOnClickListener {
            val intent = Intent(activity, GuidePageActivity::class.java)
            startActivity(intent)
        }

        loadAutomates()

        // Reload the list whenever a refresh event is posted.
        RefreshBus.observe()
            .compose(bindToLifecycle())
            .subscribe {
                loadAutomates()
            }


    }

}
