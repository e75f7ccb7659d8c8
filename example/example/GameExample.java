/*
 * Drives a game's request sequence: it fills the static login state in KyzhSpDatas and HttpUrl,
 * then runs each request through call. call blocks until that request's listener answers or ten
 * seconds pass. Because each step waits, the small-account selection is made before the role
 * report that depends on it. A refused or unanswered request yields null. The run returns early
 * only when the small-account list is null, and an expired login exits through the logout
 * listener.
 */
package example;

import com.google.gson.Gson;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.NoticeBean;
import com.tellerel.sdk2.beans.SmallBean;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.request.pay.PayRequest;
import com.tellerel.sdk2.net.request.user.UserRequest;
import com.tellerel.sdk2.net.request.weal.WealRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * A game's part: after its login it chooses a small account, then fills the float ball, reports its role, reads
 * the notices and the pay settings, printing each result. Arguments: the account's token (the seed's is
 * seed-token-1) and, optionally, the server's address.
 */
public class GameExample {

    public static void main(String[] args) throws InterruptedException {
        // args[0], the account token, is required; args[1] optionally replaces the server address,
        // which should end with a slash.
        HttpUrl.Baseurl = args.length > 1 ? args[1] : "http://127.0.0.1:8080/";
        KyzhSpDatas.APPID = "1001";
        KyzhSpDatas.COID = "1001";
        KyzhSpDatas.LOGINKEY = "LOGIN_KEY_1001";
        KyzhSpDatas.KYZHTOKEN = args[0];
        KyzhLib.logoutListener = () -> {
            System.out.println("login expired");
            System.exit(1);
        };

        SmallBean.Data small = call("getSmallList", UserRequest::getSmallList);
        // An empty list means there is no small account yet, so hero1 is added and the list is
        // read again.
        if (small != null && small.getList().isEmpty()) {
            GameExample.<String>call("addNum", listener -> UserRequest.addNum("hero1", listener));
            small = call("getSmallList", UserRequest::getSmallList);
        }
        if (small == null) {
            return;
        }
        // The first small account becomes the selection that the role report is recorded under.
        KyzhSpDatas.selectItem = small.getList().get(0);

        GameExample.<UserBallBean>call("floatInfo", listener -> UserRequest.floatInfo(KyzhSpDatas.KYZHTOKEN, listener));
        GameExample.<String>call("pushRoleInfo", listener -> UserRequest.pushRoleInfo("剑客", "9001", "12", "3400", "1", "一区", listener));
        GameExample.<NoticeBean>call("getNotice", listener -> WealRequest.getNotice(1, listener));
        call("payConfig", PayRequest::payConfig);
    }

    /**
     * Makes one request, waits for its answer and prints it
     */
    private static <T> T call(String name, Consumer<RequestListener<T>> request) throws InterruptedException {
        // result is a one-slot array because the anonymous listener may only capture effectively
        // final locals; it stays null after an error or a timeout.
        CountDownLatch answered = new CountDownLatch(1);
        Object[] result = new Object[1];
        request.accept(new RequestListener<T>() {
            @Override
            public void onSuccess(T data) {
                System.out.println(name + ": " + new Gson().toJson(data));
                result[0] = data;
                answered.countDown();
            }

            @Override
            public void error(String msg) {
                System.out.println(name + " error: " + msg);
                answered.countDown();
            }
        });
        if (!answered.await(10, TimeUnit.SECONDS)) {
            System.out.println(name + ": no answer");
        }
        @SuppressWarnings("unchecked")
        T data = (T) result[0];
        return data;
    }
}
