/*
 * Checks that the combined screen lists what a user bought or subscribed to, on three tabs, and
 * that each row opens its detail screen. The test first buys one video and subscribes to one
 * serial and one lecturer through the APIs. It then opens the screen with the flag extra and puts
 * the fragments in tab order. For each tab, it waits for a single row with no more data and checks
 * the Intent that the row click starts.
 */
package com.zenlalor.minecombine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.api.VideoApi;
import com.zenlalor.home.serialshot.SerialsDetailActivity;
import com.zenlalor.minecombine.fragment.MyLecturersFragment;
import com.zenlalor.minecombine.fragment.MySerialsFragment;
import com.zenlalor.minecombine.fragment.MyVideosFragment;
import com.zenlalor.selected.LecturerHomePageActivity;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.Constants;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.video.ui.VideoContentActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;

public class MineCombineActivityTest extends AppTestCase {

    @Test
    public void listsPurchasedVideosSubscribedLecturersAndSerials() {
        login("13800000003");
        RequestBody month = RequestBody.create(MediaType.parse("application/json"), "{\"plan\":\"month\"}");
        VideoApi videos = RetrofitManager.getRetrofit().create(VideoApi.class);
        // These calls block, so all three purchases exist on the server before the screen loads
        // its lists.
        videos.subscribeVideo(8).blockingFirst();
        videos.subscribeSerials(1, month).blockingFirst();
        RetrofitManager.getRetrofit().create(LecturerApi.class).subscribeLecturer(2, month).blockingFirst();

        MineCombineActivity combine = launch(MineCombineActivity.class, new Intent().putExtra("flag", 2));
        // Flag 2 opens the screen on its third page.
        assertEquals(2, ((ViewPager) combine.findViewById(R.id.view_pager)).getCurrentItem());
        List<Fragment> tabs = new ArrayList<>(combine.getSupportFragmentManager().getFragments());
        // Sorts by each fragment's place in the class list, so index t matches the tab order
        // whatever order the manager returns.
        tabs.sort(Comparator.comparing(f -> List.of(MyVideosFragment.class, MyLecturersFragment.class, MySerialsFragment.class).indexOf(f.getClass())));
        assertEquals(3, tabs.size());
        // Parallel arrays read by t: video 8 under KEY_ID, lecturer 2 under KEY_LECTURER_ID, and
        // serial 1 under KEY_ID.
        Class<?>[] opens = {VideoContentActivity.class, LecturerHomePageActivity.class, SerialsDetailActivity.class};
        String[] keys = {Constants.KEY_ID, Constants.KEY_LECTURER_ID, Constants.KEY_ID};
        int[] ids = {8, 2, 1};
        for (int t = 0; t < 3; t++) {
            RecyclerView list = tabs.get(t).getView().findViewById(R.id.recyclerView);
            SmartRefreshLayout refresh = tabs.get(t).getView().findViewById(R.id.refresh_layout);
            // One row together with no more data means the tab loaded exactly the one item bought
            // above.
            waitFor(() -> list.getChildCount() == 1 && refresh.isNoMoreData());
            list.getChildAt(0).performClick();
            // getNextStartedActivity removes the Intent it returns, so each tab checks only what
            // its own row started.
            Intent next = shadowOf(combine).getNextStartedActivity();
            assertEquals(opens[t].getName(), next.getComponent().getClassName());
            assertEquals(ids[t], next.getIntExtra(keys[t], 0));
        }
    }
}
