// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (the served 2.x has other packages and needs
// AndroidX): what the listeners and headers of this project call on the layout they are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
