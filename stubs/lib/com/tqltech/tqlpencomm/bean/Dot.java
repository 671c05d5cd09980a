// A stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), which no registry here serves.
package com.tqltech.tqlpencomm.bean;

/**
 * One point the pen wrote: the page it is on (section, owner, book, page ids), its position in
 * whole and fractional units, the pressure, when, and where in the stroke.
 */
public class Dot {
    public int SectionID;
    public int OwnerID;
    public int BookID;
    public int PageID;
    public int x;
    public int y;
    public int fx;
    public int fy;
    public int force;
    public long timelong;
    public DotType type = DotType.PEN_MOVE;
    /** The ink colour (ARGB); black unless set. */
    public int color = 0xFF000000;

    @Override
    public String toString() {
        return type + " " + x + "." + fx + "," + y + "." + fy + " f=" + force + " page=" + SectionID + "/" + OwnerID + "/" + BookID + "/" + PageID + " t=" + timelong;
    }
}
