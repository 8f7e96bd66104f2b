/*
 * Picture picker of the ImageSelector stand-in (com.yuyh); own code, views built in code.
 * Lists the image files of the device's Pictures folder. A tap returns one path. Back returns
 * nothing.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the image files found directly in the device's public Pictures folder, sorted, under a
 * title styled by the passed ISListConfig or a default. A tap on a row finishes with that one
 * path: as a plain string under "result" when the camera flag is set, otherwise as a one-item
 * string list. Only one picture can be chosen, and no camera is used.
 */
public class ImgSelActivity extends Activity {
    static final String EXTRA_CONFIG = "config";
    static final String EXTRA_CAMERA = "camera";
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ISListConfig config = (ISListConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new ISListConfig.Builder().title("选择照片").titleColor(Color.BLACK).build();
        }

        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                if (file.isFile() && IMAGE_TYPES.contains(type)) {
                    images.add(file);
                    names.add(name);
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setBackgroundColor(config.titleBgColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);
        if (config.statusBarColor != 0) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setEmptyView(empty);

        listView.setOnItemClickListener((parent, view, position, id) -> finishWith(images.get(position).getAbsolutePath()));
        setContentView(root);
    }

    private void finishWith(String path) {
        Intent data = new Intent();
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            data.putExtra("result", path);
        } else {
            data.putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(path)));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
