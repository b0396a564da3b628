/*
 * Exposes the alert and loading helpers of the three base classes through small subclasses and
 * checks what they show. An alert must be titled 提示 and carry the given message, and hideLoading
 * must close the loading dialog. Fragments are added before use and removed at the end, after
 * which their alerts no longer appear. The last test feeds VideoAdapter's previous row back as
 * convertView, so a highlight left on a recycled row would fail.
 */
package com.hd94.tv.bountypirates;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.hd94.tv.bountypirates.activity.BaseFrameActivity;
import com.hd94.tv.bountypirates.adapter.VideoAdapter;
import com.hd94.tv.bountypirates.avobject.AVVideo;
import com.hd94.tv.bountypirates.fragment.BaseFragment;
import com.hd94.tv.bountypirates.fragment.BaseSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: the alert and loading helpers of BaseFrameActivity, BaseFragment and BaseSupportFragment,
 * and VideoAdapter's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHelpersTest {

    /**
     * Built by Robolectric in each test; its two methods forward to the inherited helpers.
     */
    public static class Host extends BaseFrameActivity {
        void alert(String msg) { showAlert(msg); }
        void loading(boolean on) { if (on) showLoading("正在加载..."); else hideLoading(); }
    }

    public static class Plain extends BaseFragment {
        void alert(String msg) { showAlert(msg); }
        void loading(boolean on) { if (on) showLoading("正在加载..."); else hideLoading(); }
        @Override public boolean onBackPressed() { return false; }
    }

    public static class Support extends BaseSupportFragment {
        void alert(String msg) { showAlert(msg); }
        void loading(boolean on) { if (on) showLoading("正在加载..."); else hideLoading(); }
        @Override public boolean onBackPressed() { return false; }
    }

    private static void assertAlert(String msg) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("提示", shadowOf(alert).getTitle().toString());
        assertEquals(msg, shadowOf(alert).getMessage().toString());
    }

    @Test
    public void activityHelpersShowAlertAndLoading() {
        // setup takes the activity through create, start and resume, so its dialogs can show.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.alert("网络错误");
        assertAlert("网络错误");
        host.loading(true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        host.loading(false);
        assertFalse(loading.isShowing());
    }

    @Test
    public void fragmentHelpersAlertOnlyWhileAdded() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Plain plain = new Plain();
        Support support = new Support();
        // commitNow attaches the framework fragment at once. The support fragment uses commit plus
        // executePendingTransactions for the same effect, so both are added before their helpers
        // run.
        host.getFragmentManager().beginTransaction().add(plain, "plain").commitNow();
        host.getSupportFragmentManager().beginTransaction().add(support, "support").commit();
        host.getSupportFragmentManager().executePendingTransactions();

        plain.loading(true);
        support.loading(true);
        // The support fragment's loading dialog was shown last, so it is the one checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        plain.loading(false);
        support.loading(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        plain.alert("一");
        assertAlert("一");
        support.alert("二");
        assertAlert("二");

        host.getFragmentManager().beginTransaction().remove(plain).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(support).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // Removed fragments are no longer added, so these calls show nothing.
        plain.alert("三");
        support.alert("四");
        // The latest alert is still the support fragment's earlier one.
        assertEquals("二", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void videoAdapterHighlightsOnlyThePlayingTitleInRecycledRows() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<AVVideo> videos = new ArrayList<>();
        for (String title : new String[]{"甲", "乙", "丙"}) {
            AVVideo video = new AVVideo();
            video.setTitle(title);
            videos.add(video);
        }
        VideoAdapter adapter = new VideoAdapter(host, videos);
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing the previous row back makes the adapter reuse it, as a ListView would.
            row = adapter.getView(i, row, null);
            TextView name = row.findViewById(R.id.tvVideoName);
            assertEquals(adapter.getItem(i).getTitle(), name.getText().toString());
            // With nothing chosen, item 0 gets #FFC900, and rows 1 and 2 must be reset to white.
            assertEquals(i == 0 ? Color.parseColor("#FFC900") : Color.WHITE, name.getCurrentTextColor());
        }
    }
}
