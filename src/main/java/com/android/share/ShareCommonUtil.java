/*
 * Static helpers for sharing and sign-in code: four getters read app credentials from the
 * application's manifest meta-data through getMetaData, alongside a short toast helper and a
 * Bitmap-to-PNG-bytes converter.
 */
package com.android.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * 分享/第三方登录的公共方法：appid和secret取自AndroidManifest里application的meta-data
 * （QQ_APPID、QQ_SECRET、WEIXIN_APPID、WEIXIN_SECRET），没有配置时返回null。
 */
public class ShareCommonUtil {

	public static String getQQAppid(Context context) {
		return getMetaData(context, "QQ_APPID");
	}

	public static String getQQSecret(Context context) {
		return getMetaData(context, "QQ_SECRET");
	}

	public static String getWeixinAppid(Context context) {
		return getMetaData(context, "WEIXIN_APPID");
	}

	public static String getWeixinAppSecret(Context context) {
		return getMetaData(context, "WEIXIN_SECRET");
	}

	/**
	 * Returns null in three cases: the package lookup fails, the application has no meta-data
	 * bundle, or the key is absent.
	 */
	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// 纯数字的值会被当作整数保存，统一转成字符串
			Object value = metaData == null ? null : metaData.get(name);
			// Bundle.get returns whatever type was stored, so String.valueOf turns, say, an
			// Integer 12345 into "12345".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// After a recycle the caller must not draw or compress this bitmap again; the returned
			// bytes are already complete.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
