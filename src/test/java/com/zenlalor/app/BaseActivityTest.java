/*
 * Uses PlayRecordActivity as a sample screen for the shared title bar: its nav_title must show the
 * mine_play_record string, and a click on the left nav button must finish the activity.
 */
package com.zenlalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.playrecord.PlayRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void titleBarShowsTheTitleAndItsBackIconClosesTheScreen() {
        PlayRecordActivity activity = Robolectric.setupActivity(PlayRecordActivity.class);
        assertEquals(activity.getString(R.string.mine_play_record),
                ((TextView) activity.findViewById(R.id.nav_title)).getText().toString());

        activity.findViewById(R.id.nav_btn_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
