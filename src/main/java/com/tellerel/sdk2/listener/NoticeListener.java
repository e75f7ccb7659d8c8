/*
 * Unread-notice callback: success when a notice is unread, error otherwise.
 */
package com.tellerel.sdk2.listener;

/**
 * 是否有未读公告的回调
 */
public interface NoticeListener {
    void success();

    void error(String msg);
}
