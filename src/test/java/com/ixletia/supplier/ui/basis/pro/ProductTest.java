/*
 * Drives the 单品设置 screens under Robolectric against a local test server. openProducts signs in per
 * test, so each test can use the admin or the read-only account. Steps act on whatever fragment is
 * on top of MainActivity through top(main), and the private text and type helpers read and write
 * fields of that fragment. Results are checked by SQL queries on JYXMSZ and JYXMMX. Store settings
 * are edited on a ProStoreFragment reached from the product's store tab, then saved to the
 * database only after the product screen itself is saved. Other tests break tables to check failed
 * loads, or fill pick lists past their dialog's height to check that ticks survive scrolling.
 */
package com.ixletia.supplier.ui.basis.pro;

import static com.ixletia.supplier.TestSupport.assertFailureEndsWaiting;
import static com.ixletia.supplier.TestSupport.breakTable;
import static com.ixletia.supplier.TestSupport.findByText;
import static com.ixletia.supplier.TestSupport.mendTable;
import static com.ixletia.supplier.TestSupport.idle;
import static com.ixletia.supplier.TestSupport.query;
import static com.ixletia.supplier.TestSupport.row;
import static com.ixletia.supplier.TestSupport.tap;
import static com.ixletia.supplier.TestSupport.top;
import static com.ixletia.supplier.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.main.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 基础 → 单品设置, the product edit screen and a product's per-store settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * Set by openProducts rather than setUp, because the account differs between tests.
     */
    private MainActivity main;

    /**
     * Only the server starts here; sign-in waits for openProducts so the read-only test can use
     * its own account.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        RxJavaPlugins.reset();
    }

    @Test
    public void addProductWithCategoryGroupAndStorePrice() throws Exception {
        openProducts(TestSupport.ADMIN);
        tap(main, R.id.right_title);
        // The new code comes from the server, and the saved product is looked up below by this
        // same code, 0009.
        waitFor("a new product code", () -> "0009".equals(text(R.id.tvNoValue)));
        type(R.id.etName, "酸辣土豆丝");
        type(R.id.etUnit, "份");

        // The category field opens a picker on top; tapping 凉菜 there closes it and writes the name
        // back into the field.
        tap(main, R.id.tvCateValue);
        tap(row(top(main).requireView(), "凉菜"));
        waitFor("the category", () -> "凉菜".equals(text(R.id.tvCateValue)));

        tap(main, R.id.tvGroupValue);
        waitFor("the group picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("招牌菜", text(R.id.tvGroupValue));

        // addBtn on the store tab opens the department picker, and tapping a store there goes on
        // to that store's settings.
        tap(main, R.id.tvStore);
        tap(main, R.id.addBtn);
        assertTrue(top(main) instanceof DepartmentFragment);
        tap(row(top(main).requireView(), "南京路店"));
        waitFor("the store settings", () -> top(main) instanceof ProStoreFragment);
        // The price tab holds etXsjg, and the sale price typed there is checked per store in
        // JYXMMX.
        tap(main, R.id.tvPrice);
        type(R.id.etXsjg, "16");
        // Confirming returns to the product screen, which then lists the store row; the database
        // is checked only after the product itself is saved.
        tap(main, R.id.right_title);
        assertTrue(top(main) instanceof ProductEditFragment);
        waitFor("the store row", () -> findByText(top(main).requireView(), "南京路店") != null);

        tap(main, R.id.right_title);
        waitFor("the product list", () -> top(main) instanceof ProductFragment);
        // 凉菜 is stored as LBBM 2 and the picked group as BY1 01.
        List<Map<String, Object>> product = query("select XMMC, LBBM, BY1 from JYXMSZ where XMBH = ?", "0009");
        assertEquals("酸辣土豆丝", product.get(0).get("xmmc"));
        assertEquals("2", product.get(0).get("lbbm"));
        assertEquals("01", product.get(0).get("by1"));
        List<Map<String, Object>> store = query("select XSJG from JYXMMX where XMBH = ? and BMBH = ?", "0009", "010101");
        // compareTo is used instead of equals, because BigDecimal.equals also compares scale, so
        // 16 and 16.00 would not be equal.
        assertEquals(0, new BigDecimal(16).compareTo((BigDecimal) store.get(0).get("xsjg")));
        //新单品在所选类别下
        tap(row(top(main).requireView(), "凉菜"));
        assertNotNull(findByText(top(main).requireView(), "酸辣土豆丝"));
    }

    @Test
    public void editStoreRowOfExistingProduct() throws Exception {
        openProducts(TestSupport.ADMIN);
        // 宫保鸡丁 is product 0001, and its 总部 row is the one queried below with BMBH 01.
        tap(row(top(main).requireView(), "宫保鸡丁"));
        waitFor("the product", () -> "宫保鸡丁".equals(text(R.id.etName)));
        tap(main, R.id.tvStore);
        tap(main, R.id.addBtn);
        tap(row(top(main).requireView(), "总部"));
        waitFor("the store settings", () -> top(main) instanceof ProStoreFragment);
        assertEquals(0, new BigDecimal(28).compareTo(new BigDecimal(text(R.id.etXsjg))));//修改模式带出原售价

        tap(main, R.id.tvKitchenValue);
        waitFor("the kitchen dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.rvProAttr) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // idle lets the dialog's list bind its rows, so the checkbox for 凉菜间 exists before
        // findByText looks for it.
        idle();
        ((CheckBox) findByText(dialog.findViewById(R.id.rvProAttr), "凉菜间")).setChecked(true);
        dialog.findViewById(R.id.tvSure).performClick();
        idle();
        tap(main, R.id.tvPrice);
        type(R.id.etXsjg, "29");
        tap(main, R.id.right_title);
        assertTrue(top(main) instanceof ProductEditFragment);

        tap(main, R.id.right_title);
        waitFor("the product list", () -> top(main) instanceof ProductFragment);
        // Kitchens are stored as two parallel comma lists: the kitchen already set, 热菜厨房 (01),
        // stays first and the added 凉菜间 (02) follows.
        Map<String, Object> row = query("select XSJG, DYBMBH, DYBMMC from JYXMMX where XMBH = ? and BMBH = ?", "0001", "01").get(0);
        assertEquals(0, new BigDecimal(29).compareTo((BigDecimal) row.get("xsjg")));
        assertEquals("01,02", row.get("dybmbh"));
        assertEquals("热菜厨房,凉菜间", row.get("dybmmc"));
    }

    @Test
    public void deletedStoreRowIsSavedAndLeavingUnsavedAsksFirst() throws Exception {
        openProducts(TestSupport.ADMIN);
        tap(row(top(main).requireView(), "宫保鸡丁"));
        waitFor("the product", () -> "宫保鸡丁".equals(text(R.id.etName)));
        tap(main, R.id.tvStore);
        // 宫保鸡丁 starts with three store rows, as the count after saving shows; removing 南京路店
        // changes only the screen until save.
        View row = row(top(main).requireView(), "南京路店");
        row.findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        idle();
        assertEquals(null, findByText(top(main).requireView(), "南京路店"));

        // Leaving with the unsaved removal must ask first; tvCancel keeps the edit screen open so
        // the save below can still run.
        tap(main, R.id.left_title);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tvCancel).performClick();
        assertTrue(top(main) instanceof ProductEditFragment);

        tap(main, R.id.right_title);
        waitFor("the product list", () -> top(main) instanceof ProductFragment);
        // Two store rows remain for 0001, and none of them is 南京路店's 010101.
        assertEquals(2, query("select BMBH from JYXMMX where XMBH = ?", "0001").size());
        assertTrue(query("select BMBH from JYXMMX where XMBH = ? and BMBH = ?", "0001", "010101").isEmpty());
    }

    @Test
    public void readOnlyUserSeesProductsButCannotAddOrSave() {
        // The viewer can open the list and a product, but each right_title tap only shows a
        // permission toast and the screen stays the same.
        openProducts(TestSupport.VIEWER);
        tap(main, R.id.right_title);
        assertEquals("你没有操作的权限", TestSupport.lastToast());
        assertTrue(top(main) instanceof ProductFragment);

        tap(row(top(main).requireView(), "宫保鸡丁"));
        waitFor("the product", () -> "宫保鸡丁".equals(text(R.id.etName)));
        // Clearing toasts means the second assertion sees a new toast rather than the first one's
        // text.
        ShadowToast.reset();
        tap(main, R.id.right_title);
        assertEquals("你没有操作的权限", TestSupport.lastToast());
        assertTrue(top(main) instanceof ProductEditFragment);
    }

    /** A product, a new code or a pick list that the server fails to give shows the server's message and ends the wait. */
    @Test
    public void failedLoadsEndTheWait() throws Exception {
        TestSupport.useClickClock();
        openProducts(TestSupport.ADMIN);
        // JYXMMX is broken before the product is opened, so its detail load fails; the edit screen
        // is then left through left_title.
        breakTable("JYXMMX");
        tap(row(top(main).requireView(), "宫保鸡丁"));
        assertFailureEndsWaiting("JYXMMX");
        mendTable("JYXMMX");
        tap(main, R.id.left_title);
        assertTrue(top(main) instanceof ProductFragment);
        // Breaking AADBPRK makes the new-product tap fail while the new code is fetched.
        breakTable("AADBPRK");
        tap(main, R.id.right_title);
        assertFailureEndsWaiting("AADBPRK");
        mendTable("AADBPRK");
        tap(main, R.id.left_title);

        tap(row(top(main).requireView(), "宫保鸡丁"));
        waitFor("the product", () -> "宫保鸡丁".equals(text(R.id.etName)));
        // Each table is paired by index with the field whose pick list it fills; each table is
        // broken only around its own tap and mended before the next.
        String[] pickLists = {"DPZSZ", "DPSXSZ", "DMJYXMSSLB", "XSSD"};
        int[] fields = {R.id.tvGroupValue, R.id.tvProAttrValue, R.id.tvOnlineCateValue, R.id.tvLimitSaleValue};
        for (int i = 0; i < fields.length; i++) {
            breakTable(pickLists[i]);
            tap(main, fields[i]);
            assertFailureEndsWaiting(pickLists[i]);
            mendTable(pickLists[i]);
        }
        tap(main, R.id.tvStore);
        tap(main, R.id.addBtn);
        tap(row(top(main).requireView(), "总部"));
        waitFor("the store settings", () -> top(main) instanceof ProStoreFragment);
        // BMSZ fills the kitchen picker, so the tvKitchenValue tap is the one expected to fail.
        breakTable("BMSZ");
        tap(main, R.id.tvKitchenValue);
        assertFailureEndsWaiting("BMSZ");
    }

    /** A pick list longer than its dialog keeps each row's tick while it scrolls: attributes, timed sales, kitchens. */
    @Test
    public void ticksSurviveScrollingLongPickLists() throws Exception {
        // Thirty extra rows, codes 10 to 39, go into each list so that it is longer than its
        // dialog.
        for (int i = 10; i < 40; i++) {
            query("INSERT INTO DPSXSZ (BM, NR) VALUES (?, ?)", "" + i, "属性" + i);
            query("INSERT INTO XSSD (XH, BM, NR, KSSJ, JSSJ) VALUES (?, ?, ?, '1900-01-01 07:00:00', '1900-01-01 10:00:00')", "" + i, "" + i, "时段" + i);
            query("INSERT INTO BMSZ (CBBH, CBMC) VALUES (?, ?)", "" + i, "厨房" + i);
        }
        openProducts(TestSupport.ADMIN);
        tap(row(top(main).requireView(), "宫保鸡丁"));
        waitFor("the product", () -> "宫保鸡丁".equals(text(R.id.etName)));
        // Each returned field text must contain the ticked entry, which shows the tick survived
        // the scroll.
        assertTrue(tickScrollAndSave(R.id.tvProAttrValue, "可打包").contains("可打包"));
        assertTrue(tickScrollAndSave(R.id.tvLimitSaleValue, "午市(11:00-14:00)").contains("午市"));
        tap(main, R.id.tvStore);
        tap(main, R.id.addBtn);
        tap(row(top(main).requireView(), "总部"));
        waitFor("the store settings", () -> top(main) instanceof ProStoreFragment);
        assertTrue(tickScrollAndSave(R.id.tvKitchenValue, "凉菜间").contains("凉菜间"));
    }

    /** Opens the pick list of a field, ticks a row, scrolls to the end and back, confirms: the field's text. */
    private String tickScrollAndSave(int field, String entry) {
        tap(main, field);
        // The dialog's rows arrive after it opens, so the wait lasts until the dialog is showing
        // and its list holds the entry.
        waitFor("the pick list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().findViewById(R.id.rvProAttr), entry) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(R.id.rvProAttr);
        ((CheckBox) findByText(list, entry)).setChecked(true);
        // Scrolling far down and back moves the ticked row out of view and back, so its rebound
        // view must show the tick again.
        list.scrollBy(0, 10000);
        list.scrollBy(0, -10000);
        dialog.findViewById(R.id.tvSure).performClick();
        idle();
        return text(field);
    }

    /** Signs in and opens 基础 → 单品设置, waiting for the first category's products. */
    private void openProducts(String account) {
        main = TestSupport.signIn(account, false);
        TestSupport.openMenu(main, R.id.basis, "单品设置");
        assertTrue(top(main) instanceof ProductFragment);
        waitFor("the products", () -> findByText(top(main).requireView(), "宫保鸡丁") != null);
    }

    /**
     * Returns null when the top fragment has no view with that id, so waitFor can poll a field
     * before its screen is on top.
     */
    private String text(int id) {
        TextView view = top(main).requireView().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Writes straight into a field of the fragment now on top, without taking a fragment as
     * TestSupport.type does.
     */
    private void type(int id, String value) {
        ((TextView) top(main).requireView().findViewById(id)).setText(value);
    }
}
