/*
 * Robolectric tests of the buy-gift and add-price promotion editors, signed in as admin in setUp
 * so every test starts on the main activity. Each create test waits for the edit view model to
 * assign a new code and fills the form. It adds dishes through ProSelectFragment and a store
 * through DepartmentFragment, saves, finds the promotion in the searched list, and checks the rows
 * stored under that code. The helpers pickDate, pickProducts and pickStore each wait for their
 * picker or dialog, and the two pickers return only once they have left the top.
 */
package com.ixletia.supplier.ui.promotion;

import static com.ixletia.supplier.TestSupport.assertFailureEndsWaiting;
import static com.ixletia.supplier.TestSupport.breakTable;
import static com.ixletia.supplier.TestSupport.mendTable;
import static com.ixletia.supplier.TestSupport.idle;
import static com.ixletia.supplier.TestSupport.query;
import static com.ixletia.supplier.TestSupport.row;
import static com.ixletia.supplier.TestSupport.tap;
import static com.ixletia.supplier.TestSupport.top;
import static com.ixletia.supplier.TestSupport.type;
import static com.ixletia.supplier.TestSupport.waitFor;
import static com.ixletia.supplier.TestSupport.waitForTop;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.common.product.ProSelectFragment;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * 促销 → 买赠促销 / 加价促销 → 添加, with dishes and stores, saved and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionEditTest {

    /**
     * Set in setUp and shared by the tests and every helper.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.useClickClock();
        // Sign-in follows startServer, because it needs the server running.
        main = TestSupport.signInAsAdmin();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        RxJavaPlugins.reset();
    }

    /** A promotion list or record that the server fails to give shows the server's message and ends the wait. */
    @Test
    public void failedLoadsEndTheWait() throws Exception {
        // The list table is broken before the menu opens, so the buy-gift list load itself fails.
        breakTable("MZSZJBXX");
        TestSupport.openMenu(main, R.id.sales, "买赠促销");
        BuyGiftsFragment buyGifts = waitForTop(main, BuyGiftsFragment.class);
        assertFailureEndsWaiting("MZSZJBXX");
        // The back title is taken from the buy-gift fragment's own view, not through the activity.
        tap(buyGifts.requireView().findViewById(R.id.left_title));
        // Mending before the add-price menu opens lets that list load normally.
        mendTable("MZSZJBXX");
        TestSupport.openMenu(main, R.id.sales, "加价促销");
        AddPriceFragment list = waitForTop(main, AddPriceFragment.class);
        // Only the store table is broken, after the add-price list has loaded, so the list shows
        // and the record load fails once the row is tapped.
        breakTable("MZSZSSBM");
        tap(row(list.requireView(), "宫保鸡丁加5元换购可乐"));
        waitForTop(main, AddPriceEditFragment.class);
        assertFailureEndsWaiting("MZSZSSBM");
    }

    @Test
    public void createBuyGiftPromotion() throws Exception {
        TestSupport.openMenu(main, R.id.sales, "买赠促销");
        BuyGiftsFragment list = waitForTop(main, BuyGiftsFragment.class);
        row(list.requireView(), "热菜买二送可乐");
        tap(main, R.id.right_title);
        BuyGiftsEditFragment edit = waitForTop(main, BuyGiftsEditFragment.class);
        // A ViewModelProvider on the activity gets the activity-scoped BuyGiftsEditViewModel,
        // whose getXmbh is polled until the new code is no longer empty.
        BuyGiftsEditViewModel viewModel = new ViewModelProvider(main).get(BuyGiftsEditViewModel.class);
        waitFor("the new promotion's code", () -> !viewModel.getXmbh().isEmpty());
        // The code is kept as bm because every row of the new promotion is queried by BM.
        String bm = viewModel.getXmbh();
        type(edit, R.id.etName, "买三送可乐");
        // The month is zero-based, so the stored KSRQ month is one higher than the 5 passed; only
        // its first ten characters are compared.
        pickDate(R.id.tvKsrqValue, 2026, 5, 1);
        pickDate(R.id.tvJsrqValue, 2026, 5, 30);
        type(edit, R.id.etJbby3, "3");
        type(edit, R.id.etZssl, "1");

        tap(main, R.id.tvHddp);
        tap(main, R.id.addBtn);
        pickProducts("宫保鸡丁");
        tap(main, R.id.tvZsdp);
        tap(main, R.id.addBtn);
        pickProducts("可乐");
        tap(main, R.id.tvXzmd);
        tap(main, R.id.addBtn);
        pickStore("南京路店");

        tap(main, R.id.right_title);
        waitForTop(main, BuyGiftsFragment.class);
        // The search narrows the list fragment obtained before the editor opened, then the new row
        // is looked up in it.
        type(list, R.id.etSearch, "买三");
        row(list.requireView(), "买三送可乐");

        Map<String, Object> promotion = query("SELECT MC, JBBY1, ZHFS, JBBY3, KSRQ FROM MZSZJBXX WHERE BM = ?", bm).get(0);
        assertEquals("买三送可乐", promotion.get("mc"));
        // JBBY1 is 1 for this buy-gift promotion and 2 for the add-price one below; ZHFS stays 0
        // here and is 1 when item 1 of the mode list is picked.
        assertEquals(1, promotion.get("jbby1"));
        assertEquals("0", promotion.get("zhfs"));
        assertEquals("3", promotion.get("jbby3"));
        assertEquals("2026-06-01", promotion.get("ksrq").toString().substring(0, 10));
        // 宫保鸡丁 is stored as 0001 and 可乐 as 0006; 南京路店 is stored as BMBH 010101 and 徐家汇店 as 010102.
        assertEquals("0001", query("SELECT XMBH FROM MZSZDPXX WHERE BM = ?", bm).get(0).get("xmbh"));
        assertEquals("0006", query("SELECT XMBH FROM MZSZMXXX WHERE BM = ?", bm).get(0).get("xmbh"));
        List<Map<String, Object>> stores = query("SELECT BMBH FROM MZSZSSBM WHERE BM = ?", bm);
        assertEquals(1, stores.size());
        assertEquals("010101", stores.get(0).get("bmbh"));
    }

    @Test
    public void createAddPricePromotion() throws Exception {
        TestSupport.openMenu(main, R.id.sales, "加价促销");
        AddPriceFragment list = waitForTop(main, AddPriceFragment.class);
        row(list.requireView(), "宫保鸡丁加5元换购可乐");
        tap(main, R.id.right_title);
        AddPriceEditFragment edit = waitForTop(main, AddPriceEditFragment.class);
        AddPriceEditViewModel viewModel = new ViewModelProvider(main).get(AddPriceEditViewModel.class);
        waitFor("the new promotion's code", () -> !viewModel.getXmbh().isEmpty());
        String bm = viewModel.getXmbh();
        type(edit, R.id.etName, "满百加价购");
        pickDate(R.id.tvKsrqValue, 2026, 5, 1);
        pickDate(R.id.tvJsrqValue, 2026, 5, 30);
        tap(main, R.id.tvZhfsValue);
        // Item 1's label later shows in the list row's tvHdfsValue and is stored as ZHFS 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 按金额
        idle();
        tap(main, R.id.tvDycpValue);
        // This picker closes on a single row tap with no save, unlike the tick-and-save pickers in
        // pickProducts and pickStore.
        tap(row(waitForTop(main, ProSelectFragment.class).requireView(), "宫保鸡丁"));
        waitForTop(main, AddPriceEditFragment.class);
        assertEquals("宫保鸡丁", ((TextView) edit.requireView().findViewById(R.id.tvDycpValue)).getText().toString());

        // A promoted item: the picker opens its editor for quantity and price.
        tap(main, R.id.tvZsdp);
        tap(main, R.id.addBtn);
        ProSelectFragment picker = waitForTop(main, ProSelectFragment.class);
        // Looking up 宫保鸡丁 first makes sure the picker list has loaded before the search narrows it
        // to 可.
        row(picker.requireView(), "宫保鸡丁");
        type(picker, R.id.etSearch, "可");
        tap(row(picker.requireView(), "可乐"));
        AddPriceProEditFragment item = waitForTop(main, AddPriceProEditFragment.class);
        AddPriceProEditViewModel itemViewModel = new ViewModelProvider(main).get(AddPriceProEditViewModel.class);
        // The item editor's table key is set asynchronously, so the test waits for it before
        // typing quantity and price.
        waitFor("the item's number", () -> itemViewModel.tableKeyLiveData.getValue() != null);
        type(item, R.id.etNum, "1");
        type(item, R.id.etPrice, "5");
        tap(main, R.id.right_title);
        waitForTop(main, ProSelectFragment.class);
        // The back title leaves the picker for the promotion editor, where the 可乐 row is tapped to
        // edit it again.
        tap(main, R.id.left_title);
        // Edited again before the promotion is saved: still one new row, of this promotion.
        tap(row(waitForTop(main, AddPriceEditFragment.class).requireView(), "可乐"));
        // The price becomes 6 before the promotion is saved; the query below expects exactly one
        // MZSZMXXX row with XSJG 6, so the second edit must change the existing row rather than
        // add another.
        type(waitForTop(main, AddPriceProEditFragment.class), R.id.etPrice, "6");
        tap(main, R.id.right_title);
        waitForTop(main, AddPriceEditFragment.class);

        tap(main, R.id.tvXzmd);
        tap(main, R.id.addBtn);
        pickStore("徐家汇店");

        tap(main, R.id.right_title);
        waitForTop(main, AddPriceFragment.class);
        type(list, R.id.etSearch, "满百");
        // The list row must show the 按金额 label picked earlier, after the search narrows to 满百.
        assertEquals("按金额", ((TextView) row(list.requireView(), "满百加价购").findViewById(R.id.tvHdfsValue)).getText().toString());

        Map<String, Object> promotion = query("SELECT JBBY1, ZHFS, XMBH FROM MZSZJBXX WHERE BM = ?", bm).get(0);
        assertEquals(2, promotion.get("jbby1"));
        assertEquals("1", promotion.get("zhfs"));
        assertEquals("0001", promotion.get("xmbh"));
        List<Map<String, Object>> items = query("SELECT XMBH, XSJG FROM MZSZMXXX WHERE BM = ?", bm);
        assertEquals(1, items.size());
        assertEquals("0006", items.get(0).get("xmbh"));
        // compareTo ignores scale, so a stored 6.00 still matches 6.
        assertEquals(0, new BigDecimal("6").compareTo((BigDecimal) items.get(0).get("xsjg")));
        assertEquals("010102", query("SELECT BMBH FROM MZSZSSBM WHERE BM = ?", bm).get(0).get("bmbh"));
    }

    /**
     * Taps the field, sets the date on the picker dialog (month zero-based, as updateDate defines)
     * and confirms it with the positive button.
     */
    private void pickDate(int id, int year, int month, int day) {
        tap(main, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** In the multi-select product picker: search, tick, save. */
    private void pickProducts(String product) {
        ProSelectFragment picker = waitForTop(main, ProSelectFragment.class);
        // Looking up 宫保鸡丁 first makes sure the list has loaded; the search then uses only the
        // first character of the product name.
        row(picker.requireView(), "宫保鸡丁");
        type(picker, R.id.etSearch, product.substring(0, 1));
        tap(row(picker.requireView(), product));
        tap(main, R.id.right_title);
        // The check compares instances, so it passes once this picker is off the top, whatever
        // replaces it.
        waitFor("the picker to close", () -> top(main) != picker);
    }

    /** In the multi-select store picker: tick the store, save. */
    private void pickStore(String store) {
        DepartmentFragment picker = waitForTop(main, DepartmentFragment.class);
        // Store rows are selected through their cbSelect checkbox before the right title saves the
        // picker.
        tap(row(picker.requireView(), store).findViewById(R.id.cbSelect));
        tap(main, R.id.right_title);
        waitFor("the picker to close", () -> top(main) != picker);
    }
}
