/*
 * Connects the action list's adapter callbacks to the screen. A drag request goes to the shared
 * ItemTouchHelper, and a tap on a target fetches that device's physical info, caches its sleep
 * modes in the adapter, then redraws the row. The helper comes through a Ref holder because
 * AutomateInfoActivity.initList fills it just before building this listener.
 */
package cn.obtelio.greenhome.ui.linkage

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.telnevio.aihome.ui.automate.AutomateActionItemAdapter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import kotlin.jvm.internal.Ref

class ActionItemListener(private val helper:Ref.ObjectRef<ItemTouchHelper>,
                         private val activity: AutomateInfoActivity) : AutomateActionItemAdapter.DragStartListener {
    override fun onDragStart(viewholder: RecyclerView.ViewHolder) {
        helper.element.startDrag(viewholder)
    }

    override fun onTargetClick(target: String?, index: Int) {
        if (target == null) return
        val targets = ArrayList<String>()
        targets.add(target)

        // Nothing is fetched while the activity has no service, and results are handled on the
        // main thread because they touch the adapter.
        activity.getGHService()?.getDevicePhysicalInfo(targets)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { q ->
                    run {
                        if(q.physicalDevices?.isNotEmpty() ==true){
                            // Only the first returned device is read. A missing schedule or
                            // sleepModes leaves the cached map as it was, but the row at index is
                            // still redrawn.
                            val sleepModes = q.physicalDevices!!.firstOrNull()?.schedule?.sleepModes
                            if (sleepModes != null) activity.getActionAdapter()?.sleepModesByTarget?.set(target, sleepModes)
                        }
                        activity.getActionAdapter()?.notifyItemChanged(index) //更新item
                    }
                },
                {
                    run {

                    }
                },
                {
                    run {

                    }
                }
            )
    }
}
