/*
 * Works out a roaming company and circle from a free-text roaming field. The setter for the field
 * cleans the input and passes it to `identifyCompanyAndCircle`, which fills `Roaming_Company` and
 * `Roaming_Circle`. It tries fixed dash-separated shapes first, then 10- or 12-digit mobile
 * numbers looked up through `DatabaseDictionaries.hashMapmnc`, and finally free-text matching
 * against the `roaming_company` and `roaming_circle` maps. All lookups read the shared static maps
 * in `DatabaseDictionaries`, so those maps must be loaded before the setter is called.
 */
package com.dranelio.technofriend.asi_mobile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CellIdDefininition_decoding {

    /**
     * Raw value as passed to the setter; it is assigned only after decoding has finished.
     */
    public String Roaming_Field;
    /**
     * Decoded company, or "NA" when the free-text path finds no single match or decoding throws.
     */
    public String Roaming_Company;            //Second Field
    public String Roaming_Circle;
    /**
     * Cleaned form of the raw field, which is the value actually decoded.
     */
    public String _RoaminField;
    /**
     * Turns numeric fields into a '|'-separated string for the mobile-number branches.
     */
    PhoneNumberFormat1 phoneNumberFormat = new PhoneNumberFormat1();

    public String get_RoaminField() {
        return _RoaminField;
    }

    public void set_RoaminField(String _RoaminField) {
        this._RoaminField = _RoaminField;
    }

    public String getRoaming_Field() {
        return Roaming_Field;
    }

    public void setRoaming_Field(String roaming_Field) {

        // Cleaning happens before decoding, so the patterns below are matched against the cleaned
        // text, not the raw input.
        _RoaminField = Common_Functions.RemoveSpecialSymbol(roaming_Field);
        identifyCompanyAndCircle(_RoaminField);
        Roaming_Field = roaming_Field;
    }

    public String getRoaming_Company() {
        return Roaming_Company;
    }

    public void setRoaming_Company(String roaming_Company) {
        this.Roaming_Company = roaming_Company;
    }

    public String getRoaming_Circle() {
        return Roaming_Circle;
    }

    public void setRoaming_Circle(String roaming_Circle) {
        this.Roaming_Circle = roaming_Circle;
    }


    /**
     * In the first five branches the results are written only when a lookup succeeds, so a failed
     * lookup leaves the values from any earlier call in place. Any exception, such as a null
     * input, sets both results to "NA".
     */
    private void identifyCompanyAndCircle(String roaminField) {
        try {
            String[] parts;
            // Two to four letters followed by "-0", e.g. "DL-0": the company is fixed and the
            // circle comes from looking up "dl". The lookup can return null.
            if (roaminField.matches("^[A-Za-z]{2,4}-[0]{1}$")) {

                Roaming_Company = "Airtel";
                Roaming_Circle = SetCircle(roaminField.substring(0,roaminField.indexOf("-")));
            } else if(roaminField.matches("^[A-Za-z ]{2,4}-[A-Za-z ]{3,10}-[ A-Za-z]{3,10}$")) {
                parts = roaminField.split("[-]");
                if (parts.length == 3) {
                    Roaming_Company = parts[1];
                    Roaming_Circle = SetCircle(parts[0]);
            }
            }  else if (roaminField.matches("^[A-Za-z ]{2,4}-[A-Za-z ]{3,10}-[ A-Za-z ]{3,10}-[ A-Za-z ]{3,10}$")) {
                parts = roaminField.split("[-]");
                if (parts.length == 4) {
                    Roaming_Company = parts[1];
                    Roaming_Circle = SetCircle(parts[0]);
                }
            } else if (roaminField.matches("^91[6-9]{1}[0-9]{9}$")) {
                parts = phoneNumberFormat.decodephonenumber(Common_Functions.RemoveSpecialSymbol(roaminField)).split("[|]");
                if (parts.length >= 3) {

                    MNCCodeFields CircleCompanyaccTomnc = DatabaseDictionaries.hashMapmnc.get((parts[0].trim().toLowerCase() + parts[2].trim()));
                    if (CircleCompanyaccTomnc != null) {


                        Roaming_Company = CircleCompanyaccTomnc.getCompany();
                        Roaming_Circle = CircleCompanyaccTomnc.getCircle();

                    }


                }
            } else if (roaminField.matches("^[6-9]{1}[0-9]{9}$")) {
                parts = phoneNumberFormat.decodephonenumber(Common_Functions.RemoveSpecialSymbol(roaminField)).split("[|]");
                if (parts.length >= 3) {

                    MNCCodeFields CircleCompanyaccTomnc = DatabaseDictionaries.hashMapmnc.get((parts[0].trim().toLowerCase() + parts[2].trim()));
                    if (CircleCompanyaccTomnc != null) {

                        Roaming_Company = CircleCompanyaccTomnc.getCompany();
                        Roaming_Circle = CircleCompanyaccTomnc.getCircle();
                    }


                }
            } else {
                // Counts track how many matches were found. A result is accepted only when its
                // count is exactly 1, so more than one match yields "NA" before the substring
                // fallback below.
                int companycount = 0, circlecount = 0;
                String company = "", circle = "";


                if (DatabaseDictionaries.roaming_company.get(roaminField.toLowerCase())!=null) {
                    company = DatabaseDictionaries.roaming_company.get(roaminField.toLowerCase());
                    companycount++;
                }
                if (DatabaseDictionaries.roaming_circle.get(roaminField.toLowerCase())!=null) {
                    circle = DatabaseDictionaries.roaming_circle.get(roaminField.toLowerCase());
                    circlecount++;
                }

                // Token matching runs only when the whole-field lookups found neither a company
                // nor a circle.
                if (Common_Functions.checkNullOrEmptyOrNA(company) && Common_Functions.checkNullOrEmptyOrNA(circle)) {
                    List<String> punctuations = getPunctuations(roaminField);
                    String[] words = new String[0];

                    // Split on the first punctuation mark found, taken literally
                    if (punctuations.size() > 0) {
                        words = roaminField.split(Pattern.quote(punctuations.get(0)));
                    } else {
                        words = roaminField.split("[ ]");
                    }
                    for (String item : words) {
                        // The token "del" is excluded only from circle matching; it can still
                        // match a company.
                        if (!item.isEmpty() && !item.toLowerCase().equals("del")) {
                            if (DatabaseDictionaries.roaming_circle.containsKey(item.toLowerCase())) {
                                circle += DatabaseDictionaries.roaming_circle.get(item.toLowerCase());
                                circlecount++;
                            }
                        }

                        if ( !item.isEmpty() && DatabaseDictionaries.roaming_company.containsKey(item.toLowerCase())) {
                            company += DatabaseDictionaries.roaming_company.get(item.toLowerCase());
                            companycount++;
                        }
                    }

                    // Last resort for companies: only entries whose value or key contains a space
                    // are counted. One entry matching on both its value and its key counts twice
                    // and is rejected.
                    if (companycount == 0) {

                        for (Map.Entry<String, String> item : DatabaseDictionaries.roaming_company.entrySet()) {
                            if (roaminField.toLowerCase().contains(item.getValue().toLowerCase())) {

                                if (item.getValue().contains(" ") && !item.getValue().isEmpty()) {
                                    companycount++;
                                    company = item.getValue();
                                }
                            }
                            if (roaminField.toLowerCase().contains(item.getKey().toLowerCase())) {

                                if (item.getKey().contains(" ") && !item.getKey().isEmpty()) {
                                    companycount++;
                                    company = item.getValue();
                                }
                            }

                        }


                    }
                    if (circlecount == 0) {

                        for (Map.Entry<String, String> item : DatabaseDictionaries.roaming_circle.entrySet()) {
                            if (roaminField.toLowerCase().contains(item.getValue().toLowerCase())) {

                                if (item.getValue().contains(" ") && !item.getValue().isEmpty()) {
                                    circlecount++;
                                    circle = item.getValue();
                                }
                            }
                            if (roaminField.toLowerCase().contains(item.getKey().toLowerCase())) {

                                if (item.getKey().contains(" ") && !item.getKey().isEmpty()) {
                                    circlecount++;
                                    circle = item.getValue();
                                }
                            }
                        }
                    }

                }
                if (companycount == 1) {
                    Roaming_Company = company;
                } else {
                    Roaming_Company = "NA";
                }
                if (circlecount == 1) {
                    Roaming_Circle = circle;
                } else {
                    Roaming_Circle = "NA";
                }
                // Final fallback: each company key that occurs in the lowercased field overwrites
                // the result. The last match in the map's iteration order wins. Keys are trimmed
                // but not lowercased here.
                if(Roaming_Company == null || Roaming_Company.equals("NA") || Roaming_Company.isEmpty()){
                    for (Map.Entry<String, String> item : DatabaseDictionaries.roaming_company.entrySet()) {
                        if(!item.getKey().isEmpty()) {
                            if (roaminField.toLowerCase().contains(item.getKey().trim())) {
                                Roaming_Company = item.getValue();
                            }
                        }
                    }
                }

                if(Roaming_Circle == null || Roaming_Circle == "NA" || Roaming_Circle.isEmpty()){
                    for (Map.Entry<String, String> item : DatabaseDictionaries.roaming_circle.entrySet()) {
                        if(!item.getKey().isEmpty()) {
                            if (roaminField.toLowerCase().contains(item.getKey().trim())) {
                                Roaming_Circle = item.getValue();
                            }
                        }
                    }
                }
            }

        }
        catch (Exception e){
            Roaming_Company = "NA";
            Roaming_Circle = "NA";
        }
    }

    /**
     * Returns the value of the first company key found as a case-sensitive substring of `text`, or
     * "" if none is found.
     */
    private String getCompanyHS(String text) {
        for (Map.Entry<String, String> item : DatabaseDictionaries.roaming_company.entrySet()) {
            if (text.contains(item.getKey())) {
                return item.getValue();
            }
        }
        return "";
    }

    /**
     * Collects every occurrence of . , : ; or - in order, duplicates included. For "MH.Idea.x" it
     * returns [".", "."], and only the first entry is used as the split separator.
     */
    private List<String> getPunctuations(String roaminField) {
        List<String> punctuationArr = new ArrayList<>();
        for (int j = 0; j < roaminField.length(); j++) {
            if (roaminField.charAt(j) == '.' || roaminField.charAt(j) == ',' || roaminField.charAt(j) == ':' ||
                    roaminField.charAt(j) == ';' || roaminField.charAt(j) == '-') {
                punctuationArr.add(String.valueOf(roaminField.charAt(j)));
            }
        }
        return punctuationArr;
    }

    /**
     * Returns the circle mapped to the trimmed, lowercased name, or null when the map has no such
     * key.
     */
    private String SetCircle(String circleName){
        if(DatabaseDictionaries.roaming_circle.containsKey(circleName.trim().toLowerCase())){

        }
        return DatabaseDictionaries.roaming_circle.get(circleName.trim().toLowerCase());
    }
}
