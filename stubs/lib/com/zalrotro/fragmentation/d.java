// A stand-in for Fragmentation (SupportHelper under its short name d), which no registry here serves.
package com.zalrotro.fragmentation;

import android.view.View;

/** SupportHelper's soft keyboard helpers: j hides, k shows. */
public final class d extends SupportHelper {
    private d() {
    }

    public static void j(View view) {
        hideSoftInput(view);
    }

    public static void k(View view) {
        showSoftInput(view);
    }
}
