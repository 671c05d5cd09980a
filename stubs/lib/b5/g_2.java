// A stand-in for XPopup's popup callback (XPopupCallback, here b5.g_2), which no registry here serves.
package b5;

import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

/** Told of a popup's life: a created, c before show, g shown, h before dismiss, f dismissed, b back (true = handled). */
public interface g_2 {
    void a(BasePopupView popupView);

    boolean b(BasePopupView popupView);

    void c(BasePopupView popupView);

    /** Dragged; this stand-in has no drag, so it is never called. */
    void d(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    /** Keyboard height changed; never called here. */
    void e(BasePopupView popupView, int height);

    void f(BasePopupView popupView);

    void g(BasePopupView popupView);

    void h(BasePopupView popupView);
}
