/*
 * Hides the soft keyboard and clears focus when a touch-down lands outside any text field.
 * handleTouchEvent hit-tests the raw screen point against the window's decor view. It then asks
 * findTouchedView, which tests each child with isTouched, for the deepest touchable view under the
 * point. A hit on an EditText or an excluded view leaves focus alone. Otherwise the decor view is
 * made able to take focus and the focused view loses it after the keyboard is hidden. Every hit
 * test writes into the same two scratch fields held by the instance.
 */
package com.brasavia.login.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class TouchFocusHelper {

    /**
     * Scratch buffer filled by getLocationOnScreen: index 0 is the screen x, index 1 the screen y.
     */
    private int[] location = new int[2];

    private Rect visibleRect = new Rect();

    /**
     * A touch whose target is in this list is treated like a touch on an EditText, so focus and
     * keyboard stay as they are.
     */
    private List<View> excludedViews = new ArrayList();

    /**
     * Uses the window token of the given view with flag 0; a null view or a missing service makes
     * this a no-op.
     */
    private void hideKeyboard(View view, Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A childless group returns itself even if it has nothing touchable; the caller's touchables
     * check then rejects it. A nested result is kept only if it has touchables, otherwise the
     * search falls through to lower siblings, so an overlay with nothing touchable does not hide a
     * button beneath it. Returns null when no child matches.
     */
    private View findTouchedView(ViewGroup root, MotionEvent motionEvent) {
        if (root.getChildCount() == 0) {
            return root;
        }
        // Topmost children are drawn last, so search from the end
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View v = root.getChildAt(i);
            if (isTouched(v, motionEvent)) {
                if (v instanceof ViewGroup) {
                    View newTarget = findTouchedView((ViewGroup) v, motionEvent);
                    if (newTarget != null && newTarget.getTouchables().size() > 0) {
                        return newTarget;
                    }
                } else {
                    if (v.getTouchables().size() > 0) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reuses the location and rect fields, so each call overwrites the previous bounds. The view's
     * bounds come from its screen position; the point comes from raw screen coordinates.
     */
    private boolean isTouched(View v, MotionEvent motionEvent) {
        v.getLocationOnScreen(location);
        visibleRect.left = location[0];
        visibleRect.top = location[1];
        visibleRect.right = visibleRect.left + v.getWidth();
        visibleRect.bottom = visibleRect.top + v.getHeight();
        return visibleRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
    }

    /**
     * 隐藏输入键盘
     * @return true 表示有处理, false表示未处理
     */
    public boolean handleTouchEvent(Activity activity, MotionEvent motionEvent) {
        // Only ACTION_DOWN is handled; moves and ups return false, so a drag already in progress
        // is left alone.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        View currentFocusView = activity.getWindow().getCurrentFocus();
        View decroView = activity.getWindow().getDecorView();
        if (!isTouched(decroView, motionEvent)) {
            return false;
        }

        // With nothing focused there is no keyboard focus to drop, so the touch is reported
        // unhandled.
        if (decroView instanceof ViewGroup
                && currentFocusView != null) {
            View newTarget = findTouchedView((ViewGroup) decroView, motionEvent);

            // A null target passes both tests and goes on to clear focus.
            if (newTarget instanceof EditText || excludedViews.contains(newTarget)) {
                return false;
            }

            // Letting the decor view take focus ahead of its descendants gives focus somewhere to
            // land when it is cleared, instead of passing to the first focusable child.
            decroView.setFocusable(true);
            decroView.setFocusableInTouchMode(true);
            ((ViewGroup) decroView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            hideKeyboard(currentFocusView, currentFocusView.getContext());
            currentFocusView.clearFocus();
            // True tells the caller the touch dropped focus; the event itself is not consumed
            // here.
            return true;
        }
        return false;
    }
}
