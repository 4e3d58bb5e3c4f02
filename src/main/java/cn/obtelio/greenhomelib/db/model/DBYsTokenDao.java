/*
 * Maps DBYsToken objects to a six-column table keyed by an auto-increment _id. Each object holds
 * an apartment id, a token, an expire time, a time value and a device serial. AbstractDao calls
 * bindValues to fill insert and update statements, and readEntity and readKey to rebuild objects
 * from cursor rows. updateKeyAfterInsert writes the assigned rowid back into the object. Every
 * method relies on the same column order: property ordinal n is bind index n+1 and cursor column
 * offset+n.
 */
package cn.obtelio.greenhomelib.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.obtelio.greenhomelib.db.entry.DBYsToken;

// In the form greenDAO generates.
/** 
 * DAO for table "DB_YS_TOKEN".
*/
public class DBYsTokenDao extends AbstractDao<DBYsToken, Long> {

    public static final String TABLENAME = "DB_YS_TOKEN";

    /**
     * Properties of entity DBYsToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property names its column for QueryBuilder, so for example
         * Properties.ApartmentId.eq(x) builds a condition on APARTMENT_ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ApartmentId = new Property(1, String.class, "apartmentId", false, "APARTMENT_ID");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property ExpireTime = new Property(3, Long.class, "expireTime", false, "EXPIRE_TIME");
        /**
         * Time is a nullable Long separate from ExpireTime; this DAO stores both without comparing
         * them.
         */
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property DeviceSerial = new Property(5, String.class, "deviceSerial", false, "DEVICE_SERIAL");
    }


    public DBYsTokenDao(DaoConfig config) {
        super(config);
    }
    
    public DBYsTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained, so several rows may share an APARTMENT_ID or DEVICE_SERIAL and
        // every other column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_YS_TOKEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APARTMENT_ID\" TEXT," + // 1: apartmentId
                "\"TOKEN\" TEXT," + // 2: token
                "\"EXPIRE_TIME\" INTEGER," + // 3: expireTime
                "\"TIME\" INTEGER," + // 4: time
                "\"DEVICE_SERIAL\" TEXT);"); // 5: deviceSerial
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_YS_TOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBYsToken entity) {
        // clearBindings leaves every parameter NULL, so fields skipped below are stored as NULL
        // and a null id lets SQLite choose the next rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String apartmentId = entity.getApartmentId();
        if (apartmentId != null) {
            stmt.bindString(2, apartmentId);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        Long expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindLong(4, expireTime);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
        String deviceSerial = entity.getDeviceSerial();
        if (deviceSerial != null) {
            // deviceSerial has ordinal 5, hence bind index 6, the last parameter of the six-column
            // statement.
            stmt.bindString(6, deviceSerial);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBYsToken entity) {
        // Same binding for the platform SQLiteStatement; keep its indexes identical to the
        // overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String apartmentId = entity.getApartmentId();
        if (apartmentId != null) {
            stmt.bindString(2, apartmentId);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        Long expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindLong(4, expireTime);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
        String deviceSerial = entity.getDeviceSerial();
        if (deviceSerial != null) {
            stmt.bindString(6, deviceSerial);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the rowid key at column offset+0, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBYsToken readEntity(Cursor cursor, int offset) {
        // Each SQL NULL becomes a Java null, so a row with no EXPIRE_TIME yields a null expireTime
        // rather than a number.
        DBYsToken entity = new DBYsToken( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // apartmentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // token
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // expireTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // deviceSerial
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBYsToken entity, int offset) {
        // Refreshes every field of an existing object in place, which greenDAO permits because
        // isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApartmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExpireTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDeviceSerial(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBYsToken entity, long rowId) {
        // Example: an entity inserted with a null id that SQLite stores as rowid 9 gets id 9 and 9
        // is returned, so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBYsToken entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBYsToken entity) {
        // False for an object never inserted; unlike getKey it does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
