package com.zenlalor.selected.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zenlalor.model.AllLookAtBean;
import com.zenlalor.model.ContentBean;
import com.zenlalor.model.RedPaperWinnerInfo;
import com.zenlalor.testing.AppTestCase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A row bound again to an item that lacks a field shows nothing of the item it showed before. */
public class RecycledRowTest extends AppTestCase {

    private static final List<String> OLD = List.of("旧标题", "旧作者", "旧时间", "7", "8", "旧名", "5.0元");

    @Test
    public void reboundRowsKeepNothingOfThePreviousItem() {
        for (int showType = 1; showType <= 4; showType++) {
            String full = "{\"articleId\":1,\"showType\":" + showType + ",\"title\":\"旧标题\",\"author\":\"旧作者\","
                    + "\"publishTime\":\"旧时间\",\"praiseNum\":7,\"commentNum\":8,\"cover\":[\"a\",\"b\",\"c\"]}";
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
        AllLookAtAdapter allLookAt = new AllLookAtAdapter(RuntimeEnvironment.getApplication());
        assertForgets(allLookAt, allLookAt::setDataList, bean("{\"articleId\":1,\"title\":\"旧标题\"}", AllLookAtBean.class),
                bean("{\"articleId\":2}", AllLookAtBean.class));
        SnatchRedPaperAdapter winners = new SnatchRedPaperAdapter(RuntimeEnvironment.getApplication());
        assertForgets(winners, winners::setDataList, bean("{\"nickname\":\"旧名\",\"amount\":5,\"portrait\":\"a\"}",
                RedPaperWinnerInfo.class), bean("{}", RedPaperWinnerInfo.class));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> void assertForgets(RecyclerView.Adapter adapter, Consumer<List<T>> setList, T before, T after) {
        setList.accept(new ArrayList<>(List.of(before)));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        setList.accept(new ArrayList<>(List.of(after)));
        adapter.onBindViewHolder(row, 0);
        List<String> shown = new ArrayList<>(texts(row.itemView));
        shown.retainAll(OLD);
        assertEquals(adapter.getClass().getSimpleName() + " " + texts(row.itemView), List.of(), shown);
    }

    private static <T> T bean(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
