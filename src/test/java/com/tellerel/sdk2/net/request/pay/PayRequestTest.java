/*
 * Checks the pay requests against PlatformServer, with small account hero1 chosen before each
 * test: the pay settings, an order that stays unpaid and buys coins only once marked paid, and a
 * refused pay type.
 */
package com.tellerel.sdk2.net.request.pay;

import com.tellerel.sdk2.PlatformCase;
import com.tellerel.sdk2.beans.PayConfigBean;
import com.tellerel.sdk2.beans.PayRecordBean;
import com.tellerel.sdk2.beans.PayUserInfoBean;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PayRequestTest extends PlatformCase {

    @Before
    public void chooseSmallAccount() throws InterruptedException {
        choose("hero1");
    }

    private int coins() throws InterruptedException {
        Answer<PayUserInfoBean.Data> info = new Answer<>();
        PayRequest.payUserInfo(info);
        assertEquals("hero1", info.data().getUser_name());
        // Calling data() again is fine: the latch stays at zero and the data stays set.
        return info.data().getCoin();
    }

    private PayRecordBean.DataBean firstOrder() throws InterruptedException {
        Answer<PayRecordBean> record = new Answer<>();
        PayRequest.payRecord(1, record);
        // Each test places at most one order, so the first entry on page 1 is that order.
        return record.data().getData().get(0);
    }

    @Test
    public void payConfigGivesThePayTypesAndRate() throws InterruptedException {
        Answer<PayConfigBean.Data> config = new Answer<>();
        PayRequest.payConfig(config);
        assertEquals("alipay", config.data().getPay_type().get(0));
        assertEquals(10, config.data().getRate());
    }

    @Test
    public void payCoinOrderStaysUnpaidUntilPaidThenBuysCoins() throws InterruptedException {
        Answer<String> order = new Answer<>();
        PayRequest.payCoin("6", "alipay", order);
        String orderSn = order.data();

        assertEquals(orderSn, firstOrder().getOrder_sn());
        assertEquals("6", firstOrder().getMoney());
        assertEquals(0, firstOrder().getStatus());
        // Status 0 means unpaid, so there are no coins yet.
        assertEquals(0, coins());

        platform.markPaid(orderSn);
        assertEquals(1, firstOrder().getStatus());
        // 6 paid at the rate of 10 asserted above gives 60 coins.
        assertEquals(60, coins());
    }

    @Test
    public void payCoinRefusesAPayTypeTheConfigLacks() throws InterruptedException {
        Answer<String> order = new Answer<>();
        // card is not among the seed app's pay types.
        PayRequest.payCoin("6", "card", order);
        assertEquals("unknown pay type", order.error());
    }
}
