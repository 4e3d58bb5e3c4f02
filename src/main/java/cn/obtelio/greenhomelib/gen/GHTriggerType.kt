/*
 * Two trigger kinds. valueOf matches the lowercase names exactly, so "Trigger" throws
 * IllegalArgumentException.
 */
package cn.obtelio.greenhomelib.gen

enum class GHTriggerType(){
    immediately,
    trigger,
}
