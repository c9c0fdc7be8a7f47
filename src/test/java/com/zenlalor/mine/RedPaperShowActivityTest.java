/*
 * Follows the red-packet flow from home. The show screen loads its amount, and its rule dialog
 * closes from either button. The snatch screen loads its pool and winners, the first grab shows a
 * 500 reward dialog, and a second grab only shows a toast. Dialogs on both screens are found by
 * the tag share.
 */
package com.zenlalor.mine;

import static com.zenlalor.main.ArticleDetailActivityTest.text;
import static com.zenlalor.main.ArticleDetailActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.zenlalor.R;
import com.zenlalor.main.MainActivity;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.video.ui.RedPaperRewardFragment;
import com.zenlalor.video.ui.RedPaperRuleFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RedPaperShowActivityTest extends AppTestCase {

    @Test
    public void homeOpensTheRoundWhoseRulesCloseAndWhoseGrabPaysOnce() {
        login(RICH_USER);
        MainActivity main = launch(MainActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenlalor"));
        main.findViewById(R.id.iv_right).performClick();
        RedPaperShowActivity show = (RedPaperShowActivity) launchNext(main);
        waitFor(() -> "100".equals(text(show, R.id.tv_money)));

        // Opens the rule dialog twice, once for each closing button, so both iv_close and
        // tv_receive must dismiss it.
        for (int button : new int[] {R.id.iv_close, R.id.tv_receive}) {
            show.findViewById(R.id.tv_rule).performClick();
            idle();
            DialogFragment rules = (DialogFragment) show.getSupportFragmentManager().findFragmentByTag("share");
            assertEquals(RedPaperRuleFragment.class, rules.getClass());
            rules.getDialog().findViewById(button).performClick();
            idle();
            // idle lets the dismissal finish before the tag lookup, which must then find nothing.
            assertNull(show.getSupportFragmentManager().findFragmentByTag("share"));
        }

        show.findViewById(R.id.tv_approach).performClick();
        SnatchRedPaperActivity snatch = (SnatchRedPaperActivity) launchNext(show);
        RecyclerView winners = snatch.findViewById(R.id.recycler);
        waitFor(() -> "90.0".equals(text(snatch, R.id.tv_money)) && winners.getAdapter().getItemCount() == 2);
        assertEquals("本场红包数量18", text(snatch, R.id.tv_red_paper_num));

        snatch.findViewById(R.id.tv_snatch).performClick();
        // The reward dialog shows up asynchronously, so the test waits for its tag rather than
        // checking at once.
        waitFor(() -> snatch.getSupportFragmentManager().findFragmentByTag("share") != null);
        DialogFragment reward = (DialogFragment) snatch.getSupportFragmentManager().findFragmentByTag("share");
        assertEquals(RedPaperRewardFragment.class, reward.getClass());
        assertEquals("500零钱", texts(reward.getDialog().findViewById(R.id.tv_reward)).get(0));
        // tv_receive on the reward dialog closes it, and idle lets that finish before the second
        // grab.
        reward.getDialog().findViewById(R.id.tv_receive).performClick();
        idle();

        // A second grab in the same round must only show the toast and open no dialog, and the
        // first reward dialog must stay removed.
        snatch.findViewById(R.id.tv_snatch).performClick();
        waitForToast("您已抢过本场红包");
        assertNull(snatch.getSupportFragmentManager().findFragmentByTag("share"));
        assertFalse(reward.isAdded());
    }
}
