/*
 * Drives three cash-register screens in Robolectric against a test server: customer tastes (顾客口味),
 * shifts (市别设置) and the cashier settings list (收银设置). setUp signs in as admin. Each test then
 * opens a screen through the menu and works its list and editor with clicks, typing and dialogs,
 * then queries the server's tables to check what was stored. waitForText polls a screen for a
 * text, and pickTime sets a time through the TimePickerDialog that a field opens. The failure test
 * breaks one table at a time and checks that each wait ends and the screens can still be left.
 */
package com.ixletia.supplier.ui.cashregister;

import static com.ixletia.supplier.TestSupport.assertFailureEndsWaiting;
import static com.ixletia.supplier.TestSupport.breakTable;
import static com.ixletia.supplier.TestSupport.click;
import static com.ixletia.supplier.TestSupport.mendTable;
import static com.ixletia.supplier.TestSupport.findByText;
import static com.ixletia.supplier.TestSupport.query;
import static com.ixletia.supplier.TestSupport.row;
import static com.ixletia.supplier.TestSupport.type;
import static com.ixletia.supplier.TestSupport.waitFor;
import static com.ixletia.supplier.TestSupport.waitForTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.common.product.ProSelectFragment;
import com.ixletia.supplier.ui.main.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // every row of the lists is laid out
public class CashRegisterTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.useClickClock();
        main = TestSupport.signInAsAdmin();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        RxJavaPlugins.reset();
    }

    /**
     * Waits until findByText finds the text in the screen's view tree; the text also names the
     * wait.
     */
    private static void waitForText(androidx.fragment.app.Fragment screen, String text) {
        waitFor(text, () -> findByText(screen.requireView(), text) != null);
    }

    @Test
    public void addTasteWithProductAndStore() throws Exception {
        TestSupport.openMenu(main, R.id.cashRegister, "顾客口味");
        TasteFragment list = waitForTop(main, TasteFragment.class);
        // Waiting for a seeded taste makes sure the list has loaded before right_title is tapped.
        waitForText(list, "少辣");
        click(list, R.id.right_title);
        TasteEditFragment edit = waitForTop(main, TasteEditFragment.class);
        type(edit, R.id.etName, "免葱");
        // tvDycpValue opens a picker for the one corresponding product: tapping a row returns
        // straight to the editor, with no save tap.
        click(edit, R.id.tvDycpValue);
        ProSelectFragment corresponding = waitForTop(main, ProSelectFragment.class);
        waitForText(corresponding, "鱼香肉丝");
        row(corresponding.requireView(), "鱼香肉丝").performClick();
        waitForTop(main, TasteEditFragment.class);

        // This product list is multi-select: rows are tapped, then the picker's right_title
        // confirms.
        click(edit, R.id.tvCorrespondingProduct);
        click(edit, R.id.addBtn);
        ProSelectFragment products = waitForTop(main, ProSelectFragment.class);
        waitForText(products, "宫保鸡丁");
        row(products.requireView(), "宫保鸡丁").performClick();
        click(products, R.id.right_title);
        waitForTop(main, TasteEditFragment.class);

        click(edit, R.id.tvCorrespondingStore);
        click(edit, R.id.addBtn);
        DepartmentFragment stores = waitForTop(main, DepartmentFragment.class);
        waitForText(stores, "南京路店");
        // Stores are chosen by their cbSelect checkbox, not by tapping the row.
        row(stores.requireView(), "南京路店").findViewById(R.id.cbSelect).performClick();
        click(stores, R.id.right_title);
        waitForTop(main, TasteEditFragment.class);

        click(edit, R.id.right_title);
        waitForTop(main, TasteFragment.class);
        waitForText(list, "免葱");

        // DYCP holds the chosen product as @0002#鱼香肉丝; the taste's PZBM then links one row in
        // DMKWDYDP for product 0001 and one in KWSSBM for store 010101.
        List<Map<String, Object>> taste = query("select PZBM from DMPZSD where NR = '免葱' and DYCP = '@0002#鱼香肉丝'");
        assertEquals(1, taste.size());
        Object pzbm = taste.get(0).get("pzbm");
        assertEquals(1, query("select * from DMKWDYDP where PZBM = ? and XMBH = '0001'", pzbm).size());
        assertEquals(1, query("select * from KWSSBM where PZBM = ? and BMBH = '010101'", pzbm).size());
    }

    @Test
    public void addShiftWithTimes() throws Exception {
        TestSupport.openMenu(main, R.id.cashRegister, "市别设置");
        SbSettingFragment list = waitForTop(main, SbSettingFragment.class);
        waitForText(list, "早市");
        click(list, R.id.right_title);
        SbSettingEditFragment edit = waitForTop(main, SbSettingEditFragment.class);
        type(edit, R.id.etName, "夜宵");
        pickTime(edit, R.id.tvStartTimeValue, 22, 30);
        // The 02:00 end comes before the 22:30 start; the toggle set next is stored as CR "1".
        pickTime(edit, R.id.tvEndTimeValue, 2, 0);
        ((android.widget.CompoundButton) edit.requireView().findViewById(R.id.toggleJssjcr)).setChecked(true);
        click(edit, R.id.tvSave);
        waitForTop(main, SbSettingFragment.class);
        waitForText(list, "夜宵");
        waitForText(list, "22:30");

        List<Map<String, Object>> shift = query("select * from SBSZ where MC = '夜宵'");
        assertEquals(1, shift.size());
        // Only hours and minutes are picked; both come back as datetimes on one fixed day, which
        // String.valueOf prints with the seconds and fraction.
        assertEquals("1900-01-01 22:30:00.0", String.valueOf(shift.get(0).get("kssj")));
        assertEquals("1900-01-01 02:00:00.0", String.valueOf(shift.get(0).get("jssj")));
        assertEquals("1", shift.get(0).get("cr"));
    }

    /** The shift's times come as datetimes and stand on the form as HH:mm. */
    @Test
    public void leavingShiftAsksOnlyWithUnsavedChanges() {
        TestSupport.openMenu(main, R.id.cashRegister, "市别设置");
        // 午市 is the row to open, etName the field changed and 午餐 its new text.
        TestSupport.assertLeavingAsksOnlyWhenChanged(main, "午市", R.id.etName, "午餐");
    }

    @Test
    public void leavingTasteAsksOnlyWithUnsavedChanges() {
        TestSupport.openMenu(main, R.id.cashRegister, "顾客口味");
        TestSupport.assertLeavingAsksOnlyWhenChanged(main, "少辣", R.id.etName, "微辣");
    }

    /**
     * A list or a record that the server fails to give shows the server's message and ends the wait; an editor
     * whose record or new code never came leaves on its back title.
     */
    @Test
    public void failedLoadsEndTheWaitAndUnloadedEditorsStillLeave() throws Exception {
        // Breaking DMPZSD before the menu opens makes the first list load fail.
        breakTable("DMPZSD");
        TestSupport.openMenu(main, R.id.cashRegister, "顾客口味");
        TasteFragment tastes = waitForTop(main, TasteFragment.class);
        assertFailureEndsWaiting("DMPZSD");
        mendTable("DMPZSD");
        click(tastes, R.id.left_title);
        TestSupport.openMenu(main, R.id.cashRegister, "顾客口味");
        tastes = waitForTop(main, TasteFragment.class);
        waitForText(tastes, "少辣");
        // Custom sort is turned on so the first row can be dragged; DMPZSD is broken again just
        // before the drag, so the failure checked is the reordering's, not the list's.
        click(tastes, R.id.toggleCustomSort);
        breakTable("DMPZSD");
        TestSupport.dragFirstRowDown(tastes.requireView().findViewById(R.id.list));
        assertFailureEndsWaiting("DMPZSD");
        mendTable("DMPZSD");
        breakTable("KWSSBM");
        // With KWSSBM broken, opening 少辣 fails; the editor must still leave on left_title straight
        // back to the list, which the top check confirms.
        TestSupport.tap(row(tastes.requireView(), "少辣"));
        assertFailureEndsWaiting("KWSSBM");
        click(waitForTop(main, TasteEditFragment.class), R.id.left_title);
        assertEquals(tastes, TestSupport.top(main));
        mendTable("KWSSBM");
        breakTable("AADBPRK");
        click(tastes, R.id.right_title);
        TasteEditFragment newTaste = waitForTop(main, TasteEditFragment.class);
        assertFailureEndsWaiting("AADBPRK");
        // Even with no code loaded, leaving asks for confirmation; tvCancel keeps the editor open
        // for the next part.
        click(newTaste, R.id.left_title);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(findByText(confirm.getWindow().getDecorView(), "还存在尚未保存的操作，确定退出吗？"));
        confirm.findViewById(R.id.tvCancel).performClick();
        mendTable("AADBPRK");
        breakTable("JYXMSZ");
        // The picker's load fails on the broken JYXMSZ, and 宫 is typed into its search while the
        // table is still broken.
        click(newTaste, R.id.tvDycpValue);
        ProSelectFragment picker = waitForTop(main, ProSelectFragment.class);
        assertFailureEndsWaiting("JYXMSZ");
        type(picker, R.id.etSearch, "宫");
        mendTable("JYXMSZ");
        click(picker, R.id.left_title);
        // This time the confirmation is answered with tvSure, so the editor closes and the list's
        // left_title then leaves the screen.
        click(newTaste, R.id.left_title);
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        click(tastes, R.id.left_title);

        // The same steps for shifts on SBSZ, except that the table stays broken from the drag
        // through opening 午市.
        breakTable("SBSZ");
        TestSupport.openMenu(main, R.id.cashRegister, "市别设置");
        SbSettingFragment shifts = waitForTop(main, SbSettingFragment.class);
        assertFailureEndsWaiting("SBSZ");
        mendTable("SBSZ");
        click(shifts, R.id.left_title);
        TestSupport.openMenu(main, R.id.cashRegister, "市别设置");
        shifts = waitForTop(main, SbSettingFragment.class);
        waitForText(shifts, "午市");
        click(shifts, R.id.toggleCustomSort);
        breakTable("SBSZ");
        TestSupport.dragFirstRowDown(shifts.requireView().findViewById(R.id.list));
        assertFailureEndsWaiting("SBSZ");
        click(shifts, R.id.toggleCustomSort);
        // Clears earlier toasts so the check after the row tap starts with none.
        ShadowToast.reset();
        TestSupport.tap(row(shifts.requireView(), "午市"));
        assertFailureEndsWaiting("SBSZ");
        click(waitForTop(main, SbSettingEditFragment.class), R.id.left_title);
        assertEquals(shifts, TestSupport.top(main));
        mendTable("SBSZ");
        click(shifts, R.id.left_title);

        // Breaking GKLX makes the 收银设置 screen's load fail.
        breakTable("GKLX");
        TestSupport.openMenu(main, R.id.cashRegister, "收银设置");
        assertFailureEndsWaiting("GKLX");
    }

    /**
     * Clicks the field to open its dialog, sets the time, presses the positive button and idles so
     * the picked time reaches the form; if the field opens anything but a TimePickerDialog, the
     * cast fails.
     */
    private static void pickTime(SbSettingEditFragment edit, int id, int hour, int minute) {
        click(edit, id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void addRenameAndDeleteReturnReason() throws Exception {
        TestSupport.openMenu(main, R.id.cashRegister, "收银设置");
        CashierSettingsFragment list = waitForTop(main, CashierSettingsFragment.class);
        waitForText(list, "散客");
        // Tapping the 退品原因 category row lists its reasons; searching 客人 then hides 上错菜, and an
        // empty search brings it back.
        row(list.requireView(), "退品原因").performClick();
        waitForText(list, "上错菜");
        type(list, R.id.etSearch, "客人");
        waitFor("search", () -> findByText(list.requireView(), "上错菜") == null);
        waitForText(list, "客人退菜");
        type(list, R.id.etSearch, "");
        waitForText(list, "上错菜");

        click(list, R.id.right_title);
        CashierSettingEditFragment add = waitForTop(main, CashierSettingEditFragment.class);
        // The new reason's code arrives from the server into etNo; the test waits for it before
        // filling the content and saving.
        waitFor("a new code", () -> ((TextView) add.requireView().findViewById(R.id.etNo)).length() > 0);
        type(add, R.id.etContent, "菜品变质");
        click(add, R.id.tvSave);
        waitForTop(main, CashierSettingsFragment.class);
        waitForText(list, "菜品变质");
        // Stored in TPYY with BY1 "03", the value the rename check below looks for again.
        assertEquals(1, query("select * from TPYY where TPYY = '菜品变质' and BY1 = '03'").size());

        row(list.requireView(), "菜品变质").performClick();
        CashierSettingEditFragment duplicate = waitForTop(main, CashierSettingEditFragment.class);
        // Renaming to 上错菜, which already exists, must be refused with the 退品原因已存在 toast, leaving
        // the form open for left_title.
        type(duplicate, R.id.etContent, "上错菜");
        click(duplicate, R.id.tvSave);
        waitFor("refusal", () -> "退品原因已存在".equals(TestSupport.lastToast()));
        assertFalse("the wait dialog is left over the refused form", ShadowDialog.getLatestDialog().isShowing());
        click(duplicate, R.id.left_title);
        waitForTop(main, CashierSettingsFragment.class);

        row(list.requireView(), "菜品变质").performClick();
        CashierSettingEditFragment rename = waitForTop(main, CashierSettingEditFragment.class);
        type(rename, R.id.etContent, "菜品已变质");
        click(rename, R.id.tvSave);
        waitForTop(main, CashierSettingsFragment.class);
        waitForText(list, "菜品已变质");
        // The old text must be gone, so the rename replaced the row rather than adding one.
        assertEquals(null, findByText(list.requireView(), "菜品变质"));
        assertEquals(1, query("select * from TPYY where TPYY = '菜品已变质' and BY1 = '03'").size());

        row(list.requireView(), "菜品已变质").findViewById(R.id.ivDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvSure).performClick();
        // Removal is waited on in the list first, then checked in the table: no 菜品 reason is left
        // and TPYY has two rows in all.
        waitFor("removal", () -> findByText(list.requireView(), "菜品已变质") == null);
        assertEquals(0, query("select * from TPYY where TPYY like '菜品%'").size());
        assertEquals(2, query("select * from TPYY").size());
    }
}
