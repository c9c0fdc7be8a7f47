/*
 * Checks the bottom tabs and update flow of MainActivity. A guest can switch between home and
 * video, but the gold-coin, task and mine tabs start LoginActivity and leave the selection as it
 * was; after login the same tabs show their tagged fragments. updateDialog sets the installed
 * versionCode to 1, mounts external storage and logs in, so launching MainActivity shows an update
 * dialog. The tests then accept it and check the download, the install Intent and the progress
 * dialog, or check the back-key exit toast and a failed download.
 */
package com.zenlalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.zenlalor.R;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.testing.AppTestCase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class MainActivityTabsAndUpdateTest extends AppTestCase {

    @Test
    public void guestsGetHomeAndVideoAndLoginForTheOtherTabs() {
        MainActivity activity = launch(MainActivity.class);
        // Launched with no Intent, the app starts with the home tab selected.
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        activity.findViewById(R.id.tab_video).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.tab_video).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("VIDEO").isVisible());
        // Each guest tap is followed by an idle and takes one started Intent off the queue, so
        // every tab is checked on its own.
        for (int tab : new int[]{R.id.tab_gold_coin, R.id.tab_task, R.id.tab_mine}) {
            activity.findViewById(tab).performClick();
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        // The refused tabs must leave the video tab selected.
        assertTrue(activity.findViewById(R.id.tab_video).isSelected());

        login(RICH_USER);
        String[] names = {"GOLD_COIN", "TASK", "MINE"};
        int[] tabs = {R.id.tab_gold_coin, R.id.tab_task, R.id.tab_mine};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            idle();
            // A logged-in tap must start nothing, and null shows that no activity was queued.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag(names[i]).isVisible());
        }
        assertFalse(activity.findViewById(R.id.tab_video).isSelected());
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        AlertDialog dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The wait ends once the install Intent is queued.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file lands under download/ on external storage, and its bytes are
        // compared with the expected text.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/app-release.apk");
        assertEquals("stand-in apk file", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertFalse(progress.isShowing());
    }

    /** The exit toast names the app; a failed download closes the progress dialog. */
    @Test
    public void exitToastNamesTheAppAndFailedDownloadClosesProgress() throws Exception {
        AlertDialog dialog = updateDialog();
        // Sends a back key-down straight to onKeyDown; this press must show the exit toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出Zenlalor", ShadowToast.getTextOfLatestToast());

        // After this restart the download is expected to fail, so the progress dialog must close
        // and the network toast appear.
        server.stop();
        server = StubServer.start(0, "stubs/server/data.json");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Set by updateDialog and read by the tests that call it.
     */
    private MainActivity activity;

    /** Starts the app as an older version (versionCode 1) for a logged-in user: the update dialog. */
    private AlertDialog updateDialog() {
        // Edits the installed package info in place, so the app sees 1 as its own versionCode.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.zenlalor").versionCode = 1;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login(RICH_USER);
        activity = launch(MainActivity.class);
        // Waits because the dialog may appear only after launch has returned.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前已是最新版本", shadowOf(dialog).getMessage().toString());
        return dialog;
    }
}
