/*
 * Forwards drag requests from the "and" condition list's adapter to the ItemTouchHelper in the
 * shared Ref, which initList fills before building this listener.
 */
package cn.obtelio.greenhome.ui.linkage

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.telnevio.aihome.ui.automate.AutomateConditionAdapter

import kotlin.jvm.internal.Ref

class ConditionAndDragListener(private val helper:Ref.ObjectRef<ItemTouchHelper>):
    AutomateConditionAdapter.DragStartListener {
    override fun onDragStart(viewholder: RecyclerView.ViewHolder) {
        helper.element.startDrag(viewholder)
    }
}
