package com.dranelio.technofriend.asi_mobile;

/**
 * One MCC_MNC row, filled from the local table or from the server through the setters. Every
 * field starts as null.
 */
public class MCCMNCFields {
    private String MCC;
    private String MNC;
    private String Operator;
    private String Circle;

    public String getMCC() {
        return MCC;
    }

    public void setMCC(String MCC) {
        this.MCC = MCC;
    }

    public String getMNC() {
        return MNC;
    }

    public void setMNC(String MNC) {
        this.MNC = MNC;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public String getCircle() {
        return Circle;
    }

    public void setCircle(String circle) {
        Circle = circle;
    }
}
