/*
 * Holds one DAO per table for a single session, each built on its own copy of the DaoConfig that
 * DaoMaster prepared. The constructor clones each config and gives it an identity scope of the
 * requested type. It then builds the DAO on that config and registers it by entity class, so the
 * generic AbstractDaoSession methods can find the DAO for a given entity. clear empties all five
 * identity scopes. The getters return the same DAO instances for the whole life of the session.
 */
package cn.obtelio.greenhomelib.db.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.obtelio.greenhomelib.db.entry.DBDownloadCache;
import cn.obtelio.greenhomelib.db.entry.DBPhysicalDeviceProperties;
import cn.obtelio.greenhomelib.db.entry.DBSatisfaction;
import cn.obtelio.greenhomelib.db.entry.DBWmToken;
import cn.obtelio.greenhomelib.db.entry.DBYsToken;

// In the form greenDAO generates.
/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs; each one carries the identity scope its DAO uses as an
     * object cache.
     */
    private final DaoConfig dBDownloadCacheDaoConfig;
    private final DaoConfig dBPhysicalDevicePropertiesDaoConfig;
    private final DaoConfig dBSatisfactionDaoConfig;
    private final DaoConfig dBWmTokenDaoConfig;
    private final DaoConfig dBYsTokenDaoConfig;

    private final DBDownloadCacheDao dBDownloadCacheDao;
    private final DBPhysicalDevicePropertiesDao dBPhysicalDevicePropertiesDao;
    private final DBSatisfactionDao dBSatisfactionDao;
    private final DBWmTokenDao dBWmTokenDao;
    private final DBYsTokenDao dBYsTokenDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps identity scopes per session, so two sessions from one DaoMaster never
        // share cached entities; a DAO class absent from the map makes get return null and the
        // clone call throw.
        dBDownloadCacheDaoConfig = daoConfigMap.get(DBDownloadCacheDao.class).clone();
        dBDownloadCacheDaoConfig.initIdentityScope(type);

        dBPhysicalDevicePropertiesDaoConfig = daoConfigMap.get(DBPhysicalDevicePropertiesDao.class).clone();
        dBPhysicalDevicePropertiesDaoConfig.initIdentityScope(type);

        dBSatisfactionDaoConfig = daoConfigMap.get(DBSatisfactionDao.class).clone();
        dBSatisfactionDaoConfig.initIdentityScope(type);

        dBWmTokenDaoConfig = daoConfigMap.get(DBWmTokenDao.class).clone();
        dBWmTokenDaoConfig.initIdentityScope(type);

        dBYsTokenDaoConfig = daoConfigMap.get(DBYsTokenDao.class).clone();
        dBYsTokenDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have scopes, because each DAO takes its identity
        // scope from the config when constructed.
        dBDownloadCacheDao = new DBDownloadCacheDao(dBDownloadCacheDaoConfig, this);
        dBPhysicalDevicePropertiesDao = new DBPhysicalDevicePropertiesDao(dBPhysicalDevicePropertiesDaoConfig, this);
        dBSatisfactionDao = new DBSatisfactionDao(dBSatisfactionDaoConfig, this);
        dBWmTokenDao = new DBWmTokenDao(dBWmTokenDaoConfig, this);
        dBYsTokenDao = new DBYsTokenDao(dBYsTokenDaoConfig, this);

        // Maps each entity class to its DAO so session calls such as insert(entity) or load(Class,
        // key) dispatch to the right table.
        registerDao(DBDownloadCache.class, dBDownloadCacheDao);
        registerDao(DBPhysicalDeviceProperties.class, dBPhysicalDevicePropertiesDao);
        registerDao(DBSatisfaction.class, dBSatisfactionDao);
        registerDao(DBWmToken.class, dBWmTokenDao);
        registerDao(DBYsToken.class, dBYsTokenDao);
    }

    /**
     * Drops the cached objects of all five DAOs, so later loads read rows fresh from the database;
     * objects callers already hold keep their values.
     */
    public void clear() {
        dBDownloadCacheDaoConfig.clearIdentityScope();
        dBPhysicalDevicePropertiesDaoConfig.clearIdentityScope();
        dBSatisfactionDaoConfig.clearIdentityScope();
        dBWmTokenDaoConfig.clearIdentityScope();
        dBYsTokenDaoConfig.clearIdentityScope();
    }

    public DBDownloadCacheDao getDBDownloadCacheDao() {
        return dBDownloadCacheDao;
    }

    public DBPhysicalDevicePropertiesDao getDBPhysicalDevicePropertiesDao() {
        return dBPhysicalDevicePropertiesDao;
    }

    public DBSatisfactionDao getDBSatisfactionDao() {
        return dBSatisfactionDao;
    }

    public DBWmTokenDao getDBWmTokenDao() {
        return dBWmTokenDao;
    }

    public DBYsTokenDao getDBYsTokenDao() {
        return dBYsTokenDao;
    }

}
