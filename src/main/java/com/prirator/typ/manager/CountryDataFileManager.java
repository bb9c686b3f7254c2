/*
 * Makes sure a copy of the bundled country database exists in the external storage database
 * folder, copying it from the app assets when it is missing. The listener gets 1 when the file
 * already exists or the copy finished, and 0 when an IOException occurred; the copy runs on the
 * calling thread. getInstance lazily creates a shared instance and destoryManager clears it, so
 * the next call makes a new one.
 */
package com.prirator.typ.manager;

import android.os.Environment;

import com.prirator.magazine.resolver.listener.CopyFileListener;
import com.prirator.typ.common.fusion.FusionField;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
* 【国家数据库文件管理类】
*
*/
public class CountryDataFileManager {

    /**
     * 资源路径
     */
    private static final String BASE_SDCARD_PATH = Environment.getExternalStorageDirectory() + "/prirator";

    /**
     * 【数据库存放目录】
     */
    public static final String DB_SDCARD_PATH = BASE_SDCARD_PATH + "/typ" + "/database/";

    /**
     * 【数据库名字】
     */
    public static final String DATABASE_NAME = "country.db";

    /**
     * 【单例】
     */
    private static CountryDataFileManager manager = null;

    /**
     * 【获取管理者实例】
     * @return
     */
    public static CountryDataFileManager getInstance() {
        if (manager == null) {
            manager = new CountryDataFileManager();
        }
        return manager;
    }

    /**
     * 【销毁】
     */
    public void destoryManager() {
        manager = null;
    }

    /**
     * 【迁移数据库】
     */
    public void moveCountryDataBaseToSystemDatabaseDir(CopyFileListener copy) {
        // Only the final file's presence is checked, so an existing file is reported as done
        // without comparing it to the asset.
        if (isFileExists(DB_SDCARD_PATH + DATABASE_NAME)) {
            copy.onCopyFinish(1, null);
        } else {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                is = FusionField.currentActivity.getAssets().open(DATABASE_NAME);
                File file = new File(DB_SDCARD_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // The copy goes to a temporary name and takes the database's name only when whole,
                // so a copy cut short is never taken for the database.
                File file2 = new File(DB_SDCARD_PATH + DATABASE_NAME + ".tmp");
                // A temp file left from an earlier attempt is reused; FileOutputStream truncates
                // it before writing.
                if (!file2.exists()) {
                    file2.createNewFile();
                }

                int byteRead = 0;
                // Copies in 1024-byte chunks, writing only the number of bytes each read returned.
                byte[] b = new byte[1024];
                fos = new FileOutputStream(file2);

                while ((byteRead = is.read(b)) != -1) {
                    fos.write(b, 0, byteRead);
                }
                // The stream is closed before the rename so all bytes are written to the temp file
                // first; the second close in the finally block then has no further effect.
                fos.close();
                if (!file2.renameTo(new File(DB_SDCARD_PATH + DATABASE_NAME))) {
                    throw new IOException("cannot rename " + file2);
                }

                // Reached only after the full copy. On IOException the listener gets 0.
                copy.onCopyFinish(1, null);
            } catch (IOException e) {
                e.printStackTrace();
                copy.onCopyFinish(0, null);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 【看文件是否存在】
     * @param fileName
     * @return
     */
    public boolean isFileExists(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

}
