// Stand-in for React Native's ReactApplicationContext (the RN bridge can't run here): the context the host
// activity builds and hands to its ReactPackages. It wraps the application context; when built from an
// activity, that activity is its current activity from the start.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        if (context instanceof Activity) {
            setCurrentActivity((Activity) context);
        }
    }
}
