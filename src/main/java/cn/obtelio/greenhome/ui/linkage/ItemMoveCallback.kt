/*
 * Drives drag reordering for one of AutomateInfoActivity's three lists, chosen by type. Only
 * vertical drags are allowed for a linear list, and there is no swipe. Because long-press dragging
 * is off, a drag starts only through startDrag, which the drag listeners call. Each move reorders
 * the activity's backing list by adjacent swaps and then reports the move to the matching adapter.
 * onSelectedChanged and clearView dim the dragged row and restore it.
 */
package cn.obtelio.greenhome.ui.linkage

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

class ItemMoveCallback(private val type: AutomateInfoActivity.ViewType, private val activity: AutomateInfoActivity) :
    ItemTouchHelper.Callback() {

    /**
     * Restores full opacity after the 0.8 dimming once the drag ends or is cancelled.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.alpha = 1.0f
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // A grid would allow all four directions. The linear managers set in initList give UP and
        // DOWN only, and any other manager disables dragging.
        val dragFlags: Int = when (recyclerView.layoutManager) {
            is GridLayoutManager -> ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            is LinearLayoutManager -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
            else -> 0
        }
        val swipeFlags = 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    /**
     * Returning true tells ItemTouchHelper the move was applied. Returning false leaves the row
     * where it was.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        when(type){
            AutomateInfoActivity.ViewType.conditionIf->{
                val list = activity.getConditionsIf()
                // Moving down bubbles the item with swaps (i, i+1): from 1 to 3 in [a, b, c, d]
                // gives [a, c, b, d] then [a, c, d, b]. A target at or past the list end is
                // refused.
                if (fromPosition < toPosition) {
                    if (toPosition >= list.size) return false
                    for (i in fromPosition until toPosition) {
                        Collections.swap(list, i, i + 1)
                    }
                } else {
                    if (toPosition + 1 <= fromPosition){
                        var i = fromPosition
                        while (i > toPosition + 1) {
                            Collections.swap(list, i, i - 1)
                            i--
                        }
                        Collections.swap(list, i, i - 1)
                    }
                }
                activity.getConditionIfAdapter()?.notifyItemMoved(fromPosition, toPosition)
            }
            // Same reordering as the "if" branch, applied to the "and" list and its adapter.
            AutomateInfoActivity.ViewType.conditionAnd->{
                val list = activity.getConditionsAnd()
                if (fromPosition < toPosition) {
                    if (toPosition >= list.size) return false
                    for (i in fromPosition until toPosition) {
                        Collections.swap(list, i, i + 1)
                    }
                } else {
                    if (toPosition + 1 <= fromPosition){
                        var i = fromPosition
                        while (i > toPosition + 1) {
                            Collections.swap(list, i, i - 1)
                            i--
                        }
                        Collections.swap(list, i, i - 1)
                    }
                }
                activity.getConditionAndAdapter()?.notifyItemMoved(fromPosition, toPosition)
            }
            // Same reordering again for the action list, reported to the action adapter.
            AutomateInfoActivity.ViewType.action->{
                val list = activity.getActions()
                if (fromPosition < toPosition) {
                    if (toPosition >= list.size) return false
                    for (i in fromPosition until toPosition) {
                        Collections.swap(list, i, i + 1)
                    }
                } else {
                    if (toPosition + 1 <= fromPosition){
                        var i = fromPosition
                        while (i > toPosition + 1) {
                            Collections.swap(list, i, i - 1)
                            i--
                        }
                        Collections.swap(list, i, i - 1)
                    }
                }
                activity.getActionAdapter()?.notifyItemMoved(fromPosition, toPosition)
            }
        }

        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // 不处理侧滑
    }

    /**
     * Has no effect on its own, because getMovementFlags grants no swipe direction, so onSwiped
     * never runs.
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        // 将长按拖拽关闭
        return false
    }

    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(holder, actionState)
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 点击拖拽状态改变，改变透明度
            holder?.itemView?.alpha = 0.8f
        }
    }
}
