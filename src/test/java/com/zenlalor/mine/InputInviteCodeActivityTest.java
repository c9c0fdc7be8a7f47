/*
 * Checks that the invite-code screen shows its input and a share handler, and that tapping
 * tv_approach starts SnatchRedPaperActivity.
 */
package com.zenlalor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlalor.R;

import org.junit.Test;

public class InputInviteCodeActivityTest extends MineTestCase {

    @Test
    public void approachOpensTheRedPacketScreen() {
        login(RICH_USER);
        InputInviteCodeActivity page = launch(InputInviteCodeActivity.class);
        View root = page.getWindow().getDecorView();
        assertTrue(root.findViewById(R.id.et_input_code).isShown());
        assertTrue(root.findViewById(R.id.iv_share).hasOnClickListeners());
        click(root, R.id.tv_approach);
        // started reads the next start request, so this fails if the tap opened nothing.
        assertEquals(SnatchRedPaperActivity.class.getName(), started(page));
    }
}
