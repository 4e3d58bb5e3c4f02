/*
 * Generic greenDAO access for the stored entity types: lookups choose a DAO query builder from the
 * requested class, while saving and removing branch on the entity's runtime type. Saving is an
 * upsert that first looks up an existing row by a key field (primary key or url plus path,
 * productId, apartmentId, userId, userApartmentId), then updates that row or inserts a new one.
 * All sessions come from getReadDaoSession or getWriteDaoSession, so while access is disabled or
 * no user is set, calls quietly return null, -1 or an empty list.
 */
package cn.obtelio.greenhomelib.db

import cn.obtelio.greenhomelib.db.entry.DBData
import cn.obtelio.greenhomelib.db.entry.DBDownloadCache
import cn.obtelio.greenhomelib.db.entry.DBPhysicalDeviceProperties
import cn.obtelio.greenhomelib.db.entry.DBSatisfaction
import cn.obtelio.greenhomelib.db.entry.DBWmToken
import cn.obtelio.greenhomelib.db.entry.DBYsToken
import cn.obtelio.greenhomelib.db.model.DBDownloadCacheDao
import cn.obtelio.greenhomelib.db.model.DBPhysicalDevicePropertiesDao
import cn.obtelio.greenhomelib.db.model.DBSatisfactionDao
import cn.obtelio.greenhomelib.db.model.DBWmTokenDao
import cn.obtelio.greenhomelib.db.model.DBYsTokenDao
import org.greenrobot.greendao.query.WhereCondition
import unnamed.EntityCopier

/**
 * Returns the single row that matches the condition, with any extra conditions combined with it by
 * where, or the only row in the table when there is no condition. Null comes back for an unlisted
 * class, no session, no match, or any exception, including greenDAO's error when more than one row
 * matches.
 */
fun <T> fetchModel(className: Class<T>, condition: WhereCondition? = null, vararg args: WhereCondition): T? = try {
    val result = getReadDaoSession().let {
        when(className) {
            DBDownloadCache::class.java -> it?.getDBDownloadCacheDao()?.queryBuilder()
            DBPhysicalDeviceProperties::class.java -> it?.getDBPhysicalDevicePropertiesDao()?.queryBuilder()
            DBYsToken::class.java -> it?.getDBYsTokenDao()?.queryBuilder()
            DBWmToken::class.java -> it?.getDBWmTokenDao()?.queryBuilder()
            DBSatisfaction::class.java -> it?.getDBSatisfactionDao()?.queryBuilder()
            else -> null
        }
    }.let {
         if (condition == null)
             it?.build()?.unique() as T?
         else
             it?.where(condition, *args)?.build()?.unique() as T?
    }
    result
} catch (ex: Exception) {
    ex.printStackTrace()
    null
}

/**
 * Empties the whole table for the class, and does nothing when there is no write session.
 */
fun <T> removeAllFromDB(className: Class<T>) {
    getWriteDaoSession()?.deleteAll(className)
}

/**
 * Deletes the stored row that matches this entity's key. Only download caches and physical device
 * properties are handled; other DBData types are ignored.
 */
fun DBData.removeFromDB() {
    val session = getWriteDaoSession()
    if (session == null) return
    when(this) {
        is DBDownloadCache -> {
            // A download cache with a primary key is found by that key; otherwise url and filePath
            // together identify the row.
            var cache = if (_Id != null) {
                fetchModel(DBDownloadCache::class.java, DBDownloadCacheDao.Properties._Id.eq(_Id))
            } else {
                fetchModel(DBDownloadCache::class.java, DBDownloadCacheDao.Properties.Url.eq(url), DBDownloadCacheDao.Properties.FilePath.eq(filePath))
            }
            cache?.let { session.getDBDownloadCacheDao().delete(it) }
        }
        is DBPhysicalDeviceProperties -> {
            var device = fetchModel(DBPhysicalDeviceProperties::class.java, DBPhysicalDevicePropertiesDao.Properties.ProductId.eq(productId))
            device?.let { session.getDBPhysicalDevicePropertiesDao().delete(it) }
        }
    }
}

/**
 * Inserts or updates this entity and returns a row key: the new rowid from insert, or on update
 * the matched row's id (its productId for device properties). The result is -1 when there is no
 * write session, the type is not handled, or device properties have no productId.
 */
fun DBData.saveToDB(): Long {
    val session = getWriteDaoSession()
    if (session == null) return -1
    when(this) {
        is DBDownloadCache -> {
            val cache = if (_Id != null) {
                fetchModel(DBDownloadCache::class.java, DBDownloadCacheDao.Properties._Id.eq(_Id))
            } else {
                fetchModel(DBDownloadCache::class.java, DBDownloadCacheDao.Properties.Url.eq(url), DBDownloadCacheDao.Properties.FilePath.eq(filePath))
            }
            return if (cache == null) {
                session.getDBDownloadCacheDao().insert(this)
            } else {
                // The fetched row, not this object, is passed to update, so the stored primary key
                // is kept and no second row is created.
                EntityCopier.copyFields(this, cache)
                session.getDBDownloadCacheDao().update(cache)
                cache._Id!!.toLong()
            }
        }
        is DBPhysicalDeviceProperties -> {
            if (productId != null) {
                val device = fetchModel(DBPhysicalDeviceProperties::class.java, DBPhysicalDevicePropertiesDao.Properties.ProductId.eq(productId))
                // A matched row whose productId is empty counts as no match, so a new row is
                // inserted.
                return if (device?.productId == null || device.productId == "") {
                    session.getDBPhysicalDevicePropertiesDao().insert(this)
                } else {
                    EntityCopier.copyFields(this, device)
                    session.getDBPhysicalDevicePropertiesDao().update(device)
                    device.productId!!.toLong()
                }
            }
            return -1
        }
        is DBYsToken -> {
            return fetchModel(DBYsToken::class.java, DBYsTokenDao.Properties.ApartmentId.eq(apartmentId)).let {
                if (it != null) {
                    EntityCopier.copyFields(this, it)
                    session.getDBYsTokenDao().update(it)
                    it.id!!.toLong()
                } else {
                    session.getDBYsTokenDao().insert(this)
                }
            }
        }
        is DBWmToken -> {
            return fetchModel(DBWmToken::class.java, DBWmTokenDao.Properties.UserId.eq(userId)).let {
                if (it != null) {
                    EntityCopier.copyFields(this, it)
                    session.getDBWmTokenDao().update(it)
                    it.id!!.toLong()
                } else {
                    session.getDBWmTokenDao().insert(this)
                }
            }
        }
        is DBSatisfaction -> {
            return fetchModel(DBSatisfaction::class.java, DBSatisfactionDao.Properties.UserApartmentId.eq(userApartmentId)).let {
                if (it != null) {
                    EntityCopier.copyFields(this, it)
                    session.getDBSatisfactionDao().update(it)
                    it.id!!.toLong()
                } else {
                    session.getDBSatisfactionDao().insert(this)
                }
            }
        }
    }
    return -1
}

/**
 * Returns every matching row, or every row when there is no condition. Only DBDownloadCache,
 * DBPhysicalDeviceProperties and DBYsToken are listed, so other classes give an empty list, as
 * does any exception during the query.
 */
fun <T> fetchModels(className: Class<T>, condition: WhereCondition? = null, vararg args: WhereCondition): ArrayList<T> {
    val result = ArrayList<T>()
    try {
        val queryBuilder = getReadDaoSession().let {
            when(className) {
                DBDownloadCache::class.java -> it?.getDBDownloadCacheDao()?.queryBuilder()
                DBPhysicalDeviceProperties::class.java -> it?.getDBPhysicalDevicePropertiesDao()?.queryBuilder()
                DBYsToken::class.java -> it?.getDBYsTokenDao()?.queryBuilder()
                else -> null
            }
        }
        val queries = if (condition == null) {
            queryBuilder?.build()?.list()
        } else {
            queryBuilder?.where(condition, *args)?.build()?.list()
        }
        queries?.forEach {
            result.add(it as T)
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return result
}
