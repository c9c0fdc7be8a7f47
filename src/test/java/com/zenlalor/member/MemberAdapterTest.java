/*
 * Checks that a recommendation row of MemberAdapter, bound twice, shows the second pair of items.
 * Paid cards must show a price instead of the free badge, and each card must start a screen
 * carrying its own type. Items are built from JSON with Gson, and the started intents are read
 * back from the Robolectric shadow of a plain activity.
 */
package com.zenlalor.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlalor.R;
import com.zenlalor.member.adapter.MemberAdapter;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.Constants;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MemberAdapterTest extends AppTestCase {

    /**
     * Gson accepts this shorthand JSON, with unquoted keys and single-quoted values, because its
     * fromJson parses leniently.
     */
    private static List<CommonItemBean> items(String json) {
        return new Gson().fromJson(json, new TypeToken<List<CommonItemBean>>() {}.getType());
    }

    /** The recommendation row rebound with a paid pair shows its price and opens each card as its type. */
    @Test
    public void recommendationCardsShowPriceAndOpenTheirType() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // View type 1 must produce a RecommendHolder, or the cast fails.
        MemberAdapter.RecommendHolder row = (MemberAdapter.RecommendHolder) new MemberAdapter(screen).onCreateViewHolder(new FrameLayout(screen), 1);
        // The first bind uses free items with no type or price, so the checks below pass only if
        // rebinding replaces that state.
        row.setData(items("[{id:'1',cover:'a'},{id:'2',cover:'b'}]"));
        row.setData(items("[{id:'7',type:'serials',cover:'c',price:'9'},{id:'8',type:'clips',cover:'d',price:'5'}]"));
        View first = row.itemView.findViewById(R.id.item_one);
        assertEquals(View.VISIBLE, first.findViewById(R.id.price).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.price_free).getVisibility());
        first.performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the start
        // from the second card.
        assertEquals("serials", shadowOf(screen).getNextStartedActivity().getStringExtra(Constants.KEY_TYPE));
        row.itemView.findViewById(R.id.item_two).performClick();
        assertEquals("clips", shadowOf(screen).getNextStartedActivity().getStringExtra(Constants.KEY_TYPE));
    }
}
