/*
 * Counts the bytes that the chars from beginIndex up to endIndex would take in UTF-8, without
 * encoding them: chars below 0x80 count 1, below 0x800 count 2, and other non-surrogates count 3.
 */
package unnamed

fun String.utf8Size(beginIndex: Int = 0, endIndex: Int = length): Long {
  require(beginIndex >= 0) { "beginIndex < 0: $beginIndex" }
  require(endIndex >= beginIndex) { "endIndex < beginIndex: $endIndex < $beginIndex" }
  require(endIndex <= length) { "endIndex > string.length: $endIndex > $length" }

  var result = 0L
  var i = beginIndex
  while (i < endIndex) {
    val c = get(i).toInt()

    when {
      c < 0x80 -> {
        result++
        i++
      }
      c < 0x800 -> {
        result += 2L
        i++
      }
      c < 0xd800 || c > 0xdfff -> {
        result += 3L
        i++
      }
      else -> {
        val low = (if (i + 1 < endIndex) get(i + 1) else '\u0000').toInt()
        when {
          // A valid surrogate pair counts 4 and consumes two chars. A lone surrogate, or a high
          // surrogate at the end of the range, counts 1.
          c > 0xdbff || low !in 0xdc00..0xdfff -> {
            result++
            i++
          }
          else -> {
            result += 4L
            i += 2
          }
        }
      }
    }
  }
  return result
}
