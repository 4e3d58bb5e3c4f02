/*
 * Keeps the in-memory device model for the current home: zones, devices and their grouping by
 * zone, group devices, local and remote scenes, IR devices, linkages and physical-device info,
 * filled by the update methods. On each device-modified event the init block clears the zone and
 * device lists, then asks the service for zones, own devices and group devices in sequence, and
 * emits a devices-cleared event when that chain completes. updateDevices places a device list by
 * its flag and zone, then calls refreshProductIds, whose ProductRefreshTask callbacks request
 * product definitions for products with no stored properties. loadProductProperties and
 * buildPropertyDescription read those stored definitions to turn a property identifier and value
 * into display text.
 */
package unnamed

import android.content.Context

import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.db.fetchModel
import cn.obtelio.greenhomelib.db.entry.DBPhysicalDeviceProperties
import cn.obtelio.greenhomelib.db.model.DBPhysicalDevicePropertiesDao
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.gen.GHDevice
import cn.obtelio.greenhomelib.gen.GHDeviceZone
import cn.obtelio.greenhomelib.gen.GHGetIrDeviceQ
import cn.obtelio.greenhomelib.gen.GHGetPhysicalDevicesQ
import cn.obtelio.greenhomelib.gen.GHLinkage
import cn.obtelio.greenhomelib.gen.GHPhysicalDevice
import cn.obtelio.greenhomelib.gen.GHProperty
import cn.obtelio.greenhomelib.gen.GHScene
import cn.obtelio.greenhomelib.gen.GHTemplateItem
import cn.obtelio.greenhomelib.gen.decodeGHProperty
import cn.obtelio.greenhomelib.manager.deviceCache
import cn.obtelio.greenhomelib.service.GHService
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.JsonUtil

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray

class DeviceStore(ctx: Context) {
    val zones = ArrayList<GHDeviceZone>()
    val devices = ArrayList<GHDevice>()
    /**
     * Rebuilt from devices by rebuildZoneDeviceMap, or replaced one zone at a time by
     * updateDevices.
     */
    val devicesByZone = HashMap<GHDeviceZone, ArrayList<GHDevice>>()
    val groupDevices = ArrayList<GHDevice>()
    val localScenes = ArrayList<GHScene>()
    val remoteScenes = ArrayList<GHScene>()
    val irDevices = ArrayList<GHGetIrDeviceQ>()
    /**
     * Keyed by device address, as used by putPhysicalDevice and getProductIdByAddress.
     */
    val physicalDeviceMap = HashMap<String, GHPhysicalDevice>()
    val linkages = ArrayList<GHLinkage>()
    /**
     * A copy-on-write list, so readers can iterate while updatePhysicalDevices replaces its
     * contents.
     */
    val physicalDevices = CopyOnWriteArrayList<GHPhysicalDevice>()
    var homeId: String? = null
    // The air sensor the home page shows (the chosen one, else the first in the list)
    var defaultAirDetectorId: String? = null
    /**
     * Makes refreshProductIds skip new requests. ProductRefreshTask sets it when physical info
     * arrives and clears it two seconds after error or completion; clearAll also clears it.
     */
    private var refreshing = false

    init {
        // Readers see empty zone and device lists from this point until the refetched data
        // arrives.
        DeviceEvents.deviceModified().subscribe { unit ->
            Logger.i("Device", "DeviceModify ! Clear Memory!!")
            zones.clear()
            devices.clear()
            devicesByZone.clear()
            groupDevices.clear()

            // With no service nothing is refetched and no devices-cleared event is sent.
            val service = (AppContext.getContext() as BaseApplication).ghService
            service?.let {
                it.getAllZoneList().flatMap { ne ->
                    fetchOwnDevices(it, ne)
                }.flatMap { ne ->
                    fetchAllDevices(it, ne)
                }.subscribe({ ne -> ignoreResult(ne) }, { err -> logError(err) }, {
                    // Runs only on completion, so a failed chain logs the error and never emits
                    // devices-cleared.
                    notifyDevicesCleared()
                })
            }
        }
    }

    /**
     * A Yes flag replaces groupDevices. Otherwise a zone id replaces that zone's entry, if the
     * zone is known. Without a zone id, the full list is replaced and the map rebuilt. Example:
     * zoneId "z1" absent from zones leaves the map as it was, yet refreshProductIds still runs
     * with the addresses.
     */
    fun updateDevices(
        zoneId: String?,
        value: Array<GHDevice>?,
        ghbe: GHBoolEnum?,
    ) {
        if (value == null) {
            return
        }
        // Locks devices before devicesByZone; other code taking both locks must keep this order to
        // avoid deadlock.
        synchronized(devices) {
            synchronized<Unit>(devicesByZone) {
                if (ghbe == GHBoolEnum.Yes) {
                    groupDevices.clear()
                    groupDevices.addAll(value)
                } else if (zoneId != null) {
                    val targetZone =
                        zones.firstOrNull {
                            it.id == zoneId
                        }
                    if (targetZone != null) {
                        devicesByZone[targetZone] =
                            arrayListOf(
                                *value,
                            )
                    }
                } else {
                    devices.clear()
                    devices.addAll(value)
                    rebuildZoneDeviceMap()
                }
            }
        }
        // Device addresses serve as physical device ids; devices without an address are skipped.
        val physicalDeviceIds =
            value.mapNotNull {
                it.address
            }
        refreshProductIds(physicalDeviceIds.toTypedArray())
    }

    /**
     * Devices whose zoneId matches no zone are left out. Order within each zone follows devices,
     * and each device scans zones linearly.
     */
    fun rebuildZoneDeviceMap() {
        devicesByZone.clear()
        for (device in devices) {
            val zone =
                zones.firstOrNull { z ->
                    z.id == device.zoneId
                } ?: continue
            devicesByZone.getOrPut(zone) { arrayListOf() }.add(device)
        }
    }

    fun getZonesArray(): Array<GHDeviceZone> = zones.toTypedArray()

    /**
     * A null id returns the live devices list itself. An unknown id returns null rather than an
     * empty list.
     */
    fun getDevicesByZoneId(zoneId: String?): ArrayList<GHDevice>? {
        if (zoneId == null) {
            return devices
        }
        for (keyVal in devicesByZone.entries) {
            if (keyVal.key.id == zoneId) {
                return keyVal.value
            }
        }
        return null
    }

    /**
     * Returns the first match; a null id matches a device whose id is null.
     */
    fun findDeviceById(id: String?): GHDevice? = devices.find { d -> d.id == id }

    fun findDeviceByAddress(address: String?): GHDevice? =
        devices.find { d ->
            d.address == address
        }

    fun getLinkagesArray(): Array<GHLinkage> = linkages.toTypedArray()

    fun getPhysicalDevice(physicalDeviceId: String?): GHPhysicalDevice? {
        if (physicalDeviceId == null) {
            return null
        }
        return physicalDeviceMap[physicalDeviceId]
    }

    // Loads property definitions for products that are not yet stored locally
    fun refreshProductIds(physicalDeviceIds: Array<String>) {
        // See ProductRefreshTask for when the flag is set and cleared.
        if (refreshing) {
            return
        }
        GlobalScope.launch {
            // Copies the ids into a list, the form getDevicePhysicalInfo takes.
            val physicalDeviceIdsList = ArrayList<String>()
            physicalDeviceIdsList.addAll(physicalDeviceIds)
            val service = (AppContext.getContext() as BaseApplication).ghService
            service?.let {
                it.getDevicePhysicalInfo(physicalDeviceIdsList).subscribe({ q ->
                    ProductRefreshTask.onPhysicalDevicesLoaded(this@DeviceStore, it, q)
                }, { err ->
                    ProductRefreshTask.onRefreshFailed(this@DeviceStore, err)
                }, {
                    ProductRefreshTask.onRefreshDone(this@DeviceStore)
                })
            }
        }
    }

    fun putPhysicalDevice(
        address: String,
        info: GHPhysicalDevice,
    ) {
        physicalDeviceMap[address] = info
    }

    fun updateScenes(
        value: Array<GHScene>?,
        ghbe: GHBoolEnum?,
    ) {
        if (value == null) {
            return
        }
        // Yes fills remoteScenes; No or a null flag fills localScenes.
        if (ghbe == GHBoolEnum.Yes) {
            remoteScenes.clear()
            remoteScenes.addAll(value)
        } else {
            localScenes.clear()
            localScenes.addAll(value)
        }
    }

    /**
     * A null array leaves the old zones. devicesByZone is not rebuilt here, so its keys stay the
     * previous zone objects.
     */
    fun updateZones(zones: Array<GHDeviceZone>?) {
        if (zones == null) {
            return
        }
        this.zones.clear()
        this.zones.addAll(zones)
    }

    fun updatePhysicalDevices(physicalDevices: Array<GHPhysicalDevice>) {
        this.physicalDevices.clear()
        this.physicalDevices.addAll(physicalDevices)
    }

    /**
     * Appends without clearing, so passing the same devices twice stores them twice.
     */
    fun updateDeviceList(device: Array<GHDevice>) {
        this.devices.addAll(device)
    }

    fun updateIrDevices(irDevicesResp: Array<GHGetIrDeviceQ>) {
        irDevices.clear()
        irDevices.addAll(irDevicesResp)
    }

    /**
     * physicalDevices and defaultAirDetectorId are left as they are.
     */
    fun clearAll() {
        refreshing = false
        zones.clear()
        devices.clear()
        devicesByZone.clear()
        linkages.clear()
        groupDevices.clear()
        remoteScenes.clear()
        localScenes.clear()
        physicalDeviceMap.clear()
        irDevices.clear()
        homeId = null
    }

    fun updateLinkages(value: Array<GHLinkage>?) {
        // Unlike the other update methods, null here empties the list instead of being ignored.
        val arr = value ?: arrayOf()
        linkages.clear()
        linkages.addAll(arr)
    }

    /**
     * Custom means no template id with at least one key, or a template id of exactly "Custom".
     * Example: null templateId with empty keys gives false.
     */
    fun isCustomTemplate(item: GHTemplateItem?): Boolean {
        val templateId = item?.templateId
        val keys = item?.keys
        return if (item == null) {
            false
        } else if (templateId == null && keys != null && keys.isNotEmpty()) {
            true
        } else if (templateId == "Custom") {
            true
        } else {
            false
        }
    }

    /**
     * Reads the single stored record for the product and decodes each element of its properties
     * JSON array. Elements that fail to decode are dropped, and any exception while parsing yields
     * an empty array.
     */
    fun loadProductProperties(productId: String?): Array<GHProperty> {
        val data =
            fetchModel(
                DBPhysicalDeviceProperties::class.java,
                DBPhysicalDevicePropertiesDao.Properties.ProductId.eq(productId),
            )
        return JsonUtil.run {
            try {
                val jsonArray = JSONArray(data?.properties)
                val result = ArrayList<GHProperty>()
                for (i in 0 until jsonArray.length()) {
                    val property = jsonArray.get(i)
                    val decoded = decodeGHProperty(property.toString())
                    decoded?.let { result.add(it) }
                }

                return@run result.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
                return@run arrayOf()
            }
        }
    }

    fun getProductIdByAddress(address: String?): String? {
        if (address == null) {
            return null
        }
        val device = physicalDeviceMap[address]
        return device?.productId
    }

    /**
     * Each property whose identifier starts with the given identifier overwrites result, so the
     * last match wins. With options, the matching option adds its text, e.g. "Power" + ":" + "On"
     * gives "Power:On". If no option matches, result keeps its earlier value.
     */
    fun buildPropertyDescription(
        address: String?,
        identifier: String?,
        delimiter: String?,
        value: String?,
        productId: String?,
        callback: ResultCallback?,
    ) {
        // Only used for the Ir identifiers below, keyed by address followed by value.
        val renamedDevice = deviceCache[address + value]
        val properties = loadProductProperties(productId)
        // Delivered as "" when no property matches.
        var result = ""
        for (p in properties) {
            // identifier must not be null here.
            if (p.identifier?.startsWith(identifier!!) == true) {
                val options = p.type?.options
                if (options != null) {
                    for (option in options) {
                        if (option.value == value) {
                            result =
                                p.desc?.defaultMessage +
                                delimiter +
                                option.desc?.defaultMessage
                        }
                    }
                } else if (p.type?.editMode == 2) {
                    result = p.desc?.defaultMessage.toString()
                } else if (identifier == "IrSetCode" || identifier == "IrStudy" || identifier == "IrSendCode") {
                    result = p.desc?.defaultMessage + "->" + renamedDevice
                } else {
                    // Example: desc "Temperature", delimiter ":" and value "26" give
                    // "Temperature:26".
                    result = p.desc?.defaultMessage + delimiter + value
                }
            }
        }
        // The callback runs on the caller's thread, since everything above is synchronous.
        callback?.onResult(result)
    }

    companion object {
        /**
         * Steps of the init chain. The ne argument is ignored, and the only difference between the
         * two fetches is the Yes or No flag passed to getDeviceList.
         */
        @Suppress("UnusedParameter")
        fun fetchAllDevices(
            service: GHService,
            ne: Pair<*, *>,
        ) = service.getDeviceList(null, GHBoolEnum.Yes)

        @Suppress("UnusedParameter")
        fun fetchOwnDevices(
            service: GHService,
            ne: Pair<*, *>,
        ) = service.getDeviceList(null, GHBoolEnum.No)

        @Suppress("UnusedParameter")
        fun ignoreResult(ne: Pair<*, *>) {
        }

        fun logError(err: Throwable) {
            Logger.e("Device", err.message)
        }

        fun notifyDevicesCleared() {
            DeviceEvents.devicesCleared().onNext(Unit)
        }
    }

    /**
     * Callbacks for the physical-info request started by refreshProductIds, and the holder of the
     * refreshing flag's set and clear steps.
     */
    object ProductRefreshTask {
        fun onPhysicalDevicesLoaded(
            store: DeviceStore,
            service: GHService,
            q: GHGetPhysicalDevicesQ,
        ) {
            store.refreshing = true
            val productIds =
                q.physicalDevices
                    ?.mapNotNull { device -> device.productId }
                    ?.distinct()
            // Keeps distinct product ids with no stored property record. Example: ids [A, A, B]
            // with A stored gives [B].
            val toRefresh =
                productIds
                    ?.filter { keyProductId ->
                        val cached =
                            fetchModel(
                                DBPhysicalDeviceProperties::class.java,
                                DBPhysicalDevicePropertiesDao.Properties.ProductId.eq(keyProductId),
                            )
                        if (cached == null) {
                            true
                        } else {
                            false
                        }
                    }
            // Null only when the response has no physicalDevices list; an empty filter result
            // still calls getDeviceProducts, with an empty array.
            if (toRefresh != null) {
                val targetIds = ArrayList(toRefresh)
                RxHelper.subscribe(service.getDeviceProducts(targetIds.toTypedArray()))
            }
        }

        @Suppress("UnusedParameter")
        fun onRefreshFailed(
            store: DeviceStore,
            err: Throwable,
        ) {
            // Sleeps on the thread running this callback for two seconds before clearing the flag.
            // Refresh requests made during the pause are skipped.
            Thread.sleep(2000)
            store.refreshing = false
        }

        fun onRefreshDone(store: DeviceStore) {
            Thread.sleep(2000)
            store.refreshing = false
        }
    }
}
