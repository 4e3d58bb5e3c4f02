package cn.obtelio.greenhomelib.gen

/**
 * 区域层级
 */
enum class GHBuildingLevel {
    /**
     * 单位小区、楼盘编码
     */
    Area,
    /**
     * 楼栋
     */
    Building,
    /**
     * 家庭
     */
    Home;

}
