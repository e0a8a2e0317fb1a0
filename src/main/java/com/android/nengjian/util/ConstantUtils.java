/*
 * Builds file paths under the app's external files directory and provides small helpers for
 * toasts, a theme colour, dp and sp conversion, date formatting and MD5 hex digests. Every path
 * helper derives from getAppStoragePath, which resolves a directory named after the package inside
 * getExternalFilesDir. The helpers then append an img, cache or locals subfolder, and most of them
 * add a file name that is the MD5 hex of a key. The date helpers parse strings in the form
 * yyyy-MM-dd HH:mm:ss ZZZ and return the input unchanged if parsing fails.
 */
package com.android.nengjian.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.android.nengjian.R;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConstantUtils {

    private final static String CACHE_PATH = "cache";

    private final static String PIC_PATH = "img";

    private final static String LOACAL_PATH = "locals";

    private final static String USERFAV = "userfavs.json";

    public static String getIcon(Context context){
        // icon_1.png is used as a literal file name, not hashed as in getLocalPath.
        return getLocalFolder(context) + File.separator + "icon_1.png";
    }

    /**
     * 手机本地的应用存储路径
     *
     * @param mContext
     * @return
     */
    public static String getAppStoragePath(Context mContext) {
        // A null result from getExternalFilesDir, for example when external storage is
        // unavailable, makes this throw NullPointerException.
        return mContext.getExternalFilesDir(CommonBaseUtils.getBundleId(mContext))
                .getAbsolutePath();
    }

    /**
     * 指定图片的url 获取图片的存放地址 路径
     *
     * @param url
     * @return
     */
    public static String getImagePath(Context context, String url) {
        // The file name is the 32-character MD5 hex of the url, so any url maps to a fixed-length
        // name.
        return getAppStoragePath(context) + File.separator + PIC_PATH
                + File.separator
                + getMD5(url);
    }

    public static String getImageFolder(Context context) {
        return getAppStoragePath(context) + File.separator + PIC_PATH;
    }

    /**
     * 指定key 获取缓存文件存放地址
     *
     * @param url
     * @return
     */
    public static String getCachePath(Context context, String url) {
        return getCacheFolder(context) + File.separator + getMD5(url);
    }

    /**
     * 缓存文件夹地址
     *
     * @param context
     * @return
     */
    public static String getCacheFolder(Context context) {
        return getAppStoragePath(context) + File.separator
                + CACHE_PATH;
    }

    /**
     * 本地文件夹路径
     *
     * @param context
     * @return
     */
    public static String getLocalFolder(Context context) {
        return getAppStoragePath(context) + File.separator + LOACAL_PATH;
    }

    /**
     * 获取喜欢的文件地址
     *
     * @param context
     * @return
     */
    public static String getUserFavPath(Context context) {
        // The fixed name userfavs.json is hashed as well, so the file on disk has an MD5 name
        // rather than a .json name.
        return getLocalPath(context, USERFAV);
    }

    /**
     * 获取本地文件的存放地址
     *
     * @param context
     * @return
     */
    public static String getLocalPath(Context context, String url) {
        return getLocalFolder(context) + File.separator + getMD5(url);
    }

    /**
     * 获取android 的 资源文件下的通用颜色
     *
     * @param context
     * @return
     */
    public static int getCommonColor(Context context) {
        return context.getResources().getColor(R.color.common_red_color);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * String date格式进行格式化
     */
    public static String converDate(String time) {
        // Reformats the input to yyyy-MM-dd HH:mm in the default time zone, dropping seconds and
        // the zone.
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss ZZZ");
        String converTime = time;
        try {
            Date converDate = df.parse(converTime);
            StringBuffer sb = new StringBuffer();
            SimpleDateFormat dfOutput = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            converTime = sb.append(dfOutput.format(converDate)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return converTime;
    }

    /**
     * String date格式进行格式化
     */
    public static String converSourceTime(String from, String time) {
        // Returns the input's age relative to now, prefixed by from and a bullet separator when
        // from is non-empty: a full date when more than three whole days have passed, otherwise
        // days, hours or minutes ago, or 刚刚.
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss ZZZ");
        String converTime = time;
        try {
            long fromTime = System.currentTimeMillis();
            Date now = new Date(fromTime);
            Date targetDate = df.parse(converTime);
            long l = now.getTime() - targetDate.getTime();
            // The elapsed milliseconds are split into whole days, leftover hours and leftover
            // minutes; for example, 26.5 h gives day 1, hour 2, min 30, which prints "1天前".
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(from)) {
                sb.append(from).append("   •   ");
            }
            // Three whole days still print relatively, and only four or more switch to the date.
            if (day > 3) {
                SimpleDateFormat dfOutput = new SimpleDateFormat(
                        "yyyy-MM-dd");
                converTime = sb.append(dfOutput.format(targetDate)).toString();
            } else {
                if (day > 0) {
                    sb.append(day).append("天前");
                } else if (day <= 0 && hour > 0) {
                    sb.append(hour).append("小时前");
                } else if (hour <= 0 && min > 0) {
                    sb.append(min).append("分钟前");
                } else if (min <= 0) {
                    sb.append("刚刚");
                }
                converTime = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return converTime;
    }

    /**
     * String date格式进行格式化
     */
    public static String converSourceTime(String time) {
        // Same rules as the two-argument form, without the source prefix.
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss ZZZ");
        String converTime = time;
        try {
            long fromTime = System.currentTimeMillis();
            Date now = new Date(fromTime);
            Date targetDate = df.parse(converTime);
            long l = now.getTime() - targetDate.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
            StringBuffer sb = new StringBuffer();
            if (day > 3) {
                SimpleDateFormat dfOutput = new SimpleDateFormat(
                        "yyyy-MM-dd");
                converTime = sb.append(dfOutput.format(targetDate)).toString();
            } else {
                if (day > 0) {
                    sb.append(day).append("天前");
                } else if (day <= 0 && hour > 0) {
                    sb.append(hour).append("小时前");
                } else if (hour <= 0 && min > 0) {
                    sb.append(min).append("分钟前");
                } else if (min <= 0) {
                    sb.append("刚刚");
                }
                converTime = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return converTime;
    }

    /**
     * 将long类型的数据时间转为 yy-MM-dd HH:mm:ss
     * @param time
     */
    public static String currentTime(Long time) {
        // Uses the default time zone and a two-digit year; a null time throws when it is unboxed.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return dateFormat.format(date);
    }
    /**
     * Each char is narrowed to its low byte before hashing, so characters that share a low byte
     * produce the same digest. A null key throws inside the try block and yields the empty string.
     */
    public static String getMD5(String key) {
        String s = "";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            char[] array = key.toCharArray();
            byte[] characterbytes = new byte[array.length];
            for (int i = 0; i < array.length; i++) {
                characterbytes[i] = (byte) (array[i]);
            }
            byte[] messageDigest = digest.digest(characterbytes);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // & 0xFF maps the signed byte to 0..255, so -1 becomes 255, which prints "ff".
                int value = messageDigest[i] & 0xFF;
                if (value < 16) {
                    // if values < 16, generate hex with a leading "0"
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(value));
            }
            s = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static int getDipToPx(Context context, int dip) {
        // The cast truncates: 10 dip at density 1.5 gives 15, and at density 1.33 gives 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Scales by the user's font-size setting as well as the screen density.
     */
    public static int getSpToPx(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
