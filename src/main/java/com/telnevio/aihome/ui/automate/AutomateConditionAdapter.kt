/*
 * Shows a list of automation trigger conditions in a RecyclerView, choosing a one-line or two-line
 * row for each condition. Binding reads each condition's type and target, resolves names through
 * GHService, LinkageStore and scenes, and formats repeat days and times. Device rows get their
 * info text later through a TextUpdateCallback. The callback and the holder share the holder's
 * view tag, so only the callback from the latest bind may write. Touching a row's drag handle
 * reports the holder to dragStartListener.
 */
package com.telnevio.aihome.ui.automate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import cn.obtelio.greenhome.ui.linkage.AutomateInfoActivity
import cn.obtelio.greenhomelib.gen.GHActionTargetType
import cn.obtelio.greenhomelib.gen.GHCondition
import cn.obtelio.greenhomelib.gen.GHConditionType
import cn.obtelio.greenhomelib.gen.GHLinkage
import cn.obtelio.greenhomelib.gen.GHScene
import cn.obtelio.greenhomelib.service.GHService

import com.obtelio.gwh.pro.R

import unnamed.LinkageStore
import unnamed.ResultCallback

class AutomateConditionAdapter(mdatas: List<GHCondition>, var service: GHService, type: AutomateInfoActivity.ViewType) : RecyclerView.Adapter<AutomateConditionAdapter.ConditionViewHolder>(){

    companion object {
        const val TYPE_SINGLE_LINE = 1
        const val TYPE_DOUBLE_LINE = 2

        fun getSingleLineType(): Int {
            return TYPE_SINGLE_LINE
        }
    }

    /**
     * The list is kept as passed in; the adapter never changes it, so the caller must notify the
     * adapter after changing the list.
     */
    private val conditions: List<GHCondition> = mdatas

    override fun getItemCount(): Int {
        return conditions.size
    }

    // Time, device and schedule conditions use the two-line layout
    override fun getItemViewType(position: Int): Int {
        // For example, a property condition aimed at a Linkage or Scene gets TYPE_SINGLE_LINE, and
        // a time condition gets TYPE_DOUBLE_LINE whatever its property fields hold.
        if (conditions[position].type != GHConditionType.time) {
            if (conditions[position].propertyCondition?.targetType != GHActionTargetType.Device && conditions[position].propertyCondition?.targetType != GHActionTargetType.Schedule)
                return TYPE_SINGLE_LINE; else return TYPE_DOUBLE_LINE
        } else return TYPE_DOUBLE_LINE
    }

    override fun onBindViewHolder(holder: ConditionViewHolder, position: Int) {
        // Clearing the tag on every bind cuts off any callback still pending from an earlier bind
        // of this recycled holder, because TextUpdateCallback only writes while the tag still
        // points to it.
        holder.itemView.tag = null
        if (getItemViewType(position) == TYPE_DOUBLE_LINE){

            if(conditions[position].type == GHConditionType.time){
                val c = conditions[position].timeCondition
                val d: Array<Int>? = c?.day
                // Only a non-empty day array is formatted; a null or empty one is shown as the
                // no-repeat text.
                if (d?.isNotEmpty() == true && conditions[position].timeCondition?.day?.isNotEmpty() == true) {
                    holder.titleView?.text = formatDays(conditions[position].timeCondition?.day)
                } else {
                    holder.titleView?.text = service.getString(R.string.no_repeat)
                }
                // A null timeCondition or a null time array gives an empty info line through
                // formatTimes.
                holder.infoView?.text = formatTimes(if(conditions[position].timeCondition != null) conditions[position].timeCondition?.time else null)
            }else{
                val c = conditions[position].propertyCondition
                // The condition's target is treated as a device address; if no device matches, the
                // row falls back to the unknown-device title.
                val r = service.getDeviceByAddress(c?.target)
                if (r!=null){
                    service.findDeviceProductId(r!!.address)
                    // The title is "zone | name"; the info line stays empty until the callback
                    // fires.
                    holder.titleView?.text = "${r.zoneName} | ${r.name}"
                    holder.infoView?.text = ""
                    // The info line is filled in asynchronously by the callback
                    service.connectDevice(r!!.address, c?.identifier, "=", c?.value, TextUpdateCallback(holder))
                }else{
                    holder.titleView?.text = service.getString(R.string.unknown_device)
                    holder.infoView?.text = ""
                }
            }
        }else{
            val c = conditions[position]
            var title = ""
            var info = ""
            // Only property conditions set any text here. A Device target, a null target type or
            // another condition type leaves both lines empty.
            if(conditions[position].type == GHConditionType.property){
                if (c.propertyCondition?.targetType ?: null == GHActionTargetType.Device){
                    //nothing to do
                }else  if (c.propertyCondition?.targetType ?: null == GHActionTargetType.Linkage){
                    val id: String? = c.propertyCondition?.target
                    if (id != null) {
                        // If the linkage is not found, the title falls back to the automate label
                        // plus the raw id. The info line shows the enable text only when the value
                        // is exactly "1".
                        val l: GHLinkage? = LinkageStore.LinkageOps.findLinkageById(service, id)
                        if(l!=null)
                            title = l.name.toString()
                        else
                            title = service.getString(R.string.automate) + "Id: " + id
                        info = if(c.propertyCondition?.value == "1") service.getString(R.string.enable_linkage) else service.getString(R.string.unable_linkage)
                    }
                }else if (c.propertyCondition?.targetType ?: null == GHActionTargetType.Scene){
                    val id = c.propertyCondition?.target
                    if (id != null) {
                        // A missing scene gives the scene label plus the id as the title. The info
                        // line is always the enable-scene text.
                        val s: GHScene? = service.getSceneById(id)
                        if(s!=null)
                            title = s.name.toString()
                        else
                            title = service.getString(R.string.scene) + "Id: " + id
                        info = service.getString(R.string.enable_scene)
                    }
                }
            }

            // UI update
            holder.titleView?.text = title
            holder.infoView?.text = info
        }

        // Action code 0 is MotionEvent.ACTION_DOWN, so a drag starts as soon as the handle is
        // pressed. Returning false leaves the touch event unconsumed.
        holder.dragView?.setOnTouchListener(View.OnTouchListener { v, event ->
            if (MotionEventCompat.getActionMasked(event) == 0) {
                dragStartListener?.onDragStart(holder)
            }
            false
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConditionViewHolder {
        // Both layouts are inflated on every call, but only the one that matches viewType is kept
        // in the holder.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_single_line_action, parent, false)
        val v2 = LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false)

        return if(viewType == TYPE_SINGLE_LINE) ConditionViewHolder(v, TYPE_SINGLE_LINE) else ConditionViewHolder(v2, TYPE_DOUBLE_LINE)
    }

    /**
     * The checks run in order. A five-element array that starts with 1 and ends with 5 gives the
     * workday text. Any seven-element array gives everyday. Otherwise each entry is mapped to a
     * weekday name, so [1,3,6] gives "Monday,Wednesday,Saturday". A value outside 1..7 adds no
     * name but still gets its comma.
     */
    fun formatDays(days: Array<Int>?): String {
        return if(days==null || days.size != 5 || days[0] != 1 || days[4] != 5)
        {
            if(days==null || days.size != 7){
                var result = ""
                if (days?.isNotEmpty() == true)
                    for ((index, day) in days.withIndex()) {
                        when (day) {
                            1 -> result += service.getString(R.string.monday)
                            2 -> result += service.getString(R.string.tuesday)
                            3 -> result += service.getString(R.string.wednesday)
                            4 -> result += service.getString(R.string.thursday)
                            5 -> result += service.getString(R.string.friday)
                            6 -> result += service.getString(R.string.saturday)
                            7 -> result += service.getString(R.string.sunday)
                            else -> {
                            }
                        }
                        if (index < days.size - 1) {
                            result += ","
                        }
                    }
                result
            } else
                service.getString(R.string.everyday)
        } else
            service.getString(R.string.workday)
    }

    /**
     * joinToString uses ", " as the separator, so ["08:00","18:30"] becomes "08:00, 18:30"; null
     * or empty input gives "".
     */
    fun formatTimes(times: Array<String>?): String {
        return if(times==null || times.isEmpty()) ""
        else times.joinToString()
    }

    /**
     * Implemented by the host to start a drag, for example with an ItemTouchHelper, when a row's
     * handle is pressed.
     */
    interface DragStartListener {
        fun onDragStart(holder: RecyclerView.ViewHolder)
    }

    /**
     * While this is null, pressing a drag handle does nothing.
     */
    var dragStartListener: DragStartListener? = null

    /**
     * View holder with a title line, an info line and a drag handle.
     */
    class ConditionViewHolder : RecyclerView.ViewHolder {
        var titleView: TextView?
        var infoView: TextView?
        var dragView: ImageView?

        constructor(itemView: View, viewType: Int) : super(itemView) {
            // The two row layouts use different view ids for the title and info lines, so the view
            // type chooses which ids to look up.
            if (viewType == getSingleLineType()) {
                titleView = itemView.findViewById(R.id.item_title)
                infoView = itemView.findViewById(R.id.item_info)
                dragView = itemView.findViewById(R.id.dragview)
            } else {
                titleView = itemView.findViewById(R.id.actionName)
                infoView = itemView.findViewById(R.id.action)
                dragView = itemView.findViewById(R.id.dragview)
            }
        }
    }
    /**
     * Writes the asynchronous result to the holder it was given at bind time, unless the holder
     * has been bound again since.
     */
    class TextUpdateCallback(private val holder: ConditionViewHolder) : ResultCallback{
        init {
            // Being stored as the tag marks this callback as the newest one for the holder, which
            // replaces any earlier one.
            holder.itemView.tag = this
        }

        override fun onResult(result: String?) {
            // The identity check drops results that arrive after the holder was rebound, either
            // cleared by onBindViewHolder or taken over by a newer callback.
            if (holder.itemView.tag !== this) return
            holder.infoView?.text = result
        }
    }
}
