// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (the served 2.x has other packages and needs AndroidX):
// how a header moves; the stand-in layout always moves it with the content (Translate).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
