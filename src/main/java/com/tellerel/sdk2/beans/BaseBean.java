package com.tellerel.sdk2.beans;

/**
 * 服务器返回的外层：code 1 成功，100 登录信息过期，其他为失败，message 为提示
 *
 * @param <T> data 的类型
 */
public class BaseBean<T> {
    /**
     * There are no setters; a field missing from the reply keeps its default, 0 or null.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
