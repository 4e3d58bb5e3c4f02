/*
 * A two-state flag for a project, and no other values exist.
 */
package cn.obtelio.greenhomelib.gen

enum class GHProjectSatisfactionFlag {
        Activation, // 已激活

        Inactivated, // 未激活

}
