// Stand-in for React Native's JavaScriptModule (the RN bridge can't run here): marks the interfaces
// that ReactContext.getJSModule hands out.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
