/*
 * Plain holder for one school year's label and its start and end times, all kept as strings
 * exactly as set, with no parsing and no check that start comes before end.
 */
package com.brasavia.homework.stuhomeworklist.model;

public class SchoolYearModel {

    private String endTime;
    private String schoolYear;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public String getSchoolYear() {
        return schoolYear;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
