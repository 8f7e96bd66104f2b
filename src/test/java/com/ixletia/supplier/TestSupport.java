package com.ixletia.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.dialog.WaitDialog;
import com.ixletia.supplier.ui.login.LoginActivity;
import com.ixletia.supplier.ui.main.MainActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import restdb.RestDbServer;
import standins.HostStandIns;

/**
 * Test helpers: the RestDB stand-in on a free port with fresh in-memory databases, the app started as a
 * user starts it (LoginActivity → server settings → sign-in → MainActivity), and a main looper that is
 * idled until a condition holds.
 */
public final class TestSupport {

    public static final String DB = "server";
    public static final String ADMIN = "admin";
    public static final String VIEWER = "viewer";
    public static final String SUPPLIER = "gys01";
    public static final String PASSWORD = "123456";

    private static RestDbServer server;
    private static HostStandIns hosts;
    private static Path files;

    private TestSupport() {
    }

    /** Starts the RestDB stand-in and the stand-ins of the other hosts (SMS, pictures, updates). */
    public static RestDbServer startServer() throws Exception {
        return startServer(Paths.get("stubs", "updates"));
    }

    /** As startServer(), with the update host serving updatesDir. */
    public static RestDbServer startServer(Path updatesDir) throws Exception {
        stopServer();
        clickClock = null;
        server = RestDbServer.start(0);
        files = Files.createTempDirectory("stand-ins");
        try {
            hosts = HostStandIns.start(files, updatesDir);
        } catch (java.net.BindException e) {
            server.stop();
            throw new IllegalStateException("ports 80/2233 are taken by another test run on this machine: run the tests"
                    + " in a network namespace of their own: unshare -n bash -c 'ip link set lo up && mvn ...'", e);
        }
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        if (hosts != null) {
            hosts.stop();
            hosts = null;
        }
    }

    public static HostStandIns hosts() {
        return hosts;
    }

    public static List<Map<String, Object>> query(String sql, Object... params) throws Exception {
        return server.query(DB, sql, params);
    }

    /** Renames a table away, so every request that reads it gets the server's error; mendTable undoes it. */
    public static void breakTable(String table) throws Exception {
        ShadowToast.reset();
        query("ALTER TABLE " + table + " RENAME TO " + table + "_GONE");
    }

    public static void mendTable(String table) throws Exception {
        query("ALTER TABLE " + table + "_GONE RENAME TO " + table);
    }

    /** Waits for the toast of the request that failed on the broken table, then asserts that no wait dialog stays. */
    public static void assertFailureEndsWaiting(String table) {
        waitFor("the server's error on " + table, () -> lastToast() != null && lastToast().contains(table));
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a wait dialog stays after the error on " + table, dialog instanceof WaitDialog && dialog.isShowing());
        }
    }

    /** Long-presses the first row of a list and drags it down over the second, then lifts the finger. */
    public static void dragFirstRowDown(RecyclerView list) {
        View first = list.getChildAt(0);
        float x = first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // long press
        float step = first.getHeight() / 4f;
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x, y + i * step, 0));
            idle();
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y + 6 * step, 0));
    }

    /** Idles the main looper (where RxAndroid delivers) until the condition holds, at most 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher and saves the server settings through its dialog, as a user does. */
    public static LoginActivity startLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.tvServerSetting);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etServerAddress)).setText("127.0.0.1");
        ((TextView) dialog.findViewById(R.id.etServerPort)).setText(String.valueOf(server.getPort()));
        ((TextView) dialog.findViewById(R.id.etCompanySno)).setText(DB);
        dialog.findViewById(R.id.tvSure).performClick();
        waitFor("the server settings to be saved", () -> !dialog.isShowing());
        return activity;
    }

    /** Signs in on the account form (supplier or staff) and returns the MainActivity it starts. */
    public static MainActivity signIn(String account, boolean supplier) {
        LoginActivity login = startLogin();
        ((TextView) login.findViewById(R.id.etAccount)).setText(account);
        ((TextView) login.findViewById(R.id.etPwd)).setText(PASSWORD);
        ((CompoundButton) login.findViewById(supplier ? R.id.rbSupplier : R.id.rbStaff)).setChecked(true);
        ((CompoundButton) login.findViewById(R.id.cbPrivacy)).setChecked(true);
        click(login, R.id.tvLogin);
        waitFor("sign-in", login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    public static MainActivity signInAsAdmin() {
        return signIn(ADMIN, false);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
    }

    /** The fragment on top of the activity's container. */
    public static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clicks a bottom button of the main screen, then the entry of its pop-up menu with that text. */
    public static void openMenu(MainActivity main, int buttonId, String entry) {
        click(main, buttonId);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu shown", popup);
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        View item = findByText(content, entry);
        assertNotNull("no menu entry " + entry, item);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        idle();
    }

    /** The first view under root (depth first) that is a TextView showing exactly text. */
    public static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Helpers of the promotion tests (category discounts, price periods).

    private static TestScheduler clickClock;

    /**
     * DoubleClickHelper drops a second tap on a view within a second (throttleFirst on the computation
     * scheduler). Called after startServer() and before the screens are built, this gives that scheduler a clock
     * that tap() moves on by a second first, so each tap counts as a user's later tap. RxJavaPlugins.reset() undoes it.
     */
    public static void useClickClock() {
        clickClock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clickClock);
    }

    /** Taps a view of the screen on top (ids repeat on the screens beneath it). */
    public static void tap(FragmentActivity activity, int id) {
        View view = top(activity).requireView().findViewById(id);
        assertNotNull("no view " + id, view);
        tap(view);
    }

    public static void tap(View view) {
        if (clickClock != null) {
            clickClock.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        view.performClick();
        idle();
    }

    /** The list row (a RecyclerView's child) under root that shows text, once the list shows it. */
    public static View row(View root, String text) {
        // A list changed after its first layout lays out again on the next frame.
        waitFor(text, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return findByText(root, text) != null;
        });
        View item = findByText(root, text);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    // Helpers of the pay-way and cash-register tests.

    /** Taps the view with that id on a fragment's own view, so stacked screens' title bars are told apart. */
    public static void click(Fragment fragment, int id) {
        tap(fragment.requireView().findViewById(id));
    }

    public static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.requireView().findViewById(id)).setText(text);
    }

    /**
     * Opens the row showing rowText in the list on top and leaves the loaded record unchanged: no question, the
     * list is back. Opens it again, types text into the field and leaves: the screen asks about the unsaved change.
     */
    public static void assertLeavingAsksOnlyWhenChanged(FragmentActivity activity, String rowText, int fieldId, String text) {
        Fragment list = top(activity);
        for (boolean change : new boolean[]{false, true}) {
            tap(row(list.requireView(), rowText));
            Fragment edit = top(activity);
            TextView field = edit.requireView().findViewById(fieldId);
            waitFor("the loaded record", () -> field.length() > 0);
            if (change) {
                field.setText(text);
            }
            click(edit, R.id.left_title);
            assertEquals(change ? edit : list, top(activity));
        }
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findByText(confirm, "还存在尚未保存的操作，确定退出吗？"));
    }

    /** Waits until the fragment on top is of that class and returns it. */
    public static <T extends Fragment> T waitForTop(FragmentActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(top(activity)));
        return type.cast(top(activity));
    }

    // Helpers of the sign-in, main-screen and order tests.

    /** Clicks a bottom button of the main screen and returns the entries of the menu it shows. */
    public static List<String> menuEntries(MainActivity main, int buttonId) {
        click(main, buttonId);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        RecyclerView list = content.findViewById(R.id.menuList);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            entries.add(((TextView) list.getChildAt(i).findViewById(R.id.menuName)).getText().toString());
        }
        return entries;
    }

    /** The texts of the views with that id in the rows a list shows. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
