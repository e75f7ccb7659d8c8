/*
 * Endpoint paths used with Baseurl, which is static and is set by the game or the tests before any
 * request. The paths have no leading slash, while Baseurl ends with one. PlatformServer switches
 * on these same constants, so renaming a path changes both sides.
 */
package com.tellerel.sdk2.net;

public class HttpUrl {
    /**
     * 平台服务器地址，调用方可修改
     */
    public static String Baseurl = "http://127.0.0.1:8080/";

    /**
     * Pay endpoints: order history, coin balance, settings and a new coin order.
     */
    public static final String payRecord = "pay/record";
    public static final String payUserInfo = "pay/userInfo";
    public static final String payConfig = "pay/config";
    public static final String payCoin = "pay/coin";
    public static final String news = "weal/news";
    public static final String newsInfo = "weal/newsInfo";
    /**
     * Identity, SMS, small-account, token, float, phone, password-reset, role and unread-notice
     * endpoints follow.
     */
    public static final String idcard = "user/idcard";
    public static final String smallList = "user/smallList";
    public static final String sendMsg = "user/sendMsg";
    public static final String refresh = "user/refresh";
    public static final String userBall = "user/userBall";
    public static final String addNum = "user/addNum";
    public static final String idCardInfo = "user/idCardInfo";
    public static final String editIdCard = "user/editIdCard";
    public static final String editIdCard2 = "user/editIdCard2";
    public static final String bindPhone = "user/bindPhone";
    public static final String removePhone = "user/removePhone";
    public static final String Retrieve = "user/retrieve";
    public static final String role = "user/role";
    public static final String notice = "user/notice";
}
