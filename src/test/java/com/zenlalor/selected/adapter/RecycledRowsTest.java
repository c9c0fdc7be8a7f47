/*
 * Checks that three list adapters reset every field when a row built for item 0 is bound again to
 * item 1, the way RecyclerView reuses rows. Each adapter gets a two-item list from inline JSON,
 * where the second item lacks or zeroes the first item's fields. rebind creates and binds the
 * holder directly, with no RecyclerView involved. The assertions then read TextViews by id from
 * the reused row.
 */
package com.zenlalor.selected.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlalor.R;
import com.zenlalor.model.ContentBean;
import com.zenlalor.model.WithdrawRuleBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row bound again for an item without some fields shows that item's values, not the last item's. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {
    /**
     * The app theme is wrapped around the Robolectric application so the inflated row layouts
     * resolve their theme attributes.
     */
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private static <T> List<T> items(String json, TypeToken<List<T>> type) {
        // Gson needs the TypeToken's full generic type to build elements of T; a raw List type
        // would give maps instead of beans.
        return new Gson().fromJson(json, type.getType());
    }

    /** Binds item 0 and then item 1 into the same row; returns the row. */
    private View rebind(RecyclerView.Adapter adapter) {
        // The FrameLayout only serves as the parent for inflation, and item 0's view type is
        // reused for item 1, so both test items must share one view type.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recycledRowsShowTheirOwnItem() {
        WithdrawRuleListAdapter rules = new WithdrawRuleListAdapter(context);
        // The second rule has amount and money 0, so the row must read 0, not the 500 left from
        // the first bind.
        rules.setDataList(items("[{amount:500,money:500},{amount:0,money:0}]", new TypeToken<List<WithdrawRuleBean>>() {}));
        View rule = rebind(rules);
        assertEquals("0元", text(rule, R.id.tv_amount));
        assertEquals("售价0零钱", text(rule, R.id.tv_money));

        MyCommentListAdapter comments = new MyCommentListAdapter(context);
        // The empty second object leaves nickname, content and createTime unset, so the three
        // texts joined together must be empty.
        comments.setDataList(items("[{nickname:'a',content:'b',createTime:'c'},{}]", new TypeToken<List<ContentBean>>() {}));
        View comment = rebind(comments);
        assertEquals("", text(comment, R.id.tv_title) + text(comment, R.id.tv_subtitle) + text(comment, R.id.tv_time));

        MyFavoriteShortVideoAdapter videos = new MyFavoriteShortVideoAdapter(context);
        // This adapter is filled through getData rather than setDataList. The second item has only
        // a title, so author, time and comment count must clear while the praise count reads 0.
        videos.getData().addAll(items("[{title:'t',author:'a',publishTime:'p',praiseNum:5,commentNum:6},{title:'u'}]",
                new TypeToken<List<ContentBean>>() {}));
        View video = rebind(videos);
        assertEquals("", text(video, R.id.tv_author) + text(video, R.id.tv_time) + text(video, R.id.tv_comment));
        assertEquals("0", text(video, R.id.tv_praise));
    }
}
