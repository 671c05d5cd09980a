/*
 * Supplies the current pen colour, pen mode, size and mark flag to a drawing view.
 */
package com.brasavia.lib_mutral_correct.widget.graffiti2;

public interface CorrectPenStateProvider {
    String getCurrentColorMode();

    String getCurrentPenMode();

    int getCurrentSizeMode();

    boolean isMark();
}
