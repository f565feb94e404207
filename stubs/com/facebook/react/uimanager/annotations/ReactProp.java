// Stand-in for React Native's @ReactProp (the RN bridge can't run here): marks a view manager setter for
// the JS prop `name`; the defaults apply when the prop is null.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
    String name();

    boolean defaultBoolean() default false;

    float defaultFloat() default 0.0f;

    double defaultDouble() default 0.0;
}
