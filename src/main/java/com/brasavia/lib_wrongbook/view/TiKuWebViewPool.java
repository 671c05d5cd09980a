/*
 * A process-wide pool of TiKuWebView instances that attaches one view per container and takes
 * views back by tag. Views wait in two idle lists of at most 5 each, recycledViews and spareViews,
 * which preload fills ahead of time; obtainPooled draws from one of them depending on its flag and
 * creates a new view when that list is empty. Handed-out views are tracked in activeViews until
 * releaseByTag detaches them, resets them and returns them to the idle lists, or releaseAll drops
 * every view.
 */
package com.brasavia.lib_wrongbook.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelia.mkbase.utils.AppContext;

import java.util.Iterator;
import java.util.LinkedList;

public class TiKuWebViewPool {
    /**
     * Created lazily by getInstance.
     */
    private static TiKuWebViewPool instance;
    /**
     * Idle views used when obtainPooled is asked for recycledNeed, and the first place released
     * views go back to.
     */
    private LinkedList<TiKuWebView> recycledViews = new LinkedList<>();
    private LinkedList<TiKuWebView> spareViews = new LinkedList<>();
    /**
     * Views currently handed out, searched by tag in releaseByTag.
     */
    private LinkedList<TiKuWebView> activeViews = new LinkedList<>();
    private boolean initialized = false;

    private TiKuWebViewPool() {
    }

    // Returns a detached view to a pool, each pool holding at most 5 views
    private void recycle(TiKuWebView webView) {
        if (webView == null) return;
        // Only detached views are kept; once both lists hold 5, the view is not kept at all.
        if (webView.getParent() == null) {
            if (recycledViews.size() < 5) {
                recycledViews.addLast(webView);
            } else if (spareViews.size() < 5) {
                spareViews.addLast(webView);
            }
        }
    }

    /**
     * Stops audio, clears the page and drops the tag and callback before detaching, so a reused
     * view carries no earlier state.
     */
    private void releaseView(TiKuWebView tiKuWebView) {
        if (tiKuWebView == null) return;
        tiKuWebView.pauseAudio();
        tiKuWebView.clearQuestion();
        tiKuWebView.setTag("");
        tiKuWebView.setCallBack(null);
        ViewGroup parent = (ViewGroup) tiKuWebView.getParent();
        if (parent != null) {
            parent.removeView(tiKuWebView);
        }
    }

    public static TiKuWebViewPool getInstance() {
        if (instance == null) {
            synchronized (TiKuWebViewPool.class) {
                if (instance == null) {
                    instance = new TiKuWebViewPool();
                }
            }
        }
        return instance;
    }

    @NonNull
    public TiKuWebView obtain(@NonNull ViewGroup parent, String tag) {
        // Plain obtain always draws from spareViews.
        return obtainPooled(parent, tag, false);
    }

    @NonNull
    public TiKuWebView obtainPooled(@NonNull ViewGroup parent, String tag, boolean recycledNeed) {
        // If the parent already has a child it is returned as it is, without a new tag and without
        // being added to activeViews again.
        TiKuWebView webView = findAttachedView(parent);
        if (webView != null) {
            return webView;
        }
        if (recycledNeed) {
            if (recycledViews.size() > 0) {
                webView = recycledViews.removeFirst();
            } else {
                webView = new TiKuWebView(AppContext.getContext());
            }
        } else {
            if (spareViews.size() > 0) {
                webView = spareViews.removeFirst();
            } else {
                webView = new TiKuWebView(AppContext.getContext());
            }
        }
        webView.setTag(tag);
        activeViews.addLast(webView);
        // Clearing the parent first leaves the new view as its only child, which findAttachedView
        // relies on.
        parent.removeAllViews();
        parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return webView;
    }

    public void releaseAll() {
        // Every pooled and active view is released and then no list keeps it; initialized stays
        // true, so a later init or preload will not refill the pool.
        for (TiKuWebView webView : recycledViews) {
            releaseView(webView);
        }
        for (TiKuWebView webView : spareViews) {
            releaseView(webView);
        }
        for (TiKuWebView webView : activeViews) {
            releaseView(webView);
        }
        recycledViews.clear();
        spareViews.clear();
        activeViews.clear();
    }

    public void releaseByTag(String tag) {
        Iterator<TiKuWebView> iterator = activeViews.iterator();
        while (iterator.hasNext()) {
            TiKuWebView webView = iterator.next();
            // Each active view must carry a non-null tag, since equals is called on it.
            if (webView.getTag().equals(tag)) {
                releaseView(webView);
                iterator.remove();
                recycle(webView);
            }
        }
    }

    @Nullable
    public TiKuWebView findAttachedView(@Nullable ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        if (parent.getChildCount() == 0) {
            return null;
        }
        // The parent's first child must be a TiKuWebView, otherwise this cast throws
        // ClassCastException.
        TiKuWebView child = (TiKuWebView) parent.getChildAt(0);
        return child;
    }

    public void init() {
        preload(true);
    }

    public void preload(boolean recycledNeed) {
        // Preloading runs once; later calls do nothing even with a different flag.
        if (initialized) {
            return;
        }
        initialized = true;
        if (recycledNeed) {
            for (int i = 0; i < 5; i++) {
                TiKuWebView tiKuWebView = new TiKuWebView(AppContext.getContext());
                recycledViews.add(tiKuWebView);
            }
        }
        for (int i = 0; i < 5; i++) {
            TiKuWebView tiKuWebView = new TiKuWebView(AppContext.getContext());
            spareViews.add(tiKuWebView);
        }
    }
}
