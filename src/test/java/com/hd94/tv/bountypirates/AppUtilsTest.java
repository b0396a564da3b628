package com.hd94.tv.bountypirates;

import android.app.Application;
import android.util.Log;

import com.hd94.tv.bountypirates.manger.AppUtils;
import com.hd94.tv.bountypirates.manger.LocalStorage;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 16: AppUtils conversions and time texts, Logger levels, LocalStorage. */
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
        assertEquals(5, AppUtils.dip2px(app, 3));
        assertEquals(3, AppUtils.px2dip(app, 5));
        assertEquals(150, AppUtils.dip2px(app, 100));
        assertEquals(100, AppUtils.px2dip(app, 150));
    }

    @Test
    public void timeTextsAcrossUnitBoundaries() {
        long[][] cases = {{59, 0}, {60, 1}, {3599, 2}, {3600, 3}, {86399, 4}, {86400, 5},
                {30L * 86400 - 1, 6}, {30L * 86400, 7}, {360L * 86400 - 1, 8}, {360L * 86400, 9}};
        String[] expected = {"59秒前", "1分前", "59分前", "1小时前", "23小时前", "1天前",
                "29天前", "1月前", "11月前", "1年前"};
        Date now = new Date(1_700_000_000_000L);
        for (long[] c : cases) {
            Date before = new Date(now.getTime() - c[0] * 1000);
            assertEquals(expected[(int) c[1]], AppUtils.getTime(now, before));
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
        assertEquals(java.util.Arrays.asList("w" + Log.WARN, "e" + Log.ERROR), printed);

        Logger.level = Logger.DEBUG;
        ShadowLog.clear();
        Logger.i("i");
        Logger.d("d");
        // This Logger ranks INFO below DEBUG.
        assertEquals(1, ShadowLog.getLogsForTag("hd94").size());
        assertEquals("d", ShadowLog.getLogsForTag("hd94").get(0).msg);

        Logger.level = Logger.NONE;
        ShadowLog.clear();
        Logger.e("e");
        assertTrue(ShadowLog.getLogsForTag("hd94").isEmpty());
        Logger.level = Logger.VERBOSE;
    }

    @Test
    public void localStorageDefaultsAndKeepsValuesAcrossInit() {
        assertNull(LocalStorage.getUserID());
        assertNull(LocalStorage.getPassword());
        assertTrue(LocalStorage.getSoundSwitch());
        assertFalse(LocalStorage.isAppPromptRead());

        LocalStorage.setUserID("sailor");
        LocalStorage.setPassword("sea456");
        LocalStorage.setSoundSwitch(false);
        LocalStorage.setAppPromptRead(true);
        LocalStorage.init(RuntimeEnvironment.getApplication());
        assertEquals("sailor", LocalStorage.getUserID());
        assertEquals("sea456", LocalStorage.getPassword());
        assertFalse(LocalStorage.getSoundSwitch());
        assertTrue(LocalStorage.isAppPromptRead());
    }
}
