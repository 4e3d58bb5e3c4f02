/*
 * Wraps YSApi requests as RxJava Observables that each first obtain an access token and then issue
 * one device request. Each public operation in YsDeviceOps takes the YsDeviceApi whose service
 * supplies the context and the current apartment. It checks its arguments inside
 * Observable.create, flatMaps getYsAccessTokenFlow into a builder that sets the token on YSApi
 * before calling it, and passes the chain to lineTo with the emitter. The access token and a
 * per-apartment map of string entries are held in YsTokenStore and mirrored in DBYsToken records
 * looked up by apartment id.
 */
package unnamed

import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.db.entry.DBYsToken
import cn.obtelio.greenhomelib.db.fetchModel
import cn.obtelio.greenhomelib.db.model.DBYsTokenDao
import cn.obtelio.greenhomelib.db.saveToDB
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.gen.GHCustomPlatform
import cn.obtelio.greenhomelib.gen.GHYsAccessToken
import cn.obtelio.greenhomelib.gen.getCustomToken
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.http.YSApi
import cn.obtelio.greenhomelib.http.disableDeviceEncrypt
import cn.obtelio.greenhomelib.http.enableDeviceEncrypt
import cn.obtelio.greenhomelib.http.getYsDeviceExtraCapacity
import cn.obtelio.greenhomelib.http.getYsDeviceMobileStatus
import cn.obtelio.greenhomelib.http.getYsDeviceSceneStatus
import cn.obtelio.greenhomelib.http.setDeviceScene
import cn.obtelio.greenhomelib.http.setYsDeviceMobileStatus
import cn.obtelio.greenhomelib.http.setYsPtzMirror
import cn.obtelio.greenhomelib.model.YSDeviceExtraCapacity
import cn.obtelio.greenhomelib.model.YSDeviceMobile
import cn.obtelio.greenhomelib.model.YSDeviceScene
import cn.obtelio.greenhomelib.service.GHService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.util.Date
import org.json.JSONObject

interface YsDeviceApi {

    /**
     * Supplies the application context, string resources and the account manager whose current
     * apartment scopes every token read and write.
     */
    val service: GHService

    /**
     * Every operation in YsDeviceOps flatMaps this stream into its request;
     * getYsAccessTokenFlow(api) below builds such a stream from the cache and the server.
     */
    fun getYsAccessTokenFlow(): Observable<String>

    /**
     * Holds no state besides tokensApartmentId and the shared YsTokenStore; the YsDeviceApi is
     * passed in explicitly, so these helpers work with any implementation.
     */
    object YsDeviceOps {

        // Nothing runs until subscription, because the work sits inside Observable.create; each
        // subscriber triggers its own token lookup and request.
        fun setPtzMirror(
            api: YsDeviceApi,
            deviceSerial: String?,
            channelNo: Int?,
            command: FlipMode?
        ): Observable<Unit> = Observable.create { emitter ->
            api.emitPtzMirror(deviceSerial, channelNo, command, emitter)
        }

        private fun YsDeviceApi.emitPtzMirror(
            deviceSerial: String?,
            channelNo: Int?,
            command: FlipMode?,
            emitter: ObservableEmitter<Unit>
        ) {
            // Any null argument ends the stream with a GHError carrying the localized message, and
            // no token is requested.
            if (deviceSerial == null || channelNo == null || command == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return
            }
            // The access token is resolved first and set on YSApi before the request is made.
            getYsAccessTokenFlow()
                .flatMap { token ->
                    YSApi.getInstance(service.applicationContext).setToken(token)
                    YSApi.setYsPtzMirror(deviceSerial, channelNo, command)
                }
                .lineTo(emitter)
        }

        fun setDeviceMobileStatus(
            api: YsDeviceApi,
            deviceSerial: String?,
            channelNo: Int?,
            enable: GHBoolEnum?
        ): Observable<Unit> =
            Observable.create { emitter ->
                api.emitSetDeviceMobileStatus(deviceSerial, channelNo, enable, emitter)
            }

        private fun YsDeviceApi.emitSetDeviceMobileStatus(
            deviceSerial: String?,
            channelNo: Int?,
            enable: GHBoolEnum?,
            emitter: ObservableEmitter<Unit>
        ) {
            if (deviceSerial == null || channelNo == null || enable == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return
            }
            // Same shape as the mirror call, except that the token is set inside
            // buildSetMobileStatusCall.
            getYsAccessTokenFlow()
                .flatMap { token -> buildSetMobileStatusCall(deviceSerial, channelNo, enable, token) }
                .lineTo(emitter)
        }

        fun openDeviceEncrypt(api: YsDeviceApi, deviceSerial: String?): Observable<Unit> =
            Observable.create { emitter -> api.emitOpenDeviceEncrypt(deviceSerial, emitter) }

        // Stores one key/content pair for the current apartment and rewrites the whole map as one
        // JSON object in a DBYsToken record; with a null key, content or apartment it returns
        // without doing anything.
        fun saveYsToken(api: YsDeviceApi, key: String?, content: String?) {
            val apartmentId = api.service.accountManager?.currentApartment?.id
            if (key == null || content == null || apartmentId == null) {
                return
            }
            // Restoring first pulls earlier entries into the map, so the JSON written below keeps
            // them; for example, stored {"a":"1"} plus key "b" with content "2" writes
            // {"a":"1","b":"2"}.
            restoreYsTokenCache(api, apartmentId)
            YsTokenStore.getTokens()[key] = content
            val contentToSave = JSONObject()
            for (keyToSave in YsTokenStore.getTokens().keys) {
                contentToSave.put(keyToSave, YsTokenStore.getTokens()[keyToSave])
            }
            // Only the apartment id and the JSON are set here; the token, expire-time and
            // fetch-time slots are passed as null.
            DBYsToken(
                null,
                apartmentId,
                null, null, null,
                contentToSave.toString()
            ).saveToDB()
        }

        // Returns null when the key or the current apartment is missing, or when the key is not in
        // the restored map.
        fun getYsToken(api: YsDeviceApi, key: String?): String? {
            val apartmentId = api.service.accountManager?.currentApartment?.id
            if (key == null || apartmentId == null) {
                return null
            }
            restoreYsTokenCache(api, apartmentId)
            val tokenObj = YsTokenStore

            return tokenObj.getTokens()[key]
        }

        fun getDeviceExtraCapacity(
            api: YsDeviceApi,
            deviceSerial: String?
        ): Observable<YSDeviceExtraCapacity> = Observable.create { emitter ->
            api.emitDeviceExtraCapacity(deviceSerial, emitter)
        }

        private fun YsDeviceApi.emitDeviceExtraCapacity(
            deviceSerial: String?,
            emitter: ObservableEmitter<YSDeviceExtraCapacity>
        ) {
            if (deviceSerial == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return
            }
            getYsAccessTokenFlow()
                .flatMap { token -> buildExtraCapacityCall(deviceSerial, token) }
                .lineTo(emitter)
        }

        fun getDeviceMobileStatus(api: YsDeviceApi, deviceSerial: String?): Observable<YSDeviceMobile> =
            Observable.create { emitter ->
                api.emitDeviceMobileStatus(deviceSerial, emitter)
            }


        private fun YsDeviceApi.emitDeviceMobileStatus(
            deviceSerial: String?,
            emitter: ObservableEmitter<YSDeviceMobile>
        ) {
            if (deviceSerial == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return
            }
            getYsAccessTokenFlow()
                .flatMap { token -> buildDeviceMobileCall(deviceSerial, token) }
                .lineTo(emitter)
        }

        fun getDeviceSceneStatus(api: YsDeviceApi, deviceSerial: String?): Observable<YSDeviceScene> =
            Observable.create { emitter ->
                api.emitSceneStatus(deviceSerial, emitter)
            }

        private fun YsDeviceApi.emitSceneStatus(
            deviceSerial: String?,
            emitter: ObservableEmitter<YSDeviceScene>
        ) {
            if (deviceSerial == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return
            }
            getYsAccessTokenFlow()
                .flatMap { token -> buildDeviceSceneCall(deviceSerial, token) }
                .lineTo(emitter)
        }


        private fun YsDeviceApi.emitOpenDeviceEncrypt(deviceSerial: String?, emitter: ObservableEmitter<Unit>) {
            if (deviceSerial == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return
            }
            getYsAccessTokenFlow()
                .flatMap { token -> buildOpenEncryptCall(deviceSerial, token) }
                .lineTo(emitter)
        }

        private fun YsDeviceApi.emitCloseDeviceEncrypt(
            deviceSerial: String?,
            validateCode: String?,
            emitter: ObservableEmitter<Unit>
        ) {
            if (deviceSerial == null || validateCode == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return
            }
            getYsAccessTokenFlow()
                .flatMap { token -> buildCloseEncryptCallWithToken(deviceSerial, validateCode, token) }
                .lineTo(emitter)
        }

        fun setDeviceSceneStatus(
            api: YsDeviceApi,
            deviceSerial: String?,
            channelNo: Int?,
            enable: GHBoolEnum?
        ): Observable<Unit> =
            Observable.create { emitter ->
                api.emitSetSceneStatus(deviceSerial, channelNo, enable, emitter)
            }

        private fun YsDeviceApi.emitSetSceneStatus(
            deviceSerial: String?,
            channelNo: Int?,
            enable: GHBoolEnum?,
            emitter: ObservableEmitter<Unit>
        ) {
            if (deviceSerial == null || channelNo == null || enable == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return
            }
            getYsAccessTokenFlow()
                .flatMap { token -> buildSetSceneStatusCall(deviceSerial, channelNo, enable, token) }
                .lineTo(emitter)
        }

        // Both the serial and validateCode must be non-null before a token is fetched.
        fun closeDeviceEncrypt(api: YsDeviceApi, deviceSerial: String?, validateCode: String?): Observable<Unit> =
            Observable.create { emitter -> api.emitCloseDeviceEncrypt(deviceSerial, validateCode, emitter) }

        // Apartment whose entries the YsTokenStore map currently holds; it is null until the first
        // restore and is shared by all callers.
        private var tokensApartmentId: String? = null

        // Fills the empty in-memory map from the JSON stored for the apartment.
        fun restoreYsTokenCache(api: YsDeviceApi, apartmentId: String?) {
            // The map is emptied when it was filled for a different apartment.
            if (tokensApartmentId != apartmentId) {
                // If the map was filled for apartment A and B is asked for, A's entries are
                // dropped here so that the reload below reads B's record.
                YsTokenStore.getTokens().clear()
                tokensApartmentId = apartmentId
            }
            // Only an empty map triggers the database read, so a filled map for the same apartment
            // is reused; when no record or no content exists, the map stays empty and the next
            // call queries again.
            if (YsTokenStore.getTokens().size == 0) {
                val dbYSToken = fetchModel(DBYsToken::class.java, DBYsTokenDao.Properties.ApartmentId.eq(apartmentId))
                if (dbYSToken != null) {
                    // The stored JSON text is read from the record's deviceSerial field.
                    val content = dbYSToken.deviceSerial
                    if (content != null) {
                        // JSONObject's constructor throws on malformed text, and that exception
                        // propagates out of this method.
                        val json = JSONObject(content)
                        val keys = json.keys()
                        if (keys != null) {
                            while (keys.hasNext()) {
                                val key = keys.next()
                                YsTokenStore.getTokens()[key] = json.getString(key)
                            }
                        }
                    }
                }
            }
        }

        // Cold stream: the cache is checked anew each time it is subscribed to.
        fun getYsAccessTokenFlow(api: YsDeviceApi): Observable<String> =
            Observable.create { emitter -> api.emitYsAccessToken(emitter) }

        // Emits the cached token, loading it from the database first if needed,
        // and requests a new one when it is missing or expired.
        private fun YsDeviceApi.emitYsAccessToken(emitter: ObservableEmitter<String>) {
            val apartmentId = service.accountManager?.currentApartment?.id
            // -1 marks an unset expire time or fetch time; if any of the three cached values is
            // unset, all three are replaced from the apartment's record, and a missing record sets
            // them to null and -1.
            if (YsTokenStore.getToken() == null || YsTokenStore.getExpireTime() == -1L || YsTokenStore.getTime() == -1L) {
                val dbToken = fetchModel(DBYsToken::class.java, DBYsTokenDao.Properties.ApartmentId.eq(apartmentId))
                YsTokenStore.setToken(dbToken?.token)
                YsTokenStore.setExpireTime(dbToken?.expireTime ?: -1L)
                YsTokenStore.setTime(dbToken?.time ?: -1L)
            }
            // The cached token is used only while the current epoch milliseconds are below
            // expireTime; for example, expireTime 1000 with now at 2000 falls through to a server
            // request, and an expireTime of -1 always does.
            if (YsTokenStore.getToken() != null
                && YsTokenStore.getExpireTime() != -1L
                && YsTokenStore.getTime() != -1L
                && Date().time < YsTokenStore.getExpireTime()
            ) {
                // One emission followed by completion, so the downstream flatMap issues exactly
                // one device request.
                emitter.onNext(YsTokenStore.getToken())
                emitter.onComplete()
                return
            }
            // setDisposable ties the server request to this emitter, so disposing the outer
            // subscription also disposes the request.
            emitter.setDisposable(WebApi.getCustomToken(GHCustomPlatform.YS).subscribe(
                { token -> onYsAccessTokenFetched(apartmentId, emitter, token) },
                { error -> onYsAccessTokenError(emitter, error) },
                { onYsAccessTokenComplete(emitter) }
            ))
        }

        // Caches the server token with the current time as its fetch time, stores it for the
        // apartment and emits it; completion arrives separately through onYsAccessTokenComplete.
        fun onYsAccessTokenFetched(
            apartmentId: String?,
            emitter: ObservableEmitter<String>,
            ysAccessToken: GHYsAccessToken
        ) {
            YsTokenStore.setToken(ysAccessToken.accessToken)
            // A missing expireTime becomes -1, which makes the check in emitYsAccessToken reject
            // the cache and fetch again on every call.
            YsTokenStore.setExpireTime(ysAccessToken.expireTime ?: -1L)
            YsTokenStore.setTime(Date().time)
            // The JSON slot is null here; this record carries the token, the expiry and the fetch
            // time.
            DBYsToken(
                null,
                apartmentId,
                YsTokenStore.getToken(),
                YsTokenStore.getExpireTime(),
                YsTokenStore.getTime(),
                null
            ).saveToDB()
            emitter.onNext(YsTokenStore.getToken())
        }

        // Server errors reach the subscriber unchanged, and nothing in the cache is updated.
        fun onYsAccessTokenError(emitter: ObservableEmitter<String>, error: Throwable) {
            emitter.onError(error)
        }

        fun onYsAccessTokenComplete(emitter: ObservableEmitter<String>) {
            emitter.onComplete()
        }

        // Sets the token on the YSApi instance right before building the request, so the call uses
        // the token just emitted rather than whatever was set earlier.
        private fun YsDeviceApi.buildSetMobileStatusCall(
            deviceSerial: String,
            channelNo: Int,
            enable: GHBoolEnum,
            token: String
        ): Observable<Unit> {
            YSApi.getInstance(service.applicationContext).setToken(token)
            return YSApi.setYsDeviceMobileStatus(deviceSerial, channelNo, enable)
        }

        // Same token-then-request order as buildSetMobileStatusCall, applied to the scene switch.
        private fun YsDeviceApi.buildSetSceneStatusCall(
            deviceSerial: String,
            channelNo: Int,
            enable: GHBoolEnum,
            token: String
        ): Observable<Unit> {
            YSApi.getInstance(service.applicationContext).setToken(token)
            return YSApi.setDeviceScene(deviceSerial, channelNo, enable)
        }

        // The validate code is passed through unchanged; the null checks for it happened in
        // emitCloseDeviceEncrypt.
        private fun YsDeviceApi.buildCloseEncryptCallWithToken(
            deviceSerial: String,
            validateCode: String,
            token: String
        ): Observable<Unit> {
            YSApi.getInstance(service.applicationContext).setToken(token)
            return YSApi.disableDeviceEncrypt(deviceSerial, validateCode)
        }

        // The token is set on the instance, and the request itself is made through the YSApi
        // companion call.
        private fun YsDeviceApi.buildOpenEncryptCall(
            deviceSerial: String,
            token: String
        ): Observable<Unit> {
            YSApi.getInstance(service.applicationContext).setToken(token)
            return YSApi.enableDeviceEncrypt(deviceSerial)
        }

        // Read-only query; as with every builder here, it must run inside flatMap so that the
        // token is already set.
        private fun YsDeviceApi.buildDeviceMobileCall(
            deviceSerial: String,
            token: String
        ): Observable<YSDeviceMobile> {
            YSApi.getInstance(service.applicationContext).setToken(token)
            return YSApi.getYsDeviceMobileStatus(deviceSerial)
        }

        private fun YsDeviceApi.buildExtraCapacityCall(
            deviceSerial: String,
            token: String
        ): Observable<YSDeviceExtraCapacity> {
            YSApi.getInstance(service.applicationContext).setToken(token)
            return YSApi.getYsDeviceExtraCapacity(deviceSerial)
        }

        // Last of the builders; each one repeats the setToken step because YSApi keeps only the
        // most recently set token.
        private fun YsDeviceApi.buildDeviceSceneCall(
            deviceSerial: String,
            token: String
        ): Observable<YSDeviceScene> {
            YSApi.getInstance(service.applicationContext).setToken(token)
            return YSApi.getYsDeviceSceneStatus(deviceSerial)
        }
    }
}
