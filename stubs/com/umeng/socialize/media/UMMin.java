// Stand-in for Umeng's shared mini program (the Umeng share service can't be reached here): keeps its url and path.
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    public String path;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
    }
}
