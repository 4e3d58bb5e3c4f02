/*
 * On a schema version change, migrates the DBPhysicalDeviceProperties and DBYsToken tables through
 * MigrationHelper, then creates any table that is still missing. It passes ifNotExists as true, so
 * tables that already exist are left as they are.
 */
package cn.obtelio.greenhomelib.db

import android.content.Context
import cn.obtelio.greenhomelib.db.model.DBPhysicalDevicePropertiesDao
import cn.obtelio.greenhomelib.db.model.DBYsTokenDao
import cn.obtelio.greenhomelib.db.model.DaoMaster
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import org.greenrobot.greendao.database.Database

class MyOpenHelper constructor(context: Context, name: String) : DaoMaster.OpenHelper(context,name) {

    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        Logger.i("GreenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion)
        MigrationHelper.migrate(db!!, DBPhysicalDevicePropertiesDao::class.java, DBYsTokenDao::class.java)
        Logger.i("GreenDAO", "Insert All Table if not exist!!")
        DaoMaster.createAllTables(db, true)
        Logger.i("GreenDAO", "Insert All Table if not exist Success!!")
    }
}
