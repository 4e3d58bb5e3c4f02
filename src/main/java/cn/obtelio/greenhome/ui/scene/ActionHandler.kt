/*
 * Connects the action list adapter's row callbacks to the drag helper and to the service. A drag
 * request hands the row's view holder to the ItemTouchHelper. A sleep-mode request asks the
 * service for one device's physical info. On the main thread it stores the first device's schedule
 * sleep modes in the adapter's map, keyed by address, and then refreshes the row.
 */
package cn.obtelio.greenhome.ui.scene

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cn.obtelio.greenhomelib.gen.GHGetPhysicalDevicesQ
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer

internal class ActionHandler(private val helper: ItemTouchHelper, private val activity: SceneInfoActivity) : ActionAdapter.DragStartListener {

    override fun onDragStart(viewholder: RecyclerView.ViewHolder) {
        helper.startDrag(viewholder)
    }

    override fun onSleepModesRequested(address: String?, position: Int) {
        // With no address there is nothing to look up, and the row is not refreshed.
        if (address == null) return
        val addrs = arrayListOf<String>()
        addrs.add(address)

        activity.mService?.getDevicePhysicalInfo(addrs)?.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<GHGetPhysicalDevicesQ> { q ->
            val physicalDevices = q.physicalDevices
            if (!physicalDevices.isNullOrEmpty()) {
                q.physicalDevices?.first()?.schedule?.let { schedule ->
                    schedule.sleepModes?.let { modes ->
                        this@ActionHandler.activity.actionAdapter?.sleepModes?.put(address, modes)
                    }
                }
            }
            // The row is redrawn even when no device or sleep modes come back, so it shows
            // whatever the map already holds for that address.
            this@ActionHandler.activity.actionAdapter?.notifyItemChanged(position)
        }, Consumer<Throwable> { }, Action {})
    }

}
