/*
 * Carries a group of related values: two numbers, totals, top identifiers, cell details, and both
 * text and Date forms of a start and an end. The three constructors fill different subsets of the
 * fields and leave the rest null. The setters can fill or overwrite any field afterwards. Totals,
 * time and frequency are Strings, so nothing here counts or adds, and the String dates are never
 * kept in step with the Date fields.
 */
package com.dranelio.technofriend.asi_mobile;

import java.util.Date;

/**
 * Package-private, so only code in the same package can construct or use it.
 */
class  TOPcdrFields
{
    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    private String A_Number;
    private String B_Number;
    private String TotalCalls;
    private String TotalTime;
    private String topCellIdAddress;
    private String topCellIdLat_Long;
    private String frequency;
    private String TopIMEI;
    private String TopCellId;


    private String CellIdCompany;
    private String CellIdCircle;
    private String OffDate;
    private String startDate;
    private String endDate;
    /**
     * start and end hold Date references as passed in. The getters return that same mutable
     * object, so a caller that changes it also changes what this instance holds.
     */
    private Date start;

    private Date end;



    /**
     * Fills six fields only. B_Number, the cell fields, OffDate, frequency, TopCellId, start and
     * end stay null.
     */
    public TOPcdrFields(String a_Number, String totalCalls, String totalTime, String startDate, String endDate, String topIMEI)
    {
        this.A_Number=a_Number;
        this.TotalCalls=totalCalls;
        this.TotalTime=totalTime;
        this.startDate=startDate;
        this.endDate=endDate;
        this.TopIMEI=topIMEI;

    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public TOPcdrFields(){}
    /**
     * Sets all fourteen String fields and leaves start and end null. Every parameter is a String,
     * so arguments passed in the wrong position still compile; topIEMI is the twelfth argument and
     * frequency comes before topCellId.
     */
    public TOPcdrFields(String a_Number, String b_Number, String totalCalls, String totalTime, String topCellIdAddress, String topCellIdLat_Long, String cellIdCompany, String cellIdCircle, String offDate, String startDate, String endDate, String topIEMI, String frequency, String topCellId) {
        A_Number = a_Number;
        B_Number = b_Number;
        TotalCalls = totalCalls;
        TotalTime = totalTime;
        this.topCellIdAddress = topCellIdAddress;
        this.topCellIdLat_Long = topCellIdLat_Long;
        CellIdCompany = cellIdCompany;
        CellIdCircle = cellIdCircle;
        OffDate = offDate;
        this.startDate = startDate;
        this.endDate = endDate;
        this.TopIMEI = topIEMI;
        this.frequency = frequency;
        this.TopCellId = topCellId;
    }

    /**
     * The startDate text is independent of start, so setting one does not update the other.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOffDate() {
        return OffDate;
    }

    public void setOffDate(String offDate) {
        OffDate = offDate;
    }



    public String getCellIdCompany() {
        return CellIdCompany;
    }

    public void setCellIdCompany(String cellIdCompany) {
        CellIdCompany = cellIdCompany;
    }

    public String getCellIdCircle() {
        return CellIdCircle;
    }

    public void setCellIdCircle(String cellIdCircle) {
        CellIdCircle = cellIdCircle;
    }


    public String getTopCellIdAddress() {
        return topCellIdAddress;
    }

    public void setTopCellIdAddress(String topCellIdAddress) {
        this.topCellIdAddress = topCellIdAddress;
    }

    public String getTopCellIdLat_Long() {
        return topCellIdLat_Long;
    }

    public void setTopCellIdLat_Long(String topCellIdLat_Long) {
        this.topCellIdLat_Long = topCellIdLat_Long;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }


    public String getTopIMEI() {
        return TopIMEI;
    }

    public void setTopIMEI(String topIEMI) {
        TopIMEI = topIEMI;
    }

    public String getTopCellId() {
        return TopCellId;
    }

    public void setTopCellId(String topCellId) {
        TopCellId = topCellId;
    }



    public String getA_Number() {
        return A_Number;
    }

    public void setA_Number(String a_Number) {
        A_Number = a_Number;
    }

    public String getB_Number() {
        return B_Number;
    }

    public void setB_Number(String b_Number) {
        B_Number = b_Number;
    }

    public String getTotalCalls() {
        return TotalCalls;
    }

    public void setTotalCalls(String totalCalls) {
        TotalCalls = totalCalls;
    }

    /**
     * Returns the time total as the text it was given; summing or comparing it needs parsing by
     * the caller.
     */
    public String getTotalTime()
    {
        return TotalTime;
    }

    public void setTotalTime(String totalTime) {
        TotalTime = totalTime;
    }
}
