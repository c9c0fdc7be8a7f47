/*
 * Opens MainActivity's gold-coin tab and taps its entries: two answer with a not-open toast, the
 * red-packet entry starts RedPaperShowActivity, and share adds a fragment tagged share.
 */
package com.zenlalor.earngoldcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlalor.R;
import com.zenlalor.main.MainActivity;
import com.zenlalor.mine.RedPaperShowActivity;
import com.zenlalor.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EarnGoldCoinsFragmentTest extends AppTestCase {

    @Test
    public void entriesShareOpenTheRedPacketOrSayNotOpen() {
        login(RICH_USER);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tab_gold_coin).performClick();
        idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("GOLD_COIN").getView();
        for (int entry : new int[]{R.id.tv_new, R.id.tv_change}) {
            // Cleared per entry so each assertion sees the toast of its own tap, not one left by
            // the previous entry.
            ShadowToast.reset();
            tab.findViewById(entry).performClick();
            assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
        }
        tab.findViewById(R.id.tv_red_paper).performClick();
        assertTrue(launchNext(main) instanceof RedPaperShowActivity);
        tab.findViewById(R.id.tv_share).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("share").isAdded());
    }
}
