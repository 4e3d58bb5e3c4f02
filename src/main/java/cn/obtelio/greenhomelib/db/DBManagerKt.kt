/*
 * Lazily builds and caches one read and one write greenDAO session over a database named after the
 * "nid" preference, behind an on/off flag. setDBRWEnable must run first to supply the context;
 * until then, while disabled, or with no nid stored, both getters return null.
 */
@file:JvmName("DBManagerKt")

package cn.obtelio.greenhomelib.db

import android.content.Context
import cn.obtelio.greenhomelib.db.model.DaoMaster
import cn.obtelio.greenhomelib.db.model.DaoSession
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.SharePreferenceUtils
import org.greenrobot.greendao.identityscope.IdentityScopeType

private const val LOG_TAG = "DBManager"
private var readSession: DaoSession? = null
private var writeSession: DaoSession? = null
private var dbContext: Context? = null
var isRWEnable = true

fun getReadDaoSession(): DaoSession? {
    if (!isRWEnable) {
        return null
    }
    Logger.i(LOG_TAG, "Get Read Session --> $readSession")
    if (readSession == null) {
        // A cached session is not rebuilt if nid changes later; only disabling through
        // setDBRWEnable drops it.
        val curUser = SharePreferenceUtils.getPreferences()?.getString("nid", null)
        if (curUser.isNullOrEmpty()) {
            return null
        }
        val context = dbContext ?: return null
        Logger.i(LOG_TAG, "New Read Session --> $curUser")
        val database = DBManager.getInstance(context, name = curUser).openHelper?.readableDatabase
        // IdentityScopeType.None makes every query build fresh entity objects instead of reusing
        // instances from an identity cache.
        readSession = DaoMaster(database).newSession(IdentityScopeType.None)
    }
    return readSession
}

fun getWriteDaoSession(): DaoSession? {
    if (!isRWEnable) {
        return null
    }
    if (writeSession == null) {
        val curUser = SharePreferenceUtils.getPreferences()?.getString("nid", null)
        if (curUser.isNullOrEmpty()) {
            return null
        }
        val context = dbContext ?: return null
        val database = DBManager.getInstance(context, name = curUser).openHelper?.writableDatabase
        Logger.i(LOG_TAG, "New Write Session --> $curUser")
        writeSession = DaoMaster(database).newSession(IdentityScopeType.None)
    }
    return writeSession
}

fun setDBRWEnable(context: Context, enable: Boolean) {
    dbContext = context
    isRWEnable = enable
    // Dropping both sessions makes the next call after re-enabling reopen the database for the nid
    // stored at that time.
    if (!isRWEnable) {
        writeSession = null
        readSession = null
    }
}
