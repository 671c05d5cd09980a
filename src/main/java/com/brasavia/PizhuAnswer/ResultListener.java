/*
 * Receives the list position and the image paths produced for it.
 */
package com.brasavia.PizhuAnswer;

import java.util.List;

public interface ResultListener {
    public void onResult(int pos, List<String> path);
}
