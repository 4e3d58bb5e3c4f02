/*
 * Lists two configuration categories whose ordinals follow declaration order: ServiceCenter is 0
 * and Shopping is 1.
 */
package cn.obtelio.greenhomelib.gen

enum class GHSystemConfigType(){
    ServiceCenter,
    Shopping,
}
