/*
 * Stateless static helpers that convert between dp and pixels and turn the gap between two dates
 * into a short relative-time label.
 */
package com.hd94.tv.bountypirates.manger;

import android.content.Context;

import java.util.Date;

public class AppUtils {

    public AppUtils() {
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole pixel:
        // at density 1.5, 3dp gives 4.5 + 0.5 = 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    public static String getTime(Date date1, Date date2) {
        // Seconds from date2 to date1. Each branch divides by the next unit and returns at the
        // first count under its limit, using 30-day months and 12-month years. For example, 7,500
        // s becomes 125 min, then 2 h, giving 2小时前. If date1 is earlier than date2, the count is
        // negative and lands in the seconds branch.
        long timeStamp = (date1.getTime() - date2.getTime()) / 1000;
        if (timeStamp < 60) {
            return timeStamp + "秒前";
        } else {
            timeStamp = timeStamp / 60;
            if (timeStamp < 60) {
                return timeStamp + "分前";
            } else {
                timeStamp = timeStamp / 60;
                if (timeStamp < 24) {
                    return timeStamp + "小时前";
                } else {
                    timeStamp = timeStamp / 24;
                    if (timeStamp < 30) {
                        return timeStamp + "天前";
                    } else {
                        timeStamp = timeStamp / 30;
                        if (timeStamp < 12) {
                            return timeStamp + "月前";
                        } else {
                            timeStamp = timeStamp / 12;
                            return timeStamp + "年前";
                        }
                    }
                }
            }
        }
    }
}
