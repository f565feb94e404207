// Stand-in for React Native's ViewManager (the RN bridge can't run here): makes the native view for a JS
// component and applies its @ReactProp props. With no JS, createView and updateProperties are called by
// whoever drives the view (a test, say) the way RN's UI manager would.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Makes the view and gives it an id (its tag, the target of the events it sends). */
    public final T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        return view;
    }

    public void onDropViewInstance(T view) {
    }

    public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    /** Calls the @ReactProp setter of each prop; a null value gives the setter its declared default. */
    public void updateProperties(T viewToUpdate, ReadableMap props) {
        Map<String, Object> all = props.toHashMap();
        for (String key : all.keySet()) {
            Method setter = findPropSetter(key);
            if (setter == null) {
                continue;
            }
            ReactProp prop = setter.getAnnotation(ReactProp.class);
            Class<?> type = setter.getParameterTypes()[1];
            boolean isNull = props.isNull(key);
            Object value;
            if (type == boolean.class) {
                value = isNull ? prop.defaultBoolean() : props.getBoolean(key);
            } else if (type == float.class) {
                value = isNull ? prop.defaultFloat() : (float) props.getDouble(key);
            } else if (type == double.class) {
                value = isNull ? prop.defaultDouble() : props.getDouble(key);
            } else if (type == String.class) {
                value = isNull ? null : props.getString(key);
            } else if (ReadableMap.class.isAssignableFrom(type)) {
                value = isNull ? null : props.getMap(key);
            } else {
                value = isNull ? null : all.get(key);
            }
            try {
                setter.invoke(this, viewToUpdate, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }

    private @Nullable Method findPropSetter(String name) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(name) && method.getParameterTypes().length == 2) {
                return method;
            }
        }
        return null;
    }
}
