/*
 * Pay settings of the app: an order whose type is outside pay_type is refused, and 6 paid at rate
 * 10 buys 60 coins.
 */
package com.tellerel.sdk2.beans;

import java.util.List;

public class PayConfigBean extends BaseBean<PayConfigBean.Data> {
    public static class Data {
        /**
         * payCoin 的 type 可取的支付方式
         */
        private List<String> pay_type;
        /**
         * 每单位金额兑换的金币数
         */
        private int rate;

        public List<String> getPay_type() {
            return pay_type;
        }

        public int getRate() {
            return rate;
        }
    }
}
