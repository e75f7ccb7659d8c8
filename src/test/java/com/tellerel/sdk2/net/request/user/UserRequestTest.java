/*
 * Tests the account requests against PlatformServer: identity checks, phone binding and unbinding,
 * password reset, small accounts, token refresh, role reports, unread notices and expired logins.
 * SMS flows chain through helpers: sendMsg returns a session id, platform.smsCode reads the code
 * held for it, and both go to the request that spends them. Each code can be spent only once, so
 * tests that bind a phone and then use it again send a second SMS.
 */
package com.tellerel.sdk2.net.request.user;

import com.google.gson.Gson;
import com.tellerel.sdk2.PlatformCase;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.LoginBean;
import com.tellerel.sdk2.beans.NoticeInfoBean;
import com.tellerel.sdk2.beans.SmallBean;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.beans.VerifyInfoBean;
import com.tellerel.sdk2.net.request.weal.WealRequest;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserRequestTest extends PlatformCase {
    private static final String PHONE = "13800000001";

    /**
     * Sends an SMS code to phone, as the game does before binding, unbinding or resetting
     */
    private String sendMsg(String phone) throws InterruptedException {
        Answer<String> sent = new Answer<>();
        UserRequest.sendMsg(phone, "1", sent);
        // The session id that a later request pairs with the code.
        return sent.data();
    }

    private void bind(String phone) throws InterruptedException {
        String sessionid = sendMsg(phone);
        Answer<String> bound = new Answer<>();
        UserRequest.bindPhone("", phone, platform.smsCode(sessionid), sessionid, bound);
        // Fails here if the bind was refused, so callers can count on the phone being bound.
        bound.data();
    }

    private VerifyInfoBean.Data idCardInfo() throws InterruptedException {
        Answer<VerifyInfoBean.Data> info = new Answer<>();
        UserRequest.IdCardInfo(info);
        return info.data();
    }

    private UserBallBean floatInfo(String token) throws InterruptedException {
        Answer<UserBallBean> ball = new Answer<>();
        UserRequest.floatInfo(token, ball);
        return ball.data();
    }

    @Test
    public void setIdCardIsGivenBackByIdCardInfoOnce() throws InterruptedException {
        Answer<VerifyInfoBean.Data> none = new Answer<>();
        UserRequest.IdCardInfo(none);
        // The seed account starts with no identity stored, so reading it is refused.
        assertEquals("not verified", none.error());

        Answer<String> empty = new Answer<>();
        UserRequest.setIdCard("", "110101199001011234", empty);
        // An empty name is refused, and nothing is stored.
        assertEquals("name and idcard are required", empty.error());

        Answer<String> verified = new Answer<>();
        UserRequest.setIdCard("张三", "110101199001011234", verified);
        verified.data();
        assertEquals("张三", idCardInfo().getName());
        assertEquals("110101199001011234", idCardInfo().getIdcard());
        // The float info's verified flag follows from the stored name.
        assertTrue(floatInfo(SEED_TOKEN).isVerified());

        Answer<String> again = new Answer<>();
        UserRequest.setIdCard("李四", "110101199001015678", again);
        // Once a name is stored, setIdCard is refused; changes go through editIdCard or
        // editIdCardNew.
        assertEquals("already verified", again.error());
    }

    @Test
    public void editIdCardNeedsThePassword() throws InterruptedException {
        Answer<String> wrong = new Answer<>();
        // Only the account's current password is accepted; the seed password is the one used in
        // the call below.
        UserRequest.editIdCard("李四", "110101199001015678", "654321", wrong);
        assertEquals("wrong password", wrong.error());

        Answer<String> edited = new Answer<>();
        UserRequest.editIdCard("李四", "110101199001015678", "123456", edited);
        edited.data();
        assertEquals("李四", idCardInfo().getName());
    }

    @Test
    public void editIdCardNewNeedsTheCodeSentToTheBoundPhone() throws InterruptedException {
        bind(PHONE);
        // The code must come from an SMS to the bound phone, and the first SMS was spent on
        // binding, hence a second one.
        String sessionid = sendMsg(PHONE);
        Answer<String> edited = new Answer<>();
        UserRequest.editIdCardNew("王五", "110101199001019999", platform.smsCode(sessionid), sessionid, edited);
        edited.data();
        assertEquals("王五", idCardInfo().getName());
    }

    @Test
    public void sendMsgCodeBindsThePhoneThatFloatInfoShows() throws InterruptedException {
        String sessionid = sendMsg(PHONE);
        String code = platform.smsCode(sessionid);

        Answer<String> wrong = new Answer<>();
        // Chooses a code that surely differs from the real one, which may itself be 000000. A
        // refused code is not spent, so the real one still works below.
        UserRequest.bindPhone("", PHONE, code.equals("000000") ? "111111" : "000000", sessionid, wrong);
        assertEquals("wrong code", wrong.error());

        Answer<String> bound = new Answer<>();
        UserRequest.bindPhone("", PHONE, code, sessionid, bound);
        bound.data();
        assertEquals(PHONE, floatInfo(SEED_TOKEN).getPhone());
    }

    @Test
    public void signPhoneUnbindsThePhone() throws InterruptedException {
        bind(PHONE);
        String sessionid = sendMsg(PHONE);
        Answer<String> unbound = new Answer<>();
        UserRequest.signPhone(PHONE, platform.smsCode(sessionid), sessionid, unbound);
        unbound.data();
        // Unbinding leaves an empty phone rather than null.
        assertEquals("", floatInfo(SEED_TOKEN).getPhone());
    }

    @Test
    public void changePswSetsThePasswordThatEditIdCardChecks() throws InterruptedException {
        bind(PHONE);
        // Cleared to show that the reset works by phone and SMS code alone, with no login token.
        KyzhSpDatas.KYZHTOKEN = "";
        String sessionid = sendMsg(PHONE);
        Answer<String> changed = new Answer<>();
        UserRequest.changePsw(PHONE, platform.smsCode(sessionid), sessionid, "abc123", changed);
        changed.data();

        // Restored so editIdCard can find the account again.
        KyzhSpDatas.KYZHTOKEN = SEED_TOKEN;
        Answer<String> old = new Answer<>();
        UserRequest.editIdCard("李四", "110101199001015678", "123456", old);
        // The old password is now refused and the new one accepted.
        assertEquals("wrong password", old.error());
        Answer<String> edited = new Answer<>();
        UserRequest.editIdCard("李四", "110101199001015678", "abc123", edited);
        edited.data();
    }

    @Test
    public void addNumIsListedByGetSmallListOnce() throws InterruptedException {
        Answer<String> added = new Answer<>();
        UserRequest.addNum("hero1", added);
        added.data();
        Answer<SmallBean.Data> small = new Answer<>();
        UserRequest.getSmallList(small);
        assertEquals("hero1", small.data().getList().get(0).getUser_name());

        Answer<String> again = new Answer<>();
        UserRequest.addNum("hero1", again);
        // Names must be unique within the account's small accounts.
        assertEquals("user_name is taken", again.error());
    }

    @Test
    public void getSmallListAndSendMsgAnswerAnErrorWhenThePlatformIsDown() throws InterruptedException {
        // With the server gone the connection fails, and the requests must still answer through
        // error; otherwise error() fails after five seconds.
        platform.stop();
        Answer<SmallBean.Data> small = new Answer<>();
        UserRequest.getSmallList(small);
        small.error();
        Answer<String> sent = new Answer<>();
        UserRequest.sendMsg(PHONE, "1", sent);
        sent.error();
    }

    @Test
    public void refreshTokenRetiresTheOldToken() throws InterruptedException {
        Answer<LoginBean.Data> refreshed = new Answer<>();
        UserRequest.refreshToken(SEED_TOKEN, refreshed);
        String token = refreshed.data().getToken();
        assertNotEquals(SEED_TOKEN, token);
        assertEquals("player1", floatInfo(token).getUser_name());

        // The old token now gets code 100, which must reach the logout listener; this answer
        // itself is not awaited.
        UserRequest.floatInfo(SEED_TOKEN, new Answer<UserBallBean>());
        assertLoggedOut();
    }

    @Test
    public void pushRoleInfoIsRecordedForTheChosenSmallAccount() throws InterruptedException {
        choose("hero1");
        Answer<String> pushed = new Answer<>();
        UserRequest.pushRoleInfo("剑客", "9001", "12", "3400", "1", "一区", pushed);
        pushed.data();
        Map<String, String> role = platform.roles().get(0);
        assertEquals("剑客", role.get("role_name"));
        // PlatformServer stores each role with the uid of the small account whose token sent it.
        assertEquals(KyzhSpDatas.selectItem.getUid(), role.get("uid"));
    }

    @Test
    public void noticeIDSucceedsUntilEveryNoticeIsRead() throws InterruptedException {
        choose("hero1");
        // Void, since success carries no data; data() then returns null and only checks that there
        // was no error.
        Answer<Void> unread = new Answer<>();
        UserRequest.noticeID(unread);
        unread.data();

        // These are the seed's two notices; opening each through getNoticeDetail marks it read.
        for (String id : new String[]{"1", "2"}) {
            Answer<NoticeInfoBean.Data> opened = new Answer<>();
            WealRequest.getNoticeDetail(id, opened);
            opened.data();
        }
        Answer<Void> read = new Answer<>();
        UserRequest.noticeID(read);
        assertEquals("no unread notice", read.error());
    }

    @Test
    public void anUnknownSmallAccountTokenCleansTheLoginAndReachesTheLogoutListener() throws InterruptedException {
        // A small account with a token PlatformServer does not know; Gson fills only uid and
        // token.
        KyzhSpDatas.selectItem = new Gson().fromJson("{\"uid\":\"1\",\"token\":\"unknown\"}", SmallBean.Data.ListBean.class);
        UserRequest.pushRoleInfo("剑客", "9001", "12", "3400", "1", "一区", new Answer<String>());
        assertLoggedOut();
        // The expired login also leaves the token empty and the selection null, as
        // KyzhLib.cleanData does.
        assertEquals("", KyzhSpDatas.KYZHTOKEN);
        assertNull(KyzhSpDatas.selectItem);
    }
}
