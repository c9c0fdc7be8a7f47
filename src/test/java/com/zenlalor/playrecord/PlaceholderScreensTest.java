/*
 * Opens the play record and trade history screens and checks that each shows a list. The play
 * record adapter holds 14 items, including a fixed label, and the trade list has at least one
 * laid-out row.
 */
package com.zenlalor.playrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zenlalor.R;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.tradehistory.TradeHistory;

import org.junit.Test;

public class PlaceholderScreensTest extends AppTestCase {

    @Test
    public void playRecordAndTradeHistoryOpenWithTheirLists() {
        PlayRecordActivity records = launch(PlayRecordActivity.class);
        RecyclerView recordList = records.findViewById(R.id.recyclerView);
        assertEquals(14, recordList.getAdapter().getItemCount());
        assertTrue(texts(recordList).contains("最近播放"));
        TradeHistory trades = launch(TradeHistory.class);
        RecyclerView tradeList = trades.findViewById(R.id.recyclerView);
        assertTrue(tradeList.getChildCount() > 0);
    }
}
