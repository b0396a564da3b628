package com.hd94.tv.bountypirates;

import android.app.AlertDialog;

import com.avos.avoscloud.Cloud;
import com.hd94.tv.bountypirates.activity.HomeActivity;
import com.hd94.tv.bountypirates.manger.LocalStorage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 4's error path: a basic game whose cloud names no available video. */
@RunWith(RobolectricTestRunner.class)
public class NormalGameNoVideosTest {
    private static File seed;

    /** AVOSCloud.initialize (in the application's onCreate) reads the seed named by avoscloud.seed. */
    @BeforeClass
    public static void seedWithoutAvailableVideos() throws Exception {
        seed = File.createTempFile("seed-novideos", ".json");
        String json = "{\"_User\":[{\"objectId\":\"u1\",\"username\":\"captain\",\"password\":\"pirate123\","
                + "\"points\":5,\"questionPackage\":[]}],"
                + "\"SysConfig\":[{\"objectId\":\"c1\",\"key\":\"answerTimeLimit\",\"value\":\"20\"}],"
                + "\"Question\":[{\"objectId\":\"q1\",\"title\":\"1+1?\",\"answers\":[\"1\",\"2\",\"3\",\"4\"],\"answer\":\"2\"}],"
                + "\"Video\":[{\"objectId\":\"v1\",\"title\":\"off\",\"available\":false,"
                + "\"videoFile\":{\"__type\":\"File\",\"url\":\"http://127.0.0.1:1/v1.mp4\",\"name\":\"v1.mp4\",\"size\":1}}]}";
        Files.write(seed.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(Cloud.SEED_PROPERTY, seed.getAbsolutePath());
    }

    @AfterClass
    public static void dropSeed() {
        System.clearProperty(Cloud.SEED_PROPERTY);
        seed.delete();
    }

    @Test
    public void normalTile_withoutVideos_alertsAndStaysHome() {
        LocalStorage.setAppPromptRead(true);
        HomeActivity home = Screens.homeAsCaptain();

        home.findViewById(R.id.layPlayGameNormal).performClick();
        Screens.idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无视频数据！", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
