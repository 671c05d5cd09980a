// A stand-in for XPopup (com.lxj.xpopup.XPopup, here z4.e_2, with its Builder a_2), which no registry here serves.
package z4;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import b5.g_2;

public class e_2 {
    private e_2() {
    }

    /** Collects a popup's settings and hands them to the popup it builds. */
    public static class a_2 {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private boolean destroyOnDismiss;
        private g_2 callback;

        public a_2(Context context) {
            this.context = context;
        }

        /** Whether back closes the popup. */
        public a_2 d(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        /** Whether a touch outside the content closes the popup. */
        public a_2 c(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        /** Whether the popup drops its content once dismissed, to be built anew on the next show. */
        public a_2 f(boolean destroy) {
            destroyOnDismiss = destroy;
            return this;
        }

        public a_2 h(g_2 callback) {
            this.callback = callback;
            return this;
        }

        /** Takes this custom popup. */
        public BasePopupView b(BasePopupView popupView) {
            popupView.applySettings(dismissOnBackPressed, dismissOnTouchOutside, destroyOnDismiss, callback);
            return popupView;
        }

        /** A confirm popup on the layout given, with title, content and the two buttons. */
        public ConfirmPopupView a(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                                  OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean hideCancel, int layoutId) {
            ConfirmPopupView view = new ConfirmPopupView(context, layoutId, title, content, cancelText, confirmText,
                    confirmListener, cancelListener, hideCancel);
            b(view);
            return view;
        }
    }
}
