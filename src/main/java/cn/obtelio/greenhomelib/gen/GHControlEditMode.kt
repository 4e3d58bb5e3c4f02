package cn.obtelio.greenhomelib.gen

/** Desc
 * 控制页面的项目编辑模式
 *
 * *input输入模式：需要用户输入的控制功能*
 * *select选择模式：点击后出现选择框可以选择类型功能*
 * *fix固定模式：不可修改的内容*
 *
 */
enum class GHControlEditMode {
    /**
     * input takes typed entry, select opens a chooser, and fix cannot be edited.
     */
    input,
    select,
    fix
}
