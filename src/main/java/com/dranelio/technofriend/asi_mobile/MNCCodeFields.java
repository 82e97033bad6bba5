package com.dranelio.technofriend.asi_mobile;

/**
 * One mnc_code row. The values are set once, through the constructor, in the table's column
 * order: Type, Circle, Company, Code, Country, City.
 */
public class MNCCodeFields {
    private String Type;
    private String Circle;
    private String Company;
    private String Code;
    private String Country;
    private String City;

    public MNCCodeFields(String type, String circle, String company, String code, String country, String city) {
        Type = type;
        Circle = circle;
        Company = company;
        Code = code;
        Country = country;
        City = city;
    }

    public String getCircle() {
        return Circle;
    }

    public String getCompany() {
        return Company;
    }

    public String getCode() {
        return Code;
    }

    public String getCountry() {
        return Country;
    }
}
