/*
 * Models one trigger condition that can nest: a condition has a GHConditionType, a trigger type
 * and a hold time, plus either property or time details, and may hold child conditions in
 * children, so conditions form a tree. All fields default to null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 触发条件实体类
 * Desc
 */
open class GHCondition(
        /**
         * 条件类型
         */
        var type: GHConditionType? = null,
        /**
         * 触发条件类型
         */
        var triggerType: GHTriggerType? = null,
        /**
         * 保持时间
         */
        var holdTime: Long? = null,
        /**
         * 设备条件详情
         */
        var propertyCondition: GHPropertyCondition? = null,
        /**
         * 定时条件详情
         */
        var timeCondition: GHTimeCondition? = null,
        /**
         * 子条件
         */
        var children: Array<GHCondition>? = null) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHCondition").append("\t")
        output.append("type:" + type).append(";")
        output.append("triggerType:" + triggerType).append(";")
        output.append("holdTime:" + holdTime).append(";")
        output.append("propertyCondition:" + propertyCondition).append(";")
        output.append("timeCondition:" + timeCondition).append(";")
        // children is an array, so string concatenation gives the array's default object form, not
        // the text of each child condition.
        output.append("children:" + children).append(";")
        output.append(" ]")
        return output.toString()
    }
}
