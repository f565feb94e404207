/*
 * Holds a response of a message string, an integer code and one nested UdekMessageBean carrying a
 * reader count, content, a sent time and a message id, all stored and returned as given with no
 * checks.
 */
package com.talrivex.model;

public class ReaderimBean {

    private String msg;
    private int code;
    /**
     * Null until setUdekMessage is called, so callers must check it before reading the nested
     * fields.
     */
    private UdekMessageBean udekMessage;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UdekMessageBean getUdekMessage() {
        return udekMessage;
    }

    public void setUdekMessage(UdekMessageBean udekMessage) {
        this.udekMessage = udekMessage;
    }

    public static class UdekMessageBean {

        private int readerNum;
        private String udekContent;
        /**
         * A long, unlike the other numeric field here, and 0 when never set.
         */
        private long sentTime;
        private String udekMessageId;

        public int getReaderNum() {
            return readerNum;
        }

        public void setReaderNum(int readerNum) {
            this.readerNum = readerNum;
        }

        public String getUdekContent() {
            return udekContent;
        }

        public void setUdekContent(String udekContent) {
            this.udekContent = udekContent;
        }

        public long getSentTime() {
            return sentTime;
        }

        public void setSentTime(long sentTime) {
            this.sentTime = sentTime;
        }

        public String getUdekMessageId() {
            return udekMessageId;
        }

        public void setUdekMessageId(String udekMessageId) {
            this.udekMessageId = udekMessageId;
        }
    }
}
