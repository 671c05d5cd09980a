// A stand-in for Fragmentation (renamed to com.zalrotro.fragmentation), which no registry here serves.
package com.zalrotro.fragmentation;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * An activity holding a stack of SupportFragments: start puts a fragment on top, pop takes it
 * away, and back goes first to the shown fragments, then to onBackPressedSupport. Short names
 * the callers use: x = start, t = startWithPop, a = pop.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!Transactions.dispatchBack(getSupportFragmentManager(), true)) onBackPressedSupport();
            }
        });
    }

    /** Back that no fragment took: pops the stack, or finishes when one fragment is left. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        Transactions.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    /** Adds all; only the one at showPosition is shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        Transactions.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(SupportFragment showFragment) {
        Transactions.showHide(getSupportFragmentManager(), showFragment);
    }

    public void start(SupportFragment toFragment) {
        Transactions.start(getSupportFragmentManager(), null, toFragment, Integer.MIN_VALUE);
    }

    public void x(SupportFragment toFragment) {
        start(toFragment);
    }

    /** Replaces the top fragment with this one. */
    public void t(SupportFragment toFragment) {
        Transactions.startWithPop(getSupportFragmentManager(), toFragment);
    }

    public void pop() {
        Transactions.pop(getSupportFragmentManager());
    }

    /** Back from the page: pops the top fragment, or finishes when it is the only one (onBackPressedSupport). */
    public void a() {
        onBackPressedSupport();
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return Transactions.find(getSupportFragmentManager(), fragmentClass);
    }

    /** The shown fragment on top of the stack. */
    public SupportFragment getTopFragment() {
        return Transactions.top(getSupportFragmentManager());
    }

    public void post(Runnable runnable) {
        getWindow().getDecorView().post(runnable);
    }
}
