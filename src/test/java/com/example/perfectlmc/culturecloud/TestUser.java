/*
 * Provides the account most tests log in with and three logIn entry points, which all end in one
 * private method. That method types the mobile and password into a login screen, clicks login,
 * waits with Idle.settle for the request and everything it sets off, and asserts that the shared
 * preferences now report a login. The overload taking a StubServer also registers the user on it
 * first, so it needs a running server such as the one ServerRule starts.
 */
package com.example.perfectlmc.culturecloud;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.perfectlmc.culturecloud.activity.LoginActivity;
import com.example.perfectlmc.culturecloud.stubserver.StubServer;

import org.robolectric.Robolectric;

/**
 * The user the tests log in as: registered on the server, then logged in through LoginActivity.
 */
public final class TestUser {

    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "secret1";

    private TestUser() {
    }

    /** Registers the user and logs in on the login screen; the app then holds the session. */
    public static void logIn(StubServer server) {
        server.addUser(MOBILE, PASSWORD);
        logIn(MOBILE, PASSWORD);
    }

    /** Logs a registered user in on the login screen. */
    public static void logIn(String mobile, String password) {
        // Builds a fresh login screen directly rather than one the app opened, so no navigation
        // out of it is followed.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, password);
    }

    /** Logs this user, registered, in on a login screen the app opened. */
    public static void logIn(LoginActivity login) {
        logIn(login, MOBILE, PASSWORD);
    }

    private static void logIn(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.edit_username_input)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_psw_input)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // settle, not a fixed wait: the login reply and any requests it queues in turn must all be
        // handled before isLogin is read.
        Idle.settle();
        assertTrue("not logged in", ManagerFactory.getInstance().getSharedPreferencesManager().isLogin());
    }
}
