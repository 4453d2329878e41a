/*
 * Works out once, on first use, where the app keeps its files. That is external storage when it is
 * mounted, otherwise the app's internal files directory, with an app folder and an image subfolder
 * beneath it. getInstance caches one instance built from the application context, and createDirs
 * makes both folders on disk.
 */
package cn.bravibex.mobile.android.common.app;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 材料的储存类
 */
public class AppStorage {

    private String rootDir; // 储存的根目录
    private String bravibexDir; // Kdwork的根目录
    private String imageDir; // 图片文件夹
    private static AppStorage instance;

    private AppStorage(Context context) {

        // The root is fixed when the singleton is built; mounting or unmounting storage later does
        // not change it.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            rootDir = context.getFilesDir().toString();
        }
        // Both paths end with a separator. A root of "/sdcard" gives "/sdcard/bravibex/" and
        // "/sdcard/bravibex/image/".
        bravibexDir = new StringBuffer().append(rootDir).append(File.separator).append("bravibex").append(File.separator).toString();
        imageDir = new StringBuffer().append(bravibexDir).append("image").append(File.separator).toString();

    }

    /**
     * 单例
     * 
     * @param context
     * @return
     */
    public static AppStorage getInstance(Context context) {
        if (instance == null) {
            instance = new AppStorage(context.getApplicationContext());
        }
        return instance;
    }

    public String getRootDir() {
        return rootDir;
    }

    public String getBravibexDir() {
        return bravibexDir;
    }

    public String getImageDir() {
        return imageDir;
    }

    /**
     * @Description 创建文件夹
     */
    public void createDirs() {
        ensureDir(bravibexDir);
        ensureDir(imageDir);
    }

    /**
     * Creates the directory with any missing parents, and only when nothing exists at that path
     * yet.
     */
    private void ensureDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

}
