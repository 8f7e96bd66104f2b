package com.ixletia.supplier.ui.promotion;

import static com.ixletia.supplier.TestSupport.findByText;
import static com.ixletia.supplier.TestSupport.idle;
import static com.ixletia.supplier.TestSupport.query;
import static com.ixletia.supplier.TestSupport.tap;
import static com.ixletia.supplier.TestSupport.tapText;
import static com.ixletia.supplier.TestSupport.top;
import static com.ixletia.supplier.TestSupport.type;
import static com.ixletia.supplier.TestSupport.waitFor;
import static com.ixletia.supplier.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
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
 * Jobs 15 and 16: 促销 → 买赠促销 / 加价促销 → 添加, with dishes and stores, saved and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionEditTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.useClickClock();
        TestSupport.startServer();
        main = TestSupport.signInAsAdmin();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        RxJavaPlugins.reset();
    }

    @Test
    public void createBuyGiftPromotion() throws Exception {
        TestSupport.openMenu(main, R.id.sales, "买赠促销");
        tap(waitForText(main, "热菜买二送可乐"), R.id.right_title);
        Fragment edit = top(main);
        BuyGiftsEditViewModel viewModel = new ViewModelProvider(main).get(BuyGiftsEditViewModel.class);
        waitFor("the new promotion's code", () -> !viewModel.getXmbh().isEmpty());
        String bm = viewModel.getXmbh();
        type(edit, R.id.etName, "买三送可乐");
        pickDate(edit, R.id.tvKsrqValue, 2026, 5, 1);
        pickDate(edit, R.id.tvJsrqValue, 2026, 5, 30);
        type(edit, R.id.etJbby3, "3");
        type(edit, R.id.etZssl, "1");

        tap(edit, R.id.tvHddp);
        tap(edit, R.id.addBtn);
        pickProducts("宫保鸡丁");
        tap(edit, R.id.tvZsdp);
        tap(edit, R.id.addBtn);
        pickProducts("可乐");
        tap(edit, R.id.tvXzmd);
        tap(edit, R.id.addBtn);
        pickStore("南京路店");
        assertEquals(edit, top(main));

        tap(edit, R.id.right_title);
        waitFor("the buy-gift list", () -> top(main) != edit);
        type(top(main), R.id.etSearch, "买三");
        waitForText(main, "买三送可乐");

        Map<String, Object> promotion = query("SELECT MC, JBBY1, ZHFS, JBBY3, ZSSL, KSRQ FROM MZSZJBXX WHERE BM = ?", bm).get(0);
        assertEquals("买三送可乐", promotion.get("mc"));
        assertEquals(1, promotion.get("jbby1"));
        assertEquals("0", promotion.get("zhfs"));
        assertEquals("3", promotion.get("jbby3"));
        assertEquals("2026-06-01", promotion.get("ksrq").toString().substring(0, 10));
        assertEquals("0001", query("SELECT XMBH FROM MZSZDPXX WHERE BM = ?", bm).get(0).get("xmbh"));
        assertEquals("0006", query("SELECT XMBH FROM MZSZMXXX WHERE BM = ?", bm).get(0).get("xmbh"));
        List<Map<String, Object>> stores = query("SELECT BMBH FROM MZSZSSBM WHERE BM = ?", bm);
        assertEquals(1, stores.size());
        assertEquals("010101", stores.get(0).get("bmbh"));
    }

    @Test
    public void createAddPricePromotion() throws Exception {
        TestSupport.openMenu(main, R.id.sales, "加价促销");
        tap(waitForText(main, "宫保鸡丁加5元换购可乐"), R.id.right_title);
        Fragment edit = top(main);
        AddPriceEditViewModel viewModel = new ViewModelProvider(main).get(AddPriceEditViewModel.class);
        waitFor("the new promotion's code", () -> !viewModel.getXmbh().isEmpty());
        String bm = viewModel.getXmbh();
        type(edit, R.id.etName, "满百加价购");
        pickDate(edit, R.id.tvKsrqValue, 2026, 5, 1);
        pickDate(edit, R.id.tvJsrqValue, 2026, 5, 30);
        tap(edit, R.id.tvZhfsValue);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        tap(edit, R.id.tvDycpValue);
        tapText(waitForText(main, "宫保鸡丁"), "宫保鸡丁");
        assertEquals("宫保鸡丁", ((TextView) edit.requireView().findViewById(R.id.tvDycpValue)).getText().toString());

        // A promoted item: the picker opens its editor for quantity and price.
        tap(edit, R.id.tvZsdp);
        tap(edit, R.id.addBtn);
        Fragment picker = waitForText(main, "热菜");
        type(picker, R.id.etSearch, "可乐");
        tapText(waitForText(main, "可乐"), "可乐");
        Fragment item = top(main);
        AddPriceProEditViewModel itemViewModel = new ViewModelProvider(main).get(AddPriceProEditViewModel.class);
        waitFor("the item's number", () -> itemViewModel.tableKeyLiveData.getValue() != null);
        type(item, R.id.etNum, "1");
        type(item, R.id.etPrice, "5");
        tap(item, R.id.right_title);
        tap(picker, R.id.left_title);
        // Edited again before the promotion is saved: still one new row, of this promotion.
        tapText(edit, "可乐");
        item = top(main);
        type(item, R.id.etPrice, "6");
        tap(item, R.id.right_title);
        assertEquals(edit, top(main));

        tap(edit, R.id.tvXzmd);
        tap(edit, R.id.addBtn);
        pickStore("徐家汇店");

        tap(edit, R.id.right_title);
        waitFor("the add-price list", () -> top(main) != edit);
        type(top(main), R.id.etSearch, "满百");
        View row = findByText(waitForText(main, "满百加价购").requireView(), "满百加价购");
        while (row.getId() != R.id.root) {
            row = (View) row.getParent();
        }
        assertEquals("按金额", ((TextView) row.findViewById(R.id.tvHdfsValue)).getText().toString());

        Map<String, Object> promotion = query("SELECT JBBY1, ZHFS, XMBH, XMMC FROM MZSZJBXX WHERE BM = ?", bm).get(0);
        assertEquals(2, promotion.get("jbby1"));
        assertEquals("1", promotion.get("zhfs"));
        assertEquals("0001", promotion.get("xmbh"));
        List<Map<String, Object>> items = query("SELECT XMBH, SL, XSJG FROM MZSZMXXX WHERE BM = ?", bm);
        assertEquals(1, items.size());
        assertEquals("0006", items.get(0).get("xmbh"));
        assertEquals(0, new BigDecimal("6").compareTo((BigDecimal) items.get(0).get("xsjg")));
        assertEquals("010102", query("SELECT BMBH FROM MZSZSSBM WHERE BM = ?", bm).get(0).get("bmbh"));
    }

    private void pickDate(Fragment fragment, int id, int year, int month, int day) {
        tap(fragment, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** In the multi-select product picker: search, tick, save. */
    private void pickProducts(String product) {
        Fragment picker = waitForText(main, "热菜");
        type(picker, R.id.etSearch, product);
        tapText(waitForText(main, product), product);
        tap(picker, R.id.right_title);
        waitFor("the picker to close", () -> top(main) != picker);
    }

    /** In the multi-select store picker: tick the store, save. */
    private void pickStore(String store) {
        Fragment picker = waitForText(main, store);
        View row = (View) findByText(picker.requireView(), store).getParent();
        View check = row.findViewById(R.id.cbSelect);
        assertNotNull(check);
        check.performClick();
        tap(picker, R.id.right_title);
        waitFor("the picker to close", () -> top(main) != picker);
    }
}
