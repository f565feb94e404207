/*
 * Opens the React Native login screen under different ComptConfig settings. Each time it checks
 * which JS component the root view hosts and which launch properties that component receives.
 */
package com.talrivex;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactRootView;
import com.talrivex.RNViews.Login.ComptConfig;
import com.talrivex.RNViews.Login.LoginActivity;
import com.talrivex.single.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** RNViews.Login.LoginActivity: the component ComptConfig names, its launch options, kept by the application. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    /**
     * ComptConfig and UserInfo hold static values that outlive a test. Each test therefore ends by
     * restoring the login component, brand 0, and an empty module and click type.
     */
    @After
    public void reset() {
        ComptConfig.setComponentName(ComptConfig.LOGIN_COMPONENT);
        ComptConfig.setBrandId(0);
        UserInfo.setModuleName("");
        UserInfo.setClickType("");
    }

    /**
     * Each call builds a new activity. The assertion checks that creating it stores the activity
     * as the application's loginActivity.
     */
    private static ReactRootView open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        assertSame(login, MainApplication.getInstance().loginActivity);
        return login.getReactActivityDelegate().getReactRootView();
    }

    @Test
    public void hostsTheNamedComponentWithTheLaunchOptions() {
        // As the login gate starts it: a like on a headline reply asks for a login.
        UserInfo.setModuleName("头条");
        UserInfo.setClickType("点赞");
        ComptConfig.setComponentName(ComptConfig.LOGIN_COMPONENT);
        ReactRootView root = open();
        assertEquals("Login", root.getJSModuleName());
        Bundle options = root.getAppProperties();
        assertEquals("头条", options.getString("ModuleName"));
        assertEquals("点赞", options.getString("ClickType"));

        // A second, fresh activity reads the changed settings: it hosts the business component and
        // passes brand 3 as the int "id".
        ComptConfig.setComponentName(ComptConfig.BUSI_COMPONENT);
        ComptConfig.setBrandId(3);
        root = open();
        assertEquals("BusinessDetail", root.getJSModuleName());
        assertEquals(3, root.getAppProperties().getInt("id"));
    }
}
