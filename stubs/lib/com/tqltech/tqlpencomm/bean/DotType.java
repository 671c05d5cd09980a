// A stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), which no registry here serves.
package com.tqltech.tqlpencomm.bean;

/** Where a dot falls in a stroke. */
public enum DotType {
    PEN_DOWN, PEN_MOVE, PEN_UP
}
