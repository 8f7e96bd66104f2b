/*
 * Robolectric tests of the category-discount screens, reached from the sales menu as admin. One
 * test breaks table LBZKSZSSBM before opening the seeded discount and checks the failure path and
 * the way back. The other creates discount 2 with two categories and one store, checks the rows in
 * LBZKSZJBXX, LBZKSZMXXX and LBZKSZSSBM, then deletes seeded discount 1. The main field is set by
 * each test and read by addCategory, so that helper only works after sign-in.
 */
package com.ixletia.supplier.ui.promotion;

import static com.ixletia.supplier.TestSupport.assertFailureEndsWaiting;
import static com.ixletia.supplier.TestSupport.breakTable;
import static com.ixletia.supplier.TestSupport.mendTable;
import static com.ixletia.supplier.TestSupport.row;
import static com.ixletia.supplier.TestSupport.tap;
import static com.ixletia.supplier.TestSupport.top;
import static com.ixletia.supplier.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.common.procate.ProCateFragment;
import com.ixletia.supplier.ui.main.MainActivity;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CateDiscountTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.useClickClock();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        RxJavaPlugins.reset();
    }

    /** A discount whose record the server fails to give shows the server's message, ends the wait and leaves on its back title. */
    @Test
    public void unloadedDiscountEndsTheWaitAndLeaves() throws Exception {
        main = TestSupport.signInAsAdmin();
        TestSupport.openMenu(main, R.id.sales, "类别折扣");
        // The table is broken after the list has loaded but before a row is tapped, so only the
        // record load fails.
        breakTable("LBZKSZSSBM");
        tap(row(top(main).requireView(), "热菜凉菜折扣"));
        assertFailureEndsWaiting("LBZKSZSSBM");
        // After the failure the edit page is still on top, and its back title has to return to the
        // list fragment.
        tap(main, R.id.left_title);
        assertEquals(CateDiscountFragment.class, top(main).getClass());
    }

    /**
     * A new discount with two categories and 南京路店, then the seeded one deleted: the list follows, and
     * the progress dialog of the delete goes away.
     */
    @Test
    public void createCategoryDiscountThenDeleteAnother() throws Exception {
        main = TestSupport.signInAsAdmin();
        TestSupport.openMenu(main, R.id.sales, "类别折扣");
        // The seeded row is looked up before the add title is tapped, so the list must already
        // show it.
        row(top(main).requireView(), "热菜凉菜折扣");
        tap(main, R.id.right_title);
        TextView tvBmValue = top(main).requireView().findViewById(R.id.tvBmValue);
        // The new code is assigned asynchronously; with discount 1 seeded it becomes 2, and every
        // later query looks for BM 2.
        waitFor("the new code", () -> "2".contentEquals(tvBmValue.getText()));
        ((TextView) top(main).requireView().findViewById(R.id.etMc)).setText("酒水折扣");

        tap(main, R.id.addBtn);
        addCategory("酒水", "85");
        addCategory("白酒", "90");
        // Back from the category picker to the edit page, where the 白酒 row must now be listed.
        tap(main, R.id.left_title);
        row(top(main).requireView(), "白酒");

        tap(main, R.id.tvMdsz);
        tap(main, R.id.addBtn);
        assertEquals(DepartmentFragment.class, top(main).getClass());
        // The store is selected through the row's cbSelect checkbox.
        tap(row(top(main).requireView(), "南京路店").findViewById(R.id.cbSelect));
        // The first right-title tap saves the store picker and returns to the edit page; the
        // second saves the discount itself.
        tap(main, R.id.right_title);
        tap(main, R.id.right_title);

        waitFor("the list", () -> top(main) instanceof CateDiscountFragment);
        View list = top(main).requireView();
        row(list, "酒水折扣");
        assertEquals("酒水折扣", TestSupport.query("SELECT MC FROM LBZKSZJBXX WHERE BM = ?", "2").get(0).get("mc"));
        List<Map<String, Object>> cates = TestSupport.query("SELECT LBMC, ZKBL FROM LBZKSZMXXX WHERE BM = ? ORDER BY LBBM", "2");
        assertEquals(2, cates.size());
        assertEquals("酒水", cates.get(0).get("lbmc"));
        // compareTo ignores scale, so a stored 85.00 still matches 85, where BigDecimal.equals
        // would not.
        assertEquals(0, new BigDecimal("85").compareTo((BigDecimal) cates.get(0).get("zkbl")));
        assertEquals("南京路店", TestSupport.query("SELECT BMMC FROM LBZKSZSSBM WHERE BM = ?", "2").get(0).get("bmmc"));

        tap(row(list, "热菜凉菜折扣").findViewById(R.id.ivDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        // The list view is polled after the confirm tap instead of being checked once.
        waitFor("the deletion", () -> TestSupport.findByText(list, "热菜凉菜折扣") == null);
        assertTrue(TestSupport.query("SELECT BM FROM LBZKSZJBXX WHERE BM = ?", "1").isEmpty());
        // The progress dialog shown for the delete must have closed by now.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a category in the picker and saves its rate; the picker stays for the next one. */
    private void addCategory(String name, String rate) {
        // The picker stays open between calls, so each call first checks that it is still on top.
        assertEquals(ProCateFragment.class, top(main).getClass());
        tap(row(top(main).requireView(), name));
        ((TextView) top(main).requireView().findViewById(R.id.etZkbl)).setText(rate);
        tap(main, R.id.right_title);
        // idle lets the save of this rate finish before the next category is tapped.
        TestSupport.idle();
    }
}
