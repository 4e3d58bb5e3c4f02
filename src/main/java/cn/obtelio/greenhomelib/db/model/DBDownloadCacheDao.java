/*
 * Maps DBDownloadCache objects to rows of DB_DOWNLOAD_CACHE for greenDAO. The Properties ordinals
 * 0–4, the column order in createTable, the bind positions 1–5 in bindValues and the cursor
 * offsets in readEntity all name the same five columns in the same order, so adding a column means
 * changing all four together. createTable and dropTable are static so MigrationHelper can call
 * them by reflection.
 */
package cn.obtelio.greenhomelib.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.obtelio.greenhomelib.db.entry.DBDownloadCache;

// In the form greenDAO generates.
/** 
 * DAO for table "DB_DOWNLOAD_CACHE".
*/
public class DBDownloadCacheDao extends AbstractDao<DBDownloadCache, Long> {

    /**
     * DaoConfig reads this static name to find the table.
     */
    public static final String TABLENAME = "DB_DOWNLOAD_CACHE";

    /**
     * Properties of entity DBDownloadCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key column, named "_id" in lower case, unlike the other columns.
         */
        public final static Property _Id = new Property(0, Long.class, "_Id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        /**
         * long.class matches the NOT NULL INTEGER columns for position and total.
         */
        public final static Property Position = new Property(3, long.class, "position", false, "POSITION");
        public final static Property Total = new Property(4, long.class, "total", false, "TOTAL");
    }


    public DBDownloadCacheDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used with a session; the one-argument form works from the config alone.
     */
    public DBDownloadCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, a second call is harmless; MigrationHelper passes false right after dropping
        // the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_DOWNLOAD_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _Id
                "\"URL\" TEXT," + // 1: url
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"POSITION\" INTEGER NOT NULL," + // 3: position
                "\"TOTAL\" INTEGER NOT NULL);"); // 4: total
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_DOWNLOAD_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBDownloadCache entity) {
        // Clearing first makes every skipped null field bind as NULL instead of a value from an
        // earlier entity; a NULL _id lets AUTOINCREMENT pick the key.
        stmt.clearBindings();
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(1, _Id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        // Primitive fields cannot be null, so they are always bound.
        stmt.bindLong(4, entity.getPosition());
        stmt.bindLong(5, entity.getTotal());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBDownloadCache entity) {
        // Same binding for the Android statement type.
        stmt.clearBindings();
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            stmt.bindLong(1, _Id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, entity.getPosition());
        stmt.bindLong(5, entity.getTotal());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBDownloadCache readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: with offset 0, _id is read at
        // 0 and TOTAL at 4; with offset 5, they are read at 5 and 9.
        DBDownloadCache entity = new DBDownloadCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.getLong(offset + 3), // position
            cursor.getLong(offset + 4) // total
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBDownloadCache entity, int offset) {
        // Refills an existing entity in place instead of creating one.
        entity.set_Id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosition(cursor.getLong(offset + 3));
        entity.setTotal(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBDownloadCache entity, long rowId) {
        // Example: an insert that returns row id 7 leaves get_Id() at 7, so hasKey is then true.
        entity.set_Id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBDownloadCache entity) {
        // A null entity gives a null key rather than failing.
        if(entity != null) {
            return entity.get_Id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBDownloadCache entity) {
        // greenDAO's save uses this to choose update when the key is set and insert when it is
        // null.
        return entity.get_Id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
