/*
 * Base for the request tests: before each test it starts a PlatformServer on a free port, points
 * HttpUrl.Baseurl at it and resets the static login fields, and after each test it stops the
 * server. The logout listener is replaced by a latch that assertLoggedOut waits on. Requests are
 * given an Answer, which the test then blocks on for up to five seconds.
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.SmallBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.request.user.UserRequest;
import org.junit.After;
import org.junit.Before;
import platform.PlatformServer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each test runs against a new stand-in platform server from the seed, with KyzhSpDatas set as a game sets it
 * after the seed account's login.
 */
public abstract class PlatformCase {
    protected static final String SEED_TOKEN = "seed-token-1";
    protected PlatformServer platform;
    private CountDownLatch loggedOut;

    @Before
    public void startPlatform() throws IOException {
        // Port 0 lets the system choose the port; port() reads back the chosen one.
        platform = new PlatformServer(0);
        HttpUrl.Baseurl = "http://127.0.0.1:" + platform.port() + "/";
        KyzhSpDatas.APPID = "1001";
        KyzhSpDatas.COID = "1001";
        KyzhSpDatas.LOGINKEY = "LOGIN_KEY_1001";
        KyzhSpDatas.KYZHTOKEN = SEED_TOKEN;
        // The field is static, so it would otherwise keep the previous test's choice.
        KyzhSpDatas.selectItem = null;
        // A new latch per test, so an earlier test's logout cannot satisfy assertLoggedOut.
        loggedOut = new CountDownLatch(1);
        KyzhLib.logoutListener = loggedOut::countDown;
    }

    @After
    public void stopPlatform() {
        platform.stop();
    }

    protected void assertLoggedOut() throws InterruptedException {
        assertTrue("logoutListener was not called", loggedOut.await(5, TimeUnit.SECONDS));
    }

    /**
     * Adds a small account and makes it selectItem, as a game does
     */
    protected void choose(String name) throws InterruptedException {
        Answer<String> added = new Answer<>();
        UserRequest.addNum(name, added);
        // Fails the test if the add was refused, and ensures the list read next includes the new
        // account.
        added.data();
        Answer<SmallBean.Data> small = new Answer<>();
        UserRequest.getSmallList(small);
        List<SmallBean.Data.ListBean> list = small.data().getList();
        // Takes the last entry, since PlatformServer appends each new small account to the end.
        KyzhSpDatas.selectItem = list.get(list.size() - 1);
        assertEquals(name, KyzhSpDatas.selectItem.getUser_name());
    }

    /**
     * A listener that the test waits on
     */
    public static class Answer<T> implements RequestListener<T>, NoticeListener {
        /**
         * Counted down by whichever callback comes first; further callbacks leave it at zero.
         */
        private final CountDownLatch answered = new CountDownLatch(1);
        private T data;
        private String error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            answered.countDown();
        }

        @Override
        public void success() {
            answered.countDown();
        }

        @Override
        public void error(String msg) {
            // String.valueOf keeps a null message from reading as success.
            error = String.valueOf(msg);
            answered.countDown();
        }

        /**
         * Both accessors may be called again after the answer; after success(), data is null.
         */
        public T data() throws InterruptedException {
            assertTrue("no answer", answered.await(5, TimeUnit.SECONDS));
            assertNull("error: " + error, error);
            return data;
        }

        public String error() throws InterruptedException {
            assertTrue("no answer", answered.await(5, TimeUnit.SECONDS));
            assertNotNull("an error was expected", error);
            return error;
        }
    }
}
