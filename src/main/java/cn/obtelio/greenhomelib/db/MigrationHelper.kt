/*
 * For each DAO class in the order given, columnsOf reads the live table's column names, and those
 * names decide whether a copy is kept and which columns return. The new schema comes from the
 * DAO's static dropTable and createTable, found by reflection, so each class must declare both
 * with (Database, boolean).
 */
package cn.obtelio.greenhomelib.db

import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.internal.DaoConfig

/**
 * Schema upgrade that keeps the rows: each DAO's table is copied to a temporary table, dropped and
 * created anew by the DAO, then the columns both versions share are copied back.
 */
object MigrationHelper {

    @JvmStatic
    fun migrate(db: Database, vararg daoClasses: Class<out AbstractDao<*, *>>) {
        for (daoClass in daoClasses) {
            val config = DaoConfig(db, daoClass)
            val table = config.tablename
            val temp = table + "_TEMP"
            val oldColumns = columnsOf(db, table)
            db.execSQL("DROP TABLE IF EXISTS \"$temp\"")
            // An empty list means the table does not exist yet, so there is nothing to copy and
            // the DAO just creates it.
            if (oldColumns.isNotEmpty()) {
                db.execSQL("CREATE TEMPORARY TABLE \"$temp\" AS SELECT * FROM \"$table\"")
            }
            // These are static methods, so invoke gets null as receiver; dropTable gets true and
            // createTable gets false, since the table was just dropped.
            daoClass.getMethod("dropTable", Database::class.java, Boolean::class.javaPrimitiveType).invoke(null, db, true)
            daoClass.getMethod("createTable", Database::class.java, Boolean::class.javaPrimitiveType).invoke(null, db, false)
            if (oldColumns.isNotEmpty()) {
                // Only columns in both schemas are kept: old _id, URL and new _id, URL, FILE_PATH
                // give "_id","URL". New columns take their defaults, and dropped ones are lost.
                val kept = config.properties.map { it.columnName }.filter { oldColumns.contains(it) }
                    .joinToString(",") { "\"$it\"" }
                if (kept.isNotEmpty()) {
                    db.execSQL("INSERT INTO \"$table\" ($kept) SELECT $kept FROM \"$temp\"")
                }
                db.execSQL("DROP TABLE \"$temp\"")
            }
            Logger.i("GreenDAO", "Migrated $table")
        }
    }

    private fun columnsOf(db: Database, table: String): List<String> {
        val columns = ArrayList<String>()
        db.rawQuery("PRAGMA table_info(\"$table\")", null).use { cursor ->
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")))
            }
        }
        return columns
    }
}
