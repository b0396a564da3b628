/*
 * Plays each game tile from the home screen as the seeded captain, using the Screens helpers to
 * click, move to the next started activity, lay out grids and run the clock. Each tile passes its
 * own type extra to ReadyGameActivity, and AppManager's game JSON then carries a matching
 * gameLocker type: advert stays advert, normal becomes basic and infinity becomes endless. The
 * advert path goes through AdvertActivity's grid. The normal path reaches VideoNormalActivity on
 * Enter, and the endless path opens PlayGameActivity when its countdown ends.
 */
package com.hd94.tv.bountypirates;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hd94.tv.bountypirates.activity.AdvertActivity;
import com.hd94.tv.bountypirates.activity.HomeActivity;
import com.hd94.tv.bountypirates.activity.PlayGameActivity;
import com.hd94.tv.bountypirates.activity.ReadyGameActivity;
import com.hd94.tv.bountypirates.activity.VideoNormalActivity;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.hd94.tv.bountypirates.manger.LocalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 (advert game), 4 (normal game) and 6 (endless game), from their home tiles. */
@RunWith(RobolectricTestRunner.class)
public class GameTilesTest {
    @Before
    public void promptRead() {
        // Each test starts with the app prompt marked as read in LocalStorage.
        LocalStorage.setAppPromptRead(true);
    }

    @Test
    public void advertTile_skipClick_gridWithClaimedBadge_claimedAlerts_unclaimedPlaysItsVideos() {
        HomeActivity home = Screens.homeAsCaptain();
        ReadyGameActivity ready = Screens.clickAndNext(home, R.id.layPlayGameAdvert);
        assertEquals("advert", ready.getIntent().getStringExtra("type"));
        // Both seeded adverts are loaded into AppManager before the grid is shown.
        assertEquals(2, AppManager.getInstance().getJsonAdvert().size());

        // Skip opens the advert grid and finishes the ready screen.
        AdvertActivity adverts = Screens.clickAndNext(ready, R.id.imgActionSkip);
        assertTrue(ready.isFinishing());
        GridView grid = adverts.findViewById(R.id.gvAdvert);
        Screens.layout(grid);
        assertEquals(2, grid.getChildCount());
        List<String> texts = Screens.texts(grid);
        assertTrue(texts.toString(), texts.contains("寻宝之旅") && texts.contains("最高获得 100"));
        assertTrue(texts.toString(), texts.contains("远航计划") && texts.contains("最高获得 50"));
        // The captain holds pkgTreasure01 (item 0), not pkgVoyage02 (item 1).
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.tvIsGetReward).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.tvIsGetReward).getVisibility());
        // A relayout keeps the item the user moved to.
        grid.setSelection(1);
        Screens.layout(grid);
        Screens.idle();
        Screens.layout(grid);
        assertEquals(1, grid.getSelectedItemPosition());

        // The captain already holds this reward, so clicking it only alerts and starts nothing.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Screens.idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你已经获得了该奖励", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(adverts).getNextStartedActivity());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Screens.idle();
        VideoNormalActivity video = Screens.next(adverts);
        // The unclaimed advert starts its videos, with the game locker typed advert.
        assertEquals("advert", AppManager.getInstance().getJsonGame().getJSONObject("gameLocker").getString("type"));
        // The header is position/count, two spaces, then the title; this advert has one video.
        assertEquals("1/1  风暴来袭", Screens.text(video, R.id.tvAdvertTitle));
    }

    @Test
    public void normalTile_startsBasicGameWithAvailableVideos_enterSkipsToVideos() {
        HomeActivity home = Screens.homeAsCaptain();
        ReadyGameActivity ready = Screens.clickAndNext(home, R.id.layPlayGameNormal);
        assertEquals("normal", ready.getIntent().getStringExtra("type"));
        assertEquals("basic", AppManager.getInstance().getJsonGame().getJSONObject("gameLocker").getString("type"));
        // The seed has three available videos and one that is not.
        assertEquals(3, AppManager.getInstance().videos.size());

        // Enter opens the videos without waiting.
        Screens.key(ready, KeyEvent.KEYCODE_ENTER);
        VideoNormalActivity video = Screens.next(ready);
        String header = Screens.text(video, R.id.tvAdvertTitle);
        // 1/3, since the three available videos make up the list.
        assertEquals("1/3  " + AppManager.getInstance().videos.get(0).getTitle(), header);
    }

    @Test
    public void endlessTile_countdownOpensGameAfterAbout31s_backStopsIt() {
        HomeActivity home = Screens.homeAsCaptain();
        ReadyGameActivity ready = Screens.clickAndNext(home, R.id.layPlayGameInfinity);
        assertEquals("infinity", ready.getIntent().getStringExtra("type"));
        assertEquals("endless", AppManager.getInstance().getJsonGame().getJSONObject("gameLocker").getString("type"));
        TextView clock = ready.findViewById(R.id.tvTimeClock);
        // The countdown starts at 30.
        assertEquals("30", clock.getText().toString());

        // At 30.5 s nothing has opened; by 32 s the clock reads 0 and the game has started, so the
        // switch lands between the two.
        Screens.run(30500);
        assertNull(shadowOf(ready).getNextStartedActivity());
        Screens.run(1500);
        assertEquals("0", clock.getText().toString());
        PlayGameActivity game = Screens.next(ready);
        assertTrue(ready.isFinishing());
        assertTrue(Screens.text(game, R.id.tvQuestionNum).endsWith("看你能答到第几题"));

        // Back before the countdown ends: nothing opens, and the closed screen's clock and pulse stop.
        home.findViewById(R.id.layPlayGameInfinity).performClick();
        Screens.idle();
        // Builds the ready screen from the intent that the second click started, so its own timers
        // run.
        ActivityController<ReadyGameActivity> again =
                Robolectric.buildActivity(ReadyGameActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Screens.run(10500);
        again.get().onBackPressed();
        // Back at 10.5 s, then a full teardown; the values captured below must stay frozen for the
        // next 30 s.
        again.pause().stop().destroy();
        TextView againClock = again.get().findViewById(R.id.tvTimeClock);
        View skip = again.get().findViewById(R.id.imgActionSkip);
        String shown = againClock.getText().toString();
        float scale = skip.getScaleX();
        Screens.run(30000);
        assertNull(shadowOf(again.get()).getNextStartedActivity());
        assertEquals(shown, againClock.getText().toString());
        // The pulse scale must not move either; a delta of 0 demands an exact match.
        assertEquals(scale, skip.getScaleX(), 0f);
    }
}
