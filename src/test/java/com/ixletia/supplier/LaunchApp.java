package com.ixletia.supplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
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
 * holding that text; a row of an AdapterView is clicked as its item), picture:file (copies a file of this
 * machine into the device's Pictures folder). A viewId may be parentId/viewId: the view inside that parent,
 * where ids repeat in rows. Views are looked up in the latest pop-up window, the showing dialogs and the current
 * activity; a started activity is followed, a finished one left, its result handed to the activity that started
 * it for one. The app's permission requests are answered as by a user who allows them. After each step the main
 * looper runs until the background work (network answers) is done. At the end it prints the view tree and saves
 * target/screens/launch.png. Not a *Test:  mvn -q -o test-compile exec:exec@launch -Dapp.steps="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    /** Rx tasks scheduled and not yet run: requests on the io threads, their answers on the main thread. */
    private static final AtomicInteger PENDING = new AtomicInteger();

    private final List<Activity> activities = new ArrayList<>();
    /** The activities started for a result, with the activity that gets it. */
    private final Map<Activity, Activity> resultTo = new HashMap<>();
    private ShadowActivity.PermissionsRequest answered;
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

    private void run(String step) throws IOException {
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
                        && !(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
                if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            case "picture":
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                pictures.mkdirs();
                Files.copy(new File(arg).toPath(), new File(pictures, new File(arg).getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
        follow();
    }

    private Predicate<View> idMatch(String idName) {
        int slash = idName.indexOf('/');
        if (slash >= 0) {
            Predicate<View> parent = idMatch(idName.substring(0, slash));
            Predicate<View> child = idMatch(idName.substring(slash + 1));
            return view -> {
                if (!child.test(view)) {
                    return false;
                }
                for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
                    if (parent.test((View) p)) {
                        return true;
                    }
                }
                return false;
            };
        }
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

    /**
     * Answers a new permission request, follows the activities started since the last step, and drops the
     * finished ones, handing each one's result to the activity that started it for one.
     */
    private void follow() {
        allow();
        try {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                Activity starter = top();
                start(next.intent);
                if (next.requestCode >= 0 && top() != starter) {
                    resultTo.put(top(), starter);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        for (Activity finished : new ArrayList<>(activities)) {
            Activity starter = finished.isFinishing() ? resultTo.remove(finished) : null;
            if (starter != null) {
                System.out.println("result to " + starter.getClass().getName());
                shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
                settle();
            }
        }
        activities.removeIf(Activity::isFinishing);
        if (activities.isEmpty()) {
            throw new AssertionError("the app closed its last activity");
        }
    }

    /** Answers the top activity's latest permission request, once, as a user who allows it. */
    private void allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            System.out.println("allowed " + String.join(", ", request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            settle();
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
