/*
 * Checks a group of runtime permissions picked by code and asks the system only for the ones not
 * yet granted, using that same code as the request code so the activity's permission result
 * callback can tell the groups apart.
 */
package com.android.nengjian.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：按编号申请，已授予的不再申请。
 * 1 存储（分享图片存到/sdcard/nengApp），6 读取手机状态（注册和推送时上传设备id）。
 * 返回是否已全部授予。
 */
public class PermissionManager {

    public static boolean checkPermission(Activity activity, int code) {
        String[] permissions;
        switch (code) {
            case 1:
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                break;
            case 6:
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            default:
                // Unknown codes request nothing and report false, the same answer a caller gets
                // while a request is pending.
                return false;
        }
        List<String> need = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                need.add(p);
            }
        }
        if (!need.isEmpty()) {
            ActivityCompat.requestPermissions(activity, need.toArray(new String[need.size()]), code);
        }
        // True only when nothing was missing; when a request was just sent this is false, and the
        // outcome arrives later in the activity's onRequestPermissionsResult.
        return need.isEmpty();
    }
}
