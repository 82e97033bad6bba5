/*
 * Holds twelve String fields, each written through its own setter, which stores the argument
 * exactly as given with no check or conversion, so null and empty values are kept as they arrive.
 */
package com.dranelio.technofriend.asi_mobile;

/**
 * One Cell_Id row as getCDRCellDetails reads it, one String per column.
 */
public class Cell_Id_model {
    private String Circle;
    private String C_Name;
    private String Type1;
    private String Address_full;
    private String address_short;
    private String city;
    private String state;
    private String cell_Id;
    /**
     * Kept as text as it was read; nothing in this class parses it or checks its range.
     */
    private String lat;
    /**
     * Kept as text, like lat, so a value that is not a number is stored without error.
     */
    private String longitude;
    private String lac;
    private String azimooth;

    /**
     * Assigns to the capitalised field Circle; the parameter differs only in case, so no this
     * prefix is needed.
     */
    public void setCircle(String circle) {
        Circle = circle;
    }

    public void setC_Name(String c_Name) {
        C_Name = c_Name;
    }

    public void setType1(String type1) {
        Type1 = type1;
    }

    public void setAddress_full(String address_full) {
        Address_full = address_full;
    }

    public void setAddress_short(String address_short) {
        this.address_short = address_short;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCell_Id(String cell_Id) {
        this.cell_Id = cell_Id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setAzimooth(String azimooth) {
        this.azimooth = azimooth;
    }
}
