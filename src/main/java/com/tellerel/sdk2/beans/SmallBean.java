/*
 * Reply listing the small accounts of the logged-in account; the game copies one into
 * KyzhSpDatas.selectItem.
 */
package com.tellerel.sdk2.beans;

import java.util.List;

public class SmallBean extends BaseBean<SmallBean.Data> {
    public static class Data {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 小号
         */
        public static class ListBean {
            private String uid;
            private String user_name;
            /**
             * Separate from the account's KYZHTOKEN; in the tests an unknown value here ends the
             * login.
             */
            private String token;

            public String getUid() {
                return uid;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getToken() {
                return token;
            }
        }
    }
}
