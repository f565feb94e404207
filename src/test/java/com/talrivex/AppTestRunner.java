package com.talrivex;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talrivex.utils.NotclickUtils;
import com.umeng.socialize.ShareAction;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import java.lang.reflect.Method;

import stubserver.ApiServer;

/**
 * Robolectric's runner with the backend replacement started first, on a free loopback port, before any
 * sandbox loads the app (Constants.INTERFACE_URL reads the address when the app first touches it).
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        ApiServer.start();
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /**
     * Ends a test's requests still in flight within it, so that no late answer lands in the next test, and
     * clears the static double-tap guard, so that no tap of this test counts against the next one's first, and
     * the stand-ins' lists of events sent to JS and of shares, so that each test reads only its own.
     */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            OkHttpUtils.client().dispatcher().cancelAll();
            TestSupport.waitUntil(() -> OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
            TestSupport.run(50);
            NotclickUtils.isFastDoubleClick(0);
            DeviceEventManagerModule.RCTDeviceEventEmitter.SENT_EVENTS.clear();
            RCTEventEmitter.SENT_EVENTS.clear();
            ShareAction.SHARED.clear();
            super.afterTest(method);
        }
    }
}
