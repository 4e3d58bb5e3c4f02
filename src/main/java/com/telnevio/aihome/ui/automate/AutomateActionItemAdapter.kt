/*
 * Displays a list of automation actions in a RecyclerView, using a two-line layout for device and
 * schedule targets and a one-line layout for everything else. Binding a two-line row looks the
 * device up through the service. A sleep-mode action takes its mode names from the
 * sleepModesByTarget cache, and any other device action starts a connectDevice call whose
 * ResultTextUpdater writes the result into the row later. One-line rows are filled at once from
 * scene, linkage, event or pause data. The item view's tag links a row to its pending callback, so
 * a rebound row ignores stale results.
 */
package com.telnevio.aihome.ui.automate

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.obtelio.greenhomelib.gen.GHAction
import cn.obtelio.greenhomelib.gen.GHActionTargetType
import cn.obtelio.greenhomelib.gen.GHActionType
import cn.obtelio.greenhomelib.gen.GHSleepMode
import cn.obtelio.greenhomelib.service.GHService
import com.obtelio.gwh.pro.R
import unnamed.LinkageStore

class AutomateActionItemAdapter(
    private val actions: List<GHAction>,
    val service: GHService
) :
    RecyclerView.Adapter<AutomateActionItemAdapter.ActionViewHolder>() {

    /**
     * Sleep modes keyed by the action's target address. Binding only reads this map: any entry for
     * the target, even an empty array, stops the onTargetClick request, and when no modeId
     * matches, the raw value stays shown.
     */
    val sleepModesByTarget = HashMap<String, Array<GHSleepMode>> ()

    interface DragStartListener {
        fun onDragStart(holder: RecyclerView.ViewHolder)
        // Called from onBindViewHolder, not from a click, when a sleep-mode action's target has no
        // entry in sleepModesByTarget, together with that row's adapter position.
        fun onTargetClick(target: String?, position: Int)
    }

    class ActionViewHolder(view: View, type: Int) : RecyclerView.ViewHolder(view) {
        val titleView: TextView?
        val infoView: TextView?
        val dragView: ImageView?

        init {
            // The two layouts use different ids for title and info but the same drag handle id; a
            // view missing from the inflated layout is left null, which binding tolerates through
            // safe calls.
            if (type == singleLineType) {
                titleView = view.findViewById(R.id.item_title)
                infoView = view.findViewById(R.id.item_info)
                dragView = view.findViewById(R.id.dragview)
            } else {
                titleView = view.findViewById(R.id.actionName)
                infoView = view.findViewById(R.id.action)
                dragView = view.findViewById(R.id.dragview)
            }
        }
    }

    var dragStartListener: DragStartListener? = null

    override fun getItemCount(): Int {
        return actions.size
    }

    /**
     * Device and Schedule targets get the two-line layout; every other target type, including
     * null, falls to the one-line layout.
     */
    override fun getItemViewType(position: Int): Int {
        val action = actions[position]
        when (action.targetType) {
            GHActionTargetType.Device-> return doubleLineType
            GHActionTargetType.Schedule-> return doubleLineType
            else -> return singleLineType
        }
    }

    override fun onBindViewHolder(
        holder: ActionViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        // Clearing the tag detaches any ResultTextUpdater from an earlier bind of this holder, so
        // its late result is dropped; only the connectDevice branch below sets a new tag.
        holder.itemView.tag = null
        val action = actions[position]
        val type = getItemViewType(position)
        if (type == doubleLineType) {
            val createdDevice = service.getDeviceByAddress(action.target)
            if (createdDevice != null) {
                service.findDeviceProductId(createdDevice.address)
                if (action.identifier == "airConditioningSleepModes") {
                    if (action.value == null) {
                        holder.infoView?.setText(service.getString(R.string.sleep_mode_close))
                    } else {
                        holder.infoView?.setText(String.format(service.getString(R.string.sleep_mode_set), action.value))
                        // A present key suppresses the listener call even with no matching mode; a
                        // mode whose modeId equals the value replaces the raw value with that
                        // mode's name.
                        if (sleepModesByTarget.containsKey(action.target)) {
                            val modes = sleepModesByTarget[action.target]
                            val mode = modes?.firstOrNull { it.modeId == action.value }
                            if (mode != null) {
                                holder.infoView?.setText(String.format(service.getString(R.string.sleep_mode_set), mode.name))
                            }
                        } else {
                            // Sleep modes of this target are not cached yet; let the listener handle it
                            dragStartListener?.onTargetClick(action.target, position)
                        }
                    }

                } else {
                    // The callback writes its result text into this holder's info view, which
                    // stays empty until then.
                    holder.infoView?.setText("")
                    // The ResultTextUpdater marks itself as the holder's tag when constructed, so
                    // only the result for the latest bind reaches the info view.
                    service.connectDevice(
                        createdDevice.address,
                        action.identifier,
                        "=",
                        action.value,
                        ResultTextUpdater(holder)
                    )
                }
                holder.titleView?.setText(createdDevice.zoneName + " | " +createdDevice.name)
            } else {
                // With no device at that address the info text is cleared too, so a recycled row
                // shows no leftover value.
                holder.titleView?.setText(service.getString(R.string.unknown_device))
                holder.infoView?.setText("")
            }

        } else {
            // Both texts start empty, so action or target types not handled below bind as blank
            // lines.
            var titleText: String? = ""
            var actionText: String? = ""
            when (action.action) {
                GHActionType.Write -> {
                    when (action.targetType) {
                        GHActionTargetType.Scene -> {
                            titleText = action.target
                            if(titleText != null) {
                                val scene= service.getSceneById(titleText)
                                if (scene != null) titleText= scene.name.toString()
                                else titleText = service.getString(R.string.scene) + "Id: " + titleText
                                actionText = service.getString(R.string.enable_scene)
                            }
                        }

                        GHActionTargetType.Linkage -> {
                            titleText = action.target
                            if(titleText != null) {
                                val linkage= LinkageStore.LinkageOps.findLinkageById(service, titleText)
                                if (linkage != null) titleText= linkage.name.toString() else titleText = service.getString(R.string.automate) + "Id: " + titleText
                                // Only the exact string "1" counts as enabling; null or any other
                                // value shows the disabling text.
                                actionText = if (action.value == "1")
                                    service.getString(R.string.enable_linkage)
                                else
                                    service.getString(R.string.unable_linkage)
                            }
                        }

                        GHActionTargetType.Event -> {
                            titleText = action.value?:""
                            // Keeps the first ten characters, e.g. the twelve-character message
                            // abcdefghijkl becomes abcdefghij...
                            if (titleText.length>10) titleText= titleText.substring(0..9)+ "..."
                            actionText = service.getString(R.string.send_message_to_app)
                        }

                        else -> {}
                    }
                }
                GHActionType.Pause -> {
                    titleText = service.getString(R.string.delay)
                    // A null or empty value is treated as zero delay; a non-numeric value makes
                    // formatDelay throw.
                    actionText = formatDelay(if(action.value.isNullOrEmpty()) "0" else action.value as String)
                }
                else -> {}
            }
            holder.titleView?.setText(titleText)
            holder.infoView?.setText(actionText)
        }
        // Every touch event on the handle, not only a press, calls onDragStart; returning false
        // leaves the event unconsumed.
        holder.dragView?.setOnTouchListener { v, event ->
            dragStartListener?.onDragStart(holder)
            false
        }
    }

    /**
     * Any viewType other than singleLineType gets the item_action layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val singleLineView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_single_line_action, parent, false)

        val doubleLineView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false)
        if (viewType == singleLineType) return ActionViewHolder(singleLineView, singleLineType)
        else return ActionViewHolder(doubleLineView, doubleLineType)
    }

    companion object {

        val singleLineType = 1

        private val doubleLineType = 2
    }

    // value is a delay in milliseconds, shown as minutes and seconds
    fun formatDelay(value: String): String {
        // Integer division drops the sub-second remainder, so "125999" gives 125 whole seconds; a
        // non-integer string throws NumberFormatException.
        val RemainMillisecondsOfDelay = value.toInt() / 1000
        val second = (RemainMillisecondsOfDelay % 60).toString()
        // Continuing the example, 125 seconds gives second 5 and minute (125 - 5) / 60 = 2;
        // minutes are not wrapped into hours, so 6000 seconds shows 100.
        var minuteOfDelay = ((RemainMillisecondsOfDelay - second.toInt()) / 60).toString()
        if (minuteOfDelay.length < 2) minuteOfDelay = "0" + minuteOfDelay
        var secondOfDelay: String = second
        // Both parts are padded to at least two digits, so the example reads 02 and 05, each
        // followed by the localized minute or second word.
        if (secondOfDelay.length < 2) secondOfDelay = "0" + secondOfDelay
        return minuteOfDelay + " " + service.getString(R.string.minute) + " " + secondOfDelay + " " + service.getString(
            R.string.second
        )
    }

}
