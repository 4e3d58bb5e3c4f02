/*
 * Lists three certificate system types, whose declared order fixes their ordinal values.
 */
package cn.obtelio.greenhomelib.gen

/**
 * Desc 证书适用系统类型
 */
enum class GHCertificateType {
    CN,
    EN,
    CN_TW
}
