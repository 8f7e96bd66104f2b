/*
 * Turns the showing windows into something a person can read after a run. savePng draws every
 * window onto one bitmap the size of the first and writes it as a PNG, and dump walks a view tree
 * depth first, writing one indented line per view that is not GONE.
 */
package com.ixletia.supplier;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Start-command helpers: render windows to a PNG, dump a view tree as text. */
final class Screens {

    private Screens() {
    }

    /**
     * Software-renders the first window (the activity's) and the others over it at their places on the screen
     * (needs @GraphicsMode(NATIVE) for real pixels) into target/screens/name.png.
     */
    static File savePng(List<View> windows, String name) throws IOException {
        // The first window sets the size of the whole picture, so it must already be laid out: a
        // width or height of 0 makes createBitmap throw.
        View screen = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            // getLocationOnScreen gives each window's top-left corner. A dialog at (40, 600) is
            // drawn 40 px right and 600 px down, and save/restore keeps one window's shift from
            // adding to the next.
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target", "screens");
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // compress reports failure by returning false, so that is turned into an exception;
            // the stream is closed either way.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("compress failed");
            }
        }
        return out;
    }

    static String dump(View view) {
        StringBuilder sb = new StringBuilder();
        dump(view, 0, sb);
        return sb.toString();
    }

    /**
     * Each level indents by two spaces. A GONE view is skipped with its whole subtree, while an
     * INVISIBLE one is kept and marked.
     */
    private static void dump(View view, int depth, StringBuilder sb) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry, such as one from View.generateViewId(), throws
                // Resources.NotFoundException, so the raw id is printed in hex instead.
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                sb.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Left and top are relative to the parent, not the screen.
        sb.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight())
                .append(view.getVisibility() == View.VISIBLE ? "" : " INVISIBLE").append("]\n");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
