/*
 * Robolectric tests of the main screen's menus and sign-out, each run against the server
 * TestSupport starts before every test and stops after it. The admin sign-in finds all four menu
 * groups filled. The supplier sign-in gets a pending-order count, a toast in place of each of the
 * three staff menus, and only the password and sign-out entries under the mine button. Sign-out
 * passes through a confirm dialog before the login screen starts.
 */
package com.ixletia.supplier.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.ui.login.LoginActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void staffWithEveryRightGetsEveryMenu() {
        MainActivity main = TestSupport.signInAsAdmin();
        // menuEntries results are compared as ordered lists, so moving an entry fails the test
        // just as dropping one does.
        assertEquals(Arrays.asList("类别设置", "单品设置", "套餐设置", "付款方式"), TestSupport.menuEntries(main, R.id.basis));
        assertEquals(Arrays.asList("买赠促销", "加价促销", "类别折扣", "价格时段"), TestSupport.menuEntries(main, R.id.sales));
        assertEquals(Arrays.asList("顾客口味", "市别设置", "收银设置"), TestSupport.menuEntries(main, R.id.cashRegister));
        assertEquals(Arrays.asList("修改密码", "退出登录"), TestSupport.menuEntries(main, R.id.mine));
    }

    @Test
    public void supplierSeesPendingOrdersAndNoStaffMenus() {
        MainActivity main = TestSupport.signIn(TestSupport.SUPPLIER, true);
        TextView count = main.findViewById(R.id.tvPupplierNotRecNum);
        // The count arrives asynchronously, so the check polls until the label reads 3笔 instead of
        // asserting at once.
        TestSupport.waitFor("the pending-order count", () -> "3笔".contentEquals(count.getText()));
        for (int button : new int[] {R.id.basis, R.id.sales, R.id.cashRegister}) {
            // Toasts are reset before each click so that lastToast can only come from this button
            // and not from the one before.
            ShadowToast.reset();
            TestSupport.click(main, button);
            assertEquals(TestSupport.context().getString(R.string.no_data_for_this_menu), TestSupport.lastToast());
        }
        assertEquals(Arrays.asList("修改密码", "退出登录"), TestSupport.menuEntries(main, R.id.mine));
    }

    @Test
    public void signOutAsksThenOpensLoginScreen() {
        MainActivity main = TestSupport.signIn(TestSupport.SUPPLIER, true);
        TestSupport.openMenu(main, R.id.mine, "退出登录");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) dialog.findViewById(R.id.tvTipContent)).getText().toString());
        dialog.findViewById(R.id.tvSure).performClick();
        // idle lets pending work run, so the activity started by the confirm click is recorded
        // before getNextStartedActivity reads it.
        TestSupport.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
