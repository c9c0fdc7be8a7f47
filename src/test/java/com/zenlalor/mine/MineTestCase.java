package com.zenlalor.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenlalor.R;
import com.zenlalor.app.MyApp;
import com.zenlalor.testing.AppTestCase;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the Mine tab's job tests. */
public abstract class MineTestCase extends AppTestCase {

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Class name of the screen the activity asked to start last, or null. */
    protected static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** The view of the pager's page i, after showing it. */
    protected static View page(FragmentActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(i);
        idle();
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return fragment.getView();
    }

    protected static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    /** Puts a recorder in place of the WeChat API: what the app hands to WeChat lands in the list. */
    protected static List<BaseReq> recordWeChat() {
        List<BaseReq> sent = new ArrayList<>();
        MyApp.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        return sent;
    }
}
