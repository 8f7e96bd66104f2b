/*
 * Supplies shared scaffolding for fragment screens. The view from setLayout is kept in rootView so
 * findViewById works inside the hooks, and a fresh WaitDialog is built each time a view is
 * created. That same dialog is closed and the listeners dropped when the view goes away. The
 * navigation helpers add, replace and pop entries, and setTitleInfo renders the TitleInfo values
 * that BaseViewModel publishes.
 */
package com.ixletia.supplier.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletia.supplier.data.bean.TitleInfo;
import com.ixletia.supplier.dialog.WaitDialog;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.SDToast;

/**
 * Inflates setLayout() and runs the hooks once the view exists, in the order the screens rely on:
 * initArgument, initView, initDialog, initViewModel, initAdapter, initObserve, initListener,
 * initViewCreateData; removeListener runs when the view is destroyed. Navigation always goes
 * through the activity's FragmentManager, also from pages inside a ViewPager.
 */
public abstract class BaseFragment extends Fragment {

    protected TextView tvTitle;
    protected TextView tvLeftTitle;
    protected TextView tvRightTitle;
    protected WaitDialog waitDialog;
    /**
     * Set only between onCreateView and onDestroyView; findViewById dereferences it, so calling
     * that helper outside this window throws a NullPointerException.
     */
    private View rootView;

    protected abstract int setLayout();

    protected String setTag() {
        return getClass().getSimpleName();
    }

    protected abstract void initArgument();

    protected abstract void initView();

    protected abstract void initDialog();

    protected abstract void initViewModel();

    protected abstract void initAdapter();

    protected abstract void initViewCreateData();

    protected abstract void initObserve();

    protected abstract void initListener();

    protected abstract void removeListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(setLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built anew on every onViewCreated, matching the close in onDestroyView, so each view
        // lifetime owns one dialog.
        waitDialog = new WaitDialog(requireContext());
        // Runs before the other hooks, so they all see whatever it sets up.
        initArgument();
        initView();
        initDialog();
        initViewModel();
        initAdapter();
        initObserve();
        initListener();
        initViewCreateData();
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView and before rootView is cleared, so listeners can still
        // be removed from live views.
        removeListener();
        ActivityUtils.displayDialog(waitDialog, false);
        super.onDestroyView();
        rootView = null;
    }

    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        ActivityUtils.addFragment(requireActivity().getSupportFragmentManager(), containerId, fragment, addToBackStack);
    }

    protected void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        // The tag is the fragment's simple class name, so two instances of one class share a tag
        // and a lookup by tag finds only one of them.
        transaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    protected void popBack() {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Back to the screen that was added without back stack (MainFragment).
     */
    protected void popAll() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, leaving only
        // fragments committed without addToBackStack.
        requireActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected void tipMsg(String msg) {
        SDToast.showToast(getContext(), msg);
    }

    protected void setTitleInfo(TextView tv, TitleInfo info) {
        if (tv == null || info == null) {
            return;
        }
        tv.setText(info.getName());
        // setCompoundDrawables draws a drawable only inside bounds already set on it, which is why
        // BaseViewModel sets the back arrow's bounds; the top and bottom slots are cleared.
        tv.setCompoundDrawables(info.getLeftDrawable(), null, info.getRightDrawable(), null);
    }
}
