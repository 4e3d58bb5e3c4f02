/*
 * Opens the editor for a tapped row. It reads the action or condition at position and encodes its
 * current values into a Cordova page route with an edit code. It then records position through
 * setEditPosition, so the returned event replaces that row, and opens the page. Device and
 * schedule targets are first checked with isDeviceControllable. When that check fails, a toast is
 * shown and editPosition and adding stay as they were.
 */
package cn.obtelio.greenhome.ui.linkage

import android.view.View

import cn.obtelio.greenhome.util.ActivityUtil
import cn.obtelio.greenhomelib.gen.GHActionTargetType
import cn.obtelio.greenhomelib.gen.GHActionType
import cn.obtelio.greenhomelib.gen.GHCondition
import cn.obtelio.greenhomelib.gen.GHConditionType

import com.obtelio.gwh.pro.R
import com.yanzhenjie.recyclerview.OnItemClickListener

class ItemClickListener(private val type:AutomateInfoActivity.ViewType, private val activity: AutomateInfoActivity)
    : OnItemClickListener {
    override fun onItemClick(itemView: View?, position: Int) {
        var url = ""
        when(type){
            AutomateInfoActivity.ViewType.action-> {
                val action = activity.getActions()[position]
                // A Pause action passes its value as time, so value "30" gives
                // auto/setDelay?edit=4&time=30.
                if (action.action == GHActionType.Pause){
                    url = String.format("auto/setDelay?edit=%s&time=%s",4,action.value)
                } else {
                    when (action.targetType) {
                        GHActionTargetType.Device, GHActionTargetType.Schedule -> {
                            // getGHService()!! assumes the activity's service is set. A Device or
                            // Schedule action whose target is not controllable cannot be opened
                            // for editing.
                            if (!activity.getGHService()!!.isDeviceControllable(action.target))
                            {
                                activity.showToastRes(R.string.no_device_permission)
                                return
                            } else {
                                url = String.format("chooseDevice?selectedAddress=%s&selectedIdentifier=%s&selectedValue=%s&edit=%s",
                                    action.target, action.identifier,action.value,3)
                            }
                        }
                        GHActionTargetType.Linkage ->{
                            url = String.format("chooseAutomate?selectedAutomateId=%s&selectedValue=%s&edit=%s",
                                action.target,action.value,1)
                        }
                        GHActionTargetType.Scene ->{
                            url = String.format("auto/chooseScene?selectedSceneId=%s&edit=%s",
                                action.target,2)
                        }
                        GHActionTargetType.Event ->{
                            url = String.format("auto/sendAlert?edit=%s&alert=%s",1,action.value)
                        }
                        else -> {}
                    }
                }

            }
            // Both condition groups share this branch. domain tells the page which group the
            // result belongs to, matching the domain check in onNewConditionEvengt.
            AutomateInfoActivity.ViewType.conditionIf,AutomateInfoActivity.ViewType.conditionAnd-> {
                var domain = "if"
                var condition: GHCondition
                if (type == AutomateInfoActivity.ViewType.conditionIf) {
                    condition = activity.getConditionsIf()[position]
                    domain = "if"
                } else {
                    condition = activity.getConditionsAnd()[position]
                    domain = "and"
                }

                if (condition.type == GHConditionType.time) {
                    val timeCondition = condition.timeCondition
                    // Arrays are rendered by contentToString, so time [8, 30] appears as time=[8,
                    // 30]. A missing timeCondition formats as null.
                    url = String.format(
                        "auto/timer?time=%s&day=%s&domain=%s&edit=%s",
                        timeCondition?.time?.contentToString(),
                        timeCondition?.day?.contentToString(),
                        domain, 1
                    )
                } else {
                    // Property conditions on Device or Schedule targets get the same
                    // controllability check as actions before the device page opens. Linkage and
                    // Scene targets skip the check.
                    when (condition.propertyCondition?.targetType) {
                        GHActionTargetType.Device,GHActionTargetType.Schedule -> {
                            if (!activity.getGHService()!!.isDeviceControllable(condition.propertyCondition!!.target))
                            {
                                activity.showToastRes(R.string.no_device_permission)
                                return
                            }
                            url = String.format("chooseDevice?selectedAddress=%s&selectedIdentifier=%s&selectedValue=%s&domain=%s&edit=%s&selectedOperator=%s",
                                condition.propertyCondition!!.target, condition.propertyCondition!!.identifier,condition.propertyCondition!!.value,domain,2,condition.propertyCondition!!.operator_)
                        }
                        GHActionTargetType.Linkage ->{
                            url = String.format("chooseAutomate?selectedAutomateId=%s&selectedValue=%s&domain=%s&edit=%s",
                                condition.propertyCondition!!.target,condition.propertyCondition!!.value, domain, 4)
                        }
                        GHActionTargetType.Scene ->{
                            url = String.format("auto/chooseScene?selectedSceneId=%s&domain=%s&edit=%s",
                                condition.propertyCondition!!.target,domain, 3)
                        }
                        else -> {}
                    }
                }
            }
        }
        // The position is stored before the page opens, so the event that comes back replaces this
        // row instead of appending.
        activity.setEditPosition(position)
        ActivityUtil.openCordovaPage(activity.context,url)
    }
}
