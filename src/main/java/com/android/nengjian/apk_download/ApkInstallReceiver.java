/*
 * Launches the system package installer for a finished download. onReceive passes only
 * download-complete broadcasts on to installApk. installApk acts only when the broadcast's
 * download ID matches the one stored in default shared preferences under the EXTRA_DOWNLOAD_ID
 * key, so that ID must be saved before the download finishes.
 */
package com.android.nengjian.apk_download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class ApkInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A broadcast without an ID yields -1, which cannot equal a real download ID returned
            // by DownloadManager.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            installApk(context, downloadApkId);
        }
    }
    private void installApk(Context context, long downloadApkId) {
        //获取我们存储的下载ID
        long id = PreferenceManager.getDefaultSharedPreferences(context).getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        // Every download in the system raises this broadcast, so any ID other than the stored one
        // is silently ignored.
        if (downloadApkId == id) {
            DownloadManager downManger = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = downManger.getUriForDownloadedFile(downloadApkId);
            // DownloadManager returns a null URI when the file is not available, for example after
            // a failed download, and that case shows the failure toast.
            if (uri != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                //版本在7.0以上是不能直接通过uri访问的
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //给目标应用一个临时的授权，从广播启动仍需新任务
                    install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Below Android N no URI grant is added; only the new-task flag is needed,
                    // because a receiver context cannot start an activity in an existing task.
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(install);
            } else {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
