/*
 * Serves an OkHttp ResponseBody from a source, content length and media type string that the
 * caller supplies.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import unnamed.BufferedSource

class RawResponseBody(private val mediaType:String?, private val contentLength:Long, private val source: BufferedSource):ResponseBody() {
    override fun contentLength(): Long {
        return this.contentLength
    }

    override fun contentType(): MediaType? {
        // A null or unparseable media type string yields null.
        return mediaType?.toMediaTypeOrNull()
    }

    override fun source(): BufferedSource {
        return this.source
    }
}
