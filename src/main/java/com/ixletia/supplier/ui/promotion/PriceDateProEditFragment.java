/*
 * Lets the user edit one product line of a price period and save it through
 * PriceDateProEditViewModel. Arguments are parsed into mPriceDateProInfo, and initViewCreateData
 * fills the two tabs from it. Each typed discount rate recomputes its row's result through getZhj,
 * using the rounding mode held by the activity-scoped PriceDateEditViewModel, which also supplies
 * the week-or-month choice. LiveData from PriceDateProEditViewModel drives the titles, tips,
 * progress dialog, the line key xh, the visible tab and the closing of the screen. Saving
 * validates with checkParams, then builds a fresh PriceDateProInfo from the kept source JSON and
 * the views.
 */
package com.ixletia.supplier.ui.promotion;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.PriceDateProInfo;
import com.ixletia.supplier.interfaces.impl.PickListenImpl;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.BigDecimalUtils;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.MoneyTextWatcher;
import com.ixletia.supplier.utils.MoneyUtils;
import com.ixletia.supplier.utils.PickViewUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Edits one product line of a price period: tab 1 the dates, times and weekdays (or days of the
 * month), tab 2 the sale and member prices, each a discount rate (%) of the store's price, rounded
 * by the period's rounding mode. In add mode it starts from the picked product's JSON, in edit
 * mode from the line's JSON; both are read as PriceDateProInfo, whose keys the product shares.
 */
public class PriceDateProEditFragment extends BaseFragment {
    private static final String TAG = "PriceDateProEditFragment";

    /**
     * Row i here lines up with row i of getPrices and with index i of etZkl and tvZhj in save, so
     * the ten levels must keep the same order in all three places.
     */
    private static final int[] PRICE_ROW_IDS = {R.id.rowXsjg, R.id.rowHyj, R.id.rowHyj2, R.id.rowHyj3,
            R.id.rowHyj4, R.id.rowHyj5, R.id.rowHyj6, R.id.rowHyj7, R.id.rowHyj8, R.id.rowHyj9};
    /**
     * Position i maps to field z(i+1) both when loading and when saving, so reordering these ids
     * would swap the stored weekdays.
     */
    private static final int[] WEEK_IDS = {R.id.cbZ1, R.id.cbZ2, R.id.cbZ3, R.id.cbZ4, R.id.cbZ5, R.id.cbZ6, R.id.cbZ7};

    private TextView tvProductName;
    private TextView tvSjd;
    private View sjdTab;
    private View llSjd;
    private TextView tvXsjg;
    private View xsjgTab;
    private View llXsjg;
    private TextView tvKsrq;
    private TextView tvJsrq;
    private TextView tvKssj;
    private TextView tvJssj;
    private View llWeek;
    private View llMonth;
    private EditText etEveryDay1;
    private EditText etEveryDay2;
    private final CheckBox[] cbWeek = new CheckBox[WEEK_IDS.length];
    private final TextView[] tvPrice = new TextView[PRICE_ROW_IDS.length];
    private final EditText[] etZkl = new EditText[PRICE_ROW_IDS.length];
    private final TextView[] tvZhj = new TextView[PRICE_ROW_IDS.length];

    /**
     * Read once from the arguments; it decides whether initViewCreateData loads stored dates and
     * rates and whether save copies lbmc into rlbmc.
     */
    private boolean isAddMode;
    /**
     * In add mode this comes from the arguments, in edit mode from the stored line once
     * initViewCreateData runs.
     */
    private String cxdh;
    /**
     * Set from tableKeyLiveData or from the stored line; save refuses to run while it is empty.
     */
    private String xh;
    private String infoGson;
    private PriceDateProInfo mPriceDateProInfo;

    private PriceDateProEditViewModel mPriceDateProEditViewModel;
    private PriceDateEditViewModel mPriceDateEditViewModel;

    /**
     * Edit mode: an existing line as JSON.
     */
    public static PriceDateProEditFragment newInstance(String priceDateProInfoGson, boolean isAddModel) {
        Bundle args = new Bundle();
        args.putString("set_meal_child_item_info", priceDateProInfoGson);
        args.putBoolean("set_meal_child_item_is_add_model", isAddModel);
        PriceDateProEditFragment fragment = new PriceDateProEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Add mode: the price period's number and the picked product as JSON.
     */
    public static PriceDateProEditFragment newInstance(String cxdh, String productInfoGson, boolean isAddModel) {
        Bundle args = new Bundle();
        args.putString("set_meal_id", cxdh);
        args.putString("product_info", productInfoGson);
        args.putBoolean("set_meal_child_item_is_add_model", isAddModel);
        PriceDateProEditFragment fragment = new PriceDateProEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // A missing flag counts as add mode, and only the keys of the chosen mode are read.
            isAddMode = getArguments().getBoolean("set_meal_child_item_is_add_model", true);
            if (isAddMode) {
                cxdh = getArguments().getString("set_meal_id", "");
                infoGson = getArguments().getString("product_info", "");
            } else {
                infoGson = getArguments().getString("set_meal_child_item_info", "");
            }
            // Both modes parse into the same bean type, so product JSON and line JSON must share
            // key names for xmmc and the prices to carry over.
            mPriceDateProInfo = new Gson().fromJson(infoGson, PriceDateProInfo.class);
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvProductName = findViewById(R.id.tvProductName);
        tvSjd = findViewById(R.id.tvSjd);
        sjdTab = findViewById(R.id.sjdTab);
        llSjd = findViewById(R.id.llSjd);
        tvXsjg = findViewById(R.id.tvXsjg);
        xsjgTab = findViewById(R.id.xsjgTab);
        llXsjg = findViewById(R.id.llXsjg);
        tvKsrq = findViewById(R.id.tvKsrq);
        tvJsrq = findViewById(R.id.tvJsrq);
        tvKssj = findViewById(R.id.tvKssj);
        tvJssj = findViewById(R.id.tvJssj);
        llWeek = findViewById(R.id.llWeek);
        llMonth = findViewById(R.id.llMonth);
        etEveryDay1 = findViewById(R.id.etEveryDay1);
        etEveryDay2 = findViewById(R.id.etEveryDay2);
        for (int i = 0; i < WEEK_IDS.length; i++) {
            cbWeek[i] = findViewById(WEEK_IDS[i]);
        }
        // Label example: i = 0 gives 销售价格, i = 1 gives 会员价, i = 4 gives 会员价4, matching the XSJG,
        // HYJ, HYJ2 … HYJ9 order of getPrices. Every row reuses the same child ids, so children
        // are looked up inside the row, not from the root.
        for (int i = 0; i < PRICE_ROW_IDS.length; i++) {
            View row = findViewById(PRICE_ROW_IDS[i]);
            ((TextView) row.findViewById(R.id.tvPriceName)).setText(i == 0 ? "销售价格" : i == 1 ? "会员价" : "会员价" + i);
            tvPrice[i] = row.findViewById(R.id.tvPrice);
            etZkl[i] = row.findViewById(R.id.etZkl);
            tvZhj[i] = row.findViewById(R.id.tvZhj);
        }
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initViewModel() {
        // Both come from the activity's ViewModelProvider, so they are the same instances that
        // other fragments of that activity get; this screen only reads zqxz and jeqzfs from
        // PriceDateEditViewModel.
        mPriceDateProEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateProEditViewModel.class);
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initObserve() {
        mPriceDateProEditViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mPriceDateProEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mPriceDateProEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mPriceDateProEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mPriceDateProEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        // In add mode the key arrives here after init; until it does, xh stays null and
        // checkParams stops saving with the invalid-key tip.
        mPriceDateProEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), integer -> xh = String.valueOf(integer));
        // setTab calls from clicks and from checkParams come back through this observer, so tab
        // switches always pass through the ViewModel.
        mPriceDateProEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);
        // Any emitted value closes the screen; the boolean itself is not checked.
        mPriceDateProEditViewModel.updateSuccessLiveData.observe(getViewLifecycleOwner(), aBoolean -> popBack());
    }

    @Override
    protected void initListener() {
        // Each view gets its own MyClick, which dispatches on the view's id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvSjd, new MyClick(tvSjd));
        DoubleClickHelper.click(tvXsjg, new MyClick(tvXsjg));
        DoubleClickHelper.click(tvKsrq, new MyClick(tvKsrq));
        DoubleClickHelper.click(tvJsrq, new MyClick(tvJsrq));
        DoubleClickHelper.click(tvKssj, new MyClick(tvKssj));
        DoubleClickHelper.click(tvJssj, new MyClick(tvJssj));
        for (int i = 0; i < etZkl.length; i++) {
            final int index = i;
            // MoneyTextWatcher is added before the recomputing watcher, and TextWatchers run in
            // the order they were added, so the result is computed after MoneyTextWatcher has
            // handled the text with Constants.DIGITS_TWO.
            etZkl[i].addTextChangedListener(new MoneyTextWatcher(etZkl[i], Constants.DIGITS_TWO));
            etZkl[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Recomputes from the row's displayed price, not from the bean, so tvPrice
                    // must be filled before any rate text is set.
                    tvZhj[index].setText(StringUtil.returnNotNull(getZhj(tvPrice[index].getText().toString(), s.toString())));
                }
            });
        }
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvSjd.setOnClickListener(null);
        tvXsjg.setOnClickListener(null);
        tvKsrq.setOnClickListener(null);
        tvJsrq.setOnClickListener(null);
        tvKssj.setOnClickListener(null);
        tvJssj.setOnClickListener(null);
    }

    @Override
    protected void initViewCreateData() {
        // A new line asks for its own xh; an existing one keeps it.
        mPriceDateProEditViewModel.init(isAddMode ? null : mPriceDateProInfo);
        // The period's zqxz picks the visible block: EVERY_MONTH shows the two day-of-month
        // fields, and any other value shows the weekday boxes.
        boolean monthly = Constants.EVERY_MONTH.equals(mPriceDateEditViewModel.getZqxz());
        llWeek.setVisibility(monthly ? View.GONE : View.VISIBLE);
        llMonth.setVisibility(monthly ? View.VISIBLE : View.GONE);
        tvProductName.setText(StringUtil.returnNotNull(mPriceDateProInfo.getXmmc()));
        String[][] prices = getPrices(mPriceDateProInfo);
        // Prices are shown in both modes; they come from the bean and this screen never edits
        // them.
        for (int i = 0; i < prices.length; i++) {
            tvPrice[i].setText(prices[i][0] == null ? "" : MoneyUtils.removeAmtLastZero(prices[i][0]));
        }
        // Add mode starts with every weekday ticked and with empty dates, times and rates, then
        // returns before any stored values are read.
        if (isAddMode) {
            for (CheckBox cb : cbWeek) {
                cb.setChecked(true);
            }
            return;
        }
        xh = mPriceDateProInfo.getXh();
        cxdh = mPriceDateProInfo.getCxdh();
        // Dates and times are shown as YYYYMMDD and HHMM text, and save and the pickers read those
        // same formats back.
        tvKsrq.setText(DateUtils.utcToString(mPriceDateProInfo.getKsrq(), DateUtils.YYYYMMDD));
        tvJsrq.setText(DateUtils.utcToString(mPriceDateProInfo.getJsrq(), DateUtils.YYYYMMDD));
        tvKssj.setText(DateUtils.utcToString(mPriceDateProInfo.getKssj(), DateUtils.HHMM));
        tvJssj.setText(DateUtils.utcToString(mPriceDateProInfo.getJssj(), DateUtils.HHMM));
        String[] week = {mPriceDateProInfo.getZ1(), mPriceDateProInfo.getZ2(), mPriceDateProInfo.getZ3(),
                mPriceDateProInfo.getZ4(), mPriceDateProInfo.getZ5(), mPriceDateProInfo.getZ6(), mPriceDateProInfo.getZ7()};
        for (int i = 0; i < week.length; i++) {
            cbWeek[i].setChecked(Helper.stringToBoolean(week[i]));
        }
        etEveryDay1.setText(StringUtil.returnNotNull(mPriceDateProInfo.getEvery_day1()));
        etEveryDay2.setText(StringUtil.returnNotNull(mPriceDateProInfo.getEvery_day2()));
        for (int i = 0; i < prices.length; i++) {
            // The stored result is shown after the rate, whose watcher would recompute it.
            etZkl[i].setText(prices[i][1] == null ? "" : MoneyUtils.removeAmtLastZero(prices[i][1]));
            tvZhj[i].setText(prices[i][2] == null ? "" : MoneyUtils.removeAmtLastZero(prices[i][2]));
        }
    }

    /**
     * price × rate / 100, rounded as the period's rounding mode says: to the jiao, to the yuan,
     * 三七收五 (jiao 0–2 down, 3–7 to 5, 8–9 up: the nearest half yuan) or 一四进五，六九进一 (up
     * to the next half yuan), the last two after rounding to the jiao. Null when either is empty.
     */
    private String getZhj(String price, String zkl) {
        if (StringUtil.isNull(price) || StringUtil.isNull(zkl)) {
            return null;
        }
        // Worked example: price 12.00 at rate 85 gives 1020 / 100 = 10.2. Dividing by 100, and
        // later by 2, always terminates, so divide needs no scale or rounding mode.
        BigDecimal value = BigDecimalUtils.safeMultiply(BigDecimalUtils.fmtString(price), BigDecimalUtils.fmtString(zkl))
                .divide(new BigDecimal(100));
        BigDecimal two = new BigDecimal(2);
        String jeqzfs = StringUtil.returnNotNull(mPriceDateEditViewModel.getJeqzfs());
        switch (jeqzfs) {
            case Constants.SSWRDJ:
                value = value.setScale(1, RoundingMode.HALF_UP);
                break;
            case Constants.SSWRDY:
                value = value.setScale(0, RoundingMode.HALF_UP);
                break;
            case Constants.SQSW:
                // Doubling, rounding to a whole number and halving gives the nearest 0.5: 10.12 →
                // 10.1 → 20.2 → 20 → 10, and 10.32 → 10.3 → 20.6 → 21 → 10.5.
                value = value.setScale(1, RoundingMode.HALF_UP).multiply(two).setScale(0, RoundingMode.HALF_UP).divide(two);
                break;
            case Constants.YSJWLJJY:
                // With CEILING instead of HALF_UP the value goes up to the next 0.5 unless it is
                // already on one: 10.12 → 10.1 → 20.2 → 21 → 10.5, while 10.5 stays 10.5.
                value = value.setScale(1, RoundingMode.HALF_UP).multiply(two).setScale(0, RoundingMode.CEILING).divide(two);
                break;
            default:
                // An empty or unknown mode keeps two decimals, e.g. 10.489 → 10.49.
                value = value.setScale(2, RoundingMode.HALF_UP);
                break;
        }
        return MoneyUtils.removeAmtLastZero(value);
    }

    /**
     * Price, rate and result of the ten price levels: XSJG, HYJ, HYJ2 … HYJ9.
     */
    private static String[][] getPrices(PriceDateProInfo i) {
        // Each inner array is {price, rate, result}; initViewCreateData reads them by indexes 0, 1
        // and 2 in that order.
        return new String[][]{
                {i.getXsjg(), i.getXsjgzkl(), i.getXsjgzhj()},
                {i.getHyj(), i.getHyjzkl(), i.getHyjzhj()},
                {i.getHyj2(), i.getHyj2zkl(), i.getHyj2zhj()},
                {i.getHyj3(), i.getHyj3zkl(), i.getHyj3zhj()},
                {i.getHyj4(), i.getHyj4zkl(), i.getHyj4zhj()},
                {i.getHyj5(), i.getHyj5zkl(), i.getHyj5zhj()},
                {i.getHyj6(), i.getHyj6zkl(), i.getHyj6zhj()},
                {i.getHyj7(), i.getHyj7zkl(), i.getHyj7zhj()},
                {i.getHyj8(), i.getHyj8zkl(), i.getHyj8zhj()},
                {i.getHyj9(), i.getHyj9zkl(), i.getHyj9zhj()}};
    }

    /**
     * Builds a new line from the source JSON, so the source stays as it was.
     */
    private void save() {
        if (!checkParams()) {
            return;
        }
        // Parsed again from infoGson, so fields this screen does not touch keep their source
        // values.
        PriceDateProInfo info = new Gson().fromJson(infoGson, PriceDateProInfo.class);
        info.setXh(xh);
        info.setCxdh(cxdh);
        if (isAddMode) {
            // A new line copies the product's lbmc into rlbmc; an edited line keeps the value it
            // had.
            info.setRlbmc(info.getLbmc());
        }
        // Dates get a midnight time and times get a fixed placeholder day, so 08:30 becomes "…
        // 08:30:00"; checkParams has already rejected empty dates and times.
        info.setKsrq(tvKsrq.getText() + " 00:00:00");
        info.setJsrq(tvJsrq.getText() + " 00:00:00");
        info.setKssj("1900-01-01 " + tvKssj.getText() + ":00");
        info.setJssj("1900-01-01 " + tvJssj.getText() + ":00");
        info.setZ1(Helper.booleanToString(cbWeek[0].isChecked()));
        info.setZ2(Helper.booleanToString(cbWeek[1].isChecked()));
        info.setZ3(Helper.booleanToString(cbWeek[2].isChecked()));
        info.setZ4(Helper.booleanToString(cbWeek[3].isChecked()));
        info.setZ5(Helper.booleanToString(cbWeek[4].isChecked()));
        info.setZ6(Helper.booleanToString(cbWeek[5].isChecked()));
        info.setZ7(Helper.booleanToString(cbWeek[6].isChecked()));
        // time_type records the period's current zqxz, and both the weekday flags and the
        // day-of-month values are saved whichever block was visible.
        info.setTime_type(mPriceDateEditViewModel.getZqxz());
        info.setEvery_day1(Helper.nullIfEmpty(etEveryDay1));
        info.setEvery_day2(Helper.nullIfEmpty(etEveryDay2));
        info.setXsjgzkl(Helper.nullIfEmpty(etZkl[0]));
        info.setXsjgzhj(Helper.nullIfEmpty(tvZhj[0]));
        info.setHyjzkl(Helper.nullIfEmpty(etZkl[1]));
        info.setHyjzhj(Helper.nullIfEmpty(tvZhj[1]));
        info.setHyj2zkl(Helper.nullIfEmpty(etZkl[2]));
        info.setHyj2zhj(Helper.nullIfEmpty(tvZhj[2]));
        info.setHyj3zkl(Helper.nullIfEmpty(etZkl[3]));
        info.setHyj3zhj(Helper.nullIfEmpty(tvZhj[3]));
        info.setHyj4zkl(Helper.nullIfEmpty(etZkl[4]));
        info.setHyj4zhj(Helper.nullIfEmpty(tvZhj[4]));
        info.setHyj5zkl(Helper.nullIfEmpty(etZkl[5]));
        info.setHyj5zhj(Helper.nullIfEmpty(tvZhj[5]));
        info.setHyj6zkl(Helper.nullIfEmpty(etZkl[6]));
        info.setHyj6zhj(Helper.nullIfEmpty(tvZhj[6]));
        info.setHyj7zkl(Helper.nullIfEmpty(etZkl[7]));
        info.setHyj7zhj(Helper.nullIfEmpty(tvZhj[7]));
        info.setHyj8zkl(Helper.nullIfEmpty(etZkl[8]));
        info.setHyj8zhj(Helper.nullIfEmpty(tvZhj[8]));
        info.setHyj9zkl(Helper.nullIfEmpty(etZkl[9]));
        info.setHyj9zhj(Helper.nullIfEmpty(tvZhj[9]));
        // The screen closes only when updateSuccessLiveData emits, not here.
        mPriceDateProEditViewModel.save(info);
    }

    /**
     * The key first, then the dates and times, then the sale price's rate; every rate given must
     * lie between 0 and 100.
     */
    private boolean checkParams() {
        // The checks stop at the first failure and show a single tip.
        if (StringUtil.isNull(xh)) {
            tipMsg("无效的序号，请返回重试");
            return false;
        }
        if (StringUtil.isNull(tvKsrq.getText().toString()) || StringUtil.isNull(tvJsrq.getText().toString())) {
            tipMsg("请选择开始和结束日期");
            return false;
        }
        if (StringUtil.isNull(tvKssj.getText().toString()) || StringUtil.isNull(tvJssj.getText().toString())) {
            tipMsg("请选择开始和结束时间");
            return false;
        }
        // Only the sale price's rate is required; member rates may stay empty and are then saved
        // as null.
        if (Helper.nullIfEmpty(etZkl[0]) == null) {
            tipMsg("销售价格折扣率不能为空");
            // Switching to tab 2 before requesting focus makes the offending field visible.
            mPriceDateProEditViewModel.setTab(2);
            etZkl[0].requestFocus();
            return false;
        }
        for (EditText et : etZkl) {
            String zkl = Helper.nullIfEmpty(et);
            // A rate of exactly 100 passes because only compareTo > 0 fails; 100.01 is rejected.
            if (zkl != null && BigDecimalUtils.fmtString(zkl).compareTo(new BigDecimal(100)) > 0) {
                tipMsg("折扣率只能在0至100之间");
                mPriceDateProEditViewModel.setTab(2);
                et.requestFocus();
                return false;
            }
        }
        return true;
    }

    private void showTabByIndex(Integer index) {
        // Index 1 shows the dates tab and 2 the prices tab; any other index hides both bodies and
        // styles both labels as unchecked.
        tvSjd.setTextAppearance(getContext(), index == 1 ? R.style.Pro_Tab_Check : R.style.Pro_Tab_Un_Check);
        sjdTab.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        llSjd.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        tvXsjg.setTextAppearance(getContext(), index == 2 ? R.style.Pro_Tab_Check : R.style.Pro_Tab_Un_Check);
        xsjgTab.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        llXsjg.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * The Runnable handed to DoubleClickHelper; one instance per view, dispatching on that view's
     * id.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.right_title:
                    save();
                    break;
                case R.id.tvSjd:
                    mPriceDateProEditViewModel.setTab(1);
                    break;
                case R.id.tvXsjg:
                    mPriceDateProEditViewModel.setTab(2);
                    break;
                case R.id.tvKsrq:
                case R.id.tvJsrq:
                    TextView date = (TextView) view;
                    // The picker writes into the clicked TextView and opens on the date already
                    // shown, parsed back with the YYYYMMDD format it was shown in.
                    PickViewUtil.showDatePicker(date, new PickListenImpl(), view.getId() == R.id.tvKsrq ? "选择开始日期" : "选择结束日期",
                            DateUtils.stringToDate(date.getText().toString(), DateUtils.YYYYMMDD));
                    break;
                case R.id.tvKssj:
                case R.id.tvJssj:
                    TextView time = (TextView) view;
                    PickViewUtil.showTimePicker(time, new PickListenImpl(), view.getId() == R.id.tvKssj ? "选择开始时间" : "选择结束时间",
                            DateUtils.stringToDate(time.getText().toString(), DateUtils.HHMM));
                    break;
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_price_date_pro_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }
}
