/*
 * Exercises LoginActivity in Robolectric against a test server, covering password and mobile-code
 * sign-in for staff and suppliers, the server settings dialog, the privacy text and the update
 * check run when the activity starts. Most tests fill the form through signInForm or fill, tap
 * tvLogin and wait for the activity to finish. They then read UserConstants.USER_INFO or the next
 * started activity. Stored state such as the sent code is checked with TestSupport.query. The
 * update tests restart the server with the host that version2 writes to a temp directory.
 */
package com.ixletia.supplier.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixletia.supplier.App;
import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.network.main.RetrofitManager;
import com.ixletia.supplier.ui.main.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import update.UpdateDialogActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        // Clears scheduler hooks such as the trampoline IO handler set in
        // installedVersionIsNotOfferedAgain, so it cannot leak into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void staffSignInReachesMainScreen() {
        MainActivity main = TestSupport.signInAsAdmin();
        assertEquals("0001", UserConstants.USER_INFO.getYhbh());
        TestSupport.openMenu(main, com.ixletia.supplier.R.id.basis, "类别设置");
        assertEquals("ProCateFragment", TestSupport.top(main).getClass().getSimpleName());
    }

    @Test
    public void supplierSignInIsRemembered() {
        LoginActivity login = signInForm(TestSupport.SUPPLIER, TestSupport.PASSWORD, true);
        ((CompoundButton) login.findViewById(R.id.cbRememberPwd)).setChecked(true);
        // Remember-password is ticked after the form is filled; the fresh LoginActivity built
        // below must then show the same account and password.
        TestSupport.click(login, R.id.tvLogin);
        TestSupport.waitFor("sign-in", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("G001", UserConstants.USER_INFO.getYhbh());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TestSupport.SUPPLIER, ((TextView) again.findViewById(R.id.etAccount)).getText().toString());
        assertEquals(TestSupport.PASSWORD, ((TextView) again.findViewById(R.id.etPwd)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = signInForm(TestSupport.ADMIN, "654321", false);
        TestSupport.click(login, R.id.tvLogin);
        TestSupport.waitFor("the refusal", () -> "请确认账号密码是否正确".equals(TestSupport.lastToast()));
        assertFalse(login.isFinishing());
    }

    /**
     * Saving the server settings says so, an empty address is refused; after a restart, with the default server
     * again, the App points the network at the saved one.
     */
    @Test
    public void savedServerIsUsedAfterRestart() {
        TestSupport.useClickClock();
        LoginActivity saved = TestSupport.startLogin();
        // startLogin has already saved the server settings, as its 设置成功 toast shows.
        assertEquals("设置成功", TestSupport.lastToast());
        TestSupport.tap(saved.findViewById(R.id.tvServerSetting));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etServerAddress)).setText("");
        TestSupport.tap(dialog.findViewById(R.id.tvSure));
        assertEquals("服务器地址不能为空", TestSupport.lastToast());
        // The shared RetrofitManager is pointed at another address and App.onCreate is run again;
        // the sign-in that follows is what checks that onCreate put the saved address back.
        RetrofitManager.getInstance().changeBaseUrl("http://supplier-api.example:8899/");
        ((App) TestSupport.context()).onCreate();
        LoginActivity login = fill(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                TestSupport.SUPPLIER, TestSupport.PASSWORD, true);
        TestSupport.click(login, R.id.tvLogin);
        TestSupport.waitFor("sign-in", login::isFinishing);
    }

    @Test
    public void agreementLinkShowsPrivacyText() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.click(login, R.id.tvPrivacy);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserProtocolAndPrivacyActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent LoginActivity started; its text is compared with the whole
        // yszc.txt asset, read as UTF-8, once tvContent is non-empty.
        UserProtocolAndPrivacyActivity agreement = Robolectric.buildActivity(UserProtocolAndPrivacyActivity.class, next).setup().get();
        String text;
        try (InputStream in = agreement.getAssets().open("yszc.txt")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        TextView content = agreement.findViewById(R.id.tvContent);
        TestSupport.waitFor("the agreement", () -> content.getText().length() > 0);
        assertEquals(text, content.getText().toString());
    }

    @Test
    public void mobileCodeFromSmsSignsIn() throws Exception {
        TestSupport.useClickClock();
        LoginActivity login = TestSupport.startLogin();
        TestSupport.click(login, R.id.tvSwitchLoginType);
        ((CompoundButton) login.findViewById(R.id.cbPrivacy)).setChecked(true);
        ((TextView) login.findViewById(R.id.etMobile)).setText("13900000000");
        TestSupport.click(login, R.id.tvGetCode);
        // An unknown number must be answered with the mobile_no_exist string.
        TestSupport.waitFor("the unknown number", () -> string(R.string.mobile_no_exist).equals(TestSupport.lastToast()));

        String mobile = "13800000001";
        ((TextView) login.findViewById(R.id.etMobile)).setText(mobile);
        TestSupport.tap(login.findViewById(R.id.tvGetCode));
        Path sms = TestSupport.hosts().smsLog();
        TestSupport.waitFor("the code to be stored", () -> Files.exists(sms) && !codeStored(mobile).isEmpty());
        // The first line of smsLog must read the mobile, a space and the code; the code taken from
        // it must also equal BY298 in CZRYJBQK.
        String code = Files.readAllLines(sms).get(0).split(" ")[1];
        assertEquals(mobile + " " + code, Files.readAllLines(sms).get(0));
        assertEquals(code, codeStored(mobile));

        ((TextView) login.findViewById(R.id.etCode)).setText(code.equals("1234") ? "4321" : "1234");
        // The code typed above always differs from the stored one: a stored 1234 gets 4321, and
        // anything else gets 1234, so this sign-in must be refused.
        TestSupport.click(login, R.id.tvLogin);
        TestSupport.waitFor("the refusal", () -> string(R.string.mobile_or_code_not_right).equals(TestSupport.lastToast()));

        ((TextView) login.findViewById(R.id.etCode)).setText(code);
        TestSupport.tap(login.findViewById(R.id.tvLogin));
        TestSupport.waitFor("sign-in", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Signing in with the right mobile code leaves the staff YHBH 0001 in USER_INFO.
        assertEquals("0001", UserConstants.USER_INFO.getYhbh());
    }

    @Test
    public void expiredCodeIsRefused() throws Exception {
        // The stored code is set directly: BY298 gets 1234, and BY299 gets the database clock's
        // time one minute ago as Unix epoch seconds, less 8 * 3600 = 28800. The server is then
        // expected to call 1234 expired.
        LoginActivity login = TestSupport.startLogin();
        TestSupport.click(login, R.id.tvSwitchLoginType);
        ((CompoundButton) login.findViewById(R.id.cbPrivacy)).setChecked(true);
        // a code sent six minutes ago: its five minutes have run out
        TestSupport.query("SELECT * FROM FINAL TABLE (UPDATE CZRYJBQK SET BY298 = '1234', "
                + "BY299 = DATEDIFF(S, TIMESTAMP '1970-01-01 00:00:00', DATEADD(MI, -1, GETDATE())) - 8 * 3600 "
                + "WHERE DLBH = '13800000001')");
        ((TextView) login.findViewById(R.id.etMobile)).setText("13800000001");
        ((TextView) login.findViewById(R.id.etCode)).setText("1234");
        TestSupport.click(login, R.id.tvLogin);
        TestSupport.waitFor("the refusal", () -> string(R.string.verification_code_has_expired).equals(TestSupport.lastToast()));
        assertFalse(login.isFinishing());
    }

    /** A sign-in that the server fails to answer shows its message and ends the wait, for staff and for suppliers. */
    @Test
    public void failedSignInEndsTheWait() throws Exception {
        // The staff sign-in runs with CZRYJBQK broken and the supplier one with GYSJBXX broken;
        // neither table is mended, and the form stays open throughout.
        TestSupport.useClickClock();
        LoginActivity login = signInForm(TestSupport.ADMIN, TestSupport.PASSWORD, false);
        TestSupport.breakTable("CZRYJBQK");
        TestSupport.tap(login.findViewById(R.id.tvLogin));
        TestSupport.assertFailureEndsWaiting("CZRYJBQK");
        fill(login, TestSupport.SUPPLIER, TestSupport.PASSWORD, true);
        TestSupport.breakTable("GYSJBXX");
        TestSupport.tap(login.findViewById(R.id.tvLogin));
        TestSupport.assertFailureEndsWaiting("GYSJBXX");
        assertFalse(login.isFinishing());
        // The server settings dialog, saved with the company number no-such, must also end its
        // wait with the failure.
        TestSupport.tap(login.findViewById(R.id.tvServerSetting));
        Dialog settings = ShadowDialog.getLatestDialog();
        ((TextView) settings.findViewById(R.id.etCompanySno)).setText("no-such");
        TestSupport.tap(settings.findViewById(R.id.tvSure));
        TestSupport.assertFailureEndsWaiting("no-such");
    }

    @Test
    public void newerVersionBringsUpUpdateDialogAndDownloads() throws Exception {
        TestSupport.startServer(version2());

        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds; the intent is read from
        // the Application's shadow.
        TestSupport.waitFor("the update dialog", () -> (next[0] = shadowOf((android.app.Application) TestSupport.context()).getNextStartedActivity()) != null);
        assertEquals(UpdateDialogActivity.class.getName(), next[0].getComponent().getClassName());
        Robolectric.buildActivity(UpdateDialogActivity.class, next[0]).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is the msg field of the version file that version2 wrote.
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File apk = new File(TestSupport.context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The apk is written as "apk 2", five bytes, so length 5 means the whole file has arrived.
        TestSupport.waitFor("the download", () -> apk.length() == 5);
        assertEquals("apk 2", Files.readString(apk.toPath()));
    }

    /** The server's version is the one installed: no update is offered. */
    @Test
    public void installedVersionIsNotOfferedAgain() throws Exception {
        TestSupport.startServer(version2());
        android.content.Context context = TestSupport.context();
        // An installed versionCode of 2 matches the server's "2". The trampoline handler runs IO
        // work on the calling thread, so once idle() returns, nothing has been started.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Robolectric.buildActivity(LoginActivity.class).setup();
        TestSupport.idle();
        assertNull(shadowOf((android.app.Application) context).getNextStartedActivity());
    }

    /** An update host whose version file names version 2, with its apk. */
    private static Path version2() throws Exception {
        // Writes androidauth/app/AndroidSupplier.txt, a JSON version file with versionCode "2" as
        // a string, a download url into the same folder, msg 修复问题 and forceUpdate false. Beside it
        // goes AndroidSupplier.apk, holding apk 2, and the temp directory is returned for
        // startServer.
        Path updates = Files.createTempDirectory("updates");
        Path app = Files.createDirectories(updates.resolve("androidauth/app"));
        Files.writeString(app.resolve("AndroidSupplier.txt"), "{\"versionCode\":\"2\",\"url\":"
                + "\"http://updates.example:2233/androidauth/app/AndroidSupplier.apk\",\"msg\":\"修复问题\",\"forceUpdate\":false}");
        Files.writeString(app.resolve("AndroidSupplier.apk"), "apk 2");
        return updates;
    }

    private static LoginActivity signInForm(String account, String password, boolean supplier) {
        return fill(TestSupport.startLogin(), account, password, supplier);
    }

    /**
     * Fills the account and password, picks the supplier or staff radio button and ticks
     * cbPrivacy; it taps nothing, so callers sign in themselves.
     */
    private static LoginActivity fill(LoginActivity login, String account, String password, boolean supplier) {
        ((TextView) login.findViewById(R.id.etAccount)).setText(account);
        ((TextView) login.findViewById(R.id.etPwd)).setText(password);
        ((CompoundButton) login.findViewById(supplier ? R.id.rbSupplier : R.id.rbStaff)).setChecked(true);
        ((CompoundButton) login.findViewById(R.id.cbPrivacy)).setChecked(true);
        return login;
    }

    private static String codeStored(String mobile) {
        // Reads BY298 for the login number; a null code gives "", and any failure, including no
        // row for that number, becomes an AssertionError.
        try {
            List<java.util.Map<String, Object>> rows = TestSupport.query("SELECT BY298 FROM CZRYJBQK WHERE DLBH = ?", mobile);
            Object code = rows.get(0).get("by298");
            return code == null ? "" : code.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String string(int id) {
        // Resolves a string resource through the test context so it can be compared with toasts.
        return TestSupport.context().getString(id);
    }
}
