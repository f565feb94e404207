package com.talrivex;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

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
}
