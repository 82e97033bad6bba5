package com.dranelio.technofriend.asi_mobile;

/**
 * One LastOpenedCDRs row: the file name, its path, the Uri it was opened through (as text) and
 * the date it was opened.
 */
public class Last_opened_cdr_model {
    private String Name;
    private String Filepath;
    private String Uri;
    private String Date;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFilepath() {
        return Filepath;
    }

    public void setFilepath(String filepath) {
        Filepath = filepath;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
