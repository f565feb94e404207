/*
 * Checked exception whose message combines the server's error code and reason, with a fixed
 * "Server error" cause attached.
 */
package com.talrivex.utils.exception;

/**
 * 服务器响应数据异常
 * */
public class ServerResponseException extends Exception{
    public ServerResponseException(int errorCode, String errorMessage) {
        super("服务器响应失败，错误码："+errorCode+"，错误原因"+errorMessage,new Throwable("Server error"));
    }
    public void postException(){
    }
}
