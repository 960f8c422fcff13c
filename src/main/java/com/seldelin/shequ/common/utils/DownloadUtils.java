/*
 * downloadApk deletes any earlier copy and queues the download into the app's external Downloads
 * directory under a fixed name. It then keeps the returned id and registers receiver. The receiver
 * ignores completions of other downloads, unregisters itself when its own download finishes and
 * passes the file path to CommonUtils.installApk. A second call replaces downloadId, so an
 * instance follows only its latest download.
 */
package com.seldelin.shequ.common.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads a new APK through the system DownloadManager and starts its installation when the
 * download is complete.
 */
public class DownloadUtils {

    private static final String APK_NAME = "shequ_update.apk";

    private final Context context;
    private long downloadId;

    public DownloadUtils(Context context) {
        // The application context is kept so the receiver's registration is not tied to the
        // calling screen.
        this.context = context.getApplicationContext();
    }

    public void downloadApk(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        File oldApk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        // The destination name is fixed, so an old file is removed first and the installer finds
        // the new download at the same path.
        if (oldApk.exists()) {
            oldApk.delete();
        }
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = manager.enqueue(request);
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // -1 is the fallback when the extra is missing, so such broadcasts are ignored too.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // The receiver unregisters before installing, so later download broadcasts no longer
            // reach it.
            context.unregisterReceiver(this);
            File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
            CommonUtils.installApk(context, apk.getPath());
        }
    };
}
