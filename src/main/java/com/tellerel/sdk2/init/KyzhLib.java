/*
 * Login lifecycle hooks: the game installs logoutListener, and cleanData drops the account token
 * and the small-account selection.
 */
package com.tellerel.sdk2.init;

import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.listener.LogoutListener;

public class KyzhLib {
    /**
     * 登录信息过期时回调，由游戏设置
     */
    public static LogoutListener logoutListener;

    /**
     * 清除登录信息
     */
    public static void cleanData() {
        KyzhSpDatas.KYZHTOKEN = "";
        KyzhSpDatas.selectItem = null;
    }
}
