// Stand-in for SmartRefreshLayout 1.x's RefreshState (the served 2.x has other packages and needs AndroidX):
// the states the stand-in layout passes through and reports to its header.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    Refreshing,
    Loading,
    RefreshFinish
}
