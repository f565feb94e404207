/*
 * Bridges JavaScript in a WebView to Java methods by name. The page calls postMessage, which finds
 * a public method of the runtime class by reflection and invokes it with the parameter string.
 * When a callback name is given, the target must take a String and a Call. Whatever it passes to
 * the Call is sent back to the page as a JSInterface.callBack script run on the UI thread.
 * Subclasses add handlers just by declaring public methods with one of these two signatures.
 */
package com.talrivex.utils.WebViewUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.magicwindow.common.util.JSONUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JSBridgeModule {
    public WebView webView;
    public Activity activity;

    public JSBridgeModule(Activity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;
    }

    @JavascriptInterface
    public void postMessage(String methodName, final String params, final String callBackName) {
        // With no callback name the handler is looked up as (String); otherwise as (String, Call).
        // A method declared in only one form is not found by the other path.
        if (callBackName == null) {
            executeMethod(methodName, params);
        } else {
            executeMethodCall(methodName, params, new Call() {
                @Override
                public void CallBack(Object... objects) {
                    System.out.print(objects);
                    // Each value is quoted by sumUp, so a callback named cb receiving 200 and ok
                    // runs JSInterface.callBack('cb','200','ok').
                    evaluateJavascript("JSInterface.callBack('" + callBackName + "'," + sumUp(objects) + ")");
                }
            });
        }
    }

    public void evaluateJavascript(final String funName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WebView scripts must run on the UI thread, hence runOnUiThread. Below API 19
                // evaluateJavascript does not exist, so the script is loaded as a javascript: URL
                // instead.
                if (Build.VERSION.SDK_INT < 19) {//sdk版本小于19时
                    try {
                        webView.loadUrl("javascript:" + funName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//不小于19时
                    webView.evaluateJavascript(funName, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            System.out.print("evaluateJavascript -> success");
                        }
                    });
                }
            }
        });
    }

    /**
     * Joins the values' toString forms as single-quoted, comma-separated JavaScript string
     * literals; for example (1, "a") gives '1','a'.
     */
    private static String sumUp(Object... objects) {
        String sum = "'";
        for (int i = 0; i < objects.length; i++) {
            if (i + 1 == objects.length) {
                sum += objects[i].toString() + "'";
                break;
            }
            sum += objects[i].toString() + "','";
        }
        return sum;
    }

    private void executeMethod(String methodName, Object... params) {
        //1、获得类和指定的方法
        Method m = null;//获得指定的方法
        try {
            // getMethod searches only public methods, inherited ones included, so handlers
            // declared in subclasses such as LBBridgeModule are found. A missing method is printed
            // and the call is dropped.
            m = getClass().getMethod(methodName, String.class);
            m.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (m == null) {//没有找到该方法
            return;
        }
        //2、调用指定的Method方法
        try {
            // params is the varargs array holding the one String, matching the (String) signature.
            // An exception thrown inside the handler arrives wrapped in InvocationTargetException
            // and is only printed.
            m.invoke(this, params);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void executeMethodCall(String methodName, Object... params) {
        //1、获得类和指定的方法
        Method m = null;//获得指定的方法
        try {
            Class c = getClass();
            m =c.getMethod(methodName, String.class,Call.class);
            m.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (m == null) {//没有找到该方法
            return;
        }
        //2、调用指定的Method方法
        try {
            // The array holds the params string followed by the Call, matching the (String, Call)
            // lookup above.
            m.invoke(this, params);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public Boolean checkArg(String str) {
        return true;
    }

    /**
     * Reachable from the page as goBack through postMessage. It finishes the host activity and
     * never invokes the Call, so the page gets no reply.
     */
    public void goBack(String str, Call call) {
        if (activity != null) activity.finish();
    }


    /**
     * Hooks the host activity can forward results to; here they do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * JSON reply envelope built by toString: code 1 means success with data, and code 0 means
     * failure with a message.
     */
    public static class Result {
        public int code = 0;
        public Object data;
        public String message = "";

        public static Result fail(String message) {
            Result result = new Result();
            result.code = 0;
            result.message = message;
            return result;
        }

        public static Result success(Object data) {
            Result result = new Result();
            result.code = 1;
            result.data = data;
            return result;
        }


        @Override
        public String toString() {
            return JSONUtils.objectToJsonString(this);
        }
    }

    /**
     * True only when called on the thread that owns the main Looper.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Handlers return values to the page through this; each CallBack call becomes one
     * JSInterface.callBack script.
     */
    public interface Call {
        void CallBack(Object... objects);
    }
}
