package com.talrivex;

import com.facebook.react.ReactActivity;

/**
 * Base of the secondary React Native screens (e.g. RNViews.Login.LoginActivity), which choose their
 * component and launch options themselves.
 */
public class BaseRnActivity extends ReactActivity {
}
