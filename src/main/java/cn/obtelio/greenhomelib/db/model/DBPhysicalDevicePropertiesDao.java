/*
 * Maps DBPhysicalDeviceProperties objects to rows of a four-column SQLite table keyed by a text
 * product id. greenDAO's AbstractDao drives it. createTable and dropTable issue the DDL.
 * AbstractDao calls bindValues to fill insert and update statements, readEntity and readKey to
 * turn cursor rows back into objects, and the key methods to track which row an object belongs to.
 * Column positions are shared by every method: property ordinal n is statement parameter n+1 and
 * cursor column offset+n. Properties, the CREATE statement, the binders and the readers must
 * therefore list the columns in the same order.
 */
package cn.obtelio.greenhomelib.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.obtelio.greenhomelib.db.entry.DBPhysicalDeviceProperties;

// In the form greenDAO generates.
/** 
 * DAO for table "DB_PHYSICAL_DEVICE_PROPERTIES".
*/
public class DBPhysicalDevicePropertiesDao extends AbstractDao<DBPhysicalDeviceProperties, String> {

    public static final String TABLENAME = "DB_PHYSICAL_DEVICE_PROPERTIES";

    /**
     * Properties of entity DBPhysicalDeviceProperties.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key, and only ProductId sets it, so the DAO's key
         * type is String and rows are identified by product id rather than by rowid.
         */
        public final static Property ProductId = new Property(0, String.class, "productId", true, "PRODUCT_ID");
        public final static Property Properties = new Property(1, String.class, "properties", false, "PROPERTIES");
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public DBPhysicalDevicePropertiesDao(DaoConfig config) {
        super(config);
    }
    
    public DBPhysicalDevicePropertiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing on
        // an existing table; with false SQLite raises an error when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_PHYSICAL_DEVICE_PROPERTIES\" (" + //
                "\"PRODUCT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: productId
                "\"PROPERTIES\" TEXT," + // 1: properties
                "\"CREATE_TIME\" INTEGER," + // 2: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 3: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_PHYSICAL_DEVICE_PROPERTIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBPhysicalDeviceProperties entity) {
        // clearBindings resets every parameter to NULL, so a field skipped below is stored as NULL
        // rather than keeping a value from the previous entity bound to this reused statement; a
        // null productId leaves parameter 1 NULL, which the NOT NULL primary key rejects on
        // insert.
        stmt.clearBindings();
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(1, productId);
        }
        String properties = entity.getProperties();
        if (properties != null) {
            stmt.bindString(2, properties);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBPhysicalDeviceProperties entity) {
        // Same binding for the platform SQLiteStatement; both overloads must change together when
        // a column is added or reordered.
        stmt.clearBindings();
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(1, productId);
        }
        String properties = entity.getProperties();
        if (properties != null) {
            stmt.bindString(2, properties);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at column offset+0; offset is nonzero when the entity's columns follow
        // other columns in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DBPhysicalDeviceProperties readEntity(Cursor cursor, int offset) {
        // Each SQL NULL becomes a Java null instead of being read with getString or getLong, so a
        // row with no CREATE_TIME yields a null createTime rather than a number.
        DBPhysicalDeviceProperties entity = new DBPhysicalDeviceProperties( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // productId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // properties
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBPhysicalDeviceProperties entity, int offset) {
        // Overwrites every field of an object greenDAO already holds, for example when refreshing
        // it; this path is allowed because isEntityUpdateable returns true.
        entity.setProductId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProperties(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DBPhysicalDeviceProperties entity, long rowId) {
        // The key is the text product id, not the SQLite rowid, so rowId is ignored and the entity
        // is left as it was.
        return entity.getProductId();
    }
    
    @Override
    public String getKey(DBPhysicalDeviceProperties entity) {
        if(entity != null) {
            return entity.getProductId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBPhysicalDeviceProperties entity) {
        // Unlike getKey, this does not check the entity itself for null before reading its product
        // id.
        return entity.getProductId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
