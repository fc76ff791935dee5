/*
 * Calls the account and search services directly, without any screens, against the server
 * ServerRule starts. It checks that requests reach that server, and that registration accepts only
 * the SMS code the server recorded. The change-password call is refused before login and accepted
 * after it, once a cookie has been stored in the default shared preferences. Each test waits on a
 * Reply for the service's callback, so the calls run in order.
 */
package com.example.perfectlmc.culturecloud.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.preference.PreferenceManager;

import com.example.perfectlmc.culturecloud.ManagerFactory;
import com.example.perfectlmc.culturecloud.Reply;
import com.example.perfectlmc.culturecloud.ServerRule;
import com.example.perfectlmc.culturecloud.TestUser;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.account.RegisterResult;
import com.example.perfectlmc.culturecloud.model.search.HotKeywordResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    /**
     * Every test here registers and logs in this one number.
     */
    private static final String MOBILE = TestUser.MOBILE;

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Taken from the shared ManagerFactory when the test object is created.
     */
    private final AccountsService accounts = ManagerFactory.getInstance().getAccountsService();

    @Test
    public void bothServiceAddressesReachTheConfiguredServer() {
        Reply<RegisterResult> accountReply = new Reply<RegisterResult>();
        accounts.sendRegisterAuthCode(MOBILE, accountReply);
        assertEquals(0, accountReply.await().getCode());

        Reply<HotKeywordResult> searchReply = new Reply<HotKeywordResult>();
        // Only a reply arriving matters here; its contents are not checked.
        ManagerFactory.getInstance().getSearchService().getHotKeyword(searchReply);
        assertNotNull(searchReply.await());
    }

    @Test
    public void registerTakesOnlyTheCodeTheServerSent() {
        sendCode();
        // Reads the code the server recorded for this number, as if taken from the SMS.
        String code = rule.server.smsCode(MOBILE);
        // Builds a code that surely differs from the real one, whatever the server sent.
        String wrong = code.equals("000000") ? "111111" : "000000";

        BaseBean refused = register(wrong);
        assertNotEquals(0, refused.getCode());
        assertEquals("验证码错误", refused.getMsg());

        assertEquals(0, register(code).getCode());
    }

    @Test
    public void loginOpensTheSessionThatSessionCmdsNeed() {
        registerUser("secret1");
        Reply<BaseBean> before = new Reply<BaseBean>();
        accounts.changePwd(MOBILE, "secret1", "secret2", before);
        // Before any login, the change-password call comes back with code -100.
        assertEquals(-100, before.await().getCode());

        assertEquals(0, login("secret1").getCode());
        String cookie = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("Cookie", "");
        // A successful login leaves a non-empty Cookie in the default shared preferences.
        assertNotEquals("", cookie);

        Reply<BaseBean> after = new Reply<BaseBean>();
        accounts.changePwd(MOBILE, "secret1", "secret2", after);
        // The same call now succeeds, with the same passwords as the refused one.
        assertEquals(0, after.await().getCode());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        registerUser("secret1");
        LoginResult refused = login("secret9");
        assertNotEquals(0, refused.getCode());
        assertEquals("手机号或密码错误", refused.getMsg());
    }

    private void sendCode() {
        Reply<RegisterResult> reply = new Reply<RegisterResult>();
        accounts.sendRegisterAuthCode(MOBILE, reply);
        assertEquals(0, reply.await().getCode());
    }

    /**
     * Returns the reply without asserting on it, so tests can check refusals.
     */
    private BaseBean register(String code) {
        Reply<BaseBean> reply = new Reply<BaseBean>();
        accounts.register(MOBILE, code, "secret1", reply);
        return reply.await();
    }

    private void registerUser(String pwd) {
        sendCode();
        Reply<BaseBean> reply = new Reply<BaseBean>();
        // Uses the server's own code, so this registration always succeeds on a new server.
        accounts.register(MOBILE, rule.server.smsCode(MOBILE), pwd, reply);
        assertEquals(0, reply.await().getCode());
    }

    private LoginResult login(String pwd) {
        Reply<LoginResult> reply = new Reply<LoginResult>();
        accounts.login(MOBILE, pwd, reply);
        return reply.await();
    }
}
