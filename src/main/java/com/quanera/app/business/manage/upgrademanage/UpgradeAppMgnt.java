/*
 * Downloads an app package from a URL into the cache directory under a fixed file name on a
 * background AsyncTask, and reports start, progress, success and failure to one registered
 * listener. installApk then hands that file to the system installer. setContext and setListener
 * must be called before startDownload, and installApk only makes sense after onDownloadSuccess.
 * The shared targetFileInfo carries status 0 before the task runs, 1 while bytes arrive, 2 after
 * an exception and 3 after success.
 */
package com.quanera.app.business.manage.upgrademanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.quanera.app.business.datamaster.TargetFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpgradeAppMgnt {

    public static UpgradeAppMgnt instance;
    public static final String tag = UpgradeAppMgnt.class.getSimpleName();
    private TargetFileInfo targetFileInfo;
    private Context context;
    /**
     * Shared by downloadFile and installApk, so the installer opens the file that was just
     * written.
     */
    private final String apkName = "bbair.apk";

    public UpgradeAppMgnt() {
    }

    public static synchronized UpgradeAppMgnt getInstance() {
        if (instance == null)
            instance = new UpgradeAppMgnt();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private DownloadMposTask downloadTask;

    public void startDownload(TargetFileInfo im) {
        // A null info or an empty URL is reported straight to the listener as an error, and no
        // task starts.
        if (im == null || TextUtils.isEmpty(im.URL)) {
            listener.onDownloadError(im);
            return;
        }
        // The task callbacks read this field rather than a per-task copy, so it must be set before
        // execute.
        targetFileInfo = im;

        if (downloadTask == null) {
            downloadTask = new DownloadMposTask();
            downloadTask.execute(im.URL);
        } else {
            // cancel(true) asks the running task to stop and may interrupt its worker thread; a
            // cancelled task gets onCancelled rather than onPostExecute.
            downloadTask.cancel(true);
            // an AsyncTask can run only once, so a fresh one is needed
            downloadTask = new DownloadMposTask();
            downloadTask.execute(im.URL);
        }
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
            targetFileInfo.status = 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onDownloadProgress(values);
        }

        /**
         * downloading app
         */
        protected Integer download(String... params) {
            try {
                // Status 1 and a first message go out before any bytes, so the listener sees the
                // start; any exception in downloadFile becomes status 2 and result 0.
                targetFileInfo.status = 1;
                handler.obtainMessage(0, targetFileInfo).sendToTarget();
                downloadFile(params[0]);
                return 1;
            } catch (Exception e) {
                targetFileInfo.status = 2;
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
                targetFileInfo.status = 3;
                listener.onDownloadSuccess(targetFileInfo);
            } else {
                listener.onDownloadError(targetFileInfo);
            }

        }

    }

    private void downloadFile(String strURL) throws IOException {
        URL url = new URL(strURL);
        URLConnection conn = url.openConnection();
        if (conn == null) {
            throw new IOException();
        }
        // getContentLength gives -1 when the server sends no length, and that value is stored as
        // the total unchanged.
        int totalSize = conn.getContentLength();
        int currentSize = 0;
        byte[] buf = new byte[1024];
        int len = 0;
        InputStream is = conn.getInputStream();
        File file = new File(context.getCacheDir(), apkName);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        Runtime.getRuntime().exec("chmod 644 " + file.getAbsolutePath());
        OutputStream os = new FileOutputStream(file);

        try {
            // read returns -1 at end of stream, which ends the loop. Each chunk sends one progress
            // message, so for 3000 bytes read in full chunks the sizes reported are 1024, 2048 and
            // 3000.
            while ((len = is.read(buf, 0, buf.length)) > 0) {
                os.write(buf, 0, len);
                currentSize += len;
                targetFileInfo.totalSizeInbyte = totalSize;
                targetFileInfo.currentSizeInbyte = currentSize;
                targetFileInfo.status = 1;
                Message msg = Message.obtain();
                // Every message carries the same object, so the listener sees the values current
                // when the message is handled, which may be later than when it was sent.
                msg.obj = targetFileInfo;
                handler.sendMessage(msg);
            }
            os.flush();
        } finally {
            // Both streams close even when a read or write throws; the exception then reaches
            // download, which sets status 2.
            is.close();
            os.close();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this singleton, so
     * progress callbacks run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                listener.onDownloadProgress((TargetFileInfo) msg.obj);
            }
        }
    };

    public void installApk(Activity activity) {
        String url = context.getCacheDir().getAbsolutePath() + "/" + apkName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("file://" + url);
        // From Android 7 the installer reads the APK through the app's FileProvider (res/xml/file_paths.xml);
        // older ones take only a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(url));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        // Request code 1 comes back to the activity's onActivityResult when the installer returns.
        activity.startActivityForResult(intent, 1);
    }

    private DownLoadInterface listener;

    /***
     * 接口，为了更新加载进度
     */
    public interface DownLoadInterface {
        void onDownloadSuccess(TargetFileInfo im);

        void onDownloadError(TargetFileInfo im);

        void onDownloadProgress(TargetFileInfo im);
    }

    public void setListener(DownLoadInterface listener) {
        this.listener = listener;
    }
}
