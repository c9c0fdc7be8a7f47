// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (com.scwang.smartrefresh), written from the app's callers.
package com.scwang.smartrefresh.layout.api;

/**
 * What the listeners receive: the calls the app makes on a RefreshLayout it is handed.
 */
public interface RefreshLayout {
    void finishRefresh(boolean success);

    void finishLoadmore(boolean success);

    void finishLoadmoreWithNoMoreData();

    void resetNoMoreData();
}
