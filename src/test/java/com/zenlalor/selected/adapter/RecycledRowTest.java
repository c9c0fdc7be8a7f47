/*
 * Guards against rows that keep old content when a RecyclerView reuses a view holder.
 * assertForgets binds one holder to a fully filled item and then to a bare item parsed by Gson,
 * and fails if any text from OLD is still shown. The first test runs this for several adapters,
 * and for showType 1 to 4 where the layout depends on the type. The second test binds rows to an
 * empty item after a filled one. It checks that clicks start nothing, that the follow box stays
 * unchecked, and that stat views show again.
 */
package com.zenlalor.selected.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zenlalor.R;
import com.zenlalor.home.adapter.HomeAdapter;
import com.zenlalor.model.AllLookAtBean;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.ContentBean;
import com.zenlalor.model.RedPaperWinnerInfo;
import com.zenlalor.testing.AppTestCase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A row bound again to an item that lacks a field shows nothing of the item it showed before. */
public class RecycledRowTest extends AppTestCase {

    /**
     * Every text a filled item can put on screen: title, author and time, the praise and comment
     * counts 7 and 8, and the winner's name and amount.
     */
    private static final List<String> OLD = List.of("旧标题", "旧作者", "旧时间", "7", "8", "旧名", "5.0元");

    @Test
    public void reboundRowsKeepNothingOfThePreviousItem() {
        // Each showType can select a different layout, so every type from 1 to 4 is checked on
        // every adapter that reads it.
        for (int showType = 1; showType <= 4; showType++) {
            String full = "{\"articleId\":1,\"showType\":" + showType + ",\"title\":\"旧标题\",\"author\":\"旧作者\","
                    + "\"publishTime\":\"旧时间\",\"praiseNum\":7,\"commentNum\":8,\"cover\":[\"a\",\"b\",\"c\"]}";
            // The bare item sets only its id and type, so Gson leaves every other field null or
            // zero.
            String bare = "{\"articleId\":2,\"showType\":" + showType + "}";
            NewsAdapter news = new NewsAdapter(RuntimeEnvironment.getApplication());
            assertForgets(news, news::setDataList, bean(full, ContentBean.class), bean(bare, ContentBean.class));
            SearchResultAdapter search = new SearchResultAdapter(RuntimeEnvironment.getApplication());
            assertForgets(search, search::setDataList, bean(full, ContentBean.class), bean(bare, ContentBean.class));
            BeautifulSceneryAdapter scenery = new BeautifulSceneryAdapter(RuntimeEnvironment.getApplication());
            assertForgets(scenery, scenery::setDataList, bean(full, ContentBean.class), bean(bare, ContentBean.class));
            ArticleDetailRecAdapter related = new ArticleDetailRecAdapter(RuntimeEnvironment.getApplication());
            assertForgets(related, related::setDataList, bean(full, ContentBean.class), bean(bare, ContentBean.class));
        }
        // These adapters are bound without a showType, and their bare item is an empty object.
        AllLookAtAdapter allLookAt = new AllLookAtAdapter(RuntimeEnvironment.getApplication());
        assertForgets(allLookAt, allLookAt::setDataList, bean("{\"articleId\":1,\"title\":\"旧标题\"}", AllLookAtBean.class),
                bean("{\"articleId\":2}", AllLookAtBean.class));
        LongVideoAdapter longVideos = new LongVideoAdapter(RuntimeEnvironment.getApplication());
        assertForgets(longVideos, longVideos::setDataList, bean("{\"articleId\":1,\"title\":\"旧标题\",\"author\":\"旧作者\","
                + "\"publishTime\":\"旧时间\",\"praiseNum\":7,\"commentNum\":8}", ContentBean.class), bean("{}", ContentBean.class));
        SnatchRedPaperAdapter winners = new SnatchRedPaperAdapter(RuntimeEnvironment.getApplication());
        assertForgets(winners, winners::setDataList, bean("{\"nickname\":\"旧名\",\"amount\":5,\"portrait\":\"a\"}",
                RedPaperWinnerInfo.class), bean("{}", RedPaperWinnerInfo.class));
    }

    /** Lecturer and course rows bound again to an item without id or type open and follow nothing; stats show again. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void reboundRowsWithoutAnIdOpenAndFollowNothing() {
        login(RICH_USER);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The activity is wrapped with the app theme so the row layouts inflate. Anything a row
        // starts is then recorded on that activity's shadow, which the assertNull below reads.
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.AppTheme);
        // Item 0 is empty. Item 1 is a lecturer with id 3, a cover and a play stat of 5.
        List<CommonItemBean> items = List.of(bean("{}", CommonItemBean.class),
                bean("{\"id\":\"3\",\"type\":\"lecturer\",\"cover\":\"a\",\"stat\":{\"play\":5}}", CommonItemBean.class));
        ShortVideoAdapter shorts = new ShortVideoAdapter(context);
        shorts.setDataList(items);
        UnFollowedAdapter lecturers = new UnFollowedAdapter(context);
        lecturers.setDataList(items);
        RecommendAnalysisAdapter courses = new RecommendAnalysisAdapter();
        courses.setDataList(items);
        for (RecyclerView.Adapter adapter : List.<RecyclerView.Adapter>of(shorts, lecturers, courses)) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(row, 0);
            // Click order matters. The empty item is clicked first, then the row is bound to item
            // 1 and its stat must show, then it is rebound to the empty item and clicked again. A
            // listener left over from item 1 would start an activity.
            row.itemView.performClick();
            adapter.onBindViewHolder(row, 1);
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.status_left).getVisibility());
            adapter.onBindViewHolder(row, 0);
            row.itemView.performClick();
            CheckBox follow = row.itemView.findViewById(R.id.follow);
            // Only some of these layouts have a follow box. Where there is one, tapping it for the
            // empty item must leave it unchecked.
            if (follow != null) {
                follow.performClick();
                assertFalse(follow.isChecked());
            }
            // Any activity started by any of the clicks above stays queued and fails here; the
            // message names the adapter.
            assertNull(adapter.getClass().getSimpleName(), shadowOf(activity).getNextStartedActivity());
        }
        LecturerPageAdapter programs = new LecturerPageAdapter(context);
        programs.setDataList(items);
        HomeAdapter.MyBaseHolder row = programs.onCreateViewHolder(new FrameLayout(context), 1);
        // Binds the same holder to position 1 and then to position 2, and expects the play count
        // and its label to be visible after the second bind.
        programs.onBindViewHolder(row, 1);
        programs.onBindViewHolder(row, 2);
        assertEquals(List.of(View.VISIBLE, View.VISIBLE), List.of(row.itemView.findViewById(R.id.play_count).getVisibility(),
                row.itemView.findViewById(R.id.label_play).getVisibility()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> void assertForgets(RecyclerView.Adapter adapter, Consumer<List<T>> setList, T before, T after) {
        // A new mutable list is passed each time, so the second call replaces the data before the
        // same holder is bound again.
        setList.accept(new ArrayList<>(List.of(before)));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        setList.accept(new ArrayList<>(List.of(after)));
        adapter.onBindViewHolder(row, 0);
        List<String> shown = new ArrayList<>(texts(row.itemView));
        // retainAll keeps only the old texts still on screen, so any leftover fails the equality
        // with the empty list. The message lists every text shown.
        shown.retainAll(OLD);
        assertEquals(adapter.getClass().getSimpleName() + " " + texts(row.itemView), List.of(), shown);
    }

    private static <T> T bean(String json, Class<T> type) {
        // Fields absent from the JSON keep Java's defaults, which is what makes an item bare.
        return new Gson().fromJson(json, type);
    }
}
