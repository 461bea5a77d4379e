/*
 * Robolectric tests of the sign-in screens against one local server started for the class. Before
 * each test, the WeChat account the share library hands back is reset to none and the app's
 * start-up data request is posted, as on launch. Tests set field text by id, tap and idle, then
 * check toasts, the profile stored in Pdu.dp and which activity started next. server.sentCode
 * reads the verification code the server issued for a number and purpose, so code-based flows can
 * be completed.
 */
package com.eldatia.jsjk.app.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.binding.page.BindingActivity;
import com.eldatia.jsjk.app.units.home.page.MainActivity;
import com.eldatia.jsjk.app.units.otplogin.page.OtpLoginActivity;
import com.eldatia.jsjk.app.units.portal.page.LoginActivity;
import com.eldatia.jsjk.app.units.portal.page.RegisterActivity;
import com.eldatia.jsjk.app.units.portal.page.ResetPasswordActivity;
import com.eldatia.jsjk.app.units.webview.page.WebviewActivity;
import com.eldatia.jsjk.server.ApiServer;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

/** Sign-in, sign-up, password reset, one-time code, WeChat and the agreement links. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {
    private static ApiServer server;

    @BeforeClass
    public static void server() {
        // Started once for the whole class; tests read issued verification codes from it.
        server = Robo.startServer();
    }

    @Before
    public void startAsTheAppDoes() {
        // With no account set, the WeChat button ends in a toast and starts nothing. Tests that
        // need an account set one after this.
        UMShareAPI.setWechatAccount(null);
        Api.post("dp_update/init", "", null);
        Robo.idle();
    }

    private static <T extends Activity> T open(Class<T> page) {
        // setup() runs the page through create, start and resume, and idling lets its first loads
        // finish.
        T activity = Robolectric.buildActivity(page).setup().get();
        Robo.idle();
        return activity;
    }

    /**
     * Text is set directly, and the pages react to it: the login button's enabled state changes
     * right after these calls.
     */
    private static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static void tap(Activity page, int id) {
        page.findViewById(id).performClick();
        // Idling after every tap lets the request the tap sent get its reply before the test
        // checks anything.
        Robo.idle();
    }

    private static String uid() {
        // Null until a sign-in succeeds.
        return Pdu.dp.get("p.user.profile.uid");
    }

    @Test
    public void passwordSignIn() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_password, "123456");
        // A ten-digit phone or a five-character password keeps the button disabled. An
        // eleven-digit phone with a six-character password enables it.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "12345");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_password, "654321");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        tap(login, R.id.btn_login);
        // With the agreement unchecked, no request is made. Checked, a wrong password gets an
        // error toast and leaves uid null; the right one stores uid "1" and opens main.
        assertEquals("请先勾选同意下方协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        tap(login, R.id.btn_login);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(uid());

        type(login, R.id.et_password, "123456");
        tap(login, R.id.btn_login);
        assertEquals("1", uid());
        Robo.next(MainActivity.class);
    }

    @Test
    public void signUpWithTheSentCodeThenSignIn() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_phone, "13900000009");
        type(register, R.id.et_password, "abcdef");
        tap(register, R.id.btn_security_code);
        String code = server.sentCode("13900000009", "regist");
        // After tapping send, the button shows a countdown in seconds.
        assertTrue(((TextView) register.findViewById(R.id.btn_security_code)).getText().toString().contains("秒"));
        // Picks a code that surely differs from the issued one: if the server sent 000000, the
        // test types 111111.
        type(register, R.id.et_security_code, "000000".equals(code) ? "111111" : "000000");
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        tap(register, R.id.btn_register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_security_code, code);
        tap(register, R.id.btn_register);
        Robo.next(MainActivity.class);
        // Proves the new account and password work through a fresh sign-in.
        signIn("13900000009", "abcdef");
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() {
        ResetPasswordActivity reset = open(ResetPasswordActivity.class);
        type(reset, R.id.et_phone, "13800000002");
        tap(reset, R.id.btn_security_code);
        type(reset, R.id.et_security_code, server.sentCode("13800000002", "findpassword"));
        type(reset, R.id.et_password, "newpass1");
        tap(reset, R.id.btn_register);
        // A successful reset closes the page, and the new password then signs in.
        assertTrue(reset.isFinishing());
        signIn("13800000002", "newpass1");
    }

    private static void signIn(String mobile, String password) {
        // replace(null) on the local data comes first, so the profile check below can only pass
        // from this sign-in's reply.
        Pdu.dp.replace(null);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        tap(login, R.id.btn_login);
        assertEquals(mobile, Pdu.dp.get("p.user.profile.mobile"));
        // Clears the main page this sign-in started, so a later Robo.next sees only what the test
        // itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void oneTimeCodeSignInReturnsToWhereItCameFrom() {
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "openUnit://otplogin?from=course");
        OtpLoginActivity otp = Robo.next(OtpLoginActivity.class);
        // The from value given in the command travels in the unit's param. After signing in, the
        // page finishes instead of opening main.
        assertEquals("course", Pdu.dp.getJsonData(com.alibaba.fastjson.JSON.parseObject(otp.baseUnit.param), "from"));
        type(otp, R.id.et_phone, "13800000001");
        tap(otp, R.id.btn_security_code);
        type(otp, R.id.et_security_code, server.sentCode("13800000001", "otplogin"));
        ((CheckBox) otp.findViewById(R.id.checkBox)).setChecked(true);
        tap(otp, R.id.btn_login);
        assertEquals("1", uid());
        assertTrue(otp.isFinishing());
    }

    private static Map<String, String> wechat(String unionid) {
        Map<String, String> account = new HashMap<>();
        account.put("openid", "open-" + unionid);
        account.put("screen_name", "微信用户");
        account.put("profile_image_url", "http://127.0.0.1/a.png");
        account.put("unionid", unionid);
        return account;
    }

    @Test
    public void wechatSignInBindsANewUserAndLetsAKnownOneIn() {
        UMShareAPI.setWechatAccount(wechat("wx-new"));
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.btn_login_wechat);
        BindingActivity binding = Robo.next(BindingActivity.class);
        // A unionid the server does not know leads to the binding page, which carries that
        // unionid. Binding with a phone, password and code stores the profile and closes the page.
        assertEquals("wx-new", Pdu.dp.getJsonData(com.alibaba.fastjson.JSON.parseObject(binding.baseUnit.param), "unionid"));
        type(binding, R.id.et_phone, "13700000007");
        type(binding, R.id.et_password, "secret1");
        tap(binding, R.id.btn_security_code);
        type(binding, R.id.et_security_code, server.sentCode("13700000007", "regist"));
        ((CheckBox) binding.findViewById(R.id.checkBox)).setChecked(true);
        tap(binding, R.id.btn_register);
        assertEquals("13700000007", Pdu.dp.get("p.user.profile.mobile"));
        assertTrue(binding.isFinishing());

        Pdu.dp.replace(null);
        // A unionid the server already links signs in as user 1 at once and opens main.
        UMShareAPI.setWechatAccount(wechat("wx-union-1"));
        tap(open(LoginActivity.class), R.id.btn_login_wechat);
        assertEquals("1", uid());
        Robo.next(MainActivity.class);
    }

    @Test
    public void wechatWithoutTheAppShowsWhy() {
        tap(open(LoginActivity.class), R.id.btn_login_wechat);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void postApiCommandRunsTheServersCommand() {
        signIn("13800000001", "123456");
        LoginActivity login = open(LoginActivity.class);
        // The postApi command posts to the given server path. The test expects main to open from
        // that request's reply.
        Pdu.cmd.run(login, "postApi://?url=dp_update/init");
        Robo.idle();
        Robo.next(MainActivity.class);
    }

    @Test
    public void agreementLinksOpenTheirAddressInTheWebview() {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.tv_register_tip_name);
        WebviewActivity web = Robo.next(WebviewActivity.class);
        // Each agreement link opens the webview with the address from the app's config, and the
        // webview loads exactly that address.
        assertEquals(Pdu.dp.get("c.other.agree.reg_url"), web.url());
        android.webkit.WebView view = web.findViewById(R.id.webView);
        assertEquals(web.url(), shadowOf(view).getLastLoadedUrl());
        tap(login, R.id.tv_secret_tip_name);
        assertTrue(Robo.next(WebviewActivity.class).url().endsWith("secret.html"));
    }
}
