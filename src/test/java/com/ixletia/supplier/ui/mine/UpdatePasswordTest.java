/*
 * Drives the supplier's change-password page through each outcome of its save button, in a fixed
 * order on the same open page. A mismatched confirmation is refused with a toast. A wrong old
 * password is reported once the wait dialog has closed. A failure on table GYSJBXX ends the wait.
 * Only then does a valid change return to the main fragment and store the new password. Each save
 * overwrites all three fields, so the steps depend on one another only through the page and the
 * table.
 */
package com.ixletia.supplier.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.ui.main.MainActivity;
import com.ixletia.supplier.ui.main.MainFragment;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.useClickClock();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        // RxJavaPlugins.reset clears every RxJava hook, so nothing set during the test carries
        // into the next one.
        RxJavaPlugins.reset();
    }

    @Test
    public void supplierChangesPassword() throws Exception {
        MainActivity main = TestSupport.signIn(TestSupport.SUPPLIER, true);
        TestSupport.openMenu(main, R.id.mine, "修改密码");
        assertEquals(TestSupport.SUPPLIER, text(main, R.id.tvUserNameValue));

        // The two new entries differ only in the last digit; the toast is asserted straight away,
        // with no waiting.
        save(main, "123456", "654321", "654320");
        assertEquals(TestSupport.context().getString(R.string.passwords_are_inconsistent), TestSupport.lastToast());
        save(main, "111111", "654321", "654321");
        TestSupport.waitFor("the old password check", () -> "原密码不正确".equals(TestSupport.lastToast()));
        // The wait dialog shown for the request must be closed once the error toast appears.
        assertFalse("the wait dialog stays", ShadowDialog.getLatestDialog().isShowing());
        // With GYSJBXX broken, the same valid input fails, and assertFailureEndsWaiting checks
        // that outcome; mendTable restores the table before the real change.
        TestSupport.breakTable("GYSJBXX");
        save(main, "123456", "654321", "654321");
        TestSupport.assertFailureEndsWaiting("GYSJBXX");
        TestSupport.mendTable("GYSJBXX");

        save(main, "123456", "654321", "654321");
        TestSupport.waitFor("the change", () -> TestSupport.top(main) instanceof MainFragment);
        // The new password is read back from column BY6 of the GYSJBXX row whose BY5 equals the
        // supplier's user name.
        assertEquals("654321", TestSupport.query("SELECT BY6 FROM GYSJBXX WHERE BY5 = ?", TestSupport.SUPPLIER).get(0).get("by6"));
    }

    /**
     * Fills old, new and repeat in that order, replacing whatever the previous save left, then
     * taps save.
     */
    private static void save(MainActivity main, String old, String password, String again) {
        ((TextView) main.findViewById(R.id.etOldPassword)).setText(old);
        ((TextView) main.findViewById(R.id.etNewPassword)).setText(password);
        ((TextView) main.findViewById(R.id.etAgainNewPassword)).setText(again);
        TestSupport.tap(main, R.id.tvSave);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
