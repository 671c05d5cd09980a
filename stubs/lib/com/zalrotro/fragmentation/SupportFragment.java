// A stand-in for Fragmentation (renamed to com.zalrotro.fragmentation), which no registry here serves.
package com.zalrotro.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A fragment of a SupportActivity's stack. It tells when it becomes visible to the user (not
 * hidden, resumed, its parent visible): the first time F() (lazy init, onLazyInitView), then
 * each time L() (onSupportVisible), and onSupportInvisible when it stops being visible. Back
 * reaches a() (onBackPressedSupport). Short names the callers use: S = start, M = pop,
 * N = popTo, D = findFragment, E = hideSoftInput, R = showSoftInput, b() = the stack; the field
 * b is _mActivity.
 */
public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;
    protected SupportActivity b;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof SupportActivity) {
            _mActivity = (SupportActivity) getActivity();
            b = _mActivity;
        }
    }

    // ---- visibility ----

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint() && parentVisible()) dispatchVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) dispatchVisible(!hidden && getUserVisibleHint() && parentVisible());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) dispatchVisible(isVisibleToUser && !isHidden() && parentVisible());
    }

    private boolean parentVisible() {
        Fragment parent = getParentFragment();
        if (parent == null) return true;
        if (parent instanceof SupportFragment) return ((SupportFragment) parent).supportVisible;
        return !parent.isHidden() && parent.isResumed();
    }

    private void dispatchVisible(boolean visible) {
        if (supportVisible == visible) return;
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                F();
            }
            L();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (!(child instanceof SupportFragment)) continue;
            SupportFragment f = (SupportFragment) child;
            if (!visible) f.dispatchVisible(false);
            else if (f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) f.dispatchVisible(true);
        }
    }

    /** Lazy init: runs once, the first time the fragment becomes visible. */
    public void F() {
        onLazyInitView();
    }

    /**
     * The library's onLazyInitView takes the saved-state Bundle, but this stub's takes no
     * argument, so saved state never reaches lazy init.
     */
    public void onLazyInitView() {
    }

    /** The fragment became visible. */
    public void L() {
        onSupportVisible();
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    /** New arguments for a fragment already in the stack. */
    public void onNewBundle(Bundle args) {
    }

    // ---- back ----

    /** Back reached this fragment; true when it handled it. */
    public boolean a() {
        return onBackPressedSupport();
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    // ---- stack ----

    private FragmentManager stack() {
        return getParentFragmentManager();
    }

    public void start(SupportFragment toFragment) {
        Transactions.start(stack(), this, toFragment, Integer.MIN_VALUE);
    }

    public void S(SupportFragment toFragment) {
        start(toFragment);
    }

    /** Starts toFragment; when it goes, onFragmentResult(requestCode, …) tells what it set. */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        Transactions.start(stack(), this, toFragment, requestCode);
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onDestroy() {
        deliverResult();
        super.onDestroy();
    }

    private void deliverResult() {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(Transactions.KEY_REQUEST_CODE) || !isRemoving()) return;
        int requestCode = args.getInt(Transactions.KEY_REQUEST_CODE);
        String fromTag = args.getString(Transactions.KEY_FROM_WHO);
        args.remove(Transactions.KEY_REQUEST_CODE);
        Fragment from = getParentFragmentManager().findFragmentByTag(fromTag);
        if (from instanceof SupportFragment) {
            ((SupportFragment) from).onFragmentResult(requestCode, resultCode, resultData);
        }
    }

    public void pop() {
        Transactions.pop(stack());
    }

    public void M() {
        pop();
    }

    /** This fragment's stack. */
    public BackStack b() {
        return new BackStack(stack());
    }

    /** A fragment stack: e() (canPop) tells whether popping leaves a fragment behind. */
    public static final class BackStack {
        private final FragmentManager fm;

        BackStack(FragmentManager fm) {
            this.fm = fm;
        }

        public boolean canPop() {
            return fm.getBackStackEntryCount() > 1;
        }

        public boolean e() {
            return canPop();
        }
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        Transactions.popTo(stack(), targetFragmentClass, includeTargetFragment);
    }

    public void N(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(targetFragmentClass, includeTargetFragment);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return Transactions.find(stack(), fragmentClass);
    }

    public <T extends SupportFragment> T D(Class<T> fragmentClass) {
        return findFragment(fragmentClass);
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return Transactions.find(getChildFragmentManager(), fragmentClass);
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        Transactions.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        Transactions.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(SupportFragment showFragment) {
        Transactions.showHide(getChildFragmentManager(), showFragment);
    }

    // ---- keyboard and posting ----

    public void hideSoftInput() {
        Activity activity = getActivity();
        View focus = activity == null ? null : activity.getCurrentFocus();
        SupportHelper.hideSoftInput(focus != null ? focus : getView());
    }

    public void E() {
        hideSoftInput();
    }

    public void showSoftInput(View view) {
        SupportHelper.showSoftInput(view);
    }

    public void R(View view) {
        showSoftInput(view);
    }

    public void post(Runnable runnable) {
        View view = getView();
        if (view != null) view.post(runnable);
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}
