/*
 * Process-wide holder for one DatabaseHelper. init always builds a new helper and records the
 * application context; getInstance creates a helper lazily only if none exists, using that stored
 * context, so init must run first.
 */
package unnamed;

import android.content.Context;

/**
 * 数据库管理器
 */
public class DatabaseManager {
    private static DatabaseHelper instance;
    private static Context appContext;

    private DatabaseManager() {
    }

    /**
     * 初始化数据库帮助类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        instance = new DatabaseHelper(context);
    }

    /**
     * 获取数据库帮助类实例
     *
     * @return 数据库帮助类实例
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(appContext);
                }
            }
        }
        return instance;
    }
}
