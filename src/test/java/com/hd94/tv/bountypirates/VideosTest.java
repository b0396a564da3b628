/*
 * Tests the normal video screen reached from home and the advert video screen started with an
 * AVVideo extra, both under Robolectric. The VideoView is driven through its shadow: the test sets
 * the duration, seeks, and fires the prepared and completion listeners by hand. Titles, remaining
 * seconds, dialogs and the next started activity are then checked. Expected titles come from
 * AppManager.getInstance().videos, and Cloud.rows counts the GameLocker rows a start creates.
 */
package com.hd94.tv.bountypirates;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.Cloud;
import com.hd94.tv.bountypirates.activity.HomeActivity;
import com.hd94.tv.bountypirates.activity.PlayGameActivity;
import com.hd94.tv.bountypirates.activity.ReadyGameActivity;
import com.hd94.tv.bountypirates.activity.VideoAdvertActivity;
import com.hd94.tv.bountypirates.activity.VideoNormalActivity;
import com.hd94.tv.bountypirates.avobject.AVVideo;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.hd94.tv.bountypirates.manger.LocalStorage;
import com.hd94.tv.bountypirates.tasks.AVTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bolts.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 (VideoNormalActivity) and 10 (VideoAdvertActivity). */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    @Before
    public void promptRead() {
        // Set before every test so each one starts with this flag true, whatever an earlier test
        // left.
        LocalStorage.setAppPromptRead(true);
    }

    /** Home, normal game tile, Enter on the ready screen: the videos of a basic game. */
    private static VideoNormalActivity normalGameVideos() {
        // Clicking the normal game tile as captain opens the ready screen, and Enter there opens
        // the videos.
        ReadyGameActivity ready = Screens.clickAndNext(Screens.homeAsCaptain(), R.id.layPlayGameNormal);
        Screens.key(ready, KeyEvent.KEYCODE_ENTER);
        return Screens.next(ready);
    }

    /** A prepared player for the video's own path, as VideoView hands to its listener. */
    private static MediaPlayer player(VideoView videoView) {
        // The checked IOException from setDataSource or prepare is rethrown unchecked so callers
        // need no throws clause.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(shadowOf(videoView).getVideoPath());
            player.prepare();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return player;
    }

    private static String header(int i) {
        // Assumes three videos; for i = 1 this gives "2/3  " plus the second title, with two
        // spaces.
        return (i + 1) + "/3  " + AppManager.getInstance().videos.get(i).getTitle();
    }

    @Test
    public void normalVideos_pagingWrapsBothWays_remainingSeconds_allWatchedOfferCountsDownToGame() {
        VideoNormalActivity v = normalGameVideos();
        assertEquals(header(0), Screens.text(v, R.id.tvAdvertTitle));
        // Moves from video 0 to 1; the two rights then go 1, 2 and wrap to 0, left wraps back to
        // 2, and previous returns to 1.
        v.findViewById(R.id.btnNext).performClick();
        Screens.idle();
        assertEquals(header(1), Screens.text(v, R.id.tvAdvertTitle));
        Screens.key(v, KeyEvent.KEYCODE_DPAD_RIGHT);
        Screens.key(v, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(header(0), Screens.text(v, R.id.tvAdvertTitle));
        Screens.key(v, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(header(2), Screens.text(v, R.id.tvAdvertTitle));
        v.findViewById(R.id.btnPrevious).performClick();
        Screens.idle();
        assertEquals(header(1), Screens.text(v, R.id.tvAdvertTitle));
        VideoView videoView = v.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(videoView);
        // The view plays the video file's url directly.
        assertEquals(AppManager.getInstance().videos.get(1).getVideoFile().getUrl(), video.getVideoPath());

        // 95000 - 12500 leaves 82500 ms, shown as "82 S", so the half second is dropped.
        video.setDuration(95000);
        videoView.seekTo(12500);
        video.getOnPreparedListener().onPrepared(player(videoView));
        Screens.run(1000);
        assertEquals("82 S", Screens.text(v, R.id.tvVideoTime));

        // Three completions: after the second the latest dialog is the loading one, and the third
        // shows a different dialog asking whether to start answering now that all videos are
        // watched.
        video.getOnCompletionListener().onCompletion(null);
        video.getOnCompletionListener().onCompletion(null);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        video.getOnCompletionListener().onCompletion(null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer != loading);
        assertEquals("视频已经全部看完，是否要开始答题?", shadowOf(offer).getMessage().toString());
        // In this flow the negative button is the one that leads on to the countdown and the game.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();

        List<String> shown = new ArrayList<>();
        Intent started = null;
        // Samples the clock every 50 ms for up to 10 s and records each new visible value once,
        // stopping as soon as an activity is started.
        for (int ms = 0; ms < 10000 && started == null; ms += 50) {
            Screens.run(50);
            TextView clock = v.findViewById(R.id.tvTimeClock);
            String now = clock.getVisibility() == View.VISIBLE ? clock.getText().toString() : null;
            if (now != null && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(now))) {
                shown.add(now);
            }
            started = shadowOf(v).getNextStartedActivity();
        }
        // The countdown shows 3, 2, 1, 0 in that order, then PlayGameActivity starts and this
        // screen finishes.
        assertEquals(Arrays.asList("3", "2", "1", "0"), shown);
        assertEquals(PlayGameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(v.isFinishing());
    }

    @Test
    public void normalVideos_enterStartsCountdown_backBeforeItEndsOpensNoGame() {
        VideoNormalActivity v = normalGameVideos();
        // Enter on the video screen starts the countdown directly, with no dialog; one second
        // later it still shows 3.
        Screens.key(v, KeyEvent.KEYCODE_ENTER);
        Screens.run(1000);
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvTimeClock).getVisibility());
        assertEquals("3", Screens.text(v, R.id.tvTimeClock));
        v.onBackPressed();
        // Ten seconds after back, long past the countdown, no activity has been started.
        Screens.run(10000);
        assertNull(shadowOf(v).getNextStartedActivity());
    }

    @Test
    public void advertVideo_playsItsVideoWithRemainingSeconds_completionOrEnterStartsAdvertGame() {
        HomeActivity home = Screens.homeAsCaptain();
        AVQuery<AVVideo> query = AVVideo.getQuery(AVVideo.class);
        query.whereEqualTo("objectId", "v_kraken03");
        Task<List<AVVideo>> found = AVTask.findAsync(query);
        // Lets the posted query result arrive before getResult reads it.
        Screens.idle();
        Intent intent = new Intent(home, VideoAdvertActivity.class).putExtra("video", found.getResult().get(0));
        // Sends the intent through a Parcel so the AVVideo goes through writeToParcel and the
        // Parcel constructor as on a real launch; the extras class loader lets the bundle find
        // AVVideo.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(AVVideo.class.getClassLoader());

        VideoAdvertActivity va = Screens.start(intent);
        assertEquals("海怪传说", Screens.text(va, R.id.tvAdvertTitle));
        VideoView videoView = va.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(videoView);
        // The seed's url as stored; nothing in this class serves it.
        assertEquals("http://127.0.0.1:1/video/kraken.mp4", video.getVideoPath());
        // 30500 - 12000 leaves 18500 ms, shown at once as "18 S"; after seeking to 20000 and one
        // tick, 10500 ms shows as "10 S".
        video.setDuration(30500);
        videoView.seekTo(12000);
        video.getOnPreparedListener().onPrepared(player(videoView));
        assertEquals(View.VISIBLE, va.findViewById(R.id.tvVideoTime).getVisibility());
        assertEquals("18 S", Screens.text(va, R.id.tvVideoTime));
        videoView.seekTo(20000);
        Screens.run(1000);
        assertEquals("10 S", Screens.text(va, R.id.tvVideoTime));

        // Completion alone opens the ready screen with type advert, records an advert game locker
        // and finishes the video screen.
        video.getOnCompletionListener().onCompletion(null);
        Screens.idle();
        ReadyGameActivity ready = Screens.next(va);
        assertEquals("advert", ready.getIntent().getStringExtra("type"));
        assertEquals("advert", AppManager.getInstance().getJsonGame().getJSONObject("gameLocker").getString("type"));
        assertTrue(va.isFinishing());

        // Enter held down repeats before the reply: one start request, one game locker.
        int lockers = Cloud.rows("GameLocker").size();
        VideoAdvertActivity again = Screens.start(intent);
        again.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screens.key(again, KeyEvent.KEYCODE_ENTER);
        ReadyGameActivity readyAgain = Screens.next(again);
        assertEquals("advert", readyAgain.getIntent().getStringExtra("type"));
        assertEquals(lockers + 1, Cloud.rows("GameLocker").size());
    }
}
