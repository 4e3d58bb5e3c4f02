/*
 * Shows a list of five runtime permissions, each with a title, a description and a status reading
 * "allowed" or a prompt to set it, and opens the app's system settings page when any row is
 * tapped. initView builds the list and adapter once. onResume refills the list, asks
 * PermissionChecker for each permission and hands the result to the adapter, so coming back from
 * the settings page shows the current state. PermissionAdapter draws each row from the enum's
 * fields.
 */
package cn.obtelio.greenhome.ui.setting

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelio.greenhome.R.id
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtelio.gwh.pro.R

import unnamed.PermissionChecker

class SystemPermissionActivity : NewBaseTopActivity() {

    /**
     * The `granted` flag lives on shared enum constants, so it is held for the whole process and
     * is overwritten on each onResume.
     */
    enum class PermissionType(
        val titleRes: Int,
        val descRes: Int,
        var granted: Boolean
    ) {
        MIC(R.string.mic_permission, R.string.mic_permission_desc, false),
        STORAGE(R.string.storage_permission, R.string.storage_permission_desc, false),
        LOCATION(R.string.location_permission, R.string.location_permission_desc, false),
        CAMERA(R.string.camera_permission, R.string.camera_permission_desc, false),
        PHONE(R.string.phone_permission, R.string.phone_permission_desc, false),
        ;
    }

    /**
     * Stays null until initView runs; onResume reaches it and `permissions` only through `?.`, so
     * it does nothing while they are null.
     */
    var adapter: PermissionAdapter? = null

    var permissions: ArrayList<PermissionType>? = null

    override fun getMenuId(): Int {
        return R.layout.activity_permission
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleRes(R.string.permission_management)
        backgroundView.setBackgroundColor(getColor(R.color.general_app_bg))
        // Guards the setup so the adapter, layout manager and click listener are created only once
        // per activity instance.
        if (adapter == null) {
            permissions = ArrayList()
            adapter = PermissionAdapter(null)
            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(id.recycle_permission).layoutManager = layoutManager
            adapter?.bindToRecyclerView(findViewById(id.recycle_permission))
            // Any item opens this app's system settings page, where permissions can be changed
            adapter?.setOnItemClickListener { _, _, _ ->
                val intent = Intent()
                // Lets the settings screen start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // Builds the URI "package:<this app's package>", which points the details screen
                // at this app.
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
        }
    }

    /**
     * Runs on every resume, not only at creation, so changes made in system settings show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        permissions?.clear()
        permissions?.add(PermissionType.STORAGE)
        permissions?.add(PermissionType.LOCATION)
        permissions?.add(PermissionType.MIC)
        permissions?.add(PermissionType.CAMERA)
        permissions?.add(PermissionType.PHONE)
        val checker = PermissionChecker(this)
        // Indices follow the add order above (0 STORAGE, 1 LOCATION, 2 MIC, 3 CAMERA, 4 PHONE),
        // not the enum's declaration order; changing one order without the other puts the wrong
        // result on a row.
        permissions?.get(0)?.granted = checker.check("android.permission.READ_EXTERNAL_STORAGE")
        permissions?.get(1)?.granted = checker.check("android.permission.ACCESS_FINE_LOCATION")
        permissions?.get(2)?.granted = checker.check("android.permission.RECORD_AUDIO")
        permissions?.get(3)?.granted = checker.check("android.permission.CAMERA")
        permissions?.get(4)?.granted = checker.check("android.permission.READ_PHONE_STATE")
        // Replaces the adapter's data with the refreshed list and redraws the rows.
        adapter?.setNewData(permissions)
    }

    class PermissionAdapter(data: List<PermissionType>?) :
        BaseQuickAdapter<PermissionType, BaseViewHolder>(
            R.layout.item_system_permission,
            data
        ) {

        /**
         * A granted permission shows the "allowed" text in the black text color; any other shows
         * the settings prompt in blue.
         */
        override fun convert(helper: BaseViewHolder, item: PermissionType) {
            helper.setText(R.id.text_title, item.titleRes)
                .setText(R.id.text_description, item.descRes)
                .setText(
                    R.id.text_status,
                    if (item.granted) R.string.allowed else R.string.permission_setting
                )
                .setTextColor(
                    R.id.text_status,
                    if (item.granted) {
                        mContext.getColor(R.color.black_text_color)
                    } else {
                        Color.parseColor("#007AFF")
                    }
                )
            // Only the last row drops the bottom divider: with five rows, the item at index 4
            // equals size − 1 and gets a transparent background. indexOf finds the right row
            // because each constant is added once.
            helper.itemView.setBackgroundResource(
                if (data.indexOf(item) == data.size - 1) {
                    R.color.transparent
                } else {
                    R.drawable.bg_with_bottom_line
                }
            )
        }
    }
}
