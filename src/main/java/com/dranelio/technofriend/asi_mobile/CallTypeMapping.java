/*
 * A plain holder for one call-type mapping row: the type text kept as Call_type_In_RDC, a common
 * and a broad type name, a calltypeid and a remark, each stored as text with a getter and setter
 * and null until set.
 */
package com.dranelio.technofriend.asi_mobile;

class CallTypeMapping {

    private String Call_type_In_RDC;
    private String Call_type_Common;
    private String remark;

    public String getCall_type_In_RDC() {
        return Call_type_In_RDC;
    }

    public void setCall_type_In_RDC(String call_type_In_RDC) {
        Call_type_In_RDC = call_type_In_RDC;
    }

    public String getCall_type_Common() {
        return Call_type_Common;
    }

    public void setCall_type_Common(String call_type_Common) {
        Call_type_Common = call_type_Common;
    }

    /**
     * Declared between accessors but used the same way as the other fields; it starts null.
     */
    private String Call_type_Broad;

    public String getCall_type_Broad() {
        return Call_type_Broad;
    }

    public void setCall_type_Broad(String call_type_Broad) {
        Call_type_Broad = call_type_Broad;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCalltypeid() {
        return calltypeid;
    }

    public void setCalltypeid(String calltypeid) {
        this.calltypeid = calltypeid;
    }

    /**
     * Declared after its accessors, which read and write it; it starts null like the rest.
     */
    private String calltypeid;
}
