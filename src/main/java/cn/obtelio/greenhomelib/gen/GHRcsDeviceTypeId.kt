package cn.obtelio.greenhomelib.gen

/**
 * Enum constants serialize by name, so renaming one breaks previously serialized values; toString
 * also prints the name.
 */
enum class GHRcsDeviceTypeId {
    /** DEC */
    STB,

    /** 电视机 */
    TV,

    /** 电视盒子 */
    BOX,

    /** DVD */
    DVD,

    /** 空调 */
    AC,

    /** 投影仪 */
    Pro,

    /** 功放 */
    PA,

    /** 风扇 */
    FAN,

    /** Slr */
    SLR,

    /** 灯控灯光 */
    Light,

    /** 空气净化器 */
    AirClean,

    /** 热水器 */
    WaterHeat;
}
