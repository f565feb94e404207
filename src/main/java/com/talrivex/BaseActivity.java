package com.talrivex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.talrivex.RNViews.Login.ComptConfig;
import com.talrivex.RNViews.Login.LoginActivity;
import com.talrivex.single.UserInfo;
import com.talrivex.view.media.MediaHolder;

/**
 * Base of the native detail screens: the logged-in user's token and uid, the login gate and the
 * shared media player holder.
 *
 * Login gate: a screen calls checkLogin(event) before a gated action. When nobody is logged in it
 * opens the RN Login screen and remembers the event; when the user comes back, loginSuccess() is
 * called if a token was stored meanwhile (the screen replays the action by loginEvent), else
 * loginFailed().
 */
public class BaseActivity extends AppCompatActivity {
    /** Token of the logged-in user, "" when logged out. */
    public String token = "";
    /** Id of the logged-in user, "" when logged out. */
    public String uid = "";
    public MediaHolder mediaHolder = new MediaHolder();
    /** The event passed to the last checkLogin that had to ask for a login. */
    public int loginEvent;
    public Context context;

    private boolean waitingForLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        readUser();
    }

    /** True when a user is logged in (token and uid are then current); else opens the login. */
    public boolean checkLogin(int event) {
        if (readUser()) {
            return true;
        }
        loginEvent = event;
        waitingForLogin = true;
        ComptConfig.setComponentName(ComptConfig.LOGIN_COMPONENT);
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    /** Called when the user came back from the login screen logged in. */
    public void loginSuccess() {
    }

    /** Called when the user came back from the login screen without logging in. */
    public void loginFailed() {
    }

    private boolean readUser() {
        String t = UserInfo.getToken();
        if (TextUtils.isEmpty(t)) {
            token = "";
            uid = "";
            return false;
        }
        token = t;
        String u = UserInfo.getUid();
        uid = u == null ? "" : u;
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mediaHolder.hostResume();
        boolean loggedIn = readUser();
        if (waitingForLogin) {
            waitingForLogin = false;
            if (loggedIn) {
                loginSuccess();
            } else {
                loginFailed();
            }
        }
    }

    @Override
    protected void onPause() {
        mediaHolder.hostPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mediaHolder.destroyMedia();
        super.onDestroy();
    }
}
