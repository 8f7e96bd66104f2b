package com.ixletia.supplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import restdb.RestDbServer;
import standins.HostStandIns;

/**
 * The start command: starts the RestDB stand-in on 127.0.0.1:8899 with its file databases (target/restdb-data)
 * and the other hosts' stand-ins (files in target/stand-ins, the SMS gateway's record in sms.log), then the
 * manifest's LAUNCHER activity, resolved through the PackageManager. It runs the steps of -Dapp.steps in order,
 * separated by ';': click:viewId, type:viewId=text, clickText:visible text (the clickable view or list row
 * holding that text). Views are looked up in the latest pop-up window, the showing dialogs and the current
 * activity; a started activity is followed, a finished one left. After each step the main looper runs until
 * the background work (network answers) is done. At the end it prints the view tree and saves
 * target/screens/launch.png. Not a *Test:  mvn -q -o test-compile exec:exec@launch -Dapp.steps="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    /** Rx tasks scheduled and not yet run: requests on the io threads, their answers on the main thread. */
    private static final AtomicInteger PENDING = new AtomicInteger();

    private final List<Activity> activities = new ArrayList<>();
    private Application app;

    @Test
    public void launch() throws Exception {
        RestDbServer.main(new String[0]);
        HostStandIns.main(new String[0]);
        RxJavaPlugins.setScheduleHandler(task -> {
            PENDING.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    PENDING.decrementAndGet();
                }
            };
        });

        app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no LAUNCHER activity in AndroidManifest.xml", info);
        launcher.setClassName(app, info.activityInfo.name);
        start(launcher);
        follow();

        try {
            for (String step : System.getProperty("app.steps", "").split(";")) {
                if (!step.isBlank()) {
                    run(step.trim());
                }
            }
        } finally {
            List<View> windows = windows();
            for (View window : windows) {
                System.out.println(Screens.dump(window));
            }
            System.out.println("activity: " + top().getClass().getName());
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("screenshot: " + Screens.savePng(windows, "launch").getAbsolutePath());
        }
    }

    private void run(String step) {
        int colon = step.indexOf(':');
        String kind = step.substring(0, colon);
        String arg = step.substring(colon + 1);
        System.out.println("step " + step);
        switch (kind) {
            case "click":
                find(idMatch(arg), "with id " + arg).performClick();
                break;
            case "type":
                int eq = arg.indexOf('=');
                ((TextView) find(idMatch(arg.substring(0, eq)), "with id " + arg.substring(0, eq))).setText(arg.substring(eq + 1));
                break;
            case "clickText":
                View view = find(v -> v instanceof TextView && arg.contentEquals(((TextView) v).getText()), "shows \"" + arg + "\"");
                while (!view.isClickable() && view.getParent() instanceof View
                        && !(view.getParent() instanceof RecyclerView)) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
        follow();
    }

    private Predicate<View> idMatch(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return view -> id != 0 && view.getId() == id;
    }

    /** The matching view drawn on top: in the top-most window that holds one, the last one drawn. */
    private View find(Predicate<View> match, String what) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = last(windows.get(i), match);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view " + what);
    }

    private static View last(View view, Predicate<View> match) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = last(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isShown() && match.test(view) ? view : null;
    }

    /** The showing windows, bottom first: the activity, the dialogs, the latest pop-up. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        windows.add(top().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            View content = popup.getContentView().getRootView();
            if (content.getWidth() == 0) {
                content.measure(View.MeasureSpec.makeMeasureSpec(popup.getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(popup.getHeight(), View.MeasureSpec.AT_MOST));
                content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            }
            windows.add(content);
        }
        return windows;
    }

    private Activity top() {
        return activities.get(activities.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("started " + intent + " (no activity here to follow)");
                return;
            }
            intent.setClassName(app, info.activityInfo.name);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        activities.add(Robolectric.buildActivity(cls, intent).setup().get());
        System.out.println("activity " + cls.getName());
        settle();
    }

    /** Follows the activities started since the last step, and drops the finished ones. */
    private void follow() {
        try {
            Intent next;
            while ((next = shadowOf(top()).getNextStartedActivity()) != null
                    || (next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        activities.removeIf(Activity::isFinishing);
        if (activities.isEmpty()) {
            throw new AssertionError("the app closed its last activity");
        }
    }

    /**
     * Runs the main looper, its clock ahead of real time, for at least a second and until the scheduled Rx work
     * (requests and their answers) is done, at most 30 s.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        for (int ms = 0; (ms < 1000 || quiet < 5) && System.currentTimeMillis() < end; ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = PENDING.get() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
