/*
 * Picture picker of the ImageSelector stand-in (com.yuyh); own code, views built in code.
 * Lists the image files of the device's Pictures folder. A tap returns one path; in multi-select
 * mode rows are ticked (up to maxNum) and 确定 returns them. Back returns nothing.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ImgSelActivity extends Activity {
    static final String EXTRA_CONFIG = "config";
    static final String EXTRA_CAMERA = "camera";
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    private final List<File> images = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ISListConfig config = (ISListConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new ISListConfig.Builder().title("选择照片").titleColor(Color.BLACK).build();
        }
        boolean multi = config.multiSelect;
        int maxNum = config.maxNum;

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

        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setEmptyView(empty);

        if (multi) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (listView.getCheckedItemCount() > maxNum) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(this, "最多选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
                }
            });
            Button confirm = new Button(this);
            confirm.setText("确定");
            confirm.setBackgroundColor(config.btnBgColor);
            confirm.setTextColor(config.btnTextColor);
            confirm.setOnClickListener(v -> returnChecked());
            root.addView(confirm);
        } else {
            listView.setOnItemClickListener((parent, view, position, id) -> {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(images.get(position).getAbsolutePath());
                finishWith(paths);
            });
        }
        setContentView(root);
    }

    private void returnChecked() {
        ArrayList<String> paths = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (checked.get(i)) {
                paths.add(images.get(i).getAbsolutePath());
            }
        }
        if (paths.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        finishWith(paths);
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            data.putExtra("result", paths.get(0));
        } else {
            data.putStringArrayListExtra("result", paths);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
