package com.telnevio.aihome.ui.automate

import unnamed.ResultCallback
import com.telnevio.aihome.ui.automate.AutomateActionItemAdapter.ActionViewHolder

class ResultTextUpdater(private val holder: ActionViewHolder) : ResultCallback {
    /**
     * Shows the result, null included, in the info view of the holder this was built with.
     */
    override fun onResult(result: String?) {
        holder.infoView?.setText(result)
    }
}
