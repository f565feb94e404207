// Stand-in for Udesk's chat config (the Udesk customer-chat service can't be reached here): keeps what is set.
package cn.udesk.config;

import java.util.Map;

public class UdeskConfig {
    public String groupId = "";
    public String agentId = "";
    public String customerUrl;
    public Map<String, String> defaultUserInfo;

    public static class Builder {
        private final UdeskConfig config = new UdeskConfig();

        public Builder setUdeskTitlebarBgResId(int resId) {
            return this;
        }

        public Builder setUdeskTitlebarTextLeftRightResId(int resId) {
            return this;
        }

        public Builder setUdeskbackArrowIconResId(int resId) {
            return this;
        }

        public Builder setCustomerUrl(String url) {
            config.customerUrl = url;
            return this;
        }

        public Builder setDefualtUserInfo(Map<String, String> info) {
            config.defaultUserInfo = info;
            return this;
        }

        public Builder setUpdateDefualtUserInfo(Map<String, String> info) {
            config.defaultUserInfo = info;
            return this;
        }

        public Builder setUsefile(boolean usefile) {
            return this;
        }

        public UdeskConfig build() {
            return config;
        }
    }
}
