/*
 * Checks AppUtils' density rounding and its relative-time texts at the edge of each unit, and
 * Logger's static level filter on the "hd94" tag. The level is shared between tests, so it is
 * reset after each one.
 */
package com.hd94.tv.bountypirates;

import android.app.Application;
import android.util.Log;

import com.hd94.tv.bountypirates.manger.AppUtils;
import com.hd94.tv.bountypirates.other.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 16: AppUtils conversions and time texts, Logger levels. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @After
    public void restoreLevel() {
        Logger.level = Logger.VERBOSE;
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dipAndPxRoundAtDensity() {
        Application app = RuntimeEnvironment.getApplication();
        // At hdpi the density is 1.5: 3 × 1.5 = 4.5 rounds up to 5, and 5 / 1.5 ≈ 3.33 rounds to
        // 3.
        assertEquals(5, AppUtils.dip2px(app, 3));
        assertEquals(3, AppUtils.px2dip(app, 5));
    }

    @Test
    public void timeTextsAcrossUnitBoundaries() {
        // Each pair straddles a unit change. A month is 30 days and a year is 360, so 359 days is
        // still 11 months.
        long[] seconds = {59, 60, 3599, 3600, 86399, 86400,
                30L * 86400 - 1, 30L * 86400, 360L * 86400 - 1, 360L * 86400};
        String[] expected = {"59秒前", "1分前", "59分前", "1小时前", "23小时前", "1天前",
                "29天前", "1月前", "11月前", "1年前"};
        // A fixed "now" keeps the texts independent of the real clock.
        Date now = new Date(1_700_000_000_000L);
        for (int i = 0; i < seconds.length; i++) {
            Date before = new Date(now.getTime() - seconds[i] * 1000);
            assertEquals(expected[i], AppUtils.getTime(now, before));
        }
    }

    @Test
    public void loggerPrintsOnlyAtOrAboveItsLevel() {
        Logger.level = Logger.WARN;
        ShadowLog.clear();
        Logger.v("v");
        Logger.i("i");
        Logger.d("d");
        Logger.w("w");
        Logger.e("e");
        List<String> printed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("hd94")) {
            printed.add(item.msg + item.type);
        }
        // Each entry is the message plus the priority, for example "w5" for Log.WARN.
        assertEquals(java.util.Arrays.asList("w" + Log.WARN, "e" + Log.ERROR), printed);

        Logger.level = Logger.DEBUG;
        ShadowLog.clear();
        Logger.i("i");
        Logger.d("d");
        // This Logger ranks INFO below DEBUG.
        assertEquals(1, ShadowLog.getLogsForTag("hd94").size());
        assertEquals("d", ShadowLog.getLogsForTag("hd94").get(0).msg);

        // NONE silences even errors.
        Logger.level = Logger.NONE;
        ShadowLog.clear();
        Logger.e("e");
        assertTrue(ShadowLog.getLogsForTag("hd94").isEmpty());
    }
}
