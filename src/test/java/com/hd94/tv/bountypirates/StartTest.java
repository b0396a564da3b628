/*
 * Drives the app from a cold start through Robolectric against the in-process cloud, covering a
 * first sign-up, a returning login and two failed logins. Results come back through callbacks
 * posted to the main looper, so each check follows an idle. The setup resets the shared AppManager
 * singleton so every case starts with no answer time loaded.
 */
package com.hd94.tv.bountypirates;

import android.app.Activity;
import android.app.AlertDialog;

import com.avos.avoscloud.AVUser;
import com.hd94.tv.bountypirates.activity.HomeActivity;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.hd94.tv.bountypirates.manger.LocalStorage;
import com.hd94.tv.bountypirates.tasks.AVTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import bolts.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: MainActivity signs the device's player in, loads the answer time and opens HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        LocalStorage.setAppPromptRead(true);
        // AppManager is a process-wide singleton, so without this reset a limit loaded by one test
        // would leak into the next, and the null check after a failed login would not prove
        // anything.
        AppManager.getInstance().answerTimeLimit = null;
    }

    @Test
    public void newDeviceSignsUpKeepsCredentialsAndOpensHome() {
        Activity main = Screens.launch();
        Screens.idle();
        HomeActivity home = Screens.next(main);

        assertNotNull(home);
        assertTrue(main.isFinishing());
        assertEquals("20", AppManager.getInstance().answerTimeLimit.getValue());
        // Sign-up gives the new "_User" row points 0 when it has none, so a fresh player shows
        // "0".
        assertEquals("0", Screens.text(home, R.id.tvUserPoints));
        // The kept credentials are those of the new player and log in again.
        String userId = LocalStorage.getUserID();
        // Sign-up made this user current, and its username is the ID the app stored.
        assertEquals(userId, AVUser.getCurrentUser().getString("username"));
        // Login compares the given password with the one kept in the row, so success proves the
        // stored password is the one the app signed up with.
        Task<AVUser> login = AVTask.logInAsync(userId, LocalStorage.getPassword());
        Screens.idle();
        assertFalse(login.isFaulted());
    }

    @Test
    public void storedCredentialsLogInTheReturningPlayer() {
        LocalStorage.setUserID("captain");
        LocalStorage.setPassword("pirate123");
        HomeActivity home = Screens.home();

        assertNotNull(home);
        assertEquals("captain", LocalStorage.getUserID());
        // This objectId comes from the seeded "_User" row named "captain".
        assertEquals("u_captain01", AVUser.getCurrentUser().getObjectId());
        assertEquals("1200", Screens.text(home, R.id.tvUserPoints));
    }

    @Test
    public void failedLoginShowsTheMappedAlertAndStays() {
        LocalStorage.setUserID("captain");
        LocalStorage.setPassword("wrong");
        Activity main = Screens.launch();
        Screens.idle();
        // A wrong password fails login with code 210, which the app turns into this alert text.
        assertEquals("密码错误，登录失败", latestAlertMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Home is never reached, so the answer time stays null, as setUp left it.
        assertNull(AppManager.getInstance().answerTimeLimit);

        LocalStorage.setUserID("nobody");
        main = Screens.launch();
        Screens.idle();
        // An unknown username fails login with code 211, which maps to a different alert text.
        assertEquals("用户不存在，登录失败", latestAlertMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static String latestAlertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The alert is checked as showing before its message is read.
        assertTrue(alert.isShowing());
        return shadowOf(alert).getMessage().toString();
    }
}
