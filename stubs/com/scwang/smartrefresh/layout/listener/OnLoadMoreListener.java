// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (the served 2.x has other packages and needs AndroidX).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
