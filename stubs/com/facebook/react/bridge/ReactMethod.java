// Stand-in for React Native's @ReactMethod (the RN bridge can't run here): marks a native module's method
// that JS may call; kept at run time, where the bridge looks for it.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
