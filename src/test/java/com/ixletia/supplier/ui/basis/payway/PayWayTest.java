/*
 * Drives the 付款方式 screens with a signed-in admin under Robolectric against a local test server,
 * then checks the saved rows with direct SQL queries. Each test starts from the payment-way list
 * opened in setUp and moves through the edit screen, the store picker, the scope screen and its
 * category and dish pickers. Before touching a fragment, each step waits for that fragment to
 * reach the top. Some tests break a server table to check that a failed load shows the server's
 * message and ends the waiting state. They mend that table before a later step needs it.
 */
package com.ixletia.supplier.ui.basis.payway;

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
import static org.junit.Assert.assertNull;

import android.view.View;

import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.common.procate.ProCateFragment;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayWayTest {

    /**
     * Set in setUp and shared by every step; waitForTop uses it to find the fragment now on top.
     */
    private MainActivity main;

    /**
     * Order matters here: the server must be running before signInAsAdmin, and openMenu needs the
     * activity that sign-in returns.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.useClickClock();
        main = TestSupport.signInAsAdmin();
        TestSupport.openMenu(main, R.id.basis, "付款方式");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        // Clears hooks set on RxJavaPlugins during the test so they do not carry over into the
        // next test.
        RxJavaPlugins.reset();
    }

    /**
     * Waits until the payment-way list is on top and shows a row with the given text, so callers
     * act only after the list's load has finished; returns that list fragment.
     */
    private PayWayListFragment listed(String name) {
        PayWayListFragment list = waitForTop(main, PayWayListFragment.class);
        waitFor(name + " listed", () -> findByText(list.requireView(), name) != null);
        return list;
    }

    @Test
    public void addPayWayWithStoresAndScope() throws Exception {
        PayWayListFragment list = listed("现金");
        // Once 现金 has loaded, the list must not show 会员卡 before anything is added.
        assertNull("FKLB 1 is not listed", findByText(list.requireView(), "会员卡"));
        // right_title on the list opens an empty edit screen for a new payment way.
        click(list, R.id.right_title);
        PayWayEditFragment edit = waitForTop(main, PayWayEditFragment.class);
        type(edit, R.id.etName, "银联卡");

        // The store tab must be chosen first, because addBtn on this tab opens the department
        // picker.
        click(edit, R.id.tvFunctionStore);
        click(edit, R.id.addBtn);
        DepartmentFragment stores = waitForTop(main, DepartmentFragment.class);
        // 华东区 appearing means the store tree has loaded, so the rows looked up next exist.
        waitFor("stores", () -> findByText(stores.requireView(), "华东区") != null);
        // Two stores are ticked; the database check below expects them as BMBH 010101 and 010102.
        row(stores.requireView(), "南京路店").findViewById(R.id.cbSelect).performClick();
        row(stores.requireView(), "徐家汇店").findViewById(R.id.cbSelect).performClick();
        click(stores, R.id.right_title);
        // The test keeps using edit after this, relying on the picker returning to the same edit
        // screen.
        waitForTop(main, PayWayEditFragment.class);

        // Back on the base-info tab, where the scope field tvSyfwValue is tapped.
        click(edit, R.id.tvBaseInfo);
        click(edit, R.id.tvSyfwValue);
        PayWaySyfwFragment syfw = waitForTop(main, PayWaySyfwFragment.class);
        // On the scope screen addBtn picks categories at first; after tvIncludeDishes is chosen,
        // the same button picks dishes.
        click(syfw, R.id.addBtn);
        ProCateFragment cates = waitForTop(main, ProCateFragment.class);
        waitFor("categories", () -> findByText(cates.requireView(), "凉菜") != null);
        row(cates.requireView(), "凉菜").performClick();
        click(cates, R.id.right_title);
        waitForTop(main, PayWaySyfwFragment.class);
        // Waiting for 凉菜 on the scope screen checks that the picker's result came back, not just
        // that the screen is on top.
        waitFor("category in scope", () -> findByText(syfw.requireView(), "凉菜") != null);

        click(syfw, R.id.tvIncludeDishes);
        click(syfw, R.id.addBtn);
        ProSelectFragment dishes = waitForTop(main, ProSelectFragment.class);
        waitFor("dishes", () -> findByText(dishes.requireView(), "宫保鸡丁") != null);
        row(dishes.requireView(), "宫保鸡丁").performClick();
        click(dishes, R.id.right_title);
        waitForTop(main, PayWaySyfwFragment.class);
        waitFor("dish in scope", () -> findByText(syfw.requireView(), "宫保鸡丁") != null);
        click(syfw, R.id.right_title);
        waitForTop(main, PayWayEditFragment.class);
        // The scope summary counts what was picked: one category and one dish give 含类别1个;菜品1个.
        assertEquals("含类别1个;菜品1个", ((android.widget.TextView) edit.requireView().findViewById(R.id.tvSyfwValue)).getText().toString());

        // Saving returns to the list, and listed waits for the new name there, so the save has
        // finished before the queries run.
        click(edit, R.id.right_title);
        listed("银联卡");

        // Exactly one DMFKFS row must carry the name; its BM is the key that the store and scope
        // tables use.
        List<Map<String, Object>> payWay = query("select BM, XL from DMFKFS where NR = '银联卡'");
        assertEquals(1, payWay.size());
        String bm = (String) payWay.get(0).get("bm");
        // Each ticked store gets one row under that key.
        assertEquals(2, query("select * from DMFKFSSSBM where BM = ? and BMBH in ('010101', '010102')", bm).size());
        // The dish 宫保鸡丁 (XMBH 0001) is stored with BZ '2' and the category 凉菜 (code 2) with BZ
        // '1'; the removal test below checks the same split.
        assertEquals(1, query("select * from DMFKFSSSDP where BM = ? and XMBH = '0001' and BZ = '2'", bm).size());
        assertEquals(1, query("select * from DMFKFSSSDP where BM = ? and XMBH = '2' and BZ = '1'", bm).size());
    }

    @Test
    public void leavingAsksOnlyWithUnsavedChanges() {
        listed("代金券");
        // The list must show 代金券 before the shared check gets that row, the etName field and the
        // changed text 礼券.
        TestSupport.assertLeavingAsksOnlyWhenChanged(main, "代金券", R.id.etName, "礼券");
    }

    @Test
    public void systemDefaultPayWayCannotBeEdited() {
        // 现金 opens with its name and scope fields disabled.
        PayWayListFragment list = listed("现金");
        row(list.requireView(), "现金").performClick();
        PayWayEditFragment edit = waitForTop(main, PayWayEditFragment.class);
        View name = edit.requireView().findViewById(R.id.etName);
        // Enabled flags are read only after the loaded name appears, so they come from the screen
        // as filled from the record.
        waitFor("detail", () -> "现金".equals(((android.widget.TextView) name).getText().toString()));
        assertFalse(name.isEnabled());
        assertFalse(edit.requireView().findViewById(R.id.tvSyfwValue).isEnabled());
    }

    /** A list, the stores or a new code that the server fails to give shows the server's message and ends the wait. */
    @Test
    public void failedLoadsEndTheWait() throws Exception {
        // left_title closes the list so the menu can reopen it with DMFKFS broken, making that
        // load fail.
        click(listed("现金"), R.id.left_title);
        breakTable("DMFKFS");
        TestSupport.openMenu(main, R.id.basis, "付款方式");
        assertFailureEndsWaiting("DMFKFS");
        mendTable("DMFKFS");
        // After mending, the list left on top by the failed load is closed the same way before the
        // next round.
        click(waitForTop(main, PayWayListFragment.class), R.id.left_title);

        TestSupport.openMenu(main, R.id.basis, "付款方式");
        PayWayListFragment payWays = listed("微信支付");
        // Custom sort makes rows draggable; the drag below sends a request that fails because
        // DMFKFS is broken.
        click(payWays, R.id.toggleCustomSort);
        breakTable("DMFKFS");
        TestSupport.dragFirstRowDown(payWays.requireView().findViewById(R.id.list));
        assertFailureEndsWaiting("DMFKFS");
        mendTable("DMFKFS");
        click(payWays, R.id.toggleCustomSort);
        row(payWays.requireView(), "微信支付").performClick();
        PayWayEditFragment edit = waitForTop(main, PayWayEditFragment.class);
        View name = edit.requireView().findViewById(R.id.etName);
        waitFor("detail", () -> "微信支付".equals(((android.widget.TextView) name).getText().toString()));
        click(edit, R.id.tvFunctionStore);
        // JGSZ is broken after the detail has loaded and before addBtn, so the store picker's load
        // is the one that fails.
        breakTable("JGSZ");
        click(edit, R.id.addBtn);
        DepartmentFragment stores = waitForTop(main, DepartmentFragment.class);
        assertFailureEndsWaiting("JGSZ");
        mendTable("JGSZ");
        // The store picker stays on top after its failed load and is left through its back title.
        click(stores, R.id.left_title);
        click(edit, R.id.tvBaseInfo);
        click(edit, R.id.tvSyfwValue);
        click(waitForTop(main, PayWaySyfwFragment.class), R.id.addBtn);
        ProCateFragment cates = waitForTop(main, ProCateFragment.class);
        waitFor("categories", () -> findByText(cates.requireView(), "凉菜") != null);
        row(cates.requireView(), "凉菜").performClick();
        // AADBPRK is broken only after 凉菜 is picked, so the request sent when the category picker
        // is confirmed is the one that fails.
        breakTable("AADBPRK");
        click(cates, R.id.right_title);
        assertFailureEndsWaiting("AADBPRK");
    }

    @Test
    public void removedStoreAndDishAreDeletedOnSave() throws Exception {
        // 代金券 is seeded with stores and dishes; this test removes 南京路店 and 可乐, then checks what
        // the save leaves.
        PayWayListFragment list = listed("代金券");
        row(list.requireView(), "代金券").performClick();
        PayWayEditFragment edit = waitForTop(main, PayWayEditFragment.class);
        click(edit, R.id.tvFunctionStore);
        waitFor("stores", () -> findByText(edit.requireView(), "南京路店") != null);
        // The delete icon only asks for confirmation; tvSure in the latest dialog confirms it, and
        // the row leaves the screen before anything is saved.
        row(edit.requireView(), "南京路店").findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        waitFor("store removed", () -> findByText(edit.requireView(), "南京路店") == null);

        click(edit, R.id.tvBaseInfo);
        click(edit, R.id.tvSyfwValue);
        PayWaySyfwFragment syfw = waitForTop(main, PayWaySyfwFragment.class);
        click(syfw, R.id.tvIncludeDishes);
        row(syfw.requireView(), "可乐").findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        // idle lets the removal settle before the checks that the empty-state image has replaced
        // the dish list.
        TestSupport.idle();
        assertEquals(View.VISIBLE, syfw.requireView().findViewById(R.id.ivNoData).getVisibility());
        assertEquals(View.GONE, syfw.requireView().findViewById(R.id.rvIncludeDishes).getVisibility());
        click(syfw, R.id.right_title);
        waitForTop(main, PayWayEditFragment.class);

        type(edit, R.id.etSsje, ""); // the seed's 代金券 holds both ratio and amount, which saving refuses
        click(edit, R.id.right_title);
        waitForTop(main, PayWayListFragment.class);
        // The toast is checked because the return to the list does not by itself show that the
        // save succeeded.
        waitFor("saved", () -> "保存成功".equals(TestSupport.lastToast()));
        // The queries address this payment way by BM Z5: one store row remains, and it is 010102.
        assertEquals(1, query("select * from DMFKFSSSBM where BM = 'Z5' and BMBH = '010102'").size());
        assertEquals(1, query("select * from DMFKFSSSBM where BM = 'Z5'").size());
        // The category row (BZ '1') remains, while the removed dish leaves no BZ '2' row.
        assertEquals(1, query("select * from DMFKFSSSDP where BM = 'Z5' and BZ = '1'").size());
        assertEquals(0, query("select * from DMFKFSSSDP where BM = 'Z5' and BZ = '2'").size());
    }
}
