/*
 * Signs in as a supplier against a test server and drives the pending-order list, an order's
 * detail and the history list in Robolectric. search waits for the list's pull refresh to settle
 * before it fills the search form. waitForOrders polls until the list shows exactly a given set of
 * order numbers. lines reads the supplier's order lines straight from HTDDMXXX, so accepting an
 * order is checked in the table as well as on screen.
 */
package com.ixletia.supplier.ui.history.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.ui.main.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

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

    @Test
    public void pendingOrdersAreListedAndSearched() {
        MainActivity main = TestSupport.signIn(TestSupport.SUPPLIER, true);
        TestSupport.click(main, R.id.cvSupplierNotRecContent);
        waitForOrders(main, "D20260105001", "D20260105002", "D20260105003");

        // search takes an order-number fragment and a goods name; either may be empty, and both
        // empty bring all three orders back.
        search(main, "05001", "");
        waitForOrders(main, "D20260105001");
        search(main, "", "花生油");
        waitForOrders(main, "D20260105001", "D20260105003");
        search(main, "", "大白菜");
        // A goods name that no order has leaves no rows, and the screen shows ivNoData instead.
        TestSupport.waitFor("the no-data image", () -> main.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
        search(main, "", "");
        waitForOrders(main, "D20260105001", "D20260105002", "D20260105003");
    }

    @Test
    public void acceptingAnOrderMovesItToHistory() throws Exception {
        MainActivity main = TestSupport.signIn(TestSupport.SUPPLIER, true);
        TestSupport.click(main, R.id.cvSupplierNotRecContent);
        RecyclerView list = waitForOrders(main, "D20260105001", "D20260105002", "D20260105003");
        // An order is opened by tapping the root view inside its row, not the row itself.
        TestSupport.tap(TestSupport.row(list, "D20260105001").findViewById(R.id.root));

        TestSupport.waitFor("the order", () -> "共3种商品".contentEquals(text(main, R.id.tvGoodsTotalNum)));
        TestSupport.waitFor("the contact", () -> "王店长".contentEquals(text(main, R.id.tvReceiverValue)));
        assertEquals("南京路店", text(main, R.id.tvAskDepartValue));
        assertEquals("请上午送达", text(main, R.id.tvRemarks));
        assertEquals(Arrays.asList("东北大米", "花生油", "鸡蛋"), TestSupport.rowTexts(view(main, R.id.goodsList), R.id.tvProductName));
        // Before acceptance, each of the supplier's three lines reads 2/0 as MXBY9/MXBY10;
        // accepting turns each one into 2/2.
        TestSupport.waitFor("the order to be read", () -> lines("D20260105001").equals("2/0 2/0 2/0"));

        TestSupport.tap(main, R.id.tvJieDan);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvSure).performClick();
        TestSupport.waitFor("the acceptance", () -> lines("D20260105001").equals("2/2 2/2 2/2"));
        TestSupport.waitFor("the accept button to go", () -> view(main, R.id.tvJieDan).getVisibility() == View.GONE);

        // Back on the list, the accepted order is gone; history then shows it together with an
        // order that was already there.
        TestSupport.tap(main, R.id.left_title);
        waitForOrders(main, "D20260105002", "D20260105003");
        TestSupport.tap(main, R.id.left_title);
        TestSupport.click(main, R.id.historicalOrders);
        waitForOrders(main, "D20260104001", "D20260105001");
    }

    /** An order that the server fails to give shows the server's message and ends the wait; one gone from the server is refused. */
    @Test
    public void failedOrderEndsTheWaitAndAVanishedOrderIsRefused() throws Exception {
        MainActivity main = TestSupport.signIn(TestSupport.SUPPLIER, true);
        TestSupport.click(main, R.id.cvSupplierNotRecContent);
        RecyclerView list = waitForOrders(main, "D20260105001", "D20260105002", "D20260105003");
        // HTDDMXXX is broken before the second order is opened, so its detail load fails.
        TestSupport.breakTable("HTDDMXXX");
        TestSupport.tap(TestSupport.row(list, "D20260105002").findViewById(R.id.root));
        TestSupport.assertFailureEndsWaiting("HTDDMXXX");
        TestSupport.mendTable("HTDDMXXX");
        TestSupport.tap(main, R.id.left_title);

        // The third order's header row is deleted while the list still shows it; opening it must
        // give the 无效的订单 toast and leave OrderListFragment on top.
        TestSupport.query("DELETE FROM HTDDJBXX WHERE DDH = 'D20260105003'");
        TestSupport.tap(TestSupport.row(list, "D20260105003").findViewById(R.id.root));
        TestSupport.waitFor("the refusal", () -> "无效的订单".equals(TestSupport.lastToast()));
        TestSupport.waitForTop(main, OrderListFragment.class);
    }

    /**
     * Each poll advances the main looper by 20 ms so the SmartRefreshLayout can finish;
     * tvSearchBtn is tapped only in RefreshState.None. etNo and etGoods are typed on whatever
     * screen is on top once the search form has opened.
     */
    private static void search(MainActivity main, String no, String goods) {
        SmartRefreshLayout refresh = main.findViewById(R.id.srlOrderList);
        TestSupport.waitFor("the refresh to end", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return refresh.getState() == RefreshState.None;
        });
        TestSupport.tap(main, R.id.tvSearchBtn);
        TestSupport.type(TestSupport.top(main), R.id.etNo, no);
        TestSupport.type(TestSupport.top(main), R.id.etGoods, goods);
        TestSupport.tap(main, R.id.tvSearch);
    }

    /**
     * Compares sets, so neither the row order nor repeated numbers matter; the list must also be
     * visible.
     */
    private static RecyclerView waitForOrders(MainActivity main, String... orders) {
        RecyclerView list = main.findViewById(R.id.rvOrderList);
        TestSupport.waitFor("the orders " + Arrays.toString(orders), () -> list.getVisibility() == View.VISIBLE
                && new HashSet<>(TestSupport.rowTexts(list, R.id.tvDjzjfValue)).equals(new HashSet<>(Arrays.asList(orders))));
        return list;
    }

    /** The view with that id on the screen on top. */
    private static <T extends View> T view(MainActivity main, int id) {
        return TestSupport.top(main).requireView().findViewById(id);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    /** MXBY9/MXBY10 of the supplier's lines of an order. */
    private static String lines(String ddh) {
        try {
            // Joins each line's MXBY9/MXBY10 pair in XH order with one space between lines, so
            // three lines of 2 and 0 give "2/0 2/0 2/0", and no lines for G001 give "". Any
            // exception becomes an AssertionError, so the method declares none.
            StringBuilder sb = new StringBuilder();
            for (Map<String, Object> row : TestSupport.query("SELECT MXBY9, MXBY10 FROM HTDDMXXX WHERE DDH = ? AND GYSBH = 'G001' ORDER BY XH", ddh)) {
                sb.append(sb.length() > 0 ? " " : "").append(row.get("mxby9")).append('/').append(row.get("mxby10"));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
