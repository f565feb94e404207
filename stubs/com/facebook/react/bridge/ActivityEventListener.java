// Stand-in for React Native's ActivityEventListener (the RN host can't run here): told of the results that
// come back to the host activity, handed on by ReactContext.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
