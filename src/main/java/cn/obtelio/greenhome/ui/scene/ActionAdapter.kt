/*
 * Shows a scene's actions in a RecyclerView, followed by one footer row after the last action.
 * Binding turns each action into a name line and an action line. Device and Schedule targets are
 * looked up as devices. Sleep-mode actions read their mode name from the sleepModes cache, or ask
 * dragStartListener to fetch the modes. Other device actions get their text later through an
 * ActionTextCallback tied to the holder's tag. Any other target type is shown as a linkage with
 * enable or disable text. The drag handle reports ACTION_DOWN to the same listener so a caller can
 * start a drag.
 */
package cn.obtelio.greenhome.ui.scene

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import cn.obtelio.greenhomelib.gen.GHAction
import cn.obtelio.greenhomelib.gen.GHActionTargetType
import cn.obtelio.greenhomelib.gen.GHSleepMode
import cn.obtelio.greenhomelib.service.GHService

import com.obtelio.gwh.pro.R

import unnamed.LinkageStore

/**
 * Positions 0 until actions.size map straight onto actions, and the one position after them is the
 * footer.
 */
class ActionAdapter(val actions: List<GHAction>, val service: GHService) : RecyclerView.Adapter<ActionAdapter.ActionViewHolder>() {

    companion object {
        const val FOOT_TYPE = 101
        const val ITEM_TYPE = 102
    }

    /**
     * Gets both sleep-mode fetch requests and drag starts; while it is null, neither happens.
     */
    var dragStartListener: DragStartListener? = null
    /**
     * Cache of sleep modes keyed by action target, only read here; on a miss, binding passes the
     * target and the row position to onSleepModesRequested, so the row keeps showing the raw mode
     * value until it is bound again.
     */
    val sleepModes = HashMap<String, Array<GHSleepMode>>()

    /**
     * Read only while binding, so a change shows on rows as they are rebound.
     */
    var dragEnabled = true

    override fun getItemCount(): Int {
        // The extra item is the footer; for example, 3 actions give 4 items with the footer at
        // position 3.
        return actions.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With no actions, itemCount is 1 and position 0 is the footer.
        return if (position == itemCount - 1) FOOT_TYPE else ITEM_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false)
        val footView = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_foot_view, parent, false)
        return when (viewType) {
            FOOT_TYPE -> {
                ActionViewHolder(footView, FOOT_TYPE)
            }
            else -> {
                // The type passed to the holder decides whether it looks up the action row's child
                // views.
                ActionViewHolder(itemView, ITEM_TYPE)
            }
        }
    }

    override fun onBindViewHolder(holder: ActionViewHolder, i: Int) {
        // Clearing the tag makes any ActionTextCallback from an earlier bind of this holder drop
        // its result, because onResult compares the tag by identity.
        holder.itemView.tag = null
        if (getItemViewType(i) == ITEM_TYPE) {
            // Schedule targets are resolved by device address just like Device targets.
            if (actions[i].targetType == GHActionTargetType.Device || actions[i].targetType == GHActionTargetType.Schedule) {
                val dev = service.getDeviceByAddress(actions[i].target)
                if (dev != null) {
                    service.findDeviceProductId(dev.address)
                    holder.actionNameView?.text = dev.zoneName + " | " + dev.name
                    if (actions[i].identifier == "airConditioningSleepModes") {
                        //如果是睡眠模式开关
                        if (actions[i].value == null) {
                            // A null value means the sleep mode is switched off.
                            holder.actionView?.text = service.getString(R.string.sleep_mode_close)
                        } else {
                            // Shows the raw value (the mode id) first; it is replaced below only
                            // if the cached modes for this target contain that id.
                            holder.actionView?.text = String.format(service.getString(R.string.sleep_mode_set), actions[i].value)
                            if (sleepModes.containsKey(actions[i].target)) {
                                val modeQueryResp = sleepModes[actions[i].target]
                                var mode: GHSleepMode? = null
                                if (modeQueryResp != null) {
                                    // Linear search for the first mode whose modeId equals the
                                    // action value; if none matches, the raw-value text stays.
                                    for (sleepMode in modeQueryResp) {
                                        if (sleepMode.modeId == actions[i].value) {
                                            mode = sleepMode
                                            break
                                        }
                                    }
                                    if (mode != null) {
                                        holder.actionView?.text = String.format(service.getString(R.string.sleep_mode_set), mode.name)
                                    }
                                }
                            } else {
                                // Cache miss: the listener is asked for this target's modes,
                                // passing position i so the row can be refreshed once they are
                                // stored.
                                dragStartListener?.onSleepModesRequested(actions[i].target, i)
                            }
                        }
                    } else {
                        // The action text stays empty until ActionTextCallback fills it when the
                        // result arrives.
                        holder.actionView?.text = ""
                        // Building the callback sets it as the holder's tag, so only the result of
                        // the latest request for this row is written.
                        service.connectDevice(dev.address, actions[i].identifier, "=", actions[i].value, ActionTextCallback(holder))
                    }
                } else {
                    // If the device is not found, the row falls back to the raw target and the
                    // action text is cleared.
                    holder.actionNameView?.text = actions[i].target
                    holder.actionView?.text = ""
                }
            } else {
                // Any target type other than Device or Schedule is treated as a linkage id.
                if (actions[i].target != null) {
                    val linkage = LinkageStore.LinkageOps.findLinkageById(service, actions[i].target)
                    if (linkage?.name != null) {
                        holder.actionNameView?.text = linkage!!.name

                    } else {
                        // Fallback name when no linkage, or no linkage name, is found: the
                        // automate label, then "Id: " and the raw target.
                        holder.actionNameView?.text = service.getString(R.string.automate) + "Id: " + actions[i].target

                    }

                    // Only the value "1" shows the enable text; every other value, null included,
                    // shows the unable text.
                    holder.actionView?.text = if (actions[i].value == "1") service.getString(R.string.enable_linkage) else service.getString(R.string.unable_linkage)
                } else {
                    holder.actionNameView?.text = actions[i].target
                    holder.actionView?.text = if (actions[i].value == "1") service.getString(R.string.enable_linkage) else service.getString(R.string.unable_linkage)
                }
            }
            // Dark names with a visible handle when dragging is allowed, grey names and no handle
            // otherwise.
            if (dragEnabled) {
                holder.dragView?.visibility = View.VISIBLE
                holder.actionNameView?.setTextColor(Color.parseColor("#333333"))
            } else {
                holder.dragView?.visibility = View.GONE
                holder.actionNameView?.setTextColor(Color.parseColor("#999999"))
            }
            // A new listener is set on every bind and returns false, so the touch is not consumed;
            // only ACTION_DOWN starts a drag.
            holder.dragView?.setOnTouchListener { view, motionEvent ->
                when (MotionEventCompat.getActionMasked(motionEvent)) {
                    MotionEvent.ACTION_DOWN -> dragStartListener?.onDragStart(holder)
                }
                false
            }
        }
    }

    fun setOnDragStartListener(listener: DragStartListener) {
        dragStartListener = listener
    }

    /**
     * For the footer type all three view fields stay null, which is why every use goes through a
     * safe call.
     */
    class ActionViewHolder(view: View, type: Int) : RecyclerView.ViewHolder(view) {
        var actionNameView: TextView? = null
        var actionView: TextView? = null
        var dragView: ImageView? = null

        init {
            if (type == ITEM_TYPE) {
                actionNameView = view.findViewById(R.id.actionName)
                actionView = view.findViewById(R.id.action)
                dragView = view.findViewById(R.id.dragview)

            } else {
                val bar = view.findViewById<LinearLayout>(R.id.emptyView)
            }
        }
    }

    interface DragStartListener {
        /**
         * tag receives the action's target, and position the adapter position of the row waiting
         * for the modes.
         */
        fun onSleepModesRequested(tag: String?, position: Int)
        fun onDragStart(viewHolder: RecyclerView.ViewHolder)
    }
}
