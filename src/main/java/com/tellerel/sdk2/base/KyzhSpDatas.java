/*
 * Shared mutable login state: the game sets it after login, and KyzhLib.cleanData clears the token
 * and the selection.
 */
package com.tellerel.sdk2.base;

import com.tellerel.sdk2.beans.SmallBean;

public class KyzhSpDatas {
    public static String APPID = "";
    /**
     * 作为 member_id 提交
     */
    public static String COID = "";
    /**
     * 账号的 token
     */
    public static String KYZHTOKEN = "";
    /**
     * 游戏的 key，用于角色信息签名
     */
    public static String LOGINKEY = "";
    /**
     * 选中的小号
     */
    public static SmallBean.Data.ListBean selectItem;
}
