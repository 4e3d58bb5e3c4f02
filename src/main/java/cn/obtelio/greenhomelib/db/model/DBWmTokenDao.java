/*
 * Maps DBWmToken objects to a six-column table keyed by an auto-increment _id. Each object holds a
 * user id plus an access token and a refresh token, each with an expiry time. AbstractDao drives
 * the class. bindValues fills insert and update statements, and readEntity and readKey rebuild
 * objects from cursors. updateKeyAfterInsert copies the assigned rowid into the entity. Each
 * column's position comes from its Property ordinal: statement parameter ordinal+1 and cursor
 * column offset+ordinal. No expiry time is compared or checked here; they are stored and returned
 * as plain nullable longs.
 */
package cn.obtelio.greenhomelib.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.obtelio.greenhomelib.db.entry.DBWmToken;

// In the form greenDAO generates.
/** 
 * DAO for table "DB_WM_TOKEN".
*/
public class DBWmTokenDao extends AbstractDao<DBWmToken, Long> {

    public static final String TABLENAME = "DB_WM_TOKEN";

    /**
     * Properties of entity DBWmToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 here must match the CREATE TABLE column order, the bind indexes 1 to 6
         * and the cursor positions offset+0 to offset+5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property AccessToken = new Property(2, String.class, "accessToken", false, "ACCESS_TOKEN");
        /**
         * The expiry times are Long values stored as SQLite INTEGER; this DAO does no arithmetic
         * on them, so their unit is whatever callers store.
         */
        public final static Property AccessTokenExpiresTime = new Property(3, Long.class, "accessTokenExpiresTime", false, "ACCESS_TOKEN_EXPIRES_TIME");
        public final static Property RefreshToken = new Property(4, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property RefreshTokenExpiresTime = new Property(5, Long.class, "refreshTokenExpiresTime", false, "REFRESH_TOKEN_EXPIRES_TIME");
    }


    public DBWmTokenDao(DaoConfig config) {
        super(config);
    }
    
    public DBWmTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column but _id has a NOT NULL or UNIQUE constraint, so several rows may share a
        // USER_ID and any token or expiry column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_WM_TOKEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"ACCESS_TOKEN\" TEXT," + // 2: accessToken
                "\"ACCESS_TOKEN_EXPIRES_TIME\" INTEGER," + // 3: accessTokenExpiresTime
                "\"REFRESH_TOKEN\" TEXT," + // 4: refreshToken
                "\"REFRESH_TOKEN_EXPIRES_TIME\" INTEGER);"); // 5: refreshTokenExpiresTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_WM_TOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBWmToken entity) {
        // clearBindings sets all six parameters to NULL first, so each null field skipped below is
        // written as NULL and a null id lets SQLite assign the next rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }
        Long accessTokenExpiresTime = entity.getAccessTokenExpiresTime();
        if (accessTokenExpiresTime != null) {
            // A null expiry leaves parameter 4 NULL, and readEntity turns that NULL back into null
            // rather than 0.
            stmt.bindLong(4, accessTokenExpiresTime);
        }
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(5, refreshToken);
        }
        Long refreshTokenExpiresTime = entity.getRefreshTokenExpiresTime();
        if (refreshTokenExpiresTime != null) {
            stmt.bindLong(6, refreshTokenExpiresTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBWmToken entity) {
        // Same binding for the platform SQLiteStatement; both overloads must list the same fields
        // at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }
        Long accessTokenExpiresTime = entity.getAccessTokenExpiresTime();
        if (accessTokenExpiresTime != null) {
            stmt.bindLong(4, accessTokenExpiresTime);
        }
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(5, refreshToken);
        }
        Long refreshTokenExpiresTime = entity.getRefreshTokenExpiresTime();
        if (refreshTokenExpiresTime != null) {
            stmt.bindLong(6, refreshTokenExpiresTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the rowid key from column offset+0, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBWmToken readEntity(Cursor cursor, int offset) {
        // Example: a row (5, u1, NULL, NULL, r, 1000) at offset 0 yields id 5, userId u1, null
        // access token and access expiry, refresh token r and refresh expiry 1000.
        DBWmToken entity = new DBWmToken( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accessToken
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // accessTokenExpiresTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // refreshToken
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // refreshTokenExpiresTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBWmToken entity, int offset) {
        // Overwrites all six fields of an object greenDAO already holds, allowed because
        // isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccessTokenExpiresTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRefreshToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRefreshTokenExpiresTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBWmToken entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as rowid 3 sets its id to
        // 3 and returns 3, so the object is now keyed for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBWmToken entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBWmToken entity) {
        // A null id means the entity has no row yet; unlike getKey this does not accept a null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill cached objects through the three-argument
        // readEntity.
        return true;
    }
    
}
