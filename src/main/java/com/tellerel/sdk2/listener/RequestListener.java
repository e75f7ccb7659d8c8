package com.tellerel.sdk2.listener;

/**
 * 请求回调
 *
 * @param <T> 成功时返回的数据
 */
public interface RequestListener<T> {
    /**
     * May be called on a worker thread, so the callers here wait on a latch.
     */
    void onSuccess(T data);

    void error(String msg);
}
