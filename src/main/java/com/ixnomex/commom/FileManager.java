/*
 * Finds a file for a local path or URL, downloading and caching it when needed, and manages the
 * app's cache, picture and download folders. A single lazily built instance chooses the cache and
 * image directories, then queues a sweep that deletes files older than set ages. Static helpers
 * map a URL to a cache file name and build the picture and download paths. loadFile returns an
 * existing path, then a cached copy, and otherwise downloads into a ".vdl" partial file that can
 * be resumed, renaming it to its final place once its length matches Content-Length. Path lookups
 * and cleanups lock on FileManager.class, so a lookup waits while a cleanup runs.
 */
package com.ixnomex.commom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import baidumapsdk.demo.R;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Process-wide singleton bound to the application context from IfireApplication, so holding the
 * Context in a static field does not pin an Activity.
 */
public class FileManager {

    private static final String TAG = "FileManager";
    /**
     * Chunk size in bytes for copyStream and both download loops.
     */
    public static final int BUFFER_SIZE = 1024;

    /**
     * Bit flags for getCacheSize and cleanPictureCache: DOWNLOAD selects mCachePath and CAMERA
     * selects mImagePath, so they can be combined, e.g. 1|2 = 3 selects both.
     */
    public static final int CACHE_TYPE_DOWNLOAD  = 1<<0;
    public static final int CACHE_TYPE_CAMERA    = 1<<1;
    /**
     * Sets every low 16 bits, so it includes both defined flags.
     */
    public static final int CACHE_TYPE_ALL       = 0xffff;

    /**
     * Marks a partial download in mCachePath until it is complete and renamed by loadFile.
     */
    private static final String DL_CACHE_SUFFIX = ".vdl";
    private static final String PATH_DOWNLOAD = Environment.getExternalStorageDirectory() + "/vcare/download";
    /**
     * Fallback root used when Context reports no cache or files directory; with the usual "/data"
     * data directory it resolves to /data/data/<package>.
     */
    private static final String APP_CACHE_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + IfireApplication.getGobalApplication().getPackageName();

    /**
     * 15 days in milliseconds: 15*86,400,000 = 1,296,000,000.
     */
    private static final long AUTO_CLR_TIME = 15*24*60*60*1000L;
    /**
     * 7 days in milliseconds (604,800,000), the shorter age limit for picture and app-files
     * folders.
     */
    private static final long AUTO_CLR_TIME_LOCAL_CNT = 7*24*60*60*1000L;
    private final Context mContext;
    /**
     * Not final, because the constructor may replace the first choice with the APP_CACHE_DIR
     * fallback.
     */
    private File mCachePath;
    private File mImagePath;
    private final File mOutputPicturePath;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile FileManager manager = null;

    public static FileManager getInstance(){
        if (manager == null){
            synchronized (FileManager.class){
                if (manager == null){
                    manager = new FileManager(IfireApplication.getGobalApplication());
                }
            }
        }
        return manager;
    }

    /**
     * Uses external app-specific dirs when storage is mounted or built in, otherwise internal
     * ones; if either lookup returns null, both switch together to the APP_CACHE_DIR paths, so
     * mCachePath is never null afterwards.
     */
    private FileManager(Context context){
        mContext = context;
        if(isExternalStorageAvailable()){
            mCachePath = mContext.getExternalCacheDir();
            mImagePath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }else{
            mCachePath = mContext.getCacheDir();
            mImagePath = mContext.getFilesDir();
        }
        if(mCachePath == null || mImagePath == null){
            mCachePath = new File(APP_CACHE_DIR + "/cache");
            mImagePath = new File(APP_CACHE_DIR + "/files/Pictures");
        }

        mOutputPicturePath = new File(Environment.getExternalStorageDirectory() + "/vcare/" + context.getString(R.string.app_name));

        LogUtil.logd(TAG, "mCachePath = " + mCachePath.getPath());
        LogUtil.logd(TAG, "mImagePath = " + mImagePath.getPath());
        LogUtil.logd(TAG, "mOutputPicturePath = " + mOutputPicturePath.getPath());

        // Runs the age-based sweep as a task given to MultiTaskTool rather than inside the
        // constructor.
        MultiTaskTool.getInstance().addTask(() -> {
            autoClearCache();
        });
    }

    /**
     * Two passes under the class lock: top-level files in mCachePath and the public download
     * folder go once older than 15 days, those in mImagePath and the external files root once
     * older than 7 days. A file last modified 10 days ago survives the first pass but not the
     * second.
     */
    private void autoClearCache(){
        synchronized (FileManager.class) {
            LogUtil.logd(TAG, "start autoClearCache");
            final long nowTime = System.currentTimeMillis();
            File downLoadPath = new File(PATH_DOWNLOAD);
            File[] delFilePaths = new File[]{mCachePath, downLoadPath};
            for (File path : delFilePaths) {
                LogUtil.logd(TAG, "autoClearCache check " + path.getPath());
                if (path.listFiles() != null) {
                    File[] files = path.listFiles();
                    for (File f : files) {
                        if (nowTime - f.lastModified() >= AUTO_CLR_TIME && f.isFile()) {
                            f.delete();
                            LogUtil.logd(TAG, "auto delete " + f.getPath());
                        } else if (nowTime - f.lastModified() >= AUTO_CLR_TIME && f.isFile()) {
                            //auto del all cache file
                            deleteDir(f);
                        }
                    }
                }
            }

            // getExternalFilesDir can return null, e.g. when storage is unavailable, hence the
            // null check below.
            delFilePaths = new File[]{mImagePath, mContext.getExternalFilesDir("")};
            for (File path : delFilePaths) {
                if (path == null) continue;
                LogUtil.logd(TAG, "autoClearCache check " + path.getPath());
                if (path.listFiles() != null) {
                    File[] files = path.listFiles();
                    for (File f : files) {
                        if (f.isFile() && nowTime - f.lastModified() >= AUTO_CLR_TIME_LOCAL_CNT) {
                            f.delete();
                            LogUtil.logd(TAG, "auto delete " + f.getPath());
                        } else if (nowTime - f.lastModified() >= AUTO_CLR_TIME && f.isFile()) {
                            //auto del all cache file
                            deleteDir(f);
                        }
                    }
                }
            }

            LogUtil.logd(TAG, "finish autoClearCache");
        }
    }

    /**
     * Sums recursive file sizes of every directory picked by the flags; a type with no known bits
     * gives an empty list and returns 0.
     */
    public long getCacheSize(int cacheType){
        long size = 0;
        for (File path : getFileFromType(cacheType)) {
            size+=getDirFileSize(path);
        }
        return size;
    }

    /**
     * Adds file lengths and recurses into subdirectories; a plain file passed directly, or a
     * directory that cannot be listed, contributes 0.
     */
    private long getDirFileSize(File f){
        long size = 0;
        if(f.isDirectory()){
            if(f.listFiles() == null) return size;
            for(File temp : f.listFiles()){
                if(temp.isFile()){
                    size += temp.length();
                }else{
                    size += getDirFileSize(temp);
                }
            }
        }
        return size;
    }

    /**
     * Returns at once; the deletion runs as a MultiTaskTool task under the class lock.
     */
    public void cleanPictureCache(int cacheType){
        MultiTaskTool.getInstance().addTask(() -> cleanPictureCacheSync(cacheType));
    }

    private List<File> getFileFromType(int cacheType){
        List<File> files = new ArrayList<>();
        if((cacheType&CACHE_TYPE_DOWNLOAD) != 0){
            files.add(mCachePath);
        }
        if((cacheType&CACHE_TYPE_CAMERA) != 0){
            files.add(mImagePath);
        }
        return files;
    }

    /**
     * deleteDir removes each selected directory itself too, so later writers rely on createNewFile
     * or mkdirs to rebuild it.
     */
    private void cleanPictureCacheSync(int cacheType){
        synchronized (FileManager.class) {
            LogUtil.logd(TAG, "start cleanPictureCache");
            for (File path : getFileFromType(cacheType)) {
                LogUtil.logd(TAG, "cleanPictureCache check " + path.getPath());
                deleteDir(path);
            }
            LogUtil.logd(TAG, "finish cleanPictureCache");
        }
    }

    /**
     * Depth-first: files first, subdirectories recursively, then the directory; stops at the first
     * failed delete and returns false, leaving the rest. Returns false for a missing path or a
     * plain file.
     */
    private boolean deleteDir(File dir){
        if(!dir.exists() || !dir.isDirectory()){
            return false;
        }
        File[] files = dir.listFiles();
        boolean isOk = true;
        for(File f : files){
            if(f.isFile()){
                isOk = f.delete();
                if(!isOk)
                    break;
            }else{
                isOk = deleteDir(f);
                if(!isOk)
                    break;
            }
        }
        if(!isOk)return false;
        return dir.delete();
    }

    /**
     * True when primary storage is built in, or removable but mounted.
     */
    private static boolean isExternalStorageAvailable() {
        return !Environment.isExternalStorageRemovable()
                || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Partial-download name: the string EncryptUtil.makeMD5 derives from the URL plus ".vdl", so
     * each URL always maps to the same resumable file.
     */
    private static synchronized File getDownloadCacheFile(String url) {
        return new File(FileManager.getInstance().mCachePath, EncryptUtil.makeMD5(url) + DL_CACHE_SUFFIX);
    }

    public static String getCacheDir(){
        return getInstance().mCachePath.getPath();
    }

    /**
     * Same URL-derived base name as the partial file but with the URL's own extension, so a
     * finished download is found by name alone.
     */
    public static File getCacheFile(String url){
        synchronized (FileManager.class){
            return new File(getInstance().mCachePath, EncryptUtil.makeMD5(url) + getSuffixOfUrl(url));
        }
    }

    private static String getSuffixOfUrl(String url){
        if(!TextUtils.isEmpty(url)){
            String[] ss = url.split("\\.");
            if(ss.length>0){
                return "." + ss[ss.length - 1];
            }
        }
        return "";
    }

    public static File getImageFile(String fileName){
        synchronized (FileManager.class){
            return new File(getInstance().mImagePath, fileName);
        }
    }

    public static File getOutputPictureFile(String fileName){
        synchronized (FileManager.class){
            return new File(getInstance().mOutputPicturePath, fileName);
        }
    }

    /**
     * Matches only direct children of the output folder, by comparing the parent path string.
     */
    public static  boolean isOutputPictureFile(File f){
        return getInstance().mOutputPicturePath.getPath().equals(f.getParent());
    }

    /**
     * Writes to the shared download folder only when storage is usable and WRITE_EXTERNAL_STORAGE
     * is granted; otherwise falls back to the app's external files root, which needs no
     * permission.
     */
    public static File getDownLoadFile(String fileName){
        synchronized (FileManager.class){
            if(isExternalStorageAvailable() && ActivityCompat.checkSelfPermission(getInstance().mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                return new File(PATH_DOWNLOAD, fileName);
            }
            return new File(getInstance().mContext.getExternalFilesDir(""), fileName);
        }
    }

    /**
     * Deletes only the finished cache copy; a ".vdl" partial for the same URL is kept.
     */
    public static void deleteCacheFile(String url){
        File f = getCacheFile(url);
        LogUtil.logd("deleteCacheFile " + f.getPath());
        f.delete();
    }

    /**
     * Overwrites dest; streams are closed only when the copy returns normally.
     */
    public static void copyFile(File src, File dest) throws IOException {
        InputStream is = new FileInputStream(src);
        OutputStream os = new FileOutputStream(dest);
        copyStream(is, os, null);
        os.close();
        is.close();
    }

    public static void copyStream(final InputStream is, final OutputStream os) throws IOException{
        copyStream(is, os, null);
    }

    /**
     * Reads until -1, flushing each chunk; the listener gets the running byte count, not a
     * percentage. onFinish(false) fires only after a full copy, since an IOException skips it.
     */
    public static void copyStream(final InputStream is, final OutputStream os, final OnProgressListener listener) throws IOException{
        byte[] buf = new byte[BUFFER_SIZE];
        int writeSize = 0;
        int size = 0;
        while ((size = is.read(buf, 0, BUFFER_SIZE)) != -1){
            os.write(buf, 0, size);
            os.flush();
            writeSize += size;
            if(listener != null){
                listener.onProgress(writeSize);
            }
        }
        if(listener != null){
            listener.onFinish(false);
        }
    }

    /**
     * Creates missing parent directories, then an empty file if none exists; an existing file is
     * left as is.
     */
    public static void createNewFile(File targetFile) throws IOException {
        if(targetFile.getParentFile().exists() == false){
            targetFile.getParentFile().mkdirs();
        }

        if (targetFile.exists() == false) {
            targetFile.createNewFile();
        }
    }

    /**
     * Per-URL semaphores that serialize concurrent loadFile calls for the same URL; access is
     * guarded by synchronizing on the map.
     */
    private static final Map<String, Semaphore> mUrlLockMap =
            new LinkedHashMap<String, Semaphore>()
            {

                @Override
                protected boolean removeEldestEntry(Map.Entry<String,Semaphore> eldest)
                {
                    // Checked after each put: when size reaches 48 (0.75*64), the oldest entry is
                    // dropped, leaving at most 47 locks.
                    return size()>=(0.75*64);
                }
            };

    /**
     * 尝试获取文件
     */
    public static File loadFile(String urlOrPath, boolean saveInCache, OnProgressListener listener){
        if(TextUtils.isEmpty(urlOrPath)){
            LogUtil.loge(TAG, "load fail, empty path!");
            return null;
        }

        // Lookup order: an existing local path, then the finished cache copy, then a download
        // under the per-URL lock.
        File path = new File(urlOrPath);
        if(path.exists()){
            LogUtil.logi(TAG, "get local file:" + urlOrPath);
            return path;
        }else{
            File cache = getCacheFile(urlOrPath);
            File resultFile = null;
            if(cache.exists()){
                LogUtil.logi(TAG, "get local cache:" + urlOrPath);
                return cache;
            }else{
                Semaphore lock;
                // Get-or-create runs inside the map lock, so two callers for one URL share one
                // semaphore.
                synchronized (mUrlLockMap)
                {
                    lock = mUrlLockMap.get(urlOrPath);
                    if(lock == null){
                        lock = new Semaphore(1);
                        mUrlLockMap.put(urlOrPath, lock);
                    }
                }

                try{
                    lock.acquire();
                    // Checked again after acquiring, because a thread that held the lock may have
                    // finished this URL meanwhile.
                    File targetFile = getCacheFile(urlOrPath);
                    if(targetFile.exists()){
                        LogUtil.logi(TAG, "get local cache:" + urlOrPath);
                        return targetFile;
                    }

                    LogUtil.logd(TAG, "start download remote url:" + urlOrPath);
                    long remoteFileSize = 0;
                    long cacheFileSize;
                    long downloadFileSize;
                    // Fixed by URL, so a partial left by an earlier failed attempt is found here
                    // and resumed.
                    File saveFile = getDownloadCacheFile(urlOrPath);
                    HttpURLConnection connection = null;
                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        URL url = new URL(urlOrPath);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(30*1000);
                        connection.setReadTimeout(30*1000);
                        try {
                            // Reading a header opens the connection. If Content-Length is missing
                            // or not a number the parse throws, the inner catch swallows it,
                            // remoteFileSize stays 0 and the size check further down returns null.
                            remoteFileSize = Long.parseLong(connection.getHeaderField("Content-Length"));
                            LogUtil.logd(TAG, "remoteFileSize:" + remoteFileSize);
                            // With no partial file, the whole body is streamed into a new ".vdl"
                            // file.
                            if(saveFile.exists() == false){
                                LogUtil.logd(TAG, "start download");
                                connection.setConnectTimeout(30*1000);
                                connection.setReadTimeout(30*1000);
                                connection.setInstanceFollowRedirects(true);
                                createNewFile(saveFile);
                                is = new BufferedInputStream(connection.getInputStream());

                                os = new FileOutputStream(saveFile);
                                long downSize = 0;

                                byte[] buf = new byte[BUFFER_SIZE];
                                int size = 0;
                                while ((size = is.read(buf)) > 0) {
                                    os.write(buf, 0, size);
                                    downSize += size;
                                    if(listener != null){
                                        // Percentage, e.g. 300 of 1200 bytes gives 300*100/1200 =
                                        // 25.
                                        listener.onProgress((int)(downSize*100/remoteFileSize));
                                    }
                                }
                            }else{
                                cacheFileSize = saveFile.length();
                                LogUtil.logd(TAG, "continue download, cacheFileSize " + cacheFileSize);
                                // Equal lengths mean an earlier attempt already got everything, so
                                // nothing is fetched.
                                if(cacheFileSize == remoteFileSize){
                                    //have download finish
                                }else{
                                    downloadFileSize = cacheFileSize;

                                    // A partial larger than the remote file cannot be resumed, so
                                    // it is deleted and the download restarts from byte 0.
                                    if(downloadFileSize > remoteFileSize){
                                        //error, remove invalid cache
                                        saveFile.delete();
                                        saveFile = getDownloadCacheFile(urlOrPath);
                                        downloadFileSize = 0;
                                    }

                                    // A new connection is needed because request headers such as
                                    // the Range below must be set before it connects, and the
                                    // first connection is already open.
                                    connection.disconnect();
                                    connection = (HttpURLConnection) url.openConnection();

                                    // 设置User—Agent
                                    connection.setConnectTimeout(30*1000);
                                    connection.setReadTimeout(30*1000);
                                    connection.setInstanceFollowRedirects(true);
                                    connection.setRequestProperty("User-Agent", "IxnoMex");

                                    // 设置断点续传的开始位置
                                    connection.setRequestProperty("RANGE", "bytes=" + downloadFileSize + "-");

                                    // 设置可接受的内容类型
                                    connection.setRequestProperty("Accept", "image/gif,image/x-xbitmap,application/msword,*/*");
                                    // RandomAccessFile keeps the existing bytes; seek moves to the
                                    // resume point, e.g. a 4096-byte partial of a 10000-byte file
                                    // requests "bytes=4096-" and appends from offset 4096.
                                    RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");

                                    // 移动指针
                                    raf.seek(downloadFileSize);
                                    is = new BufferedInputStream(connection.getInputStream());
                                    byte[] buf = new byte[BUFFER_SIZE];
                                    int size = 0;
                                    while ((size = is.read(buf)) > 0) {
                                        raf.write(buf, 0, size);
                                        downloadFileSize += size;
                                        if(listener != null){
                                            listener.onProgress((int)(downloadFileSize*100/remoteFileSize));
                                        }
                                    }

                                    raf.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if(connection != null){
                                    connection.disconnect();
                                }
                                if(is != null){
                                    is.close();
                                }
                                if(os != null){
                                    os.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Success is judged only by the file's final length, whatever error was
                        // swallowed above.
                        downloadFileSize = saveFile.length();
                        LogUtil.logd(TAG, "finish downloadFileSize:" + downloadFileSize);
                        // Covers a short or interrupted transfer, and an unknown size where
                        // remoteFileSize is still 0.
                        if (downloadFileSize != remoteFileSize || downloadFileSize <= 0) {
                            return null;
                        }

                        if(saveInCache){
                            resultFile = getCacheFile(urlOrPath);
                        }else{
                            // The substring keeps the leading "/", which File(parent, child) still
                            // places under the download folder.
                            resultFile = getDownLoadFile(urlOrPath.substring(urlOrPath.lastIndexOf("/")));
                        }

                        try{
                            if(resultFile.getParentFile().exists() == false){
                                resultFile.getParentFile().mkdirs();
                            }
                            // A failed rename returns null and leaves the ".vdl" file, so a later
                            // call finds it complete by length.
                            if(!saveFile.renameTo(resultFile)){
                                return null;
                            }
                            saveFile.delete();
                            if(listener != null){
                                listener.onFinish(false);
                            }

                            return resultFile;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //释放锁
                    lock.release();
                }
            }

            // Reached when an exception was caught; resultFile is usually still null here.
            return resultFile;
        }
    }

    /**
     * Shared by copyStream and loadFile, which report progress in different units.
     */
    public interface OnProgressListener{
        /**
         * Running byte count from copyStream, percentage 0–100 from loadFile.
         */
        void onProgress(int process);
        /**
         * Both callers here call this only on success, always with false.
         */
        void onFinish(boolean error);
    }
}
