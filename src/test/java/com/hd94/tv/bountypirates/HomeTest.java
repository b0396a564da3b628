package com.hd94.tv.bountypirates;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.avos.avoscloud.AVUser;
import com.hd94.tv.bountypirates.activity.HelpActivity;
import com.hd94.tv.bountypirates.activity.HomeActivity;
import com.hd94.tv.bountypirates.activity.ReadyGameActivity;
import com.hd94.tv.bountypirates.dialog.AppPromptDialog;
import com.hd94.tv.bountypirates.manger.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2 (HomeActivity) and job 11 (HelpActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void firstRunPromptLocksTilesUntilEnterAndIsRemembered() {
        HomeActivity home = Screens.homeAsCaptain();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof AppPromptDialog);
        assertTrue(prompt.isShowing());

        // Locked: a tile and Back do nothing.
        home.findViewById(R.id.layPlayGameInfinity).performClick();
        Screens.idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        assertEquals(prompt, ShadowDialog.getLatestDialog());

        prompt.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(prompt.isShowing());
        assertTrue(LocalStorage.isAppPromptRead());
        Screens.idle();
        home.findViewById(R.id.layPlayGameInfinity).performClick();
        Screens.idle();
        Intent ready = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadyGameActivity.class.getName(), ready.getComponent().getClassName());

        // A later home screen shows no prompt.
        Screens.homeAsCaptain();
        int prompts = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            prompts += shown instanceof AppPromptDialog ? 1 : 0;
        }
        assertEquals(1, prompts);
    }

    @Test
    public void focusMovesFrameAndCaptionAfterHalfASecond() {
        LocalStorage.setAppPromptRead(true);
        HomeActivity home = Screens.homeAsCaptain();
        TextView caption = home.findViewById(R.id.tvHomePrompt);
        View normal = home.findViewById(R.id.layPlayGameNormal);
        View top = home.findViewById(R.id.layPlayerTop);

        assertTrue(normal.requestFocus());
        Screens.run(400);
        assertEquals(1.1f, normal.getScaleX(), 0.001f);
        assertFalse(caption.isShown());
        Screens.run(100);
        assertTrue(caption.isShown());
        assertEquals("答题赚金币：答题赢金币积少成多换好礼！", caption.getText().toString());

        assertTrue(top.requestFocus());
        Screens.run(500);
        assertEquals(1f, normal.getScaleX(), 0.001f);
        assertEquals(1.1f, top.getScaleX(), 0.001f);
        assertFalse(caption.isShown());
        assertEquals("", caption.getText().toString());
    }

    @Test
    public void pointsRefreshOnResume() {
        LocalStorage.setAppPromptRead(true);
        HomeActivity home = Screens.homeAsCaptain();
        assertEquals("1200", Screens.text(home, R.id.tvUserPoints));

        AVUser.getCurrentUser().put("points", 1530);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        assertEquals("1530", Screens.text(home, R.id.tvUserPoints));
    }

    @Test
    public void backAsksToExitAndExitsOnConfirm() {
        LocalStorage.setAppPromptRead(true);
        HomeActivity home = Screens.homeAsCaptain();
        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出\"" + home.getString(R.string.app_name) + "\"?",
                shadowOf(ask).getMessage().toString());
        assertFalse(home.isFinishing());

        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void helpShowsItsScreen() {
        HelpActivity help = Screens.start(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
        assertTrue(Screens.texts(help.getWindow().getDecorView()).contains("帮助"));
    }
}
