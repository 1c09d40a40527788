/*
 * Downloads a firmware image from a URL into the cache directory under a fixed file name on a
 * background AsyncTask, and reports start, progress, success and failure to one registered
 * listener. setContext and setListener must be called before startDownload. getFirmwarePath gives
 * the location of the file that downloadFile writes. The shared firmwareInfo moves through status
 * 0 before the task runs, 1 while downloading, 2 after an exception and 3 after success.
 */
package com.quanera.app.business.manage.upgrademanage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quanera.app.business.datamaster.LongZhuFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpgradeHardwareMgnt {

    public static UpgradeHardwareMgnt instance;
    public static final String tag = UpgradeHardwareMgnt.class.getSimpleName();
    private LongZhuFileInfo firmwareInfo;
    private Context context;
    private final String firmwareName = "bbairFirmware.img";

    public UpgradeHardwareMgnt() {
    }

    public static synchronized UpgradeHardwareMgnt getInstance() {
        if (instance == null)
            instance = new UpgradeHardwareMgnt();
        return instance;
    }

    public String getFirmwarePath()
    {
        // Built from the same cache directory and name that downloadFile uses, so it points at the
        // latest download.
        return context.getCacheDir().getAbsolutePath()+"/"+firmwareName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private DownloadMposTask downloadTask;

    public void startDownload(LongZhuFileInfo im) {
        // A null info or an empty URL goes straight to onDownloadError without starting a task.
        if (im == null || TextUtils.isEmpty(im.URL)) {
            listener.onDownloadError(im);
            return;
        }
        firmwareInfo = im;

        // Each call builds a new task because an AsyncTask can execute only once; the reference to
        // any earlier task is simply replaced.
        downloadTask = new DownloadMposTask();
        downloadTask.execute(im.URL);
    }

    class DownloadMposTask extends
            AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onDownloadFinished(result);
        }

        @Override
        protected void onPreExecute() {
            firmwareInfo.status = 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onDownloadProgress(values);
        }

        /**
         * downloading firmware
         */
        protected Integer download(String... params) {
            try {
                firmwareInfo.status = 1;
                // Status 1 and a first message go out before any bytes. Any exception from
                // downloadFile becomes status 2 and result 0, which onDownloadFinished reports as
                // an error.
                handler.obtainMessage(0, firmwareInfo).sendToTarget();
                downloadFile(params[0]);
                return 1;
            } catch (Exception e) {
                firmwareInfo.status = 2;
                return 0;
            }
        }

        /**
         * progress update
         */
        protected void onDownloadProgress(Integer... values) {
        }

        /**
         * download finish
         */
        protected void onDownloadFinished(Integer result) {
            if (result == 1) {
                firmwareInfo.status = 3;
                listener.onDownloadSuccess(firmwareInfo);
            } else {
                listener.onDownloadError(firmwareInfo);
            }

        }

    }

    private void downloadFile(String strURL) throws IOException {
        URL url = new URL(strURL);
        URLConnection conn = url.openConnection();
        if (conn == null) {
            throw new IOException();
        }
        // A length of -1 means the server sent none, and it is stored as the total as is.
        int totalSize = conn.getContentLength();
        int currentSize = 0;
        byte[] buf = new byte[1024];
        int len = 0;
        InputStream is = conn.getInputStream();
        File file = new File(context.getCacheDir(), firmwareName);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        Runtime.getRuntime().exec("chmod 644 " + file.getAbsolutePath());
        OutputStream os = new FileOutputStream(file);

        try {
            // Loops until read returns -1, sending one progress message per chunk with the running
            // byte count.
            while ((len = is.read(buf, 0, buf.length)) > 0) {
                os.write(buf, 0, len);
                currentSize += len;
                firmwareInfo.totalSizeInbyte = totalSize;
                firmwareInfo.currentSizeInbyte = currentSize;
                firmwareInfo.status = 1;
                Message msg = Message.obtain();
                msg.obj = firmwareInfo;
                handler.sendMessage(msg);
            }
            os.flush();
        } finally {
            // Closes both streams even when the copy throws, letting the exception reach download.
            is.close();
            os.close();
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the singleton. Every message carries
     * firmwareInfo itself, so the listener reads whatever values it holds when the message is
     * handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                listener.onDownloadProgress((LongZhuFileInfo) msg.obj);
            }
        }
    };

    private DownLoadInterface listener;

    /***
     * 接口，为了更新加载进度
     */
    public interface DownLoadInterface {
        void onDownloadSuccess(LongZhuFileInfo im);

        void onDownloadError(LongZhuFileInfo im);

        void onDownloadProgress(LongZhuFileInfo im);
    }

    public void setListener(DownLoadInterface listener) {
        this.listener = listener;
    }
}
