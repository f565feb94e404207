// Stand-in for Udesk's SDK manager (the Udesk customer-chat service can't be reached here). entryChat enters
// the chat session (its token kept in sdkToken) before the caller starts UdeskChatActivity; no agent is
// reachable, so there are never unread messages.
package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();
    public String sdkToken;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public int getCurrentConnectUnReadMsgCount(Context context, String sdkToken) {
        return 0;
    }
}
