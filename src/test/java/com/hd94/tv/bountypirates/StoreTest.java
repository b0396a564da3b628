/*
 * Opens the store from the home tile and checks the grid, an exchange the server refuses and an
 * exchange that succeeds. Only available shop items are listed, ordered by sort, highest first. A
 * new player's purchase hits getCode2d's points check and ends in an alert. A player with 1200
 * points gets a ShopCodeDialog that shows the returned image URL. A last case checks that a moved
 * grid selection survives relayouts around an idle.
 */
package com.hd94.tv.bountypirates;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.activity.StoreActivity;
import com.hd94.tv.bountypirates.dialog.ShopCodeDialog;
import com.hd94.tv.bountypirates.manger.LocalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the store tile, StoreActivity's grid and the exchange (getCode2d). */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Before
    public void promptRead() {
        LocalStorage.setAppPromptRead(true);
    }

    @Test
    public void storeListsAvailableItemsHighestSortFirstAndRefusesANewPlayer() {
        StoreActivity store = Screens.clickAndNext(Screens.home(), R.id.layHdStore);
        GridView grid = store.findViewById(R.id.gvStore);
        ListAdapter adapter = grid.getAdapter();
        // s_sword04 (sort 40) is not available.
        String[] titles = {"海盗马克杯", "船长帽", "帆船模型"};
        String[] covers = {"cup.png", "hat.png", "ship.png"};
        // The count is three because the unavailable item is not listed.
        assertEquals(3, adapter.getCount());
        View[] items = new View[3];
        for (int i = 0; i < 3; i++) {
            items[i] = adapter.getView(i, null, grid);
            assertEquals(titles[i], Screens.text(items[i], R.id.tvShopItemName));
            assertTrue(imageUrl(items[i].findViewById(R.id.imgCover)).endsWith("/image/" + covers[i]));
        }
        // Item 0 costs 100, the same price the refusal below names.
        assertEquals("金币:100", Screens.text(items[0], R.id.tvShopItemPoints));

        // A new player has 0 points: the server refuses and the app shows its message.
        grid.performItemClick(items[0], 0, 0);
        Screens.idle();
        // getCode2d compares points with price: 0 < 100, so it refuses with a message built from
        // the price, "…需要" + 100 + "金币".
        assertEquals("你的金币不足，兑换该商品需要100金币",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // After a refusal no code dialog may open.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShopCodeDialog);
    }

    @Test
    public void exchangeShowsTheCodeImage() {
        StoreActivity store = Screens.clickAndNext(Screens.homeAsCaptain(), R.id.layHdStore); // 1200 points
        assertEquals("1200", Screens.text(store, R.id.tvCurrentUserPoints));
        GridView grid = store.findViewById(R.id.gvStore);
        // getCode2d takes the price off the points, lowers the stock by one and writes a
        // "BillRecord" row before it returns the URL.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShopCodeDialog && dialog.isShowing());
        // The URL is code2dBaseUrl (this default unless SysConfig sets one) + the bill's objectId
        // + ".png". newId gives a 24-hex-digit id, which \w+ matches.
        assertTrue(imageUrl(dialog.findViewById(R.id.imgShopCode)).matches("http://127\\.0\\.0\\.1:1/code2d/\\w+\\.png"));
    }

    @Test
    public void aMovedSelectionStaysThroughARelayout() {
        StoreActivity store = Screens.clickAndNext(Screens.home(), R.id.layHdStore);
        GridView grid = store.findViewById(R.id.gvStore);
        Screens.layout(grid);
        // The first layout selects position 0.
        assertEquals(0, grid.getSelectedItemPosition());
        grid.setSelection(1);
        Screens.layout(grid);
        // Idling runs any posted work between the two layouts, and the selection must still be 1
        // after it.
        Screens.idle();
        Screens.layout(grid);
        assertEquals(1, grid.getSelectedItemPosition());
    }

    /** The URL a Fresco image view was given (its controller names its request's uri). */
    private static String imageUrl(View view) {
        String controller = String.valueOf(((SimpleDraweeView) view).getController());
        // The capture stops at the first comma or closing brace, which end the uri inside the
        // controller's text.
        Matcher m = Pattern.compile("uri=([^,}]+)").matcher(controller);
        // On failure the message shows the whole controller text.
        assertTrue(controller, m.find());
        return m.group(1);
    }
}
