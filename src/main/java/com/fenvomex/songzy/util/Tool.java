package com.fenvomex.songzy.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类：日期、尺寸、时间格式、版本号
 */
public class Tool {

    /**
     * Today as yyyy-MM-dd, the date mixed into the request token.
     */
    public static String getCurrentDate() {
        // Uses the default time zone, so the value changes at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest px. 3 dp at density 1.5 gives 4.5 +
        // 0.5, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Milliseconds as "mm:ss", e.g. 155000 gives "02:35".
     */
    public static String getTime(int ms) {
        // Integer division drops the leftover ms. Minutes do not wrap at an hour, so 3,723,000 ms
        // gives "62:03".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds of hour:minute today, seconds and milliseconds zero.
     */
    public static long DataFormat(int hour, int minute) {
        // This is always today in the default time zone, even when that time has already passed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The manifest's versionName, shown on the settings page.
     */
    public static String getVersionCode(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null, and is given back as "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
