/*
 * Device operations for the service layer are written as default methods on an interface; an
 * implementer supplies mService, getAllZoneList and getDeviceProductId. Most methods return
 * Observables built with Observable.create, so no cache check or network request happens until
 * something subscribes. WebApi responses are written back into several stores: the userSession
 * caches for devices, zones, IR devices and physical devices, and a database table that holds each
 * product's property list as a JSON string. getDeviceProperties chains these stores: it takes the
 * product id from the session, then reads the database row, then falls back to getDeviceProducts,
 * which saves the row for later calls.
 */
package cn.obtelio.greenhomelib.service.impl

import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.db.entry.DBPhysicalDeviceProperties
import cn.obtelio.greenhomelib.db.fetchModel
import cn.obtelio.greenhomelib.db.model.DBPhysicalDevicePropertiesDao
import cn.obtelio.greenhomelib.db.saveToDB
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.gen.GHCreateDeviceQ
import cn.obtelio.greenhomelib.gen.GHDevice
import cn.obtelio.greenhomelib.gen.GHDeviceProperty
import cn.obtelio.greenhomelib.gen.GHDeviceType
import cn.obtelio.greenhomelib.gen.GHDeviceZone
import cn.obtelio.greenhomelib.gen.GHGetDeviceRealPropertiesValQ
import cn.obtelio.greenhomelib.gen.GHGetDeviceStatusQ
import cn.obtelio.greenhomelib.gen.GHGetIrDeviceQ
import cn.obtelio.greenhomelib.gen.GHGetPhysicalDevicesQ
import cn.obtelio.greenhomelib.gen.GHGetSingleDeviceStatusQ
import cn.obtelio.greenhomelib.gen.GHIrTemplatesDetail
import cn.obtelio.greenhomelib.gen.GHPhysicalDevice
import cn.obtelio.greenhomelib.gen.GHProductResult
import cn.obtelio.greenhomelib.gen.GHProperty
import cn.obtelio.greenhomelib.gen.GHProtocol
import cn.obtelio.greenhomelib.gen.GHRcsProduct
import cn.obtelio.greenhomelib.gen.GHSaasListResult
import cn.obtelio.greenhomelib.gen.GHTemplateItem
import cn.obtelio.greenhomelib.gen.createDevice
import cn.obtelio.greenhomelib.gen.decodeGHProperty
import cn.obtelio.greenhomelib.gen.encodeGHProperty
import cn.obtelio.greenhomelib.gen.getDeviceList
import cn.obtelio.greenhomelib.gen.getDeviceStatus
import cn.obtelio.greenhomelib.gen.getDeviceRealPropertiesVal
import cn.obtelio.greenhomelib.gen.getGatewayId
import cn.obtelio.greenhomelib.gen.getIrDevice
import cn.obtelio.greenhomelib.gen.getIrTemplateDetail
import cn.obtelio.greenhomelib.gen.getPhysicalDevices
import cn.obtelio.greenhomelib.gen.getProducts
import cn.obtelio.greenhomelib.gen.getRcsProductTypeList
import cn.obtelio.greenhomelib.gen.getSingleDeviceStatus
import cn.obtelio.greenhomelib.gen.getZoneList
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.manager.sortDevice
import cn.obtelio.greenhomelib.service.GHService
import cn.obtelio.greenhomelib.utils.JsonUtil

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.ArrayList

import unnamed.GHError
import unnamed.deviceMemoryObservable
import unnamed.getShowAirSensorId
import unnamed.lineTo
import unnamed.lineToComplete
import unnamed.lineToNext
import unnamed.AccountStore2
import unnamed.subscribeNone
import unnamed.zoneMemoryObservable

/**
 * Default methods here mostly read the in-memory cache in userSession first and call WebApi
 * only when that cache is null or empty, then write the response back into the cache.
 */
interface DeviceInterface {

    /**
     * Every cache read and write goes through mService.userSession, which may be null; with no
     * session the cache checks read as empty and the safe calls skip the write-backs.
     */
    val mService: GHService

    /**
     * 获取家中的设备列表
     */
    fun getDeviceList(
        zoneId: String? = null,
        isOften: GHBoolEnum? = null,
    ): Observable<Pair<Array<GHDevice>, GHSaasListResult>> {
        // The cache is checked once per subscription, so each subscriber sees what the session
        // holds at that moment.
        return Observable.create { emitter ->
            val data = if (isOften != GHBoolEnum.Yes) {
                // Any isOften other than Yes, including null and No, selects the zone-filtered
                // list; a null zoneId is passed to the session unchanged.
                mService.userSession?.getDevicesByZoneId(zoneId)
            } else {
                mService.userSession?.groupDevices
            }
            // An empty cached list counts as a miss, so a home with no devices makes a network
            // request on every call.
            if (data.isNullOrEmpty()) {
                // The request's disposable is attached to the emitter, so disposing the returned
                // Observable also disposes the request's subscription.
                emitter.setDisposable(WebApi.getDeviceList(zoneId, isOften).lineToNext(emitter) {
                    if (isOften != GHBoolEnum.Yes) {
                        // The default air detector is chosen only from the whole-home list, when
                        // zoneId is null and isOften is not Yes.
                        if (zoneId == null) {
                            // The id from getShowAirSensorId for the current apartment is kept
                            // only if a device in the fetched list has that id.
                            val devId = getShowAirSensorId(mService.accountManager?.currentApartment?.id)
                            val findDevice = it.first?.firstOrNull { v ->
                                v.id == devId
                            }
                            if (findDevice == null) {
                                // Fallback: the first device in response order whose type is one
                                // of the six air-sensor types. For example, [Light,
                                // AirSensorZ514_02, AirSensor] picks the Z514_02 entry; with no
                                // match, defaultAirDetectorId becomes null.
                                val sensor = it.first?.firstOrNull { v ->
                                    v.type == GHDeviceType.AirSensor ||
                                            v.type == GHDeviceType.AirSensorZ514 ||
                                            v.type == GHDeviceType.AirSensorZ514_01 ||
                                            v.type == GHDeviceType.AirSensorZ514_02 ||
                                            v.type == GHDeviceType.AirSensorZ514_03 ||
                                            v.type == GHDeviceType.AirSensorZ514_04
                                }
                                mService.userSession?.defaultAirDetectorId = sensor?.id
                            } else {
                                mService.userSession?.defaultAirDetectorId = devId
                            }
                        }
                        // Runs only for the non-often list, after the detector is chosen and
                        // before the array is passed to updateDevices.
                        it.first?.sortDevice()
                    }
                    // Runs for both the often and non-often lists. The isOften flag tells the
                    // store which cache to refresh.
                    mService.userSession?.updateDevices(zoneId, it.first, isOften)
                })
            } else {
                // Cache hits emit a freshly constructed GHSaasListResult with default fields, not
                // one taken from a response.
                emitter.onNext(Pair(data.toTypedArray(), GHSaasListResult()))
                emitter.onComplete()
            }
        }
    }

    /**
     * 创建设备
     * @param productId 产品标识
     * @param name 设备名称
     * @param address 设备地址
     * @param type 设备类型
     * @param zoneId 用户选择现在其设备时，所在的区域
     * @param template 防区模式模版信息
     * @param validateCode 设备验证码
     */
    fun createDevice(
        productId: String? = null,
        name: String? = null,
        address: String? = null,
        type: GHDeviceType? = null,
        zoneId: String? = null,
        template: GHTemplateItem? = null,
        validateCode: String? = null,
        protocol: GHProtocol? = null
    ): Observable<GHCreateDeviceQ> {
        return Observable.create { emitter ->
            WebApi.createDevice(
                productId = productId, name = name, address = address,
                type = type, zoneId = zoneId, item = template, validateCode = validateCode,
                protocol = protocol
            ).lineToComplete(emitter) {
                // The block signals deviceMemoryObservable so that subscribers from
                // getDeviceMemoryObservable can reload; the session device cache is not changed
                // here.
                deviceMemoryObservable.onNext(Unit)
            }
        }
    }

    /**
     * 获取设备的物模型信息
     * @param address 设备地址
     */
    fun getDevicePhysicalInfo(address: ArrayList<String>): Observable<GHGetPhysicalDevicesQ> {
        // Details are requested for all given addresses in a single call.
        return Observable.create { emitter ->
            emitter.setDisposable(WebApi.getPhysicalDevices(address = address.toTypedArray(), details = true).lineToNext(emitter) {
                // Each returned device that has an address is stored under that address; devices
                // without one are skipped here but stay in the array passed to
                // updatePhysicalDevices.
                it.physicalDevices?.forEach { device ->
                    device.address?.let { myAddress ->
                        mService.userSession?.putPhysicalDevice(myAddress, device)
                    }
                }
                it.physicalDevices?.let { myDevices ->
                    mService.userSession?.updatePhysicalDevices(myDevices)
                }
            })
        }
    }

    /**
     * 获取产品的物模型信息
     * @param productsId 产品标识
     */
    fun getDeviceProducts(productsId: Array<String>): Observable<GHProductResult> {
        return Observable.create { emitter ->
            WebApi.getProducts(productsId).lineToNext(emitter) {
                // Each product with a non-null properties array becomes one
                // DBPhysicalDeviceProperties row keyed by productId, with the properties encoded
                // as a JSON array string and the last two fields null; products without properties
                // are not saved.
                it.products?.forEach { product ->
                    product.properties?.let { myProperties ->
                        DBPhysicalDeviceProperties(
                            product.productId,
                            JsonUtil.encodeArray(myProperties) { v ->
                                JsonUtil.encodeGHProperty(v)
                            }.toString(), null, null
                        ).saveToDB()
                    }
                }
            }
        }
    }

    /**
     * 获取家中设备分区列表
     */
    fun getAllZoneList(): Observable<Pair<Array<GHDeviceZone>, GHSaasListResult>>

    /**
     * getDeviceProperties relies on this lookup; a null result sends it down the error path.
     */
    fun getDeviceProductId(address: String): String?

    fun getRcsProductTypes(): Observable<Pair<Array<GHRcsProduct>, GHSaasListResult>> {
        // No caching; the request always uses the fixed arguments 0 and 100.
        return Observable.create { emitter ->
            WebApi.getRcsProductTypeList(0, 100).lineTo(emitter)
        }
    }

    fun getDeviceById(deviceId: String?): GHDevice? {
        // A synchronous session lookup with no network fallback; it returns null when there is no
        // session.
        return mService.userSession?.findDeviceById(deviceId)
    }

    fun getIrDevices(): Observable<Array<GHGetIrDeviceQ>> {
        return Observable.create { emitter ->
            val list = mService.userSession?.irDevices
            // Same cache-first pattern as getDeviceList, but here the request is handled with a
            // plain subscribe.
            if (!list.isNullOrEmpty()) {
                emitter.onNext(list.toTypedArray())
                emitter.onComplete()
            } else {
                WebApi.getIrDevice().subscribe({ res ->
                    res.first?.let {
                        // The session is refreshed only when res.first is non-null.
                        mService.userSession?.updateIrDevices(it)
                    }
                    emitter.onNext(res.first)
                }, {
                    emitter.onError(it)
                }, {
                    emitter.onComplete()
                })
            }
        }
    }

    fun getDeviceZones(): Observable<Array<GHDeviceZone>> {
        return Observable.create { emitter ->
            val list = mService.userSession?.getZonesArray()
            // With no cached zones, zones are loaded and then the whole-home device list; the
            // items from both are ignored.
            if (list.isNullOrEmpty()) {
                // flatMap starts getDeviceList(null, null) for each zone emission, so the device
                // fetch follows the zone fetch.
                getAllZoneList().flatMap {
                    getDeviceList(null, null)
                }.subscribe({

                }, {
                    emitter.onError(it)
                }, {
                    // After both calls complete, the emitted value is read back from the session,
                    // not taken from the responses.
                    emitter.onNext(mService.userSession?.getZonesArray())
                    emitter.onComplete()
                })
            } else {
                emitter.onNext(list)
                emitter.onComplete()
            }
        }
    }

    fun getDeviceMemoryObservable(): PublishSubject<Unit> {
        // This shared PublishSubject replays nothing, so subscribers only receive signals sent
        // after they subscribe.
        return deviceMemoryObservable
    }

    fun getZoneMemoryObservable(): PublishSubject<Unit> {
        return zoneMemoryObservable
    }

    fun getGatewayId(): Observable<String> {
        // Each subscription calls the network. The serial number is stored before the search
        // message is sent, and it is emitted last.
        return Observable.create { emitter ->
            WebApi.getGatewayId().subscribe({
                // A null sn is stored and emitted as an empty string.
                val mSn = it.sn ?: ""
                AccountStore2.gatewaySn = mSn
                (mService.application as BaseApplication).getNsdpService()
                    ?.sendSearchMessage()
                emitter.onNext(mSn)
            }, {
                emitter.onError(it)
            }, {
                emitter.onComplete()
            })
        }
    }

    /**
     * 获取红外万能遥控器的详细信息
     */
    fun getIrTemplateDetail(templateId: String): Observable<GHIrTemplatesDetail> {
        // No caching; every subscription makes a new request.
        return Observable.create { emitter ->
            WebApi.getIrTemplateDetail(templateId).lineTo(emitter)
        }
    }

    fun findDeviceProductId(address: String?): String? {
        // Unlike getDeviceProductId, this reads the session directly and accepts a null address.
        return mService.userSession?.getProductIdByAddress(address)
    }

    fun getDeviceProperties(address: String): Observable<Array<GHProperty>> {
        return Observable.create { emitter ->
            val modelId = getDeviceProductId(address)
            // When the product id is unknown, the method starts a fire-and-forget
            // getDevicePhysicalInfo for all cached devices and fails at once with
            // error_msg_param_null. A retry can succeed only if that fetch makes the id available.
            if (modelId == null) {
                val addresses = ArrayList<String>()
                // Devices with a null address are dropped; with no session the list stays empty
                // and the request is still made with an empty array.
                mService.userSession?.getDevicesByZoneId(null)?.map {
                    it.address
                }?.forEach {
                    it?.let { myAddress ->
                        addresses.add(myAddress)
                    }
                }
                getDevicePhysicalInfo(addresses).subscribeNone()
                emitter.onError(GHError(mService.getString(R.string.error_msg_param_null)))
            } else {
                val db = fetchModel(
                    DBPhysicalDeviceProperties::class.java,
                    DBPhysicalDevicePropertiesDao.Properties.ProductId.eq(modelId)
                )
                // On a missing row or a null properties field, the method fetches from the
                // network, and getDeviceProducts saves the row as a side effect; the first
                // product's properties are emitted, or an empty array.
                if (db == null || db.properties == null) {
                    getDeviceProducts(arrayOf(modelId)).subscribe({
                        emitter.onNext(it.products?.firstOrNull()?.properties ?: arrayOf())
                    }, {
                        emitter.onError(it)
                    }, {
                        emitter.onComplete()
                    })
                } else {
                    emitter.onNext(
                        JsonUtil.decodeArray(db.properties) {
                            JsonUtil.decodeGHProperty(it)
                        }
                    )
                    emitter.onComplete()
                }
            }
        }
    }

    fun fetchZoneList(): Observable<Pair<Array<GHDeviceZone>, GHSaasListResult>> {
        // Always hits the network, with no cache check, and overwrites the session zones with the
        // response.
        return Observable.create { emitter ->
            emitter.setDisposable(WebApi.getZoneList().lineToNext(emitter) {
                mService.userSession?.updateZones(it.first)
            })
        }
    }

    fun isAvailable(service: String?): Boolean {
        // Returns true for every argument, including null.
        return true
    }

    /**
     * 获取设备的单个在线状态
     * @param address 设备地址列表
     */
    fun getSingleDeviceStatus(
        address: ArrayList<String>,
        protocol: GHProtocol?
    ): Observable<GHGetSingleDeviceStatusQ> {
        return Observable.create { emitter ->
            if (address.isEmpty()) {
                emitter.onComplete()
            } else WebApi.getSingleDeviceStatus(
                address.toTypedArray(),
                protocol
            ).lineTo(emitter)
        }
    }

    fun getDeviceByAddress(address: String?): GHDevice? {
        // A session-only lookup; it returns null when there is no session or no device has that
        // address.
        return mService.userSession?.findDeviceByAddress(address)
    }

    fun getDeviceStatus(
        address: ArrayList<String>,
        protocol: GHProtocol?
    ): Observable<GHGetDeviceStatusQ> {
        return Observable.create { emitter ->
            if (address.isEmpty()) {
                emitter.onComplete()
            } else WebApi.getDeviceStatus(address.toTypedArray(), protocol).lineTo(emitter)
        }
    }

    fun getDeviceRealProperties(properties: ArrayList<GHDeviceProperty>): Observable<GHGetDeviceRealPropertiesValQ> {
        return Observable.create { emitter ->
            if (properties.isEmpty()) {
                emitter.onComplete()
            } else WebApi.getDeviceRealPropertiesVal(properties.toTypedArray()).lineTo(emitter)
        }
    }

    fun getPhysicalDevice(address: String?): GHPhysicalDevice? {
        // Reads the entry that getDevicePhysicalInfo stored under this address, if any.
        return mService.userSession?.getPhysicalDevice(address)
    }
}
