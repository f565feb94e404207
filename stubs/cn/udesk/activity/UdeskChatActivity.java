// Stand-in for Udesk's chat screen (the Udesk customer-chat service can't be reached here): shows which
// brand the chat is about.
package cn.udesk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class UdeskChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String brand = getIntent().getStringExtra("brandName");
        text.setText("在线咨询" + (brand == null ? "" : "：" + brand));
        setContentView(text);
    }
}
