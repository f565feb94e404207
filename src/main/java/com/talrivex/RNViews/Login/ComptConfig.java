/*
 * Holds process-wide static settings that LoginActivity reads when it starts: which React
 * component to mount, Login by default, and a brand id, 0 by default. The setters must run before
 * the activity launches for their values to be used.
 */
package com.talrivex.RNViews.Login;

public class ComptConfig {
    public static final String LOGIN_COMPONENT = "Login";//登录的模块
    public static final String BUSI_COMPONENT = "BusinessDetail";//商家详情的模块
    private static String componentName = LOGIN_COMPONENT;
    private static int brandId;

    public static void setComponentName(String com){
        componentName = com;
    }
    public static String getComponentName(){
        return componentName;
    }
    public static void setBrandId(int brandID){
        brandId = brandID;
    }
    public static int getBrandId(){
        return brandId;
    }
    //常量
    public static final String COMPONENT_NAME = "ComponentName";//RN组件名称的key
}
