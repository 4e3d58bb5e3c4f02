/*
 * Lets the user pick a scene icon from a four-column grid of ten scene types and returns the
 * choice. Tapping a cell sends its ImageView and type through IconSelectListener. The activity
 * then moves the highlight background from the previously tapped view to the new one and remembers
 * the type. Both the save action and the right-hand top action finish with RESULT_OK and the
 * chosen type under "icon", or Other if nothing was tapped.
 */
package cn.obtelio.greenhome.ui.scene

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelio.greenhome.ui.base.BaseTopActivity
import cn.obtelio.greenhomelib.gen.GHSceneType

import com.obtelio.gwh.pro.R

import kotlinx.android.synthetic.main.activity_set_scene_icon.*

class SetSceneIconActivity : BaseTopActivity() {

    // The only view whose highlight gets cleared on the next pick; it is null until the first tap.
    var selectedIconView: ImageView? = null
    var selectedIcon = GHSceneType.Other
    // List order fixes the grid positions; ten types in four columns give rows of 4, 4 and 2.
    val iconTypes = listOf<GHSceneType>(GHSceneType.AtHome, GHSceneType.OffHome, GHSceneType.Sleep, GHSceneType.Meeting, GHSceneType.Food, GHSceneType.Media,
            GHSceneType.GetUp, GHSceneType.Play, GHSceneType.Read, GHSceneType.Other)

    override fun getMenuId() = R.layout.activity_set_scene_icon

    interface IconSelectListener {
        fun onIconSelected(view: ImageView, icon: GHSceneType)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setSaveText(R.string.save)
        setTitleText("自定义场景")
        val manager = GridLayoutManager(this, 4)
        icons_grid_layout.layoutManager = manager
        icons_grid_layout.adapter = IconAdapter(iconTypes, object : IconSelectListener {
            override fun onIconSelected(view: ImageView, icon: GHSceneType) {
                // On the first pick selectedIconView is null, so nothing is cleared before the new
                // view is highlighted.
                selectedIconView?.setBackground(null)
                view.setBackground(service.getDrawable(R.drawable.img_selected_bg))
                selectedIconView = view
                selectedIcon = icon
            }
        })
    }

    // Returns the same result as onSaveClicked.
    override fun onRightClicked() {
        val intent = Intent()
        intent.putExtra("icon", selectedIcon)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onSaveClicked() {
        val intent = Intent()
        intent.putExtra("icon", selectedIcon)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    class IconViewHolder : RecyclerView.ViewHolder {
        val iconView: ImageView
        constructor(itemView: View) : super(itemView) {
            iconView = itemView.findViewById(R.id.scene_icon_item)
        }
    }

    class IconAdapter(val icons: List<GHSceneType>, val listener: IconSelectListener) : RecyclerView.Adapter<IconViewHolder>() {
        override fun onBindViewHolder(holder: IconViewHolder, i: Int) {
            // Binds the icon and click handler only when the position falls inside the list.
            if (i < icons.size) {
                holder.iconView.setImageResource(SceneInfoActivity.getIconResource(icons[i]))
                // The click handler captures the position i from bind time.
                holder.itemView.setOnClickListener{
                    onIconClick(holder, i)
                }
            }
        }

        override fun getItemCount() = icons.size

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): IconViewHolder {
            return IconViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scene_icon, parent, false))
        }

        /**
         * Passes the holder's ImageView so the listener can change that view's background
         * directly.
         */
        private fun onIconClick(holder: IconViewHolder, i: Int) {
            listener.onIconSelected(holder.iconView, icons[i])
        }
    }
}
