/*
 * Exercises login, registration, password reset, the service agreement link, silent re-login,
 * profile editing, settings, logout and password change by clicking the real screens under
 * Robolectric while a StubServer answers over HTTP. Each test gets a fresh server from ServerRule.
 * Navigation goes through Screens, which builds the activity each click started, and waits go
 * through await, which pairs Idle.until on a visible outcome with Idle.settle. A screen's checks
 * are read from the latest toast through clickForToast, and stored state is read from
 * SharedPreferencesManager and the Cookie preference. MediaScanner answers the media store calls
 * for the avatar steps.
 */
package com.example.perfectlmc.culturecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.perfectlmc.culturecloud.Idle;
import com.example.perfectlmc.culturecloud.ManagerFactory;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.Reply;
import com.example.perfectlmc.culturecloud.Screens;
import com.example.perfectlmc.culturecloud.ServerRule;
import com.example.perfectlmc.culturecloud.TestUser;
import com.example.perfectlmc.culturecloud.activity.mine.AboutActivity;
import com.example.perfectlmc.culturecloud.activity.mine.ChangePswActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyBaseInfoActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MySettingActivity;
import com.example.perfectlmc.culturecloud.activity.photo.PhotoAlbumActivity;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.manager.SharedPreferencesManager;
import com.example.perfectlmc.culturecloud.model.account.Account;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The account screens of the 我的 tab, each from the app's start against the server stand-in, and the
 * screens' own checks they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String MOBILE = TestUser.MOBILE;
    private static final String PASSWORD = TestUser.PASSWORD;

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Taken once per test instance from the app's singleton factory, so it reads whatever the
     * screens stored.
     */
    private final SharedPreferencesManager prefs = ManagerFactory.getInstance().getSharedPreferencesManager();

    // log in from 我的

    @Test
    public void logInFromMineReturnsToTheTabShowingTheUser() {
        String mobile = "17712345678"; // a 17x mobile, which register accepts
        rule.server.addUser(mobile, PASSWORD);
        LoginActivity login = loginFromMine();
        // The extra marks the login as started from the tab, which is the path whose return to
        // MainActivity is checked below.
        assertTrue(login.getIntent().getBooleanExtra("isFromMine", false));

        type(login, R.id.edit_username_input, mobile);
        type(login, R.id.edit_psw_input, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        await(prefs::isLogin);
        assertEquals(mobile, prefs.getMobile());
        assertEquals(PASSWORD, prefs.getPwd());
        assertEquals("1", prefs.getUserId());

        // A login started from the tab opens MainActivity again; it must land on page index 2,
        // with the user's mobile shown as the name.
        MainActivity main = Screens.next(login, MainActivity.class);
        Idle.settle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.nsvp_activity_main)).getCurrentItem());
        assertEquals(mobile, text(main, R.id.tv_mine_name));
        // The login screen closes itself only after a delay, so 1500 ms of looper time are run
        // before isFinishing is checked.
        idle(1500);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksRefuseWithoutARequestAndAWrongPasswordShowsTheServersMessage() {
        // each refused pair is registered on the server, so a request would have logged in
        rule.server.addUser("14700000001", PASSWORD);
        rule.server.addUser(MOBILE, "abc-123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals("请输入手机号码", tryLogin(login, "", PASSWORD));
        assertEquals("手机号位数不足", tryLogin(login, "1380000", PASSWORD));
        // 14700000001 is registered and has the full length, so only the app's own number check
        // can refuse it.
        assertEquals("您输入的是非法手机号码，请检查后重新输入", tryLogin(login, "14700000001", PASSWORD));
        assertEquals("请输入密码", tryLogin(login, MOBILE, ""));
        assertEquals("密码登录需为6-16位", tryLogin(login, MOBILE, "abc12"));
        // abc-123 is also registered, so this refusal comes from the device's character check,
        // while abc1234 passes every device check and reaches the server, whose message is shown.
        assertEquals("登录密码需为6-16位数字或密码", tryLogin(login, MOBILE, "abc-123"));
        assertEquals("手机号或密码错误", tryLogin(login, MOBILE, "abc1234"));
        assertFalse(prefs.isLogin());
        // A refused login must leave the screen open even after the delay that closes it on
        // success.
        idle(1500);
        assertFalse(login.isFinishing());
    }

    // register

    @Test
    public void registerWithTheSentCodeFillsTheLoginScreen() {
        LoginActivity login = loginFromMine();
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = Screens.next(login, RegisterActivity.class);

        type(register, R.id.edit_username_input, MOBILE);
        Button getCode = (Button) register.findViewById(R.id.btn_edit_view_authCode);
        // clickForToast clears earlier toasts, so this text is the one this click set off.
        assertEquals("验证码已发送", clickForToast(register, R.id.btn_edit_view_authCode));
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // The countdown runs on looper time: 60000 ms of idleFor let it count to its end, when the
        // button is relabelled and clickable again.
        idle(60000);
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // Reads back from the server the code that the get-code click made it issue for this
        // mobile.
        fillRegister(register, rule.server.smsCode(MOBILE), "abc123", "abc123");
        assertEquals("注册成功", tryRegister(register));
        idle(1500);
        assertTrue(register.isFinishing());

        // The register screen's result carries the new mobile and password, which the login screen
        // copies into its fields.
        Screens.returnResult(register, login);
        assertEquals(MOBILE, text(login, R.id.edit_username_input));
        assertEquals("abc123", text(login, R.id.edit_psw_input));
    }

    @Test
    public void registerChecksStopItAndTheServerRefusesAWrongCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edit_username_input, MOBILE);
        assertEquals("验证码已发送", clickForToast(register, R.id.btn_edit_view_authCode));
        String code = rule.server.smsCode(MOBILE);

        fillRegister(register, code, "abc123", "abc123");
        // 12345678901 fails the device's number check, so no request is sent.
        type(register, R.id.edit_username_input, "12345678901");
        assertEquals("您输入的是非法手机号码，请检查后重新输入", tryRegister(register));
        type(register, R.id.edit_username_input, MOBILE);
        // An all-digit password of valid length is refused by the rule that asks for both digits
        // and characters.
        fillRegister(register, code, "123456", "123456");
        assertEquals("登录密码需为6-16位数字和字符", tryRegister(register));
        fillRegister(register, code, "abc123", "abc124");
        assertEquals("输入的密码不一致", tryRegister(register));
        // A five-digit code is refused on the device for its length.
        fillRegister(register, "12345", "abc123", "abc123");
        assertEquals("验证码位数不足", tryRegister(register));
        fillRegister(register, code, "abc123", "abc123");
        ((CheckBox) register.findViewById(R.id.chk_agreement_view)).setChecked(false);
        assertEquals("您尚未勾选同意协议", tryRegister(register));
        // no request went out: the server still holds the unused code
        assertEquals(code, rule.server.smsCode(MOBILE));

        ((CheckBox) register.findViewById(R.id.chk_agreement_view)).setChecked(true);
        // Picks a code that surely differs from the issued one, so the request reaches the server
        // and the server refuses it.
        fillRegister(register, code.equals("000000") ? "111111" : "000000", "abc123", "abc123");
        assertEquals("验证码错误", tryRegister(register));
        idle(1500);
        assertFalse(register.isFinishing());
    }

    // forgot password

    @Test
    public void resetPasswordFillsTheLoginScreenAndOnlyTheNewPasswordLogsIn() {
        rule.server.addUser(MOBILE, PASSWORD);
        LoginActivity login = loginFromMine();
        login.findViewById(R.id.btn_forgetpsw).performClick();
        ResetPwdActivity reset = Screens.next(login, ResetPwdActivity.class);

        type(reset, R.id.edit_username_input, MOBILE);
        assertEquals("验证码已发送", clickForToast(reset, R.id.btn_edit_view_authCode));
        // The reset screen uses the same field and button ids as the register screen, so
        // fillRegister and tryRegister work on it too.
        fillRegister(reset, rule.server.smsCode(MOBILE), "newpwd2", "newpwd2");
        assertEquals("密码已重置", tryRegister(reset));
        idle(1500);
        assertTrue(reset.isFinishing());

        Screens.returnResult(reset, login);
        assertEquals(MOBILE, text(login, R.id.edit_username_input));
        assertEquals("newpwd2", text(login, R.id.edit_psw_input));
        // The old password no longer logs in, and the failed attempt leaves the app logged out.
        assertEquals("手机号或密码错误", tryLogin(login, MOBILE, PASSWORD));
        assertFalse(prefs.isLogin());
        assertEquals("登录成功", tryLogin(login, MOBILE, "newpwd2"));
        assertTrue(prefs.isLogin());
    }

    // service agreement

    @Test
    public void theAgreementTitleOpensTheServiceAgreement() {
        LoginActivity login = loginFromMine();
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = Screens.next(login, RegisterActivity.class);
        register.findViewById(R.id.tv_agreement_view_title).performClick();
        Screens.next(register, ServiceProtocalActivity.class);
    }

    // silent login on the tab

    @Test
    public void selectingMineLogsInAgainAndRedrawsTheTab() {
        TestUser.logIn(rule.server);
        // The session stored by the first login is kept so the tab's own login can be seen by the
        // changed Cookie.
        String session = cookie();
        MainActivity main = AppLaunchTest.launch();
        Idle.settle();
        TextView name = (TextView) main.findViewById(R.id.tv_mine_name);
        name.setText(""); // only a redraw brings the user back

        main.findViewById(R.id.rb_activity_main_mine).performClick();
        // Waiting on the Cookie change, not on a fixed time, ties the wait to the tab's login
        // request.
        await(() -> !cookie().equals(session));
        assertNotEquals("", cookie());
        assertEquals(MOBILE, name.getText().toString());
    }

    // profile

    @Test
    public void profileKeepsNicknameSexAndTheAvatarFromCameraOrAlbum() throws Exception {
        TestUser.logIn(rule.server);
        // Registers MediaScanner under the media store's authority, so the framework's scan call
        // and the album's query reach it.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        MainActivity main = mineTab();
        main.findViewById(R.id.ll_mine_user).performClick();
        MyBaseInfoActivity info = Screens.next(main, MyBaseInfoActivity.class);

        info.findViewById(R.id.ll_menu_item_name).performClick();
        type(info, R.id.tv_menu_item_right_text, "小明");
        info.findViewById(R.id.btn_save).performClick();
        // The save is taken as done once the preferences hold the new nickname; the same holds for
        // sex below.
        await(() -> prefs.getNickname().equals("小明"));
        info.findViewById(R.id.ll_menu_item_sex).performClick();
        // The sex and photo choices sit in popup windows, so popupButton looks them up outside the
        // activity's views.
        popupButton(R.id.btn_popup_sex_female).performClick();
        await(() -> prefs.getSex().equals("女"));

        // the camera writes its picture into the media entry of the screen's file, and answers OK
        info.findViewById(R.id.ll_menu_item_head).performClick();
        popupButton(R.id.btn_popup_photo_camera).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(MediaScanner.ENTRY, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        int colour = Color.rgb(40, 170, 60);
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        // The test writes a single-colour JPEG into the file MediaScanner recorded, as a camera
        // would; the tab's avatar is later checked for this colour.
        try (FileOutputStream out = new FileOutputStream(MediaScanner.scanned)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // RESULT_OK with no data Intent: the screen has to read the picture from its own file.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // An avatar address under /avatar/ on the stub server shows that the upload went through.
        await(() -> prefs.getHeadpic().startsWith(rule.server.url() + "/avatar/"));

        // the album's picture, a .jpeg of the same colour, is taken as well
        String camerasAvatar = prefs.getHeadpic();
        // Placed in the cache dir and returned by MediaScanner.query as the album's only picture.
        MediaScanner.album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpeg");
        try (FileOutputStream out = new FileOutputStream(MediaScanner.album)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // With storage read granted, the album screen can query the media store without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.ll_menu_item_head).performClick();
        popupButton(R.id.btn_popup_photo_album).performClick();
        PhotoAlbumActivity album = Screens.next(info, PhotoAlbumActivity.class);
        OrderSteps.click((GridView) album.findViewById(R.id.gv_photo_album), 0);
        OrderSteps.click((GridView) album.findViewById(R.id.gv_photo_album), 0);
        album.findViewById(R.id.btn_photo_album_ok).performClick();
        // Replays the album's result into the profile screen, which then uploads the picked
        // picture.
        Screens.returnResult(album, info);
        // Compared with the camera's avatar, so the wait ends on the second upload, not on the
        // first.
        await(() -> !prefs.getHeadpic().equals(camerasAvatar));

        // The header's left image closes the profile screen, and its result is then handed to the
        // tab.
        info.findViewById(R.id.iv_hv_left_image).performClick();
        Screens.returnResult(info, main);
        ImageView head = (ImageView) main.findViewById(R.id.iv_mine_head);
        // The tab loads the avatar asynchronously, so the wait lasts until the image shows the
        // photo's colour.
        Idle.until(() -> shows(head, colour));
        assertEquals("小明", text(main, R.id.tv_mine_name));

        // A fresh login through the service reads the profile back from the server, so the changes
        // must be stored there and not only on the device.
        Account account = login(PASSWORD).getData();
        assertEquals("小明", account.getNickname());
        assertEquals("女", account.getSex());
        assertEquals(prefs.getHeadpic(), account.getHeadpic());
    }

    // settings

    @Test
    public void settingsChangePasswordOpenAboutAndLogOut() {
        TestUser.logIn(rule.server);
        MainActivity main = mineTab();
        main.findViewById(R.id.tv_mine_setting).performClick();
        MySettingActivity settings = Screens.next(main, MySettingActivity.class);

        settings.findViewById(R.id.ll_menu_item_changepsw).performClick();
        ChangePswActivity change = Screens.next(settings, ChangePswActivity.class);
        assertEquals("密码已修改", tryChange(change, PASSWORD, "secret2", "secret2"));
        assertEquals("secret2", prefs.getPwd());
        // Direct service logins check the server side: the old password is refused, and the new
        // one returns code 0.
        assertNotEquals(0, login(PASSWORD).getCode());
        assertEquals(0, login("secret2").getCode());

        settings.findViewById(R.id.ll_menu_item_about).performClick();
        Screens.next(settings, AboutActivity.class);

        // The session is saved before logout so it can be sent again afterwards.
        String session = cookie();
        settings.findViewById(R.id.btn_logout).performClick();
        await(settings::isFinishing);
        assertFalse(prefs.isLogin());
        assertEquals("", prefs.getMobile());
        assertEquals("", prefs.getPwd());
        // the server closed the session the app held
        Reply<BaseBean> after = new Reply<BaseBean>();
        // Puts the old session back into the Cookie preference, so the next request is sent with
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Cookie", session).commit();
        ManagerFactory.getInstance().getAccountsService().changePwd(MOBILE, "secret2", "secret3", after);
        // The server answers -100 for that session now, which shows logout ended it on the server.
        assertEquals(-100, after.await().getCode());

        // back on the tab, it shows the logged-out state
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        // Pausing and resuming run the tab's resume path, and idle(0) runs what that posted, so
        // the tab redraws from the logged-out preferences.
        idle(0);
        assertEquals("登录 / 注册", text(main, R.id.tv_mine_name));
    }

    @Test
    public void changePasswordChecksTheStoredOldOneAndTheNewOneOnTheDevice() {
        TestUser.logIn(rule.server);
        ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        // the server's own refusal would read 原密码错误; the new ones below it would take
        assertEquals("旧密码错误", tryChange(change, "secret9", "secret2", "secret2"));
        assertEquals("密码需为6-16位的数字和字母", tryChange(change, PASSWORD, "123456", "123456"));
        assertEquals("两次输入的密码不一致", tryChange(change, PASSWORD, "secret2", "secret3"));
        // None of the refusals changed the stored password, and the server still accepts the old
        // one.
        assertEquals(PASSWORD, prefs.getPwd());
        assertEquals(0, login(PASSWORD).getCode());

        // with no connection it says so, and the screen stays for another try
        rule.stopServing();
        // stopServing leaves the app aimed at a closed port, so the request fails to connect and
        // this message is shown.
        assertEquals("未能连接上服务器,请稍后再试", tryChange(change, PASSWORD, "secret2", "secret2"));
        idle(1500);
        assertFalse(change.isFinishing());
        assertEquals(PASSWORD, prefs.getPwd());
    }

    // helpers

    /** The app's start, on the 我的 tab. */
    private MainActivity mineTab() {
        // Settling before and after the tab click lets the launch's requests and the tab's own
        // requests all finish.
        MainActivity main = AppLaunchTest.launch();
        Idle.settle();
        main.findViewById(R.id.rb_activity_main_mine).performClick();
        Idle.settle();
        return main;
    }

    /** Logged out, the user row of 我的 opens the login screen. */
    private LoginActivity loginFromMine() {
        MainActivity main = mineTab();
        main.findViewById(R.id.ll_mine_user).performClick();
        return Screens.next(main, LoginActivity.class);
    }

    private String tryLogin(LoginActivity login, String mobile, String pwd) {
        type(login, R.id.edit_username_input, mobile);
        type(login, R.id.edit_psw_input, pwd);
        // The toast is the result, whether it comes from a device check or from the server's
        // reply.
        return clickForToast(login, R.id.btn_login);
    }

    private String tryRegister(Activity register) {
        return clickForToast(register, R.id.btn_register);
    }

    private String tryChange(ChangePswActivity change, String old, String pwd, String again) {
        type(change, R.id.et_activity_change_pwd_old, old);
        type(change, R.id.et_activity_change_pwd_new, pwd);
        type(change, R.id.et_activity_change_pwd_new_again, again);
        // The save button's toast reports either a device check or the server's answer.
        return clickForToast(change, R.id.btn_save);
    }

    private static void fillRegister(Activity screen, String code, String pwd, String again) {
        type(screen, R.id.edit_checkcode_input, code);
        type(screen, R.id.edit_new_psw_input, pwd);
        type(screen, R.id.edit_again_psw_input, again);
    }

    private String clickForToast(Activity screen, int button) {
        // Clearing first means a null latest toast can only mean nothing has shown yet, so the
        // wait ends on this click's toast.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for what a click sets off, then for the server and the main looper to go quiet. */
    private void await(BooleanSupplier condition) {
        // until comes first because the condition may hold only after several rounds of replies;
        // settle then lets whatever it set off run to the end.
        Idle.until(condition);
        Idle.settle();
    }

    private LoginResult login(String pwd) {
        Reply<LoginResult> reply = new Reply<LoginResult>();
        // Logs in through the accounts service itself, not the screen, to read what the server
        // holds for MOBILE.
        ManagerFactory.getInstance().getAccountsService().login(MOBILE, pwd, reply);
        return reply.await();
    }

    private static View popupButton(int id) {
        // Popup windows are outside the activity's views, so the button is looked up in the latest
        // popup the shadow application recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static boolean shows(ImageView view, int colour) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Reading only the centre pixel works because the test pictures are one colour; a
        // tolerance under 12 per channel allows for JPEG and scaling shifts.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 12 && Math.abs(Color.green(pixel) - Color.green(colour)) < 12
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 12;
    }

    private static String cookie() {
        // The app keeps its session in the default preferences under Cookie; an empty string means
        // none.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("Cookie", "");
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // Advances the looper's clock by ms, running delayed messages that fall due; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The device's media scanner: when the app (target SDK 23) hands the camera a file:// output,
     * the framework has the scanner index the file and passes the camera the media entry instead.
     * It also answers the album's query of the media store with the one picture a test put there.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Uri of media entry 1, which call returns and which the camera Intent is checked against.
         */
        static final Uri ENTRY = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        /**
         * The file named by the last scan call; the test writes the camera's picture into it. It
         * is static because Robolectric creates the provider instance.
         */
        static File scanned;
        /** The one picture of the device's album, when a test put one there. */
        static File album;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // arg is the path of the file to scan, taken here as the camera's output file.
            scanned = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ENTRY);
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded successfully.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With no album picture the query returns null rather than an empty cursor.
            if (album == null) {
                return null;
            }
            // The row's four values fill the caller's projection by position, so the caller must
            // ask for exactly four columns in the matching order, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{2, album.getPath(), 1, "相机"});
            return cursor;
        }

        /**
         * The remaining operations do nothing, since the tests only call the provider and query
         * it.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
