/*
 * Incomplete state wrapping a NodeList that always reports inactive; in debug mode toString prints
 * the list with "New".
 */
package unnamed

import kotlinx.coroutines.NodeList

internal class IncompleteListHolder(override val list: NodeList) : Incomplete {
    override val isActive: Boolean get() = false
    override fun toString(): String = if (DEBUG) list.getString("New") else super.toString()
}
