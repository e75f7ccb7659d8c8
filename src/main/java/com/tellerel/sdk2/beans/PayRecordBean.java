/*
 * Reply whose data is a page of coin orders, each with number, amount, pay type, paid status and
 * time.
 */
package com.tellerel.sdk2.beans;

import java.util.List;

public class PayRecordBean extends BaseBean<List<PayRecordBean.DataBean>> {
    public static class DataBean {
        private String order_sn;
        /**
         * Text rather than a number, so an order of 6 comes back exactly as "6".
         */
        private String money;
        private String type;
        /**
         * 0 未支付，1 已支付
         */
        private int status;
        private String time;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getMoney() {
            return money;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }
}
