/*
 * Reads the message centre's two pages and checks the rows bound from the messages and notices
 * that come back.
 */
package com.zenlalor.mine;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.zenlalor.R;

import org.junit.Test;

public class MessageCenterActivityTest extends MineTestCase {

    @Test
    public void messagesAndNoticesComeFromTheServer() {
        login(RICH_USER);
        MessageCenterActivity center = launch(MessageCenterActivity.class);
        RecyclerView messages = list(page(center, 0));
        waitFor(() -> messages.getChildCount() == 2);
        // The expected texts begin with a space, so the comparison is exact against the row text,
        // including that space.
        assertEquals(" 评论回复", text(messages.getChildAt(0), R.id.tv_title));
        assertEquals(" 欢迎使用，每日签到可领金币。", text(messages.getChildAt(1), R.id.tv_subtitle));
        assertEquals(" 2026-12-01 09:00", text(messages.getChildAt(1), R.id.tv_time));
        RecyclerView notices = list(page(center, 1));
        waitFor(() -> notices.getChildCount() == 2);
        assertEquals(" 版本更新", text(notices.getChildAt(0), R.id.tv_title));
    }
}
