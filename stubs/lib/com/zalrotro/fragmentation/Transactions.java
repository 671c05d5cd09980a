// A stand-in for Fragmentation (renamed to com.zalrotro.fragmentation), which no registry here serves.
package com.zalrotro.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * The fragment stack on a FragmentManager: each fragment is tagged and its back-stack entry
 * named with its class name, so findFragment and popTo can find it by class.
 */
final class Transactions {
    static final String KEY_REQUEST_CODE = "fragmentation_arg_request_code";
    static final String KEY_FROM_WHO = "fragmentation_arg_from_who";

    private Transactions() {
    }

    static String tag(Fragment f) {
        return f.getClass().getName();
    }

    /** The shown fragment last added to fm, or null. */
    static SupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && !f.isRemoving()) return (SupportFragment) f;
        }
        return null;
    }

    static void loadRoot(FragmentManager fm, int containerId, SupportFragment root) {
        fm.beginTransaction()
                .add(containerId, root, tag(root))
                .addToBackStack(tag(root))
                .commitAllowingStateLoss();
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], tag(fragments[i]));
            if (i != showPosition) ft.hide(fragments[i]);
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows this fragment and hides every other shown fragment of fm. */
    static void showHide(FragmentManager fm, SupportFragment show) {
        FragmentTransaction ft = fm.beginTransaction().show(show);
        for (Fragment f : fm.getFragments()) {
            if (f != show && f instanceof SupportFragment && !f.isHidden()) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Puts to on top of from (or of fm's top) in the same container, from hidden. As in the
     * library, whose transactions run in order, a root still pending (loadRoot) counts as the top.
     */
    static void start(FragmentManager fm, Fragment from, SupportFragment to, int requestCode) {
        if (from == null) {
            fm.executePendingTransactions();
            from = top(fm);
        }
        int containerId = from != null ? from.getId() : 0;
        if (requestCode != Integer.MIN_VALUE && from != null) {
            Bundle args = to.getArguments() == null ? new Bundle() : to.getArguments();
            args.putInt(KEY_REQUEST_CODE, requestCode);
            args.putString(KEY_FROM_WHO, from.getTag());
            if (to.getArguments() == null) to.setArguments(args);
        }
        FragmentTransaction ft = fm.beginTransaction().add(containerId, to, tag(to));
        if (from != null) ft.hide(from);
        ft.addToBackStack(tag(to)).commitAllowingStateLoss();
    }

    static void startWithPop(FragmentManager fm, SupportFragment to) {
        SupportFragment top = top(fm);
        if (top == null) return;
        int containerId = top.getId();
        fm.popBackStack();
        fm.beginTransaction().add(containerId, to, tag(to)).addToBackStack(tag(to)).commitAllowingStateLoss();
    }

    static void pop(FragmentManager fm) {
        if (!fm.isStateSaved() && fm.getBackStackEntryCount() > 0) fm.popBackStack();
    }

    static void popTo(FragmentManager fm, Class<?> target, boolean includeTarget) {
        if (fm.isStateSaved()) return;
        fm.popBackStack(target.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    @SuppressWarnings("unchecked")
    static <T extends SupportFragment> T find(FragmentManager fm, Class<T> cls) {
        Fragment f = fm.findFragmentByTag(cls.getName());
        return cls.isInstance(f) ? (T) f : null;
    }

    /** Back goes to the deepest shown fragment first; a child stack of more than one pops. */
    static boolean dispatchBack(FragmentManager fm, boolean isActivityStack) {
        SupportFragment top = top(fm);
        if (top == null) return false;
        if (top.isAdded() && dispatchBack(top.getChildFragmentManager(), false)) return true;
        if (top.a()) return true;
        if (!isActivityStack && fm.getBackStackEntryCount() > 1) {
            pop(fm);
            return true;
        }
        return false;
    }
}
