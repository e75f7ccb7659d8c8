/*
 * Expired-login callback; success takes no arguments and returns nothing.
 */
package com.tellerel.sdk2.listener;

/**
 * 用户登录信息过期的回调
 */
public interface LogoutListener {
    void success();
}
