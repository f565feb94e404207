// Stand-in for SmartRefreshLayout 1.x's RefreshKernel (the served 2.x has other packages and needs AndroidX):
// the handle a header gets in onInitialized. SjAniHeader only receives it, so it has no members here.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
