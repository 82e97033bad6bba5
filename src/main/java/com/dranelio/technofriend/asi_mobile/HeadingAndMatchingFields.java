package com.dranelio.technofriend.asi_mobile;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a report heading together with the distinct source column names that map to it.
 */
public class HeadingAndMatchingFields {
    private String headingField;
    private int indexNo;
    private int noofActualFiels;
    private String ActualFields;
    private boolean isImportant = false;
    private List<String> lstActualFields=new ArrayList<>();

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public int getIndexNo() {
        return indexNo;
    }

    public void setIndexNo(int indexNo) {
        this.indexNo = indexNo;
    }

    public List<String> getLstActualFields() {
        return lstActualFields;
    }

    public void setLstActualFields(List<String> lstActualFields) {
        this.lstActualFields = lstActualFields;
    }

    public String getHeadingField() {
        return headingField;
    }

    public void setHeadingField(String headingField) {
        this.headingField = headingField;
    }

    public String getActualFields() {
        return ActualFields;
    }

    public void setActualFields(String actualFields) {
        // This appends rather than replaces. Empty names and duplicates are ignored, and the count
        // rises only when a name is added. For example, "A", "A" and "" give a count of 1. A null
        // name throws. getActualFields returns the name added last.
        if(!lstActualFields.contains(actualFields) && !actualFields.equals("")) {
            ActualFields = actualFields;
            lstActualFields.add(actualFields);
            noofActualFiels++;
        }
    }

    public int getNoofActualFiels() {
        return noofActualFiels;
    }

    /**
     * Sets the count directly; it is not kept in step with lstActualFields.
     */
    public void setNoofActualFiels(int noofActualFiels) {
        this.noofActualFiels = noofActualFiels;
    }
}
