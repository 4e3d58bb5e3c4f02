package cn.obtelio.greenhome.util

class StringUtil {
    companion object {
        // Characters taking 3 or more bytes in UTF-8 count as width 2, all others as 1
        fun getDisplayWidth(s: String?): Int {
            // Null gives 0; "ab" plus one CJK character gives 1 + 1 + 2 = 4.
            var len = 0
            s?.let {
                (0 until s.length).forEach { i ->
                    val charAt = s[i]
                    val b = charAt.toString().toByteArray()
                    len += if (b.size >= 3) {
                        2
                    } else 1
                }
            }

            return len
        }
    }
}
