/*
 * Uploads local files to an Alibaba Cloud OSS bucket through RxJava observables. init stores the
 * client, the default bucket and the context that later uploads read. uploadFiles checks the
 * paired name and path arrays, then uploads each file in turn through uploadFileObservable. That
 * call starts an asynchronous put, emits progress percentages tagged with the file's result URL,
 * and completes or fails from the SDK callback. The batch stream reports each new URL once with a
 * running count, while in-flight tasks sit in a map keyed by object key under a lock.
 */
package thirdService.aliObject

import android.annotation.SuppressLint
import android.content.Context

import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import unnamed.AppContext
import io.reactivex.rxjava3.core.Emitter
import unnamed.GHError
import unnamed.LogTag
import unnamed.ObjectPathBuilder
import unnamed.UploadConfig

/**
 * The singleton keeps an Android Context in a static field, which lint would otherwise flag.
 */
@SuppressLint("StaticFieldLeak")
object OssService {

    /**
     * Written only by init; until then startUpload builds URLs from the bare object key and starts
     * no put.
     */
    var ossClient: OSS? = null
        private set
    private var appContext: Context? = null
    var bucket: String? = null
        private set
    /**
     * In-flight put tasks keyed by object key; every access is inside synchronized(uploadTaskMap)
     * because the SDK completion callbacks may run on other threads.
     */
    private val uploadTaskMap = hashMapOf<String, OSSAsyncTask<PutObjectResult>>()

    fun init(ctx: Context, oss: OSS, bucket: String, config: UploadConfig?) {
        ossClient = oss
        this.bucket = bucket
        appContext = ctx
    }

    /**
     * Output is "Error-Code:<code>" on one line, then RequestId, HostId and RawMessage separated
     * by ";\t" on the next.
     */
    private fun formatServiceException(e: ServiceException): String {
        val sb = StringBuffer()
        sb.append("Error-Code:").append(e.errorCode).append("\n")
        sb.append("RequestId:").append(e.requestId)
            .append(";\tHostId:").append(e.hostId)
            .append(";\tRawMessage:").append(e.rawMessage)
        return sb.toString()
    }

    fun uploadFiles(bucket: String?, folder: String?, fileNames: Array<out String>?, filePaths: Array<out String>?): Observable<Pair<Int, Array<String>>> = Observable.create { pb: Emitter<Pair<Int, Array<String>>> ->
        uploadBatch(fileNames, filePaths, folder, bucket, pb)
    }

    /**
     * Fails fast with a localized GHError when either array is null or empty, or when their
     * lengths differ, e.g. three names and two paths.
     */
    fun uploadBatch(fileNames: Array<out String>?, filePaths: Array<out String>?, folder: String?, bucket: String?, pb: Emitter<Pair<Int, Array<String>>>) {
        if (fileNames.isNullOrEmpty() || filePaths.isNullOrEmpty() || fileNames.size != filePaths.size) {
            pb.onError(GHError(AppContext.context?.getString(R.string.error_msg_param_null)))
            return
        }
        // Pairs fileNames[i] with filePaths[i] by index, which is why the lengths must match.
        val fullList = ArrayList<Pair<String, String>>(filePaths.size)
        for (i in filePaths.indices) {
            fullList.add(Pair(fileNames[i], filePaths[i]))
        }

        val all = ArrayList<String>()
        // concatMap subscribes to a file's upload only after the previous one completes, so files
        // go up one at a time in array order; the first error ends the batch through pb, and
        // onComplete fires only after the last file succeeds. subscribeOn runs the subscription,
        // and so each startUpload, on the io scheduler.
        Observable.fromIterable(fullList)
            .concatMap { uploadPair(bucket, folder, it) }      // 例如 Observable<Pair<Float,String>>
            .subscribeOn(Schedulers.io())
            .subscribe(
                { emitUniqueUrl(all, pb, it) },
                { e: Throwable -> emitError(pb, e) },
                { emitComplete(pb) }
            )
    }

    // ne.first is the file name and ne.second the local path.
    private fun uploadPair(bucket: String?, folder: String?, ne: Pair<String, String>) =
        uploadFileObservable(bucket ?: this.bucket, folder, ne.first, ne.second)

    private fun emitUniqueUrl(all: ArrayList<String>, pb: Emitter<Pair<Int, Array<String>>>, ne: Pair<Float, String>) { // ne.first=进度, ne.second=该文件的UrlPath
        // Each file emits many progress pairs with the same URL, so only the first one adds it.
        // For files a then b the emissions are (1,[urlA]) then (2,[urlA,urlB]), sent on the first
        // progress rather than on completion.
        if (!all.contains(ne.second)) {
            all += ne.second
            pb.onNext(Pair(all.size, all.toTypedArray()))
        }
    }

    private fun emitError(pb: Emitter<*>, e: Throwable) = pb.onError(e)

    private fun emitComplete(pb: Emitter<*>) = pb.onComplete()

    // The object key is "folder/file"; callers pass the user's phone as the folder.
    fun uploadFileObservable(bucket: String?, folder: String?, file: String?, filePath: String?): Observable<Pair<Float, String>> = Observable.create { pb: Emitter<Pair<Float, String>> ->
        startUpload(folder, file, bucket, filePath, pb)
    }

    private fun startUpload(folder: String?, file: String?, bucket: String?, filePath: String?, pb: Emitter<Pair<Float, String>>) {
        val fullPath = ObjectPathBuilder.build(folder, file)
        // A null bucket argument falls back to the default from init; without a client the object
        // key alone serves as the base URL.
        val baseUrl = ossClient?.presignPublicObjectURL(bucket ?: this.bucket, fullPath) ?: fullPath
        // The URL sent downstream is the public URL plus a fixed image-processing query, with the
        // object key appended after name=name/.
        val resultPath = baseUrl + "?x-oss-process=image/auto-orient,0/resize,m_lfit,h_2000,w_2000,limit_1/auto-orient,1/&name=name/" + fullPath

        val put = PutObjectRequest(bucket ?: this.bucket, fullPath, filePath)
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
            onUploadProgress(filePath, pb, resultPath, request, currentSize, totalSize)
        }
        // The completion callback can fire before asyncPutObject returns, so finished, checked
        // under the same lock, keeps an already finished task out of the map.
        var finished = false
        val task = ossClient?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                Logger.d(LogTag.getLogTag(), "UploadFile-$filePath:\tUploadSuccess")
                Logger.d(LogTag.getLogTag(), "UploadFile-$filePath:\t ResultTag: " + result.eTag)
                Logger.d(LogTag.getLogTag(), "UploadFile-$filePath:\t RequestId: " + result.requestId)
                synchronized(uploadTaskMap) {
                    finished = true
                    if (uploadTaskMap.containsKey(fullPath)) {
                        uploadTaskMap.remove(fullPath)
                    }
                }
                pb.onComplete()
            }

            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                var info = ""
                clientExcepion?.printStackTrace()
                if (serviceException != null) {
                    info = formatServiceException(serviceException)
                    Logger.d(LogTag.getLogTag(), "UploadFile->$filePath:\t UploadFailure")
                    Logger.d(LogTag.getLogTag(), info)
                }
                synchronized(uploadTaskMap) {
                    finished = true
                    if (uploadTaskMap.containsKey(fullPath)) {
                        uploadTaskMap.remove(fullPath)
                    }
                }
                // The caller gets only the localized upload-failure message; the client and
                // service exceptions are just printed or logged.
                pb.onError(GHError(appContext?.getString(R.string.error_msg_oss_fail_upload)))
            }
        })
        if (task != null) {
            synchronized(uploadTaskMap) {
                if (!finished) uploadTaskMap[fullPath] = task
            }
        }
    }

    private fun onUploadProgress(filePath: String?, pb: Emitter<Pair<Float, String>>, resultPath: String, request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        Logger.d(LogTag.getLogTag(), "UploadFile-$filePath:\t currentSize: $currentSize; totalSize: $totalSize")
        // Example: 512 of 2048 bytes gives 25.0; with totalSize 0 the float division yields NaN or
        // Infinity instead of throwing.
        val percent = currentSize * 100.0f / totalSize
        pb.onNext(Pair(percent, resultPath))
    }
}
