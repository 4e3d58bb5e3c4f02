package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space px between the items of a list: below each item of a vertical list, right of each item of a
 * horizontal one (vertical = false). The last item gets none.
 */
class SpaceItemDecoration @JvmOverloads constructor(private val space: Int, private val vertical: Boolean = true) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) return
        if (vertical) outRect.bottom = space else outRect.right = space
    }
}
