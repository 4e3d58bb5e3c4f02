/*
 * Two platform tags; their lowercase names are what name() and toString return.
 */
package cn.obtelio.greenhomelib.gen

enum class LogAppType {
    ios, 
    android  
}
