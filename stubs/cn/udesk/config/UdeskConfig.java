// Stand-in for Udesk's chat config (the Udesk customer-chat service can't be reached here): keeps the group and
// agent ids; the other settings are taken and not kept.
package cn.udesk.config;

import java.util.Map;

public class UdeskConfig {
    public String groupId = "";
    public String agentId = "";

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
            return this;
        }

        public Builder setDefualtUserInfo(Map<String, String> info) {
            return this;
        }

        public Builder setUpdateDefualtUserInfo(Map<String, String> info) {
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
