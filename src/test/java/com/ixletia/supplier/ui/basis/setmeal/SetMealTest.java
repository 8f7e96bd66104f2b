/*
 * Drives one store's set-meal screens through Robolectric against a test server, then reads the
 * TCMC and TCSD tables to check what was saved. setUp signs in as admin, opens 套餐设置 and picks the
 * seeded store, so every test starts on that store's SetMealFragment, held in list. From there the
 * tests move through SetMealEditFragment, ProSelectFragment and SetMealChildItemFragment with
 * title taps. Each screen is waited on until it is on top before anything in it is touched.
 */
package com.ixletia.supplier.ui.basis.setmeal;

import static com.ixletia.supplier.TestSupport.assertFailureEndsWaiting;
import static com.ixletia.supplier.TestSupport.breakTable;
import static com.ixletia.supplier.TestSupport.mendTable;
import static com.ixletia.supplier.TestSupport.query;
import static com.ixletia.supplier.TestSupport.row;
import static com.ixletia.supplier.TestSupport.tap;
import static com.ixletia.supplier.TestSupport.type;
import static com.ixletia.supplier.TestSupport.waitFor;
import static com.ixletia.supplier.TestSupport.waitForTop;
import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 基础 → 套餐设置 → a store → the set meals of that store; add a set meal with child items; edit and
 * delete child items of one.
 */
@RunWith(RobolectricTestRunner.class)
public class SetMealTest {

    private MainActivity main;
    private SetMealFragment list;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.useClickClock();
        main = TestSupport.signInAsAdmin();
        TestSupport.openMenu(main, R.id.basis, "套餐设置");
        tap(row(waitForTop(main, DepartmentFragment.class).requireView(), "南京路店"));
        list = waitForTop(main, SetMealFragment.class);
        // The returned row is not used: the call makes sure the seeded 双人套餐 row is on the list
        // before any test starts.
        row(list.requireView(), "双人套餐");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        // Clears any RxJava scheduler hooks so they cannot carry into the next test.
        RxJavaPlugins.reset();
    }

    @Test
    public void createSetMealWithTwoChildItems() throws Exception {
        tap(main, R.id.right_title);
        SetMealEditFragment edit = waitForTop(main, SetMealEditFragment.class);
        SetMealEditViewModel editViewModel = new ViewModelProvider(main).get(SetMealEditViewModel.class);
        // The new set meal's code comes from the server after the editor opens, so the test waits
        // for it and keeps it in xmbh for the table checks below.
        waitFor("the new set meal's code", () -> !editViewModel.getXmbh().isEmpty());
        String xmbh = editViewModel.getXmbh();
        type(edit, R.id.etName, "家庭套餐");
        type(edit, R.id.etTm, "6900000009001");
        type(edit, R.id.etLbmc, "套餐");
        tap(main, R.id.tvChildItem);
        // 宫保鸡丁 goes in as a main item and 可乐 as an ordinary one, so the TCSD check can tell them
        // apart by BZ.
        addChildItem("宫保鸡丁", "2", true);
        addChildItem("可乐", "3", false);
        assertEquals(2, editViewModel.getSetMealChildItemList().size());

        tap(main, R.id.right_title);
        waitForTop(main, SetMealFragment.class);
        // The list takes the saved set meal; its search runs over the new pages.
        type(list, R.id.etSearch, "家庭");
        row(list.requireView(), "家庭套餐");

        // BMBH holds the store code with a leading @, while MDBMBH holds it bare.
        List<Map<String, Object>> meal = query("SELECT XMMC, BMBH, MDBMBH FROM TCMC WHERE XMBH = ?", xmbh);
        assertEquals("家庭套餐", meal.get(0).get("xmmc"));
        assertEquals("@010101", meal.get(0).get("bmbh"));
        assertEquals("010101", meal.get(0).get("mdbmbh"));
        // Ordering by XMMC1 fixes which child item is at index 0; the assertions expect 可乐 first
        // and 宫保鸡丁 second.
        List<Map<String, Object>> items = query("SELECT XMMC1, SL, BZ FROM TCSD WHERE XMBH = ? ORDER BY XMMC1", xmbh);
        assertEquals(2, items.size());
        assertEquals("可乐", items.get(0).get("xmmc1"));
        // compareTo rather than equals, so a stored 3.00 still matches 3: BigDecimal.equals also
        // compares scale.
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) items.get(0).get("sl")));
        assertEquals("宫保鸡丁", items.get(1).get("xmmc1"));
        assertEquals("1", items.get(1).get("bz"));
    }

    @Test
    public void editChildItemQuantityAndDeleteOne() throws Exception {
        // Opens the seeded set meal, whose code the query at the end takes to be ZT1.
        tap(row(list.requireView(), "双人套餐"));
        SetMealEditFragment edit = waitForTop(main, SetMealEditFragment.class);
        tap(main, R.id.tvChildItem);
        tap(row(edit.requireView(), "宫保鸡丁"));
        SetMealChildItemFragment child = waitForTop(main, SetMealChildItemFragment.class);
        type(child, R.id.etNum, "4");
        // A main item must be a fixed choice too.
        ((CompoundButton) child.requireView().findViewById(R.id.toggleGdxz)).setChecked(true);
        tap(main, R.id.right_title);
        waitForTop(main, SetMealEditFragment.class);
        // The delete icon sits inside the 拍黄瓜 row; its confirmation is the latest dialog and is
        // answered with tvSure.
        tap(row(edit.requireView(), "拍黄瓜").findViewById(R.id.ivDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        tap(main, R.id.right_title);
        waitForTop(main, SetMealFragment.class);

        // Two lines remain, in XH order Z1 and Z3, and the first, the edited one, now has quantity
        // 4.
        List<Map<String, Object>> items = query("SELECT XH, SL FROM TCSD WHERE XMBH = 'ZT1' ORDER BY XH");
        assertEquals(2, items.size());
        assertEquals("Z1", items.get(0).get("xh"));
        assertEquals(0, new BigDecimal("4").compareTo((BigDecimal) items.get(0).get("sl")));
        assertEquals("Z3", items.get(1).get("xh"));
    }

    /** A set meal or a new code that the server fails to give shows the server's message and ends the wait. */
    @Test
    public void failedLoadsEndTheWait() throws Exception {
        // With TCSD broken, opening the set meal must fail; after mending, left_title still goes
        // back to the list.
        breakTable("TCSD");
        tap(row(list.requireView(), "双人套餐"));
        assertFailureEndsWaiting("TCSD");
        mendTable("TCSD");
        tap(main, R.id.left_title);
        waitForTop(main, SetMealFragment.class);

        tap(row(list.requireView(), "双人套餐"));
        SetMealEditFragment edit = waitForTop(main, SetMealEditFragment.class);
        tap(main, R.id.tvChildItem);
        row(edit.requireView(), "宫保鸡丁");
        tap(main, R.id.addBtn);
        ProSelectFragment picker = waitForTop(main, ProSelectFragment.class);
        // AADBPRK is broken only after the picker has loaded, so the failure checked is the one
        // raised once SetMealChildItemFragment is open.
        breakTable("AADBPRK");
        tap(row(picker.requireView(), "宫保鸡丁"));
        waitForTop(main, SetMealChildItemFragment.class);
        assertFailureEndsWaiting("AADBPRK");
        tap(main, R.id.left_title);
        waitForTop(main, ProSelectFragment.class);
        tap(main, R.id.left_title);
        waitForTop(main, SetMealEditFragment.class);
        tap(main, R.id.left_title);
        waitForTop(main, SetMealFragment.class);

        // Clears the toasts shown so far, so the last check starts with none.
        ShadowToast.reset();
        // AADBPRK was never mended, so the new set meal's code cannot be fetched and the editor's
        // wait must end in the failure.
        tap(main, R.id.right_title);
        waitForTop(main, SetMealEditFragment.class);
        assertFailureEndsWaiting("AADBPRK");
    }

    /** 添加 → the store's products, searched → a product → quantity (and main item) → save → back to the set meal. */
    private void addChildItem(String product, String quantity, boolean mainItem) {
        SetMealChildItemViewModel childViewModel = new ViewModelProvider(main).get(SetMealChildItemViewModel.class);
        // Keeps the key left by any earlier child item, because the wait below needs a new,
        // non-null one; otherwise a second call would pass on the first item's key.
        Integer lastKey = childViewModel.tableKeyLiveData.getValue();
        tap(main, R.id.addBtn);
        ProSelectFragment picker = waitForTop(main, ProSelectFragment.class);
        // Waits for the store's products to show before the search narrows them.
        row(picker.requireView(), "宫保鸡丁");
        // Searches by the first character only: 可乐 gives 可, and 宫保鸡丁 gives 宫.
        type(picker, R.id.etSearch, product.substring(0, 1));
        tap(row(picker.requireView(), product));
        SetMealChildItemFragment child = waitForTop(main, SetMealChildItemFragment.class);
        waitFor("the child item's number", () -> childViewModel.tableKeyLiveData.getValue() != null
                && !childViewModel.tableKeyLiveData.getValue().equals(lastKey));
        // Both toggles, main item and fixed choice, take the same mainItem value.
        type(child, R.id.etNum, quantity);
        ((CompoundButton) child.requireView().findViewById(R.id.toggleTczx)).setChecked(mainItem);
        ((CompoundButton) child.requireView().findViewById(R.id.toggleGdxz)).setChecked(mainItem);
        // Saving the child item returns to the picker, not the editor, so one more left_title tap
        // is needed.
        tap(main, R.id.right_title);
        waitForTop(main, ProSelectFragment.class);
        tap(main, R.id.left_title);
        waitForTop(main, SetMealEditFragment.class);
    }
}
