/*
 * Maps DBSatisfaction objects, which link a user apartment id string to an integer evaluate id, to
 * a three-column table keyed by an auto-incremented integer _id. greenDAO's AbstractDao calls
 * bindValues for inserts and updates. It calls readEntity and readKey for query results, and
 * updateKeyAfterInsert to hand the new rowid back to the object. Property ordinals, CREATE column
 * order, bind indexes (ordinal+1) and cursor positions (offset+ordinal) have to stay aligned.
 */
package cn.obtelio.greenhomelib.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.obtelio.greenhomelib.db.entry.DBSatisfaction;

// In the form greenDAO generates.
/** 
 * DAO for table "DB_SATISFACTION".
*/
public class DBSatisfactionDao extends AbstractDao<DBSatisfaction, Long> {

    public static final String TABLENAME = "DB_SATISFACTION";

    /**
     * Properties of entity DBSatisfaction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property marked as primary key and maps to the _id column, so the DAO key
         * type is Long.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserApartmentId = new Property(1, String.class, "userApartmentId", false, "USER_APARTMENT_ID");
        public final static Property EvaluateId = new Property(2, Integer.class, "evaluateId", false, "EVALUATE_ID");
    }


    public DBSatisfactionDao(DaoConfig config) {
        super(config);
    }
    
    public DBSatisfactionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, and AUTOINCREMENT keeps the
        // ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_SATISFACTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_APARTMENT_ID\" TEXT," + // 1: userApartmentId
                "\"EVALUATE_ID\" INTEGER);"); // 2: evaluateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_SATISFACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBSatisfaction entity) {
        // After clearBindings every parameter is NULL, so a null id inserts NULL into _id and
        // SQLite picks the next id, while a set id targets that exact row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userApartmentId = entity.getUserApartmentId();
        if (userApartmentId != null) {
            stmt.bindString(2, userApartmentId);
        }
        Integer evaluateId = entity.getEvaluateId();
        if (evaluateId != null) {
            // evaluateId is widened to long for binding and read back with getInt in readEntity,
            // matching its Integer type.
            stmt.bindLong(3, evaluateId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBSatisfaction entity) {
        // Same binding for the platform SQLiteStatement; keep it in step with the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userApartmentId = entity.getUserApartmentId();
        if (userApartmentId != null) {
            stmt.bindString(2, userApartmentId);
        }
        Integer evaluateId = entity.getEvaluateId();
        if (evaluateId != null) {
            stmt.bindLong(3, evaluateId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the row at offset+0 has no id, otherwise the rowid as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBSatisfaction readEntity(Cursor cursor, int offset) {
        DBSatisfaction entity = new DBSatisfaction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userApartmentId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // evaluateId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBSatisfaction entity, int offset) {
        // Refreshes all three fields of an existing object in place, which greenDAO permits
        // because isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserApartmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEvaluateId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBSatisfaction entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as rowid 12 sets its id
        // to 12 and returns 12, so the same object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBSatisfaction entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBSatisfaction entity) {
        // False for an entity that was never inserted and has a null id; unlike getKey it does not
        // accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
