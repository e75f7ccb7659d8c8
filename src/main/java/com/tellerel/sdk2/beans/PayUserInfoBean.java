/*
 * Reply with the chosen small account's name and coins, which count only orders with status 1.
 */
package com.tellerel.sdk2.beans;

public class PayUserInfoBean extends BaseBean<PayUserInfoBean.Data> {
    public static class Data {
        private String user_name;
        private int coin;

        public String getUser_name() {
            return user_name;
        }

        public int getCoin() {
            return coin;
        }
    }
}
