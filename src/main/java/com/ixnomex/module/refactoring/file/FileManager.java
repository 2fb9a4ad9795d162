/*
 * Provides one shared download and file-storage helper that keeps partial downloads in a cache
 * folder and finished downloads in a files folder, using external storage when it is available and
 * internal storage otherwise. Each url maps to the same file name in both folders, built from its
 * MD5 hex digest plus its suffix. download runs on a pool of 8 threads, lets only one task per url
 * work at a time through a per-url semaphore, resumes partial files with an HTTP Range request,
 * and moves the file to the files folder once its size matches Content-Length. Cache files 15 days
 * old or older are removed when the instance is first built.
 */
package com.ixnomex.module.refactoring.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ixnomex.baseifire.IfireApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class FileManager {

    /**
     * 1000 * 3600 * 24 * 15 = 1,296,000,000 ms, which still fits in an int before it is widened to
     * long.
     */
    private static final long AUTO_CLR_TIME = (1000 * 3600 * 24 * 15);

    @SuppressLint("StaticFieldLeak")
    private static volatile FileManager manager = null;

    private final Context mContext;
    private final File mCachePath;          //缓存文件夹 用于下载缓存文件
    private final File mFilesPath;          //应用私有存储文件夹 用于保存文件

    /**
     * Both folders are fixed here for the life of the singleton, and the cache is pruned once,
     * before any download can start.
     */
    private FileManager(Context context){
        mContext = context;
        if(isExternalStorageAvailable()){
            mCachePath = mContext.getExternalCacheDir();
            mFilesPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }else {
            mCachePath = mContext.getCacheDir();
            mFilesPath = mContext.getFilesDir();
        }

        autoClearCache();
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check stops two threads that passed the first check from each
     * creating an instance. The context comes from IfireApplication.getGobalApplication().
     */
    public static FileManager getInstance(){
        if (manager == null) {
            //简单的同步，防止多线程实例化多个实例
            synchronized (FileManager.class){
                if (manager == null) {
                    manager = new FileManager(IfireApplication.getGobalApplication());
                }
            }
        }
        return manager;
    }

    /**
     * 外部储存是否可用
     */
    private boolean isExternalStorageAvailable(){
        // True when the primary external storage is built in (not removable) or is currently
        // mounted.
        return (!Environment.isExternalStorageRemovable() || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    /**
     * 自动清理缓存文件夹
     * 获取文件最后修改时间c,当前时间d,d-c不小于15天则删除此文件
     */
    private void autoClearCache(){
        // Only plain files directly in the cache folder are checked, not subfolders. For example,
        // a file last modified 16 days ago is deleted, while one modified 14 days ago is kept.
        synchronized (FileManager.class){
            long time = System.currentTimeMillis();
            File[] files = mCachePath.listFiles();
            if(files != null){
                for (File file:files){
                    if(file.isFile() && (time - file.lastModified() >= AUTO_CLR_TIME)){
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * 获取缓存文件夹大小
     */
    public long getCacheSize(){
        // Counts only plain files directly in the folder. listFiles gives null when the path is
        // not a readable directory, and then the size is 0.
        File[] files = mCachePath.listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isFile())
                    size += file.length();
            }
        }
        return size;
    }

    /**
     * 获取文件保存文件夹大小
     */
    public long getFilesSize(){
        File[] files = mFilesPath.listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isFile())
                    size += file.length();
            }
        }
        return size;
    }

    /**
     * url的MD5编码加上以点分割地址后的最后一项作为文件名,例：xxx.jpg
     * @param url 下载地址
     */
    public File getCacheFile(String url){
        // Uses the same name as getFile, so the partial download in the cache folder and the
        // finished file in the files folder can be swapped by a rename. For example, a url ending
        // in "/a.jpg" gives the 32-character digest followed by ".jpg".
        return new File(mCachePath,makeMD5(url) + getSuffixOfUrl(url));
    }

    /**
     * 使用MD5算法生成32位编码，用作下载临时文件名
     * @param info  url
     */
    private String makeMD5(String info){
        try{
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] infoBytes = info.getBytes(StandardCharsets.UTF_8);
            if(digest != null && infoBytes != null){
                digest.update(infoBytes);
                StringBuilder sb = new StringBuilder();
                    // Formatter treats a negative byte as unsigned with %x, so each of the 16
                    // digest bytes becomes exactly two hex characters.
                    for (byte value : digest.digest()) {
                        sb.append(String.format("%02x", value));
                    }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getSuffixOfUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // split takes a regex, hence the escaped dot. The suffix is everything after the last
            // dot, so "x.jpg?v=1" gives ".jpg?v=1", unless that part holds a slash.
            String[] arr = url.split("\\.");
            // With no dot, split returns the whole url as one element, which usually holds a
            // slash, so no suffix is added.
            if (arr.length > 0 && !arr[arr.length - 1].contains("/"))
                return "." + arr[arr.length - 1];
        }
        return "";
    }

    /**
     * 获取下载完成的文件
     * @param url url
     * @return File
     */
    public File getFile(String url){
        // Takes the same class lock as getInstance and autoClearCache.
        synchronized (FileManager.class){
            return new File(mFilesPath,makeMD5(url) + getSuffixOfUrl(url));
        }
    }


    /**
     * Holds one semaphore per url so a url is downloaded by only one task at a time. Eviction runs
     * after each put once the size reaches 48, and skips an eldest semaphore still held or awaited.
     */
    private static final Map<String, Semaphore> mUrlLockMap = new LinkedHashMap<String, Semaphore>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Semaphore> eldest) {
            // The map keeps insertion order, so the eldest entry is the url added first. At most
            // one entry is removed per put, and none while the eldest semaphore is taken or
            // awaited, so the map can grow beyond 48.
            return size() >= 48d && eldest.getValue().availablePermits() > 0
                    && !eldest.getValue().hasQueuedThreads();
        }
    };

    public interface OnProgressListener{
        void onFinish(File file);

        /**
         * Receives the percentage nPos * 100 / length. For example, 512 of 2048 bytes gives 25.
         */
        void onProgress(int progress);
    }

    public static final int BUFFER_SIZE = 1024;
    /**
     * Each call to download runs on one of these 8 threads, so up to 8 different urls can download
     * at once.
     */
    private final ExecutorService threadPool = Executors.newFixedThreadPool(8);

    /**
     * Results come back only through the listener, on a pool thread. An existing local path is
     * returned at once, a finished download is returned without network access, and otherwise the
     * file is fetched or resumed.
     */
    public void download(final String url,OnProgressListener listener){
        threadPool.execute(() -> {
            if (TextUtils.isEmpty(url)) {
                listener.onFinish(null);
                return;
            }
            // Lets a caller pass a local file path, which is returned as it is if it exists.
            File file = new File(url);
            if(file.exists()){
                listener.onFinish(file);
                return;
            }
            Semaphore lock;
            // The get-or-create runs under the map lock so that two tasks for the same url end up
            // with the same semaphore.
            synchronized (mUrlLockMap) {
                lock = mUrlLockMap.get(url);
                if (lock == null) {
                    lock = new Semaphore(1);
                    mUrlLockMap.put(url, lock);
                }
            }
            try {
                // A second task for the same url waits here; once the first task has finished, the
                // exists check below finds the moved file and returns it.
                lock.acquire();
                File targetFile = getFile(url);
                if(targetFile.exists()){
                    listener.onFinish(targetFile);
                    return;
                }

                //开始下载，获取文件的总大小
                long length = 0;
                long nPos = 0;
                File renameFile = null;
                byte[] buffer = new byte[BUFFER_SIZE];//缓冲数组

                HttpURLConnection conn = null;
                BufferedInputStream inputStream = null;
                RandomAccessFile raf = null;
                FileOutputStream fos = null;
                try {
                    URL u = new URL(url);
                    conn = (HttpURLConnection) u.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    // Reading a header makes the connection. If Content-Length is missing,
                    // parseLong throws, the catch below handles it, nPos stays 0 and the listener
                    // gets null.
                    length = Long.parseLong(conn.getHeaderField("Content-Length"));
                    renameFile = getCacheFile(url);
                    // No partial file exists, so the whole body is streamed from the start into a
                    // new cache file.
                    if(!renameFile.exists()){
                        conn.setConnectTimeout(30000);
                        conn.setReadTimeout(30000);
                        conn.setInstanceFollowRedirects(true);
                        renameFile.createNewFile();
                        inputStream = new BufferedInputStream(conn.getInputStream());
                        fos = new FileOutputStream(renameFile);
                        int read;
                        while ((read = inputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, read);
                            nPos += read;
                            if (listener != null) {
                                listener.onProgress((int) (nPos * 100 / length));
                            }
                        }
                    } else {
                        nPos = renameFile.length();
                        // The partial file is already complete, so no more bytes are fetched and
                        // control goes on to the rename.
                        if (nPos == length){
                            //文件长度等于url总大小长度，说明文件已经下载完成，不再下载
                        } else {
                            if (nPos > length){
                                //此文件大于url所指的文件大小，清空此文件，重新下载
                                FileWriter fw = new FileWriter(renameFile);
                                fw.write("");
                                fw.flush();
                                fw.close();
                                nPos = 0;
                            }
                            // The first connection has already connected to read headers, and
                            // request properties can only be set before connecting, so a fresh
                            // connection carries the Range header.
                            conn.disconnect();
                            conn = (HttpURLConnection) u.openConnection();

                            //文件存在，重新指定断点下载
                            conn.setConnectTimeout(30000);
                            conn.setReadTimeout(30000);
                            conn.setInstanceFollowRedirects(true);
                            conn.setRequestProperty("User-Agent", "IxnoMex");
                            // For example, with 300 of 1000 bytes cached, this asks for
                            // "bytes=300-", the writes below begin at offset 300, and progress
                            // starts at 30.
                            conn.setRequestProperty("RANGE", "bytes=" + nPos +"-");
                            conn.setRequestProperty("Accept", "image/gif,image/x-xbitmap,application/msword,*/*");
                            raf = new RandomAccessFile(renameFile, "rw");
                            raf.seek(nPos);

                            inputStream = new BufferedInputStream(conn.getInputStream());
                            int nRead;
                            while ((nRead = inputStream.read(buffer)) > 0) {
                                raf.write(buffer, 0, nRead);
                                nPos += nRead;
                                if(listener != null){
                                    listener.onProgress((int)(nPos * 100 / length));
                                }
                            }
                            raf.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on both success and failure, so the connection and streams are closed
                    // before the size check below.
                    try {
                        if (conn != null)
                            conn.disconnect();
                        if (inputStream != null)
                            inputStream.close();
                        if (fos != null)
                            fos.close();
                        if (raf != null)
                            raf.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The cached file moves to the files folder only when the bytes counted equal
                // Content-Length. Otherwise the partial file stays in the cache for a later
                // resume, and onFinish gets null.
                if (nPos > 0 && nPos == length && renameFile != null){
                    // If the rename fails, control falls through to onFinish(null) and the cache
                    // file stays in place.
                    if (renameFile.renameTo(targetFile)) {
                        renameFile.delete();
                        if(listener != null){
                            listener.onFinish(targetFile);
                        }
                        return;
                    }
                }
                if (listener != null) {
                    listener.onFinish(null);
                }
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                // Runs even after the early returns above, so tasks waiting on the same url can go
                // on.
                lock.release();
            }
        });
    }
}
