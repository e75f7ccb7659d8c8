/*
 * Float-window info with no code/message envelope: name, bound phone (empty when unbound) and
 * verified flag.
 */
package com.tellerel.sdk2.beans;

/**
 * 浮框信息
 */
public class UserBallBean {
    private String user_name;
    private String phone;
    private boolean verified;

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isVerified() {
        return verified;
    }
}
