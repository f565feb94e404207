// Stand-in for Umeng's share platforms (the Umeng share service can't be reached here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
