package com.hd94.tv.bountypirates;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hd94.tv.bountypirates.activity.HomeActivity;
import com.hd94.tv.bountypirates.activity.TopActivity;
import com.hd94.tv.bountypirates.manger.LocalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the ranking tile, the nickname dialog and TopActivity. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    @Before
    public void promptRead() {
        LocalStorage.setAppPromptRead(true);
    }

    @Test
    public void rankingShowsOwnPointsRankAndTheListWithTheTopThreeStyled() {
        TopActivity top = Screens.clickAndNext(Screens.homeAsCaptain(), R.id.layPlayerTop);
        assertEquals("1200", Screens.text(top, R.id.tvCurrentUserPoints));
        assertEquals("1", Screens.text(top, R.id.tvCurrentUserTop));

        // Ranked by best game step: 船长杰克 18, 水手小王 9, 鹦鹉波利 4, 小小水手 2.
        ListView list = top.findViewById(R.id.lvTop);
        ListAdapter adapter = list.getAdapter();
        assertEquals(4, adapter.getCount());
        String[] names = {"船长杰克", "水手小王", "鹦鹉波利", "小小水手"};
        int[] backgrounds = {R.drawable.top_one_bg, R.drawable.top_two_bg, R.drawable.top_three_bg, R.drawable.top_view_bg};
        View row = null;
        for (int i = 0; i < 4; i++) {
            row = adapter.getView(i, null, list);
            assertEquals(names[i], Screens.text(row, R.id.tvUserName));
            assertEquals(backgrounds[i], shadowOf(row.findViewById(R.id.llBg).getBackground()).getCreatedFromResId());
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.imgTopLogo).getVisibility());
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, row.findViewById(R.id.tvTopIndex).getVisibility());
        }
        // The loop's last row, the fourth, shows its rank and best step.
        assertEquals("4.", Screens.text(row, R.id.tvTopIndex));
        assertEquals("最高第2关", Screens.text(row, R.id.tvUserPoints));
    }

    @Test
    public void nicknameDialogRefusesBadNamesAndSavesAGoodOneBeforeTheRanking() {
        HomeActivity home = Screens.home(); // a new player without a display name
        assertEquals("昵称不能为数字", nickname(home, "12345"));
        assertEquals("昵称不能少于3个字", nickname(home, "ab"));
        assertEquals("你输入的昵称已存在，请重新输入", nickname(home, "船长杰克"));
        assertNull(Screens.next(home));
        // Over 10 characters can't be typed: the EditText's LengthFilter(10) cuts them off.

        nickname(home, "新来的海盗");
        TopActivity top = Screens.next(home);
        assertEquals("新来的海盗", com.avos.avoscloud.AVUser.getCurrentUser().getString("displayName"));
        assertEquals("0", Screens.text(top, R.id.tvCurrentUserPoints));
        assertEquals("5", Screens.text(top, R.id.tvCurrentUserTop));
        assertEquals(5, ((ListView) top.findViewById(R.id.lvTop)).getAdapter().getCount());
    }

    /** Opens the nickname dialog from the tile, enters the name with "修改" and returns the alert shown then. */
    private static String nickname(HomeActivity home, String name) {
        home.findViewById(R.id.layPlayerTop).performClick();
        Screens.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == dialog ? null : String.valueOf(shadowOf(alert).getMessage());
    }
}
