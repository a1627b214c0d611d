package com.obvetra.vayamoja;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting and view rendering. Times are epoch seconds, or seconds after midnight for
 * schedules, read in UTC as BusRoute.midnightTodayEpoch counts days.
 */
public class Utils {

    private static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static Date fromEpoch(int epochSeconds) {
        return new Date(epochSeconds * 1000L);
    }

    /** Day and month in words, e.g. "Saturday, 14 March 2015". */
    public static String formatDate(Date date) {
        return format("EEEE, d MMMM yyyy", date);
    }

    public static String formatDate(int epochSeconds) {
        return formatDate(fromEpoch(epochSeconds));
    }

    /** Zero-padded 24-hour time, e.g. "09:05", so that the strings sort in clock order. */
    public static String formatDateTimeOnly(Date date) {
        return format("HH:mm", date);
    }

    public static String formatDateTimeOnly(int epochSeconds) {
        return formatDateTimeOnly(fromEpoch(epochSeconds));
    }

    /** The day alone, e.g. "2015-03-14": equal strings mean the same day. */
    public static String formatDateSimpleDate(int epochSeconds) {
        return format("yyyy-MM-dd", fromEpoch(epochSeconds));
    }

    /** Time and short date, e.g. "14:30 14 Mar". */
    public static String formatDateTimeAndShortDate(int epochSeconds) {
        return format("HH:mm d MMM", fromEpoch(epochSeconds));
    }

    /**
     * Lays the view out at width by height dp and draws it into a new bitmap.
     */
    public static Bitmap createDrawableFromView(Context context, View view, long width, long height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, metrics);
        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, metrics);
        view.measure(View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, widthPx, heightPx);
        Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
