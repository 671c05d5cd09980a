// A stand-in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow), which no registry here serves.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

/**
 * A popup over a full-screen PopupWindow: a background mask and the content view, placed by the
 * popup gravity on the screen or next to an anchor view. The content comes from
 * onCreateContentView() (or x()) while the popup is constructed. The short names are the ones
 * the callers use: h0/z0 show, j0/i0 show at an anchor, e dismiss, n is showing, a0 the dismiss
 * listener, Z the before-show callback (setOnBeforeShowCallback), V the mask colour
 * (setBackgroundColor), and the setters noted on each.
 */
public abstract class BasePopupWindow {
    private static final int DEFAULT_MASK = 0x8f000000;

    public enum GravityMode {
        RELATIVE_TO_ANCHOR, ALIGN_TO_ANCHOR_SIDE
    }

    /** Told when the popup has gone. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public abstract void onDismiss();
    }

    /** The dismiss listener under its short name. */
    public abstract static class e_2 extends OnDismissListener {
    }

    /** Asked just before showing; false cancels the show. */
    public interface OnBeforeShowCallback {
        boolean onBeforeShow(View contentView, View anchorView, boolean hasAnchor);
    }

    private Context context;
    private Fragment fragment;
    private View contentView;
    private PopupRoot root;
    private View mask;
    private PopupWindow window;
    private OnDismissListener onDismissListener;
    private OnBeforeShowCallback onBeforeShowCallback;

    private int popupGravity = Gravity.CENTER;
    private GravityMode gravityMode = GravityMode.RELATIVE_TO_ANCHOR;
    private int maskColor = DEFAULT_MASK;
    private boolean alignBackground;
    private int alignBackgroundGravity = Gravity.TOP;
    private boolean backPressEnable = true;
    private boolean outSideDismiss = true;
    private boolean outSideTouchable;
    private int width;
    private int offsetY;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this(context, 0, 0, 0);
    }

    public BasePopupWindow(Context context, int width, int height, int flag) {
        this.context = context;
        this.width = width;
        if (context != null) initContent();
    }

    public BasePopupWindow(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        initContent();
    }

    private void initContent() {
        contentView = x();
        root = new PopupRoot(context);
        mask = new View(context);
        root.addView(mask);
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) ((ViewGroup) contentView.getParent()).removeView(contentView);
            root.addView(contentView);
        }
    }

    // ---- content ----

    /** The content view; the default is onCreateContentView(). */
    public View x() {
        return onCreateContentView();
    }

    public View onCreateContentView() {
        return null;
    }

    /** Inflates a layout for the content, keeping its layout size. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public View d(int layoutId) {
        return createPopupById(layoutId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public <T extends View> T h(int id) {
        return findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public Context j() {
        return getContext();
    }

    // ---- settings ----

    /** Where the content goes: on the screen, or against the anchor (BOTTOM = below it). */
    public BasePopupWindow setPopupGravity(int gravity) {
        popupGravity = gravity;
        return this;
    }

    public BasePopupWindow e0(int gravity) {
        return setPopupGravity(gravity);
    }

    public BasePopupWindow f0(GravityMode mode, int gravity) {
        gravityMode = mode;
        return setPopupGravity(gravity);
    }

    /** The mask colour behind the content. */
    public BasePopupWindow setBackgroundColor(int color) {
        maskColor = color;
        return this;
    }

    public BasePopupWindow V(int color) {
        return setBackgroundColor(color);
    }

    /** The mask covers only the side of the anchor that T gives, not the anchor itself. */
    public BasePopupWindow S(boolean align) {
        alignBackground = align;
        return this;
    }

    public BasePopupWindow T(int gravity) {
        alignBackgroundGravity = gravity;
        return this;
    }

    /** Whether back closes the popup. */
    public BasePopupWindow U(boolean enable) {
        backPressEnable = enable;
        return this;
    }

    /** Whether a touch outside the content closes the popup. */
    public BasePopupWindow b0(boolean dismiss) {
        outSideDismiss = dismiss;
        return this;
    }

    /** Whether touches outside the content reach what is under the popup. */
    public BasePopupWindow c0(boolean touchable) {
        outSideTouchable = touchable;
        return this;
    }

    /** Width of the content, in px. */
    public BasePopupWindow W(int width) {
        this.width = width;
        return this;
    }

    /** Vertical offset of the content, in px. */
    public BasePopupWindow Y(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public BasePopupWindow setOnBeforeShowCallback(OnBeforeShowCallback callback) {
        onBeforeShowCallback = callback;
        return this;
    }

    public BasePopupWindow Z(OnBeforeShowCallback callback) {
        return setOnBeforeShowCallback(callback);
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public BasePopupWindow a0(OnDismissListener listener) {
        return setOnDismissListener(listener);
    }

    // ---- animations ----

    public Animation C() {
        return onCreateShowAnimation();
    }

    public Animation onCreateShowAnimation() {
        return null;
    }

    public Animation y() {
        return onCreateDismissAnimation();
    }

    public Animation onCreateDismissAnimation() {
        return null;
    }

    // ---- show ----

    public void showPopupWindow() {
        show(null);
    }

    public void showPopupWindow(View anchorView) {
        show(anchorView);
    }

    public void h0() {
        showPopupWindow();
    }

    public void z0() {
        showPopupWindow();
    }

    public void j0(View anchorView) {
        showPopupWindow(anchorView);
    }

    /** Shows against the view with this id in the popup's activity. */
    public void i0(int anchorViewId) {
        Activity activity = activity();
        showPopupWindow(activity == null ? null : activity.findViewById(anchorViewId));
    }

    public boolean n() {
        return window != null && window.isShowing();
    }

    public boolean isShowing() {
        return n();
    }

    private Activity activity() {
        if (fragment != null && fragment.getActivity() != null) return fragment.getActivity();
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private void show(View anchor) {
        if (n() || contentView == null) return;
        if (onBeforeShowCallback != null && !onBeforeShowCallback.onBeforeShow(contentView, anchor, anchor != null)) return;
        View parent = anchor != null ? anchor.getRootView() : null;
        if (parent == null) {
            Activity activity = activity();
            if (activity == null) return;
            parent = activity.getWindow().getDecorView();
        }
        dismissing = false;
        Rect frame = new Rect(0, 0, parent.getWidth(), parent.getHeight());
        if (frame.width() == 0 || frame.height() == 0) {
            frame.set(0, 0, context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        }
        Rect anchorRect = null;
        if (anchor != null) {
            int[] at = new int[2];
            int[] base = new int[2];
            anchor.getLocationInWindow(at);
            parent.getLocationInWindow(base);
            int left = at[0] - base[0], top = at[1] - base[1];
            anchorRect = new Rect(left, top, left + anchor.getWidth(), top + anchor.getHeight());
        }
        place(frame, anchorRect);

        if (outSideTouchable) {
            window = new PopupWindow(root, frame.width(), frame.height(), false);
            window.setTouchable(true);
        } else {
            window = new PopupWindow(root, frame.width(), frame.height(), true);
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setClippingEnabled(false);
        window.setOnDismissListener(() -> {
            dismissing = false;
            if (onDismissListener != null) onDismissListener.onDismiss();
        });
        window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        Animation in = C();
        if (in != null) contentView.startAnimation(in);
    }

    /** Lays the mask and the content out in a frame of the parent's size. */
    private void place(Rect frame, Rect anchor) {
        int fw = frame.width(), fh = frame.height();
        ViewGroup.LayoutParams own = contentView.getLayoutParams();
        int lw = width > 0 ? width : own != null ? own.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int lh = own != null ? own.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.measure(spec(lw, fw), spec(lh, fh));
        int cw = contentView.getMeasuredWidth(), ch = contentView.getMeasuredHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(lw, lh);
        FrameLayout.LayoutParams maskLp = new FrameLayout.LayoutParams(-1, -1);
        int vertical = popupGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = Gravity.getAbsoluteGravity(popupGravity, View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (anchor == null) {
            lp.gravity = popupGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : popupGravity;
            if (popupGravity == Gravity.FILL) {
                lp.width = -1;
                lp.height = -1;
            }
            lp.topMargin = offsetY;
        } else {
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            int left;
            if (horizontal == Gravity.CENTER_HORIZONTAL) left = anchor.centerX() - cw / 2;
            else if (horizontal == Gravity.RIGHT) left = gravityMode == GravityMode.ALIGN_TO_ANCHOR_SIDE ? anchor.right - cw : anchor.right;
            else if (horizontal == Gravity.LEFT && gravityMode != GravityMode.ALIGN_TO_ANCHOR_SIDE) left = anchor.left - cw;
            else left = anchor.left;
            int top;
            if (vertical == Gravity.TOP) top = anchor.top - ch;
            else if (vertical == Gravity.CENTER_VERTICAL) top = anchor.centerY() - ch / 2;
            else top = anchor.bottom;
            lp.leftMargin = Math.max(0, Math.min(left, fw - cw));
            lp.topMargin = Math.max(0, top + offsetY);
            if (alignBackground) {
                if ((alignBackgroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM && vertical == Gravity.TOP) {
                    maskLp.height = anchor.top;
                } else {
                    maskLp.topMargin = anchor.bottom;
                }
            }
        }
        contentView.setLayoutParams(lp);
        mask.setLayoutParams(maskLp);
        mask.setBackgroundColor(maskColor);
    }

    private static int spec(int size, int max) {
        if (size >= 0) return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY);
        return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
    }

    // ---- dismiss ----

    /** Closes the popup, playing the dismiss animation first. */
    public void dismiss() {
        if (!n() || dismissing) return;
        Animation out = y();
        if (out != null && out.getDuration() > 0) {
            dismissing = true;
            contentView.startAnimation(out);
            contentView.postDelayed(this::finishDismiss, out.getDuration());
        } else {
            finishDismiss();
        }
    }

    public void e() {
        dismiss();
    }

    /** Closes the popup at once, without the dismiss animation. */
    public void y0() {
        finishDismiss();
    }

    private void finishDismiss() {
        if (window != null && window.isShowing()) window.dismiss();
        dismissing = false;
    }

    /** Back was pressed while showing; true when handled. */
    public boolean r() {
        if (backPressEnable) {
            e();
            return true;
        }
        return false;
    }

    /** The popup's full-screen root: a touch outside the content or back may close it. */
    private final class PopupRoot extends FrameLayout {
        PopupRoot(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) r();
                return true;
            }
            return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && outSideDismiss && !inside(event)) {
                e();
            }
            return !outSideTouchable;
        }

        private boolean inside(MotionEvent event) {
            int x = (int) event.getX(), y = (int) event.getY();
            return x >= contentView.getLeft() && x < contentView.getRight() && y >= contentView.getTop() && y < contentView.getBottom();
        }
    }
}
