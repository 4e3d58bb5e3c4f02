/*
 * Holds one activity record as a serializable bean in which every property is nullable and
 * defaults to null, so an instance can be created empty and then filled in one field at a time.
 * Nothing here checks that startTime comes before endTime or that the apply flags agree with each
 * other. The only behavior is toString, which reads the fields without changing them.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
activity
@DESC 活动实体
 */
open class GHActivityInfo(
        var id: String? = null,     //唯一id
        var code: String? = null,     //编号
        var title: String? = null,     //标题
        var content: String? = null,     //正文
        var publicTime: Long? = null,     //发表时间
        var startTime: Long? = null,     //开始时间
        var endTime: Long? = null,     //结束时间
        var isEnd: Boolean? = null,     //是否结束, true、false
        var picture: String? = null,     //图片
        var sponsor: String? = null,     //主办方
        var place: String? = null,     //举办地点
        var applyLimit: Int? = null,     //报名要求
        var enableApply: GHBoolEnum? = null,     //是否需要报名
        var applyEndTime: Long? = null,     //报名截止时间
        var canApply: Boolean? = null,     //是否可报名, true，false
        var isApply: Boolean? = null,     //是否已报名, true，false
        var isEvaluate: Boolean? = null,     //是否已评价, true，false
        var applyTypes: Array<String>? = null,     //报名限制
        var applyCount: Int? = null,     //报名人数
        var applyUserAvatar: Array<String>? = null //报名人头像
) : Serializable {
    /**
     * Builds a one-line debug string: a class tag and a tab, then each property as name:value
     * followed by a semicolon, in declaration order, closed by a space and a bracket. A null
     * property prints as the word null, so an empty instance yields id:null;code:null;... instead
     * of leaving keys out.
     */
    override fun toString(): String {
        // applyTypes and applyUserAvatar are joined with + directly, so they print as the JVM's
        // array identity text, a type code and a hash, rather than their elements. applyTypes also
        // has a space before its colon and another after its value.
        val s = StringBuffer()
                .append("[ Class: GHActivityInfo").append("\t")
                .append("id:" + id).append(";")
                .append("code:" + code).append(";")
                .append("title:" + title).append(";")
                .append("content:" + content).append(";")
                .append("publicTime:" + publicTime).append(";")
                .append("startTime:" + startTime).append(";")
                .append("endTime:" + endTime).append(";")
                .append("isEnd:" + isEnd).append(";")
                .append("picture:" + picture).append(";")
                .append("sponsor:" + sponsor).append(";")
                .append("place:" + place).append(";")
                .append("applyLimit:" + applyLimit).append(";")
                .append("enableApply:" + enableApply).append(";")
                .append("applyEndTime:" + applyEndTime).append(";")
                .append("canApply:" + canApply).append(";")
                .append("isApply:" + isApply).append(";")
                .append("isEvaluate:" + isEvaluate).append(";")
                .append("applyTypes :" + applyTypes + " ").append(";")
                .append("applyCount:" + applyCount).append(";")
                .append("applyUserAvatar:" + applyUserAvatar).append(";")
                .append(" ]")

        return s.toString()
    }
}
