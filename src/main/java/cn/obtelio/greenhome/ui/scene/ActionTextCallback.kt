package cn.obtelio.greenhome.ui.scene

import unnamed.ResultCallback

/**
 * Puts the returned string into the action text. A null result leaves it empty. The result is
 * dropped if the holder has been bound again since.
 */
class ActionTextCallback(private val holder: ActionAdapter.ActionViewHolder) : ResultCallback {
    init {
        holder.itemView.tag = this
    }

    override fun onResult(result: String?) {
        if (holder.itemView.tag !== this) return
        holder.actionView?.text = result
    }
}
