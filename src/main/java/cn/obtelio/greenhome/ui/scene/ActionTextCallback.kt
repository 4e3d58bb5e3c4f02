package cn.obtelio.greenhome.ui.scene

import unnamed.ResultCallback

/**
 * Puts the returned string into the action text. A null result leaves it empty.
 */
class ActionTextCallback(private val holder: ActionAdapter.ActionViewHolder) : ResultCallback {
    override fun onResult(result: String?) {
        holder.actionView?.text = result
    }
}
