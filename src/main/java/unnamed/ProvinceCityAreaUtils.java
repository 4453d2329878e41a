/*
 * Reads province and city rows from a prebuilt SQLite file shipped in the app's assets.
 * copyCityDatabase must run before any query, because the lookups open files/city directly and
 * openOrCreateDatabase would otherwise create an empty file lacking the table. Provinces are rows
 * with parent id 0 and cities are rows whose parent id is a province id; getCityId keeps
 * name-to-id results in memory.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ProvinceCityAreaUtils {

    /**
     * Table and column names must match the schema of the bundled asset file; DatabaseHelper does
     * not create this table.
     */
    public static final String TABLE_NAME = "province_city_area";

    public static final String COLUMN_NAME = "NAME";

    public static final String COLUMN_PARENT_ID = "PARENT_ID";

    public static final String COLUMN_ID = "ID";

    private static final String TAG = "ProvinceCityAreaUtils";

    /**
     * Serves both as the file name in the app's files directory and as the assets folder and file
     * name, giving the asset path city/city.
     */
    public static final String CITY_FILE_NAME = "city";

    public static void copyCityDatabase(Context context) {
        File cityDbFile = new File(context.getFilesDir(), ProvinceCityAreaUtils.CITY_FILE_NAME);
        // The copy runs only when the target file is missing, so an existing copy is never
        // replaced by the asset.
        if (!cityDbFile.exists()) {
            LevelLogger.info(TAG, "开始复制地区数据库");
            try {
                FileOutputStream out = context.openFileOutput(ProvinceCityAreaUtils.CITY_FILE_NAME, Context.MODE_PRIVATE);
                InputStream in = context.getResources().getAssets().open(CITY_FILE_NAME + "/" + ProvinceCityAreaUtils.CITY_FILE_NAME);
                // Copies in 10240-byte chunks; read returns -1 at end of stream, which ends the
                // loop.
                byte buffer[] = new byte[10240];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
                LevelLogger.info(TAG, "地区数据库复制成功");
            } catch (Exception e) {
                // Errors are only logged, so callers get no signal that the copy did not complete.
                LevelLogger.error(TAG, "复制地区数据库时发生意外：" + e.getMessage());
            }
        }
    }

    public static boolean hasCity(Context context, String cityName) {
        File cityDbFile = new File(context.getFilesDir(), ProvinceCityAreaUtils.CITY_FILE_NAME);
        SQLiteDatabase cityDb = context.openOrCreateDatabase(cityDbFile.getAbsolutePath(), Context.MODE_PRIVATE, null);

        // count(1) always returns one row, so moveToNext succeeds and column 0 holds the number of
        // rows with exactly that name.
        Cursor cursor = cityDb.rawQuery("select count(1) from " + TABLE_NAME + " where " + COLUMN_NAME + "=?", new String[]{cityName});
        cursor.moveToNext();
        return cursor.getInt(0) > 0;
    }

    /**
     * Shared by all calls and not cleared here; only found ids are stored, so a missing name is
     * queried again each time.
     */
    private static HashMap<String, Integer> cityIdCache = new HashMap<String, Integer>();

    /**
     * 获取城市ID
     *
     * @param context  上下文
     * @param cityName 城市名称
     * @return 城市ID，-1表示找不到
     */
    @SuppressWarnings("resource")
    public static int getCityId(Context context, String cityName) {
        // A cache hit skips opening the database entirely.
        if (cityIdCache.containsKey(cityName)) {
            return cityIdCache.get(cityName);
        }

        File cityDbFile = new File(context.getFilesDir(), ProvinceCityAreaUtils.CITY_FILE_NAME);

        SQLiteDatabase cityDb = null;
        try {
            cityDb = context.openOrCreateDatabase(cityDbFile.getAbsolutePath(), Context.MODE_PRIVATE, null);
            Cursor cursor = cityDb.query(TABLE_NAME, new String[]{COLUMN_ID}, COLUMN_NAME + "=?", new String[]{cityName}, null, null, null);

            // If several rows share the name, only the first returned row's id is used and cached.
            if (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                LevelLogger.error(TAG, cityName + "id:" + id);

                cityIdCache.put(cityName, id);
                return id;
            } else {
                LevelLogger.error(TAG, cityName + "找不到对应的城市id");
            }
        } finally {
            cityDb.close();
        }
        // Reached only when no row matched; -1 is the not-found result.
        return -1;
    }

    public static ArrayList<ProvinceArea> getProvinces(Context context) {
        ArrayList<ProvinceArea> provinceAreaList = new ArrayList<ProvinceArea>();

        File cityDbFile = new File(context.getFilesDir(), ProvinceCityAreaUtils.CITY_FILE_NAME);
        SQLiteDatabase cityDb = context.openOrCreateDatabase(cityDbFile.getAbsolutePath(), Context.MODE_PRIVATE, null);

        // Parent id 0 marks the top-level province rows.
        Cursor cursor = cityDb.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_NAME}, COLUMN_PARENT_ID + "=?", new String[]{"0"}, null, null, null);
        while (cursor.moveToNext()) {
            ProvinceArea provinceArea = new ProvinceArea();
            provinceArea.id = cursor.getInt(0);
            provinceArea.name = cursor.getString(1);

            provinceAreaList.add(provinceArea);
        }

        if (cursor != null) {
            cursor.close();
        }
        if (cityDb != null) {
            cityDb.close(); // 关掉数据库
        }
        return provinceAreaList;

    }

    public static ArrayList<ProvinceArea> getCities(Context context, int provinceId) {
        ArrayList<ProvinceArea> provinceAreaList = new ArrayList<>();

        File cityDbFile = new File(context.getFilesDir(), ProvinceCityAreaUtils.CITY_FILE_NAME);
        SQLiteDatabase cityDb = context.openOrCreateDatabase(cityDbFile.getAbsolutePath(), Context.MODE_PRIVATE, null); // 获取db对象
        // The province id is passed as text; passing a city's id instead returns that city's own
        // child rows in the same way.
        Cursor cursor = cityDb.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_NAME}, COLUMN_PARENT_ID + "=?", new String[]{provinceId + ""}, null, null, null);
        while (cursor.moveToNext()) {
            ProvinceArea provinceArea = new ProvinceArea();
            provinceArea.id = cursor.getInt(0);
            provinceArea.name = cursor.getString(1);

            provinceAreaList.add(provinceArea);
        }

        if (cursor != null) {
            cursor.close();
        }
        if (cityDb != null) {
            cityDb.close(); // 关掉数据库
        }
        return provinceAreaList;
    }

}
