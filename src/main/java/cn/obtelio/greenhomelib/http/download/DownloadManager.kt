/*
 * Downloads a URL into a folder with OkHttp and reports progress as an RxJava Observable of
 * fractions. Subscribing runs startDownload, which picks the final and temporary file names and
 * prepares the temporary file. prepareRequest then builds the request, adding a Range header from
 * a position stored in the database when resuming, and enqueueCall hands the request to OkHttp
 * with a DownloadCallback. The callback writes the body into the temporary file, saves the
 * position after each chunk when resuming, and finally renames the file and completes. appContext,
 * set by init, is used only to load the failure message.
 */
package cn.obtelio.greenhomelib.http.download

import android.annotation.SuppressLint
import android.content.Context
import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.db.fetchModel
import cn.obtelio.greenhomelib.db.removeFromDB
import cn.obtelio.greenhomelib.db.saveToDB
import cn.obtelio.greenhomelib.db.entry.DBDownloadCache
import cn.obtelio.greenhomelib.db.model.DBDownloadCacheDao
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import io.reactivex.rxjava3.core.Emitter
import unnamed.GHError
import okhttp3.Call as HttpCall
import okhttp3.Callback as HttpCallback
import unnamed.toMD5

@SuppressLint("StaticFieldLeak")
object DownloadManager {
    private const val TAG = "DownloadManager"

    /**
     * This stays null until init is called; before that, each GHError gets a null message.
     */
    private var appContext: Context? = null

    fun init(ctx: Context) {
        appContext = ctx
    }

    fun download(
            client: OkHttpClient?,   // 请求客户端
            fileUrl: String,         // 请求url
            destFileDir: String,     // 存储目标文件夹路径
            fileName: String? = null,// 目标文件名，为空时使用url的md5
            continueEnable: Boolean = false     // 是否断点续传
    ) : Observable<Float> {
        // Nothing happens until subscription, and each subscription starts a separate download
        // with its own request.
        return Observable.create<Float> { emitter ->
            startDownload(fileName, fileUrl, destFileDir,
                    continueEnable, client, emitter)
        }
    }

    private fun startDownload(fileName: String?,
                              fileUrl: String,
                              destFileDir: String,
                              continueEnable: Boolean,
                              client: OkHttpClient?,
                              emitter: Emitter<Float>) {
        // With no fileName the name is the URL's MD5, and the temporary name is the MD5 of that
        // name plus _temp, so the same URL and name always map to the same temporary file and a
        // later resume can find it.
        val name = fileName ?: fileUrl.toMD5()        // 文件名正式名称
        val fileTempName = name.toMD5()  // 临时名称由原文件名md5生成
        val realFile = File(destFileDir, name)              // 正式文件File模型
        val tempFile = File(destFileDir, "${fileTempName}_temp")    // 临时文件
        Logger.d(TAG, "Will Download-File: url=$fileUrl; realFile=${realFile.path}; " +
                "TempFile=${tempFile.path}")
        if (!tempFile.exists()) {
            // 如果文件不存在
            Logger.d(TAG, "$fileTempName isn't exists, Create it")
            tempFile.createNewFile()
        } else if (!continueEnable) {
            Logger.d(TAG, "$fileTempName is exists, unable continue, delete it")
            tempFile.delete()
        }
        prepareRequest(emitter, client, fileUrl, tempFile, realFile, continueEnable)
    }

    private fun prepareRequest(emitter: Emitter<in Float>,
                               client: OkHttpClient?,
                               url: String,
                               tempFile: File,
                               realFile: File,
                               continueEnable: Boolean) {
        var position: Long = 0
        // 新建请求
        val builder = Request.Builder()
        builder.url(url)
        var cache = DBDownloadCache()
        // The row is looked up by both URL and temporary path; if there is none, a new row with
        // these two filled in is used, and its position becomes the Range start.
        if (continueEnable) {
            // 断点续传
            cache = fetchModel(DBDownloadCache::class.java,
                    DBDownloadCacheDao.Properties.Url.eq(url),
                    DBDownloadCacheDao.Properties.FilePath.eq(tempFile.path))
                    ?: DBDownloadCache().apply {
                        this.url = url
                        filePath = tempFile.path
                    }
            Logger.d(TAG, "File-Cache: position = ${cache.position}, total= ${cache.total}")
            position = cache.position
            // 设置请求头，从已下载的位置继续
            builder.header("RANGE", "bytes=$position-")
        }
        // 请求
        enqueueCall(emitter, client?.newCall(builder.build()),
                tempFile, realFile, cache, position, continueEnable)
    }

    private fun enqueueCall(emitter: Emitter<in Float>,
                            call: HttpCall?,
                            tempFile: File,
                            realFile: File,
                            cache: DBDownloadCache,
                            position: Long,
                            continueEnable: Boolean) {
        // With a null client there is no call, so nothing is enqueued and the Observable emits
        // nothing.
        call?.enqueue(DownloadCallback(emitter, tempFile, position, realFile, continueEnable, cache))
    }

    class DownloadCallback(val emitter: Emitter<in Float>,
                           val tempFile: File,
                           val position: Long,
                           val realFile: File,
                           val continueEnable: Boolean,
                           val cache: DBDownloadCache)
        : HttpCallback {
        override fun onFailure(call: HttpCall, e: IOException) {
            e.printStackTrace()
            // This path covers transport-level IOExceptions; the exception itself is not passed
            // downstream, only the localized message.
            emitter.onError(GHError(appContext?.getString(R.string.error_msg_http_download_fail)))
        }

        override fun onResponse(call: HttpCall, response: Response) {
            if (response.code == 200 || response.code == 206) {
                // A 200 reply sends the whole file (the server ignored RANGE), so it is written from 0.
                val start = if (response.code == 206) position else 0L
                // For a 206 reply the content length is only the remaining bytes, and -1 means the
                // length is unknown or there is no body.
                val total = response.body?.contentLength() ?: -1L
                val randomAccessFile = RandomAccessFile(tempFile, "rwd")
                val channelOut = randomAccessFile.channel
                val buffer = ByteArray(4096)
                var length: Int
                var cur = start
                // A missing body ends the stream with the download error before any byte is read.
                val inputStream = response.body?.byteStream() ?: run {
                    emitter.onError(GHError(appContext?.getString(R.string.error_msg_http_download_fail)))
                    return
                }
                // When the length is known, the file region from start to start plus total is
                // memory-mapped and filled through the map; otherwise bytes are written at the
                // seeked position.
                try {
                    // 从position位置开始写入
                    val mappedBuffer = if (total >= 0) channelOut.map(FileChannel.MapMode.READ_WRITE,
                            start, total) else null
                    randomAccessFile.seek(start)
                    Logger.d(TAG, "Download" + realFile.name + ": total:$total; current:$cur")
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        if (mappedBuffer != null) {
                            mappedBuffer.put(buffer, 0, length)
                        } else {
                            randomAccessFile.write(buffer, 0, length)
                        }
                        cur += length
                        // 进度记录缓存
                        if (continueEnable) {
                            // The saved total is this reply's length, not the whole file's, and a
                            // save follows every chunk of at most 4096 bytes.
                            cache.position = cur
                            cache.total = total
                            // 存入
                            cache.saveToDB()
                        }
                        // Bytes reached are divided by start plus the remaining length: with start
                        // 1000 and total 3000, after 1500 bytes the progress is 2500/4000 = 0.625,
                        // ending at 1.0; an unknown length reports 0.
                        var progress = if (total < 0) 0f else cur.toFloat() / (start + total)
                        if (progress < 0) {
                            progress = 0f
                        }
                        emitter.onNext(progress)
                    }
                    // Once the stream ends, the temporary file takes the final name, the progress
                    // row is removed and the stream completes.
                    tempFile.renameTo(realFile)
                    cache.removeFromDB()
                    emitter.onComplete()
                } catch (e: Exception) {
                    e.printStackTrace()
                    emitter.onError(GHError(appContext?.getString(R.string.error_msg_http_download_fail)))
                } finally {
                    try {
                        inputStream.close()
                        channelOut.close()
                        randomAccessFile.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // 不等于200/206，请求错误
                response.close()
                // Any other status, such as 416 for a resume position past the end, closes the
                // response and fails the stream.
                emitter.onError(GHError(appContext?.getString(R.string.error_msg_http_download_fail)))
            }
        }
    }
}
