// A stand-in for XPopup (OnCancelListener), which no registry here serves.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
