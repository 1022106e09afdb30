/*
 * Static helpers for the earphone module: they read the signed-in user's uid, raw or MD5-hashed,
 * from the user plugin, format timestamps, and manage audio files kept in the app's internal
 * earphone folder. The file helpers delete one or all files there, build paths into it, and copy
 * recordings to external folders, either one bean's file on the io scheduler or the whole folder
 * tree on the calling thread. convertObject copies same-named fields between two objects by
 * reflection; the copy steps for each class pair are built on first use and cached, so later
 * conversions skip the field lookup. The only shared state is that cache and the files path fixed
 * at class load.
 */
package com.calverex.smart.earphone.enhance.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.common.utils.MD5;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EarphoneUtils {

    private static final String TAG = "earphone_enhance_EarphoneUtils";
    /**
     * Resolved once when the class loads, so MicroContext must already hold the application when
     * EarphoneUtils is first used; within this class only getFilePath reads it, while the other
     * file helpers call getFilesDir again.
     */
    static final String FILE_PATH = MicroContext.getApplication().getFilesDir().getPath();
    /**
     * Maps a key of the form originClassName->resultClassName to the copy steps for that pair; a
     * ConcurrentHashMap, so convertObject can read it without locking.
     */
    private static final Map<String, List<FieldCopyTask>> FIELD_COPY_CACHE =
            new ConcurrentHashMap<>();

    /**
     * Looks up the user plugin and hashes the signed-in uid; if the plugin, its user manager or
     * the user is null, returns an empty string instead of a hash.
     */
    public static String getUserIdMD5() {
        IThingUserAggregationPlugin plugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (plugin != null && plugin.getUserCoreManager() != null &&
                plugin.getUserCoreManager().getUser() != null) {
            return MD5.md5(plugin.getUserCoreManager().getUser().getUid());
        }
        return "";
    }

    /**
     * Hashes the given uid directly, without consulting the user plugin.
     */
    public static String getUserIdMD5(String uid) {
        return MD5.md5(uid);
    }


    /**
     * Same null checks as getUserIdMD5(), but returns the uid unhashed, or an empty string when no
     * user is available.
     */
    public static String getUserId() {
        IThingUserAggregationPlugin plugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (plugin != null && plugin.getUserCoreManager() != null &&
                plugin.getUserCoreManager().getUser() != null) {
            return plugin.getUserCoreManager().getUser().getUid();
        }
        return "";
    }

    public static Long getTimeSecond() {
        // Integer division truncates, so 12999 ms becomes 12 s; the result is boxed into a Long.
        return System.currentTimeMillis() / 1000;
    }


    public static String getRecordFileName(long timestamp) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; it formats in
        // the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timestamp);
        return formatter.format(date);
    }

    public static String formatShortTime(long timestamp) {
        // Same as getRecordFileName but to the minute, so two timestamps within one minute format
        // identically.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timestamp);
        return formatter.format(date);
    }


    /**
     * Deletes fileName inside the internal earphone folder. Returns true when there is nothing to
     * delete (empty name or no such file) or the delete succeeds, and false when the delete fails
     * or the earphone folder is missing.
     */
    public static boolean deleteFile(String fileName) {

        // A null or empty name counts as already deleted.
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }

        Context context = MicroContext.getApplication();
        File filesDir = context.getFilesDir();

        // 构造子目录对象
        File subDirectory = new File(filesDir, "earphone");
        if (subDirectory.exists() && subDirectory.isDirectory()) {
            // 构造文件对象
            File fileToDelete = new File(subDirectory, fileName);
            if (fileToDelete.exists()) {
                // 删除文件
                boolean deleted = fileToDelete.delete();
                if (deleted) {
                    Logger.INSTANCE.i(TAG, "File deleted successfully.");

                } else {
                    Logger.INSTANCE.i(TAG, "Failed to delete the file.");
                }
                return deleted;
            } else {
                Logger.INSTANCE.i(TAG, "File not found.");
                // A missing file counts as success, so repeated calls with the same name keep
                // returning true.
                return true;
            }
        } else {
            Logger.INSTANCE.i(TAG, "Subdirectory not found.");
        }
        // Reached only when the earphone folder is missing or is not a directory.
        return false;
    }

    /**
     * Deletes the regular files directly inside the earphone folder; subfolders and their contents
     * stay. Returns true only if every file was deleted, which includes an empty folder, and false
     * when the folder is missing or cannot be listed.
     */
    public static boolean deleteAllFilesInSubDirectory() {
        Context context = MicroContext.getApplication();

        File filesDir = context.getFilesDir();

        File subDirectory = new File(filesDir, "earphone");
        if (subDirectory.exists() && subDirectory.isDirectory()) {
            File[] files = subDirectory.listFiles();
            if (files != null) {
                boolean allDeleted = true;
                for (File file : files) {
                    // Entries that are not regular files, such as subfolders, are skipped and do
                    // not affect the result.
                    if (file.isFile()) {
                        boolean deleted = file.delete();
                        if (deleted) {
                            Logger.INSTANCE.i(TAG, "File " + file.getName() + " deleted successfully.");
                        } else {
                            Logger.INSTANCE.i(TAG, "Failed to delete file " + file.getName() + ".");
                            // The loop keeps going after a failure, so the remaining files are
                            // still attempted.
                            allDeleted = false;
                        }
                    }
                }
                return allDeleted;
            } else {
                // listFiles returns null on an I/O error; an empty folder yields an empty array
                // instead and returns true above.
                Logger.INSTANCE.i(TAG, "No files found in the subdirectory.");
                return false;
            }
        } else {
            Logger.INSTANCE.i(TAG, "Subdirectory not found.");
            return false;
        }
    }


    /**
     * Copies each field declared on origin's runtime class into the result field of the same name
     * when the types match exactly or differ only as boolean versus Boolean. Inherited fields are
     * not considered, and result fields without a match keep their values. A null argument throws
     * NullPointerException at getClass.
     */
    public static void convertObject(Object origin, Object result) {
        // 获取对象的Class对象
        Class<?> originClass = origin.getClass();
        Class<?> resultClass = result.getClass();

        // Keyed by both class names in order, so converting A to B and B to A get separate task
        // lists.
        String cacheKey = originClass.getName() + "->" + resultClass.getName();
        List<FieldCopyTask> tasks = FIELD_COPY_CACHE.get(cacheKey);
        // Checked again inside the lock so two threads that miss the cache at once build the list
        // only once; callers that find it skip the lock entirely.
        if (tasks == null) {
            synchronized (FIELD_COPY_CACHE) {
                tasks = FIELD_COPY_CACHE.get(cacheKey);
                if (tasks == null) {
                    tasks = buildFieldCopyTasks(originClass, resultClass);
                    FIELD_COPY_CACHE.put(cacheKey, tasks);
                }
            }
        }

        // 执行缓存的复制任务
        for (FieldCopyTask task : tasks) {
            // An IllegalAccessException on one field is logged and the other fields are still
            // copied; other runtime exceptions from the reflective calls are not caught here.
            try {
                task.copy(origin, result);
            } catch (IllegalAccessException e) {
                Logger.INSTANCE.e(TAG, "convertObject IllegalAccessException:" + e);
            }
        }

    }


    /**
     * One prepared copy step for a single matched field pair; it declares IllegalAccessException
     * so convertObject can log failures per field.
     */
    @FunctionalInterface
    private interface FieldCopyTask {
        void copy(Object origin, Object result) throws IllegalAccessException;
    }

    /**
     * Indexes the result class's declared fields by name, then keeps each origin field whose name
     * is found and whose type passes isCompatibleType. Example: an Integer visit field against a
     * boolean visit field is dropped, while boolean remove against boolean remove becomes a task.
     */
    private static List<FieldCopyTask> buildFieldCopyTasks(
            Class<?> originClass,
            Class<?> resultClass) {
        // 获取所有成员变量
        Field[] originFields = originClass.getDeclaredFields();
        Map<String, Field> resultFieldMap = new HashMap<>();

        // 构建结果类字段映射
        for (Field field : resultClass.getDeclaredFields()) {
            resultFieldMap.put(field.getName(), field);
        }

        // 构建复制任务列表
        List<FieldCopyTask> tasks = new ArrayList<>();
        for (Field originField : originFields) {
            Field resultField = resultFieldMap.get(originField.getName());
            if (resultField == null ||
                    !isCompatibleType(originField.getType(), resultField.getType())) {
                continue;
            }

            // 设置字段可访问性
            originField.setAccessible(true);
            resultField.setAccessible(true);

            // 创建对应的复制任务
            tasks.add(createFieldCopyTask(originField, resultField));
        }
        return tasks;

    }

    private static FieldCopyTask createFieldCopyTask(Field originField, Field resultField) {
        Class<?> type = originField.getType();

        // 特殊处理boolean类型
        if (type == boolean.class || resultField.getType() == boolean.class) {
            return (origin, result) -> {
                // A null Boolean source reads as false, so a primitive target never receives an
                // unboxed null.
                boolean value = type == boolean.class ?
                        originField.getBoolean(origin) :
                        (originField.get(origin) != null && (Boolean) originField.get(origin));
                if (resultField.getType() == boolean.class) {
                    resultField.setBoolean(result, value);
                } else {
                    // The value autoboxes to Boolean for a Boolean target.
                    resultField.set(result, value);
                }
            };
        }

        // 通用类型处理（使用反射）
        return (origin, result) -> {
            resultField.set(result,
                    originField.get(origin)
            );
        };

    }

    /**
     * Only exact matches and the boolean/Boolean pair count; other boxing pairs such as long and
     * Long do not, so such a field is not copied.
     */
    private static boolean isCompatibleType(Class<?> type1, Class<?> type2) {
        if (type1 == type2) {
            return true;
        }
        return (type1 == boolean.class && type2 == Boolean.class) ||
                (type1 == Boolean.class && type2 == boolean.class);
    }

    public static String getFilePath(String fileName) {
        StringBuilder sb = new StringBuilder();
        // Example: for a.wav the result is the internal files path followed by /earphone/a.wav,
        // the folder deleteFile works in; a null name is appended as the text null.
        return sb.append(FILE_PATH).append("/earphone/").append(fileName).toString();
    }

    /**
     * Queues a copy of the record's audio into the external LocalWavFiles folder on the io
     * scheduler and returns at once. filePath is used if non-empty and present on disk, otherwise
     * wavFilePath; the copy keeps the source's last path segment as its name.
     */
    public static void copyFileAsync(RecordTransferResultBean data) {
        ThreadEnv.io().execute(() -> {
            String filePath = data.filePath;
            if (TextUtils.isEmpty(filePath) || !(new File(filePath).exists())) {
                Logger.INSTANCE.e(TAG, "filePath or wavFilePath is empty");
                filePath = data.wavFilePath;
                // wavFilePath is only checked for emptiness here; its existence is checked before
                // copying below.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
            }


            File targetDir = new File(MicroContext.getApplication().getExternalFilesDir("LocalWavFiles"), "");
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            File filePathFile = new File(filePath);
            String[] filePathArray = filePath.split("/");
            // A path with no slash splits into one part and is not copied; /x/a.wav splits into an
            // empty string, x and a.wav, giving the name a.wav.
            if (filePathArray.length <= 1) return;
            int last = filePathArray.length - 1;
            String fileName = filePathArray[last];

            File destinationFile = new File(targetDir, fileName);
            // An existing destination is never overwritten, so only the first copy under a given
            // name is kept.
            if (!destinationFile.exists() && filePathFile.exists()) {
                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {
                    fis = new FileInputStream(filePathFile);
                    fos = new FileOutputStream(destinationFile);
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    // read returns -1 at end of file, ending the loop; each write passes only the
                    // bytes actually read.
                    while ((bytesRead = fis.read(buffer)) > 0) {
                        fos.write(buffer, 0, bytesRead);
                    }

                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) fis.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Logger.INSTANCE.i(TAG, "File copied successfully: " + destinationFile.getAbsolutePath());
            }

        });
    }

    /**
     * Copies the whole internal earphone folder, subfolders included, into the external
     * AllAudioFiles folder on the calling thread, overwriting same-named files. Returns early when
     * the source is missing or the target folder cannot be created.
     */
    public static void copyAll() {
        final Context context = MicroContext.getApplication();
        final File sourceDir = new File(context.getFilesDir(), "earphone");
        final File backupDir = new File(context.getExternalFilesDir("AllAudioFiles"), "");

        if (!sourceDir.exists() || !sourceDir.isDirectory()) {
            Logger.INSTANCE.e(TAG, "Origin directory does not exist or is not a directory");
            return;
        }

        if (!backupDir.exists()) {
            if (!backupDir.mkdirs()) {
                Logger.INSTANCE.e(TAG, "Failed to create target directory");
                return;
            }
        }

        copyDirectory(sourceDir, backupDir);
    }


    /**
     * Mirrors origin into target depth first, creating subfolders as needed; a null argument or an
     * unlistable folder ends that branch without a log.
     */
    private static void copyDirectory(File origin, File target) {
        if (origin == null || target == null) {
            return;
        }

        File[] children = origin.listFiles();
        if (children == null) {
            return;
        }

        for (File source : children) {
            final File destination = new File(target, source.getName());
            if (source.isDirectory()) {
                if (!destination.exists()) {
                    destination.mkdirs();
                }
                copyDirectory(source, destination);
            } else {
                copyFile(source, destination);
            }
        }
    }

    /**
     * Opens both streams in try-with-resources so each is closed even when copying fails;
     * FileOutputStream truncates an existing target. A failure is logged and the caller moves on
     * to the next file.
     */
    private static void copyFile(File origin, File target) {
        try (FileInputStream fis = new FileInputStream(origin);
             FileOutputStream fos = new FileOutputStream(target)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            Logger.INSTANCE.e(TAG, "Failed to copy file: " + origin.getAbsolutePath());
        }
    }

}
