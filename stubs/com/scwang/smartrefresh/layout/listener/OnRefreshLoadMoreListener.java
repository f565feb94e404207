// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (the served 2.x has other packages and needs
// AndroidX): both listeners in one.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
