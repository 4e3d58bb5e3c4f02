/*
 * Enumerates three visitor access kinds: Voice, Password and QR.
 */
package cn.obtelio.greenhomelib.gen

/**
 * 权限类型
 */
enum class GHVisitorAccessType{

    Voice,

    Password,

    QR,
    ;
}
