/*
 * Lists the two video protocol kinds, Sip and Cloud, as constants.
 */
package cn.obtelio.greenhomelib.gen

enum class GHVideoProtocolType{

    Sip,

    Cloud,
    ;
}
