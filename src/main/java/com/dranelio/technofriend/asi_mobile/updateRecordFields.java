/*
 * Carries one row of update information: a name, a record count, a last-updated value and a
 * status, each stored as text with a plain getter and setter. Nothing checks the values, so the
 * count and date keep whatever format the caller supplied.
 */
package com.dranelio.technofriend.asi_mobile;

public class updateRecordFields {
    private String name;
    private String total_records;
    private String Last_Updated;
    private String update_status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal_records() {
        return total_records;
    }

    public void setTotal_records(String total_records) {
        this.total_records = total_records;
    }

    public String getLast_Updated() {
        return Last_Updated;
    }

    public void setLast_Updated(String last_Updated) {
        Last_Updated = last_Updated;
    }

    public String getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(String update_status) {
        this.update_status = update_status;
    }
}
