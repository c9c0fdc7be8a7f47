package com.zenlalor.app;

import android.os.Bundle;

/**
 * Calls fetchData once its view exists and it is visible to the user (a pager's current page, or
 * a fragment that is not hidden), not before; a new view loads again.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean viewReady;
    private boolean fetched;

    public abstract void fetchData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        fetchIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fetchIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        fetched = false;
    }

    private void fetchIfVisible() {
        if (viewReady && !fetched && getUserVisibleHint() && !isHidden()) {
            fetched = true;
            fetchData();
        }
    }
}
