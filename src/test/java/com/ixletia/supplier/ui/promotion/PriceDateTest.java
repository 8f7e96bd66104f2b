/*
 * Robolectric tests of the price-period screens, reached from the sales menu as admin. The create
 * test builds period CX000002: two choices each behind a warning dialog, one store, and two
 * product lines priced through an 80% rate, one of which is removed before saving. It then checks
 * the rows in CXDSSBM and CXDMXXX. The other tests cover a failed record load on CXDSSBM and the
 * prompt on leaving with unsaved changes. The helpers choose, addLine and positive drive the
 * dialogs through the main field that each test sets.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.common.product.ProSelectFragment;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PriceDateTest {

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

    /**
     * A new period with 南京路店 and two product lines, one of them removed again before saving: only the
     * other reaches the stand-in (the insert and delete maps agree on the key).
     */
    @Test
    public void createPricePeriodWithStoreAndProductLine() throws Exception {
        main = TestSupport.signInAsAdmin();
        TestSupport.openMenu(main, R.id.sales, "价格时段");
        // The seeded period 0001 must be listed before the add title is tapped.
        row(top(main).requireView(), "0001");
        tap(main, R.id.right_title);
        TextView etZjf = top(main).requireView().findViewById(R.id.etZjf);
        // With 0001 seeded, the new number is generated as CX000002, and both the list check and
        // the queries look for it.
        waitFor("the new number", () -> "CX000002".contentEquals(etZjf.getText()));

        choose(R.id.tvJeqzfsValue, 1); // 四舍五入到元
        choose(R.id.tvZqxzValue, 0); // 每周

        tap(main, R.id.addBtn);
        assertEquals(DepartmentFragment.class, top(main).getClass());
        View tree = top(main).requireView();
        // The store is selected through the row's cbSelect checkbox; the right title then saves
        // the picker.
        tap(row(tree, "南京路店").findViewById(R.id.cbSelect));
        tap(main, R.id.right_title);

        tap(main, R.id.tvProduct);
        tap(main, R.id.addBtn);
        addLine("鱼香肉丝", "21"); // 26 × 80% = 20.8
        addLine("宫保鸡丁", "26"); // 32 × 80% = 25.6
        tap(main, R.id.left_title);
        View edit = top(main).requireView();
        // 鱼香肉丝 is removed on the edit page after both lines were added, so the saved period must
        // hold only the 宫保鸡丁 line.
        tap(row(edit, "鱼香肉丝").findViewById(R.id.ivDelete));
        // The removal only takes effect once the confirm dialog's tvSure is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        tap(main, R.id.right_title);

        waitFor("the list", () -> top(main) instanceof PriceDateFragment);
        row(top(main).requireView(), "CX000002");
        assertEquals("南京路店", TestSupport.query("SELECT BMMC FROM CXDSSBM WHERE CXDH = ?", "CX000002").get(0).get("bmmc"));
        List<Map<String, Object>> lines = TestSupport.query("SELECT XMMC, XSJGZHJ, Z1 FROM CXDMXXX WHERE CXDH = ?", "CX000002");
        assertEquals(1, lines.size());
        assertEquals("宫保鸡丁", lines.get(0).get("xmmc"));
        // compareTo ignores scale, so a stored 26.00 still matches the 26 shown in tvZhj.
        assertEquals(0, new BigDecimal("26").compareTo((BigDecimal) lines.get(0).get("xsjgzhj")));
        assertEquals("1", lines.get(0).get("z1"));
    }

    /** A price period whose record the server fails to give shows the server's message, ends the wait and leaves on its back title. */
    @Test
    public void unloadedPeriodEndsTheWaitAndLeaves() throws Exception {
        main = TestSupport.signInAsAdmin();
        TestSupport.openMenu(main, R.id.sales, "价格时段");
        breakTable("CXDSSBM");
        // The table is broken after the list has loaded, so only the record opened by this tap
        // fails.
        tap(row(top(main).requireView(), "0001"));
        assertFailureEndsWaiting("CXDSSBM");
        tap(main, R.id.left_title);
        assertEquals(PriceDateFragment.class, top(main).getClass());
    }

    @Test
    public void leavingAsksOnlyWithUnsavedChanges() {
        main = TestSupport.signInAsAdmin();
        TestSupport.openMenu(main, R.id.sales, "价格时段");
        // Record 0001, field etZjf and the text 晚市特价 are the inputs the shared TestSupport check
        // works with.
        TestSupport.assertLeavingAsksOnlyWhenChanged(main, "0001", R.id.etZjf, "晚市特价");
    }

    /** Picks a product in the picker and saves its line: dates, times and a sale-price rate of 80 %. */
    private void addLine(String product, String expectedPrice) {
        assertEquals(ProSelectFragment.class, top(main).getClass());
        tap(row(top(main).requireView(), product));
        tap(main, R.id.tvKsrq);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 4 and 5 here are the fifth and sixth months of
        // the year.
        date.updateDate(2026, 4, 1);
        positive(date);
        tap(main, R.id.tvJsrq);
        date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 5, 30);
        positive(date);
        tap(main, R.id.tvKssj);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime takes 24-hour values, so 14 and 17 are afternoon hours.
        time.updateTime(14, 0);
        positive(time);
        tap(main, R.id.tvJssj);
        time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(17, 0);
        positive(time);
        tap(main, R.id.tvXsjg);
        // Tapping tvXsjg shows the rowXsjg row; typing the rate into its etZkl recalculates tvZhj.
        View sale = top(main).requireView().findViewById(R.id.rowXsjg);
        ((TextView) sale.findViewById(R.id.etZkl)).setText("80");
        // tvZhj follows the 四舍五入到元 choice made earlier: 25.6 is shown as 26 and 20.8 as 21,
        // matching the callers' expected prices.
        assertEquals(expectedPrice, ((TextView) sale.findViewById(R.id.tvZhj)).getText().toString());
        tap(main, R.id.right_title);
        TestSupport.idle();
    }

    /** The warning first, then the choice in the list that follows it. */
    private void choose(int id, int index) {
        tap(main, id);
        // tvClose dismisses the warning first; only after that is the latest alert dialog the
        // choice list, so these two lookups must keep this order.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvClose));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        // idle applies the clicked item before the next field is touched.
        TestSupport.idle();
    }

    private static void positive(Dialog dialog) {
        // DatePickerDialog and TimePickerDialog both extend android.app.AlertDialog, so the cast
        // reaches the positive button, and tapping it commits the picked value.
        tap(((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
