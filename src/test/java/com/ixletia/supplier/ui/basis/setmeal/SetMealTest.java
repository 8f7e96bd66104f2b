package com.ixletia.supplier.ui.basis.setmeal;

import static com.ixletia.supplier.TestSupport.query;
import static com.ixletia.supplier.TestSupport.tap;
import static com.ixletia.supplier.TestSupport.tapText;
import static com.ixletia.supplier.TestSupport.top;
import static com.ixletia.supplier.TestSupport.type;
import static com.ixletia.supplier.TestSupport.waitFor;
import static com.ixletia.supplier.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 13: 基础 → 套餐设置 → a store → the set meals of that store; add a set meal with child items; edit and
 * delete child items of one.
 */
@RunWith(RobolectricTestRunner.class)
public class SetMealTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.useClickClock();
        TestSupport.startServer();
        main = TestSupport.signInAsAdmin();
        TestSupport.openMenu(main, R.id.basis, "套餐设置");
        tapText(waitForText(main, "南京路店"), "南京路店");
        waitForText(main, "双人套餐");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        RxJavaPlugins.reset();
    }

    @Test
    public void createSetMealWithTwoChildItems() throws Exception {
        tap(top(main), R.id.right_title);
        Fragment edit = top(main);
        SetMealEditViewModel editViewModel = new ViewModelProvider(main).get(SetMealEditViewModel.class);
        waitFor("the new set meal's code", () -> !editViewModel.getXmbh().isEmpty());
        String xmbh = editViewModel.getXmbh();
        type(edit, R.id.etName, "家庭套餐");
        type(edit, R.id.etTm, "6900000009001");
        type(edit, R.id.etLbmc, "套餐");
        tap(edit, R.id.tvChildItem);
        addChildItem(edit, "宫保鸡丁", "2", true);
        addChildItem(edit, "可乐", "3", false);
        assertEquals(2, editViewModel.getSetMealChildItemList().size());

        tap(edit, R.id.right_title);
        waitFor("the set meal list", () -> top(main) != edit);
        type(top(main), R.id.etSearch, "家庭");
        waitForText(main, "家庭套餐");

        List<Map<String, Object>> meal = query("SELECT XMMC, BMBH, MDBMBH, LBMC, TM FROM TCMC WHERE XMBH = ?", xmbh);
        assertEquals(1, meal.size());
        assertEquals("家庭套餐", meal.get(0).get("xmmc"));
        assertEquals("@010101", meal.get(0).get("bmbh"));
        assertEquals("010101", meal.get(0).get("mdbmbh"));
        List<Map<String, Object>> items = query("SELECT XMMC1, SL, BZ FROM TCSD WHERE XMBH = ? ORDER BY XMMC1", xmbh);
        assertEquals(2, items.size());
        assertEquals("可乐", items.get(0).get("xmmc1"));
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) items.get(0).get("sl")));
        assertEquals("宫保鸡丁", items.get(1).get("xmmc1"));
        assertEquals("1", items.get(1).get("bz"));
    }

    @Test
    public void editChildItemQuantityAndDeleteOne() throws Exception {
        tapText(top(main), "双人套餐");
        Fragment edit = top(main);
        tap(edit, R.id.tvChildItem);
        tapText(waitForText(main, "宫保鸡丁"), "宫保鸡丁");
        Fragment child = top(main);
        type(child, R.id.etNum, "4");
        // A main item must be a fixed choice too.
        ((CompoundButton) child.requireView().findViewById(R.id.toggleGdxz)).setChecked(true);
        tap(child, R.id.right_title);
        assertEquals(edit, top(main));
        View row = TestSupport.findByText(edit.requireView(), "拍黄瓜");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.ivDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        tap(edit, R.id.right_title);
        waitFor("the set meal to be saved", () -> top(main) != edit);

        List<Map<String, Object>> items = query("SELECT XH, SL FROM TCSD WHERE XMBH = 'ZT1' ORDER BY XH");
        assertEquals(2, items.size());
        assertEquals("Z1", items.get(0).get("xh"));
        assertEquals(0, new BigDecimal("4").compareTo((BigDecimal) items.get(0).get("sl")));
        assertEquals("Z3", items.get(1).get("xh"));
    }

    /** 添加 → the store's products, searched → a product → quantity (and main item) → save → back to the set meal. */
    private void addChildItem(Fragment edit, String product, String quantity, boolean mainItem) {
        SetMealChildItemViewModel childViewModel = new ViewModelProvider(main).get(SetMealChildItemViewModel.class);
        Integer lastKey = childViewModel.tableKeyLiveData.getValue();
        tap(edit, R.id.addBtn);
        Fragment picker = waitForText(main, "热菜");
        type(picker, R.id.etSearch, product);
        tapText(waitForText(main, product), product);
        Fragment child = top(main);
        waitFor("the child item's number", () -> childViewModel.tableKeyLiveData.getValue() != null
                && !childViewModel.tableKeyLiveData.getValue().equals(lastKey));
        type(child, R.id.etNum, quantity);
        ((CompoundButton) child.requireView().findViewById(R.id.toggleTczx)).setChecked(mainItem);
        ((CompoundButton) child.requireView().findViewById(R.id.toggleGdxz)).setChecked(mainItem);
        tap(child, R.id.right_title);
        assertEquals(picker, top(main));
        tap(picker, R.id.left_title);
        assertEquals(edit, top(main));
    }
}
