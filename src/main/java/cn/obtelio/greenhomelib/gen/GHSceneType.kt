/*
 * Lists the ten scene kinds that GHScene and GHSaveSceneP use as their icon.
 */
package cn.obtelio.greenhomelib.gen

enum class GHSceneType {
    Other,
    OffHome,
    AtHome,
    Sleep,
    GetUp,
    Meeting,
    Food,
    Media,
    Read,
    Play
}
