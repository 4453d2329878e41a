/*
 * ORMLite open helper for the app's local SQLite database. On first creation it builds one table
 * per bean class; on any version change it drops all of those tables and rebuilds them, so stored
 * rows are discarded rather than migrated. getDao caches DAOs by simple class name so repeated
 * lookups reuse one instance.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.bravibex.mobile.android.common.db.bean.CompanyNature;
import cn.bravibex.mobile.android.common.db.bean.ComplainType;
import cn.bravibex.mobile.android.common.db.bean.Degree;
import cn.bravibex.mobile.android.common.db.bean.Grade;
import cn.bravibex.mobile.android.common.db.bean.Industry;
import cn.bravibex.mobile.android.common.db.bean.MessageImage;
import cn.bravibex.mobile.android.common.db.bean.PayUnit;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.bravibex.mobile.android.common.db.bean.QuantityScale;
import cn.bravibex.mobile.android.common.db.bean.Section;
import cn.bravibex.mobile.android.common.db.bean.SimpleUser;
import cn.bravibex.mobile.android.common.entity.DateInterval;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "bravibex.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which wipes and recreates every
     * listed table.
     */
    private static final int DATABASE_VERSION = 1;
    private TaggedLogger log = TaggedLogger.getLogger(DatabaseHelper.class);
    /**
     * Keyed by the class's simple name, not its full name.
     */
    private Map<String, Dao> daoCache = new HashMap<String, Dao>();
    /**
     * Assigned only in onCreate, which also runs at the end of onUpgrade; on an ordinary open of
     * an existing database it stays null.
     */
    public DatabaseConnection specialConnection;

    protected DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.d(DatabaseHelper.class.getName(), "onCreate");
            specialConnection = connectionSource.getSpecialConnection();
            // This table list must match the drop list in onUpgrade; a class added to only one of
            // them would be skipped or left stale after an upgrade.
            TableUtils.createTable(connectionSource, MessageImage.class);
            TableUtils.createTable(connectionSource, ProvinceArea.class);
            TableUtils.createTable(connectionSource, Industry.class);
            TableUtils.createTable(connectionSource, CompanyNature.class);
            TableUtils.createTable(connectionSource, QuantityScale.class);
            TableUtils.createTable(connectionSource, PayUnit.class);
            TableUtils.createTable(connectionSource, Section.class);
            TableUtils.createTable(connectionSource, DateInterval.class);
            TableUtils.createTable(connectionSource, ComplainType.class);
            TableUtils.createTable(connectionSource, Degree.class);
            TableUtils.createTable(connectionSource, Grade.class);
            TableUtils.createTable(connectionSource, SimpleUser.class);
        } catch (SQLException e) {
            // The callback signature cannot declare SQLException, so the error is logged and
            // rethrown as a RuntimeException, which aborts opening the database.
            log.logException(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            log.debug("database onUpgrade");
            // The true flag makes ORMLite ignore errors such as a missing table, so a partial
            // schema still drops through to the end.
            TableUtils.dropTable(connectionSource, MessageImage.class, true);
            TableUtils.dropTable(connectionSource, ProvinceArea.class, true);
            TableUtils.dropTable(connectionSource, Industry.class, true);
            TableUtils.dropTable(connectionSource, CompanyNature.class, true);
            TableUtils.dropTable(connectionSource, QuantityScale.class, true);
            TableUtils.dropTable(connectionSource, PayUnit.class, true);
            TableUtils.dropTable(connectionSource, Section.class, true);
            TableUtils.dropTable(connectionSource, DateInterval.class, true);
            TableUtils.dropTable(connectionSource, ComplainType.class, true);
            TableUtils.dropTable(connectionSource, Degree.class, true);
            TableUtils.dropTable(connectionSource, Grade.class, true);
            TableUtils.dropTable(connectionSource, SimpleUser.class, true);
            // Rebuilding goes through onCreate, so a fresh install and an upgrade end with the
            // same empty schema.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            log.error("Can't drop databases");
            log.logException(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public synchronized Dao getDao(@SuppressWarnings("rawtypes") Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();
        // A key mapped to null still falls through to the ORMLite lookup below.
        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        if (dao == null) {
            // On a miss ORMLite creates the DAO and it is stored for later calls; the method is
            // synchronized so two threads cannot both fill the same entry.
            dao = super.getDao(clazz);
            daoCache.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoCache.keySet()) {
            @SuppressWarnings("unused")
            Dao dao = daoCache.get(key);
        }
    }
}
