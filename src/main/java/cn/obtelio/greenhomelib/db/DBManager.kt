/*
 * Keeps one open helper for the database currently named, closing the old helper and opening a new
 * one only when getInstance receives a different name.
 */
package cn.obtelio.greenhomelib.db

import android.content.Context

object DBManager {
    private var dbName: String? = null
    var openHelper: MyOpenHelper? = null
    private var dbManager: DBManager = DBManager

    fun getInstance(context: Context, name: String): DBManager {
        if (dbName != name) {
            dbName = name
            openHelper?.close()
            openHelper = MyOpenHelper(context, name)
        }
        return dbManager
    }
}
