/*
 * Maps a GHAppFunction's code to two Android resource ids: a string label and a mipmap icon. A
 * single when over GHFunctionCode overwrites two locals that start out as the property-payment
 * pair. A code whose branch sets nothing keeps that pair. A code with no branch at all falls to
 * the generic more entry.
 */
package unnamed

import cn.obtelio.greenhomelib.gen.GHAppFunction
import cn.obtelio.greenhomelib.gen.GHFunctionCode
import com.obtelio.gwh.pro.R

object FunctionIconResolver {

    @JvmStatic
    fun getFunctionResourceIds(data: GHAppFunction): List<Int> {
        // These defaults are returned as they stand for FUN03002 and FUN03010, because both
        // branches are empty.
        var txtResId = R.string.property_payment
        var drawableId = R.mipmap.ic_property_payment
        when (data.code) {
            GHFunctionCode.FUN01001 -> {
                txtResId = R.string.owner_unlock
                drawableId = R.mipmap.ic_owner_unlock
            }

            GHFunctionCode.FUN01002 -> {
                txtResId = R.string.visitor_unlock
                drawableId = R.mipmap.ic_visitor_unlock
            }

            GHFunctionCode.FUN01003 -> {
                txtResId = R.string.real_time_monitoring
                drawableId = R.mipmap.ic_monitor
            }

            // Two codes share one elevator-call pair, so they always show the same text and icon.
            GHFunctionCode.FUN01004, GHFunctionCode.FUN01005 -> {
                txtResId = R.string.elevator_call
                drawableId = R.mipmap.ic_elevator_call
            }

            GHFunctionCode.FUN02001 -> {
                txtResId = R.string.bulletin
                drawableId = R.mipmap.ic_bulletin
            }

            GHFunctionCode.FUN02002 -> {
                txtResId = R.string.my_repair
                drawableId = R.mipmap.ic_my_repair
            }

            GHFunctionCode.FUN02003 -> {
                txtResId = R.string.my_complaint
                drawableId = R.mipmap.ic_my_complaint
            }

            GHFunctionCode.FUN02004 -> {
                txtResId = R.string.counseling
                drawableId = R.mipmap.ic_counseling
            }

            GHFunctionCode.FUN02005 -> {
                txtResId = R.string.convenience_manual
                drawableId = R.mipmap.ic_convenience_manual
            }

            GHFunctionCode.FUN02006 -> {
                txtResId = R.string.housing_information
                drawableId = R.mipmap.ic_housing_information
            }

            GHFunctionCode.FUN02007 -> {
                txtResId = R.string.praise
                drawableId = R.mipmap.ic_praise
            }

            GHFunctionCode.FUN02008 -> {
                txtResId = R.string.appointment_inspection
                drawableId = R.mipmap.ic_appointment_inspection
            }

            GHFunctionCode.FUN03001 -> {
                txtResId = R.string.community_activity
                drawableId = R.mipmap.ic_community_activity
            }

            // Keeps the property payment defaults
            GHFunctionCode.FUN03002 -> {
            }

            // An empty branch means FUN03010 gets the property payment pair, not the more entry
            // from the else branch.
            GHFunctionCode.FUN03010 -> {

            }

            GHFunctionCode.FUN03005 -> {
                txtResId = R.string.my_house
                drawableId = R.mipmap.ic_my_house
            }

            GHFunctionCode.FUN03006 -> {
                txtResId = R.string.house_management
                drawableId = R.mipmap.ic_house_management
            }

            GHFunctionCode.FUN03007 -> {
                txtResId = R.string.home
                drawableId = R.mipmap.ic_home
            }

            GHFunctionCode.FUN03008 -> {
                txtResId = R.string.mall_shop
                drawableId = R.mipmap.ic_mall_shop
            }

            GHFunctionCode.FUN03009 -> {
                txtResId = R.string.face
                drawableId = R.mipmap.ic_face
            }

            else -> {
                // Any code without its own branch above lands here, so adding a new code needs a
                // new branch or it shows as more.
                drawableId = R.mipmap.ic_fun_more
                txtResId = R.string.more
            }
        }
        // Each call builds a fresh mutable list in a fixed order: text id first, then drawable id.
        return arrayListOf(txtResId, drawableId)
    }

}
