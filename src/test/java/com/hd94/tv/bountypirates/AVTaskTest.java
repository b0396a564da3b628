/*
 * Runs AVTask's wrappers against a seeded cloud that has captain and sailor users and no routine
 * work logs. It checks that each wrapper resolves with the object it was given and that failures
 * carry the expected text. The second test depends on its own order: three logs are saved and one
 * is deleted, and the last query finds the table empty only because findAndDelAsync removes the
 * other two. The last test runs the same error cases through AVTask and AVIMTask.
 */
package com.hd94.tv.bountypirates;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.hd94.tv.bountypirates.avobject.AVRoutineWorkLog;
import com.hd94.tv.bountypirates.avobject.AVUserItem;
import com.hd94.tv.bountypirates.tasks.AVIMTask;
import com.hd94.tv.bountypirates.tasks.AVTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.hd94.tv.bountypirates.Screens.error;
import static com.hd94.tv.bountypirates.Screens.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 13: AVTask's bolts Tasks over the seeded cloud, and its error texts. */
@RunWith(RobolectricTestRunner.class)
public class AVTaskTest {
    /**
     * Generic fallback text for failures with no specific mapping.
     */
    private static final String RETRY = "哥们网络又崩坏了，啥人品啊。咋办？重！！！来！！！";
    /**
     * Shared network text; getErrorMessage prefixes it with the timeout word for code 124.
     */
    private static final String NETWORK = "你的网络好像不太好，请检查一下网络，再试试看吧";

    @Test
    public void logInAndSignUpFailWithTheBareCode() {
        // Log-in and sign-up failures keep the bare code, which MainActivity turns into its own
        // texts.
        assertEquals("210", error(AVTask.logInAsync("captain", "wrong")));
        AVUser taken = new AVUser();
        taken.setUsername("sailor");
        taken.setPassword("x");
        assertEquals("202", error(AVTask.signUpAsync(taken)));
    }

    @Test
    public void findSaveRefreshAndDeleteObjects() {
        // A saved user is read back by another instance's refresh; findIsFriend finds by key.
        AVUser captain = ok(AVTask.logInAsync("captain", "pirate123"));
        // A second log-in gives a second AVUser object, so the refresh below proves the saved
        // field came from the server.
        AVUser copy = ok(AVTask.logInAsync("captain", "pirate123"));
        captain.put("displayName", "独眼船长");
        assertSame(captain, ok(AVTask.saveAsync(captain)));
        assertSame(copy, ok(AVTask.refreshAsync(copy, null)));
        assertEquals("独眼船长", copy.getString("displayName"));
        AVQuery<AVUser> byName = AVQuery.getQuery(AVUser.class);
        byName.whereEqualTo("displayName", "独眼船长");
        assertEquals("u_captain01", ok(AVTask.findIsFriend(byName)).get(0).getObjectId());

        AVRoutineWorkLog one = new AVRoutineWorkLog();
        one.setUserId("u_captain01");
        assertSame(one, ok(AVTask.saveAsync(one)));
        assertNotNull(one.getObjectId());
        AVRoutineWorkLog two = new AVRoutineWorkLog();
        two.setUserId("u_sailor02");
        AVRoutineWorkLog three = new AVRoutineWorkLog();
        three.setUserId("u_sailor02");
        List<AVRoutineWorkLog> batch = Arrays.asList(two, three);
        // saveAllAsync resolves with the same list it was given.
        assertSame(batch, ok(AVTask.saveAllAsync(batch)));
        AVQuery<AVRoutineWorkLog> logs = AVQuery.getQuery(AVRoutineWorkLog.class);
        // One log saved singly plus two saved as a batch makes 3.
        assertEquals(3, ok(AVTask.findAsync(logs)).size());

        // A user item saved with its item's id reads the item back.
        AVUserItem owned = new AVUserItem();
        owned.setItem("i_hat02");
        assertSame(owned, ok(AVTask.saveAsync(owned)));
        assertSame(owned, ok(AVTask.refreshAsync(owned, null)));
        assertEquals("i_hat02", owned.getItem().getObjectId());

        // Deleted rows can't be deleted, refreshed or saved again: the generic retry text.
        assertSame(one, ok(AVTask.deleteAsync(one)));
        assertEquals(RETRY, error(AVTask.deleteAsync(one)));
        assertEquals(RETRY, error(AVTask.refreshAsync(one, null)));
        one.setTimes(2);
        assertEquals(RETRY, error(AVTask.saveAsync(one)));

        AVQuery<AVRoutineWorkLog> sailors = AVQuery.getQuery(AVRoutineWorkLog.class);
        sailors.whereEqualTo("UserId", "u_sailor02");
        // findAndDelAsync resolves to null; log one was already deleted, so the two sailor logs
        // were the last rows.
        assertNull(ok(AVTask.findAndDelAsync(sailors)));
        assertTrue(ok(AVTask.findAsync(AVQuery.getQuery(AVRoutineWorkLog.class))).isEmpty());
    }

    /** getErrorMessage and getFunctErrMsg of AVTask and AVIMTask give the same texts. */
    @Test
    public void errorTexts() {
        for (int i = 0; i < 2; i++) {
            boolean im = i == 1;
            // Through getErrorMessage, code 124 gets the timeout prefix; through getFunctErrMsg
            // (the cases below) it gets the bare network text.
            assertEquals("超时，" + NETWORK, im ? AVIMTask.getErrorMessage(new AVException(124, "x"))
                    : AVTask.getErrorMessage(new AVException(124, "x")));
            // For code 1, getErrorMessage ignores the "404" text and gives the retry text, while
            // getFunctErrMsg maps it to the network text.
            assertEquals(RETRY, im ? AVIMTask.getErrorMessage(new AVException(1, "404"))
                    : AVTask.getErrorMessage(new AVException(1, "404")));
            String[][] cases = {{"1", "404", NETWORK}, {"1", "403", "缺少参数"}, {"1", "500", "亲，任务已经完成了哦"},
                    {"1", "船已沉", "船已沉"}, {"124", "x", NETWORK}, {"101", "404", RETRY}};
            for (String[] c : cases) {
                AVException e = new AVException(Integer.parseInt(c[0]), c[1]);
                // The case's own array is the failure message, so a failing case names itself.
                assertEquals(Arrays.toString(c), c[2], im ? AVIMTask.getFunctErrMsg(e) : AVTask.getFunctErrMsg(e));
            }
        }
    }
}
