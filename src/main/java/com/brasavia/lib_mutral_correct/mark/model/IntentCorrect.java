/*
 * Holds a shared string key that flags landscape screen orientation.
 */
package com.brasavia.lib_mutral_correct.mark.model;

public interface IntentCorrect {
    String IS_LAND_SCALE = "IS_LAND_SCALE";//判断屏幕的方向是否是横向的
}
