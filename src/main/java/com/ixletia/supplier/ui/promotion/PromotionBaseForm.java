/*
 * Wraps the base-info views that the promotion edit screens share. The constructor finds them
 * under a root view and sets both list fields to their first item. show copies a PromotionInfo
 * into the views, fill writes them back into one, and check reports the first missing required
 * value. initListener attaches pickers to the six pick views, and removeListener detaches them
 * again.
 */
package com.ixletia.supplier.ui.promotion;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.PromotionInfo;
import com.ixletia.supplier.interfaces.impl.PickListenImpl;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.PickViewUtil;
import com.ixletia.supplier.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * The base info that the buy-gift and add-price edit screens share (layout_promotion_base): name,
 * dates, times, weekdays z1…z7, mode zhfs ("0" 按单品, "1" 按金额, as Helper.getAddPriceHdfsText reads
 * it), the threshold jbby3 and the ordering channel sfwx ("0" POS only, "1" both, "2" online only,
 * as the list screens read it).
 */
class PromotionBaseForm {

    /**
     * A list position is the stored code: fill saves the indexOf of the shown text and show maps
     * the code back to text, so each list's order must match its codes.
     */
    private final List<String> zhfsList = Arrays.asList(Helper.getAddPriceHdfsText("0"), Helper.getAddPriceHdfsText("1"));
    private final List<String> sfwxList = Arrays.asList("仅POS点餐", "POS和线上点餐", "仅线上点餐");

    private final EditText etName;
    private final EditText etJbby3;
    private final TextView tvKsrqValue;
    private final TextView tvJsrqValue;
    private final TextView tvKssjValue;
    private final TextView tvJssjValue;
    private final TextView tvZhfsValue;
    private final TextView tvSfwxValue;
    /**
     * The six views that open a picker when clicked, walked by both initListener and
     * removeListener.
     */
    private final TextView[] pickViews;
    private final CheckBox[] cbWeek = new CheckBox[7];

    PromotionBaseForm(View root) {
        etName = root.findViewById(R.id.etName);
        etJbby3 = root.findViewById(R.id.etJbby3);
        tvKsrqValue = root.findViewById(R.id.tvKsrqValue);
        tvJsrqValue = root.findViewById(R.id.tvJsrqValue);
        tvKssjValue = root.findViewById(R.id.tvKssjValue);
        tvJssjValue = root.findViewById(R.id.tvJssjValue);
        tvZhfsValue = root.findViewById(R.id.tvZhfsValue);
        tvSfwxValue = root.findViewById(R.id.tvSfwxValue);
        int[] weekIds = {R.id.cbZ1, R.id.cbZ2, R.id.cbZ3, R.id.cbZ4, R.id.cbZ5, R.id.cbZ6, R.id.cbZ7};
        for (int i = 0; i < weekIds.length; i++) {
            cbWeek[i] = root.findViewById(weekIds[i]);
        }
        // New forms start on the first item of each list, which is code "0" for both zhfs and
        // sfwx.
        tvZhfsValue.setText(zhfsList.get(0));
        tvSfwxValue.setText(sfwxList.get(0));
        pickViews = new TextView[]{tvKsrqValue, tvJsrqValue, tvKssjValue, tvJssjValue, tvZhfsValue, tvSfwxValue};
    }

    void initListener() {
        for (TextView tv : pickViews) {
            DoubleClickHelper.click(tv, () -> pick(tv));
        }
    }

    void removeListener() {
        for (TextView tv : pickViews) {
            tv.setOnClickListener(null);
        }
    }

    private void pick(TextView tv) {
        // Views are matched by identity; anything other than the four date and time views is one
        // of the two list fields.
        if (tv == tvKsrqValue || tv == tvJsrqValue) {
            PickViewUtil.showDatePicker(tv, new PickListenImpl(), tv == tvKsrqValue ? "选择开始日期" : "选择结束日期",
                    DateUtils.stringToDate(tv.getText().toString(), DateUtils.YYYYMMDD));
        } else if (tv == tvKssjValue || tv == tvJssjValue) {
            PickViewUtil.showTimePicker(tv, new PickListenImpl(), tv == tvKssjValue ? "选择开始时间" : "选择结束时间",
                    DateUtils.stringToDate(tv.getText().toString(), DateUtils.HHMM));
        } else {
            List<String> items = tv == tvZhfsValue ? zhfsList : sfwxList;
            // Only onStateSure is overridden, so the chosen item's text is written back to the
            // clicked view here.
            PickViewUtil.showStatePicker(tv, items, new PickListenImpl() {
                @Override
                public void onStateSure(int position1, int position2, int position3) {
                    tv.setText(items.get(position1));
                }
            });
        }
    }

    void show(PromotionInfo info) {
        etName.setText(StringUtil.returnNotNull(info.getMc()));
        tvKsrqValue.setText(DateUtils.utcToString(info.getKsrq(), DateUtils.YYYYMMDD));
        tvJsrqValue.setText(DateUtils.utcToString(info.getJsrq(), DateUtils.YYYYMMDD));
        tvKssjValue.setText(DateUtils.utcToString(info.getKssj(), DateUtils.HHMM));
        tvJssjValue.setText(DateUtils.utcToString(info.getJssj(), DateUtils.HHMM));
        String[] week = {info.getZ1(), info.getZ2(), info.getZ3(), info.getZ4(), info.getZ5(), info.getZ6(), info.getZ7()};
        for (int i = 0; i < week.length; i++) {
            cbWeek[i].setChecked(Helper.stringToBoolean(week[i]));
        }
        // The text comes from Helper.getAddPriceHdfsText, the same source zhfsList is built from,
        // so fill can find it again with indexOf.
        tvZhfsValue.setText(Helper.getAddPriceHdfsText(info.getZhfs()));
        etJbby3.setText(StringUtil.returnNotNull(info.getJbby3()));
        // Like the list screens: "1" both, "2" online only, anything else POS only.
        tvSfwxValue.setText(sfwxList.get("1".equals(info.getSfwx()) ? 1 : "2".equals(info.getSfwx()) ? 2 : 0));
    }

    void fill(PromotionInfo info) {
        info.setMc(etName.getText().toString());
        // Dates and times are stored as the shown text, with no time or day appended.
        info.setKsrq(tvKsrqValue.getText().toString());
        info.setJsrq(tvJsrqValue.getText().toString());
        info.setKssj(tvKssjValue.getText().toString());
        info.setJssj(tvJssjValue.getText().toString());
        info.setZ1(Helper.booleanToString(cbWeek[0].isChecked()));
        info.setZ2(Helper.booleanToString(cbWeek[1].isChecked()));
        info.setZ3(Helper.booleanToString(cbWeek[2].isChecked()));
        info.setZ4(Helper.booleanToString(cbWeek[3].isChecked()));
        info.setZ5(Helper.booleanToString(cbWeek[4].isChecked()));
        info.setZ6(Helper.booleanToString(cbWeek[5].isChecked()));
        info.setZ7(Helper.booleanToString(cbWeek[6].isChecked()));
        // indexOf on the shown text turns it back into a code; text that is not exactly a list
        // item would give "-1".
        info.setZhfs(String.valueOf(zhfsList.indexOf(tvZhfsValue.getText().toString())));
        info.setJbby3(etJbby3.getText().toString());
        info.setSfwx(String.valueOf(sfwxList.indexOf(tvSfwxValue.getText().toString())));
    }

    /**
     * The message of the first missing required value, or null when name and dates are set.
     */
    String check() {
        // Only spaces are stripped, so a name made only of spaces counts as empty; times, weekdays
        // and jbby3 are not checked.
        if (StringUtil.isNull(etName.getText().toString().replace(" ", ""))) {
            return "名称不能为空";
        }
        if (StringUtil.isNull(tvKsrqValue.getText().toString())) {
            return "请选择开始日期";
        }
        if (StringUtil.isNull(tvJsrqValue.getText().toString())) {
            return "请选择结束日期";
        }
        return null;
    }
}
