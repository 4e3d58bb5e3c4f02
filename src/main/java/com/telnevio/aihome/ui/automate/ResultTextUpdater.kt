package com.telnevio.aihome.ui.automate

import unnamed.ResultCallback
import com.telnevio.aihome.ui.automate.AutomateActionItemAdapter.ActionViewHolder

class ResultTextUpdater(private val holder: ActionViewHolder) : ResultCallback {
    init {
        holder.itemView.tag = this
    }

    /**
     * Shows the result, null included, in the info view of the holder this was built with, unless
     * the holder has been bound again since.
     */
    override fun onResult(result: String?) {
        if (holder.itemView.tag !== this) return
        holder.infoView?.setText(result)
    }
}
