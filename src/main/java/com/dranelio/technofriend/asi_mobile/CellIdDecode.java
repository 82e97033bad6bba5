/*
 * Turns a raw cell identifier string into tower details: circle, operator, address, coordinates,
 * azimuth and cell id. CellIddecodeCellIds is the entry point. CellidFormatIdentifier classifies
 * the trimmed text by testing regular expressions in a fixed order and returns a label plus the
 * part to search for. updatecellid then uses that label to pick a table name, through
 * determineTableName when an mcc_mnc prefix is present, and builds a query on lac, CellId or
 * SpecialMappedCellId. With no sqlDatabaseO handle the query runs locally through DatabaseAccess
 * and a Cursor; with one it runs over JDBC in updateCellIDFromServer when the device is online.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.database.Cursor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Holds static logic plus shared fields; an instance exists only to set MCC_MNC_Dic through the
 * constructor.
 */
public class CellIdDecode {

    /**
     * Static, so each construction replaces the map seen by every instance and by the static
     * methods.
     */
    static HashMap<String, String> MCC_MNC_Dic;
    /**
     * Operator and circle names found by the last determineTableName hit. updatecellid clears both
     * at its start and uses them later as fallbacks when the caller gave no names. Being static,
     * they are shared by every call.
     */
    private static String Company = "", Circle = "";

    public CellIdDecode(HashMap<String, String> mccmncHashMap) {
        MCC_MNC_Dic = mccmncHashMap;
    }

    /**
     * Classifies the trimmed input by the first pattern it fully matches. Returns FormatCellId
     * (the label), temp_cellId (the part later searched) and value (the whole trimmed input). Null
     * becomes empty, which matches nothing and is labelled NA. Because the first match wins,
     * moving a branch changes the label of inputs that fit several patterns.
     */
    public static HashMap<String, String> CellidFormatIdentifier(String Value) {
        String value_str = CheckNull(Value).trim();
        value_str.matches("^[0-9]{15,16}");
        String FormatCellID = "", temp_cellId = "";
        // Prefix 404 or 405 followed by 12 digits, 15 characters in all, e.g. 404451234567890;
        // updatecellid later slices it as 5 + 5 + 5.
        if (value_str.matches("^(404|405)[0-9]{12}")) {
            FormatCellID = "15Digit";
            temp_cellId = value_str.toString().trim();
        }
        else if(value_str.matches("^(404|405)[0-9]{13}")){
            FormatCellID = "16Digit";
            temp_cellId = value_str.toString().trim();
        }
        else if (value_str.matches("^[0-9]{9,10}")) {
            FormatCellID = "9_10Digit";
            temp_cellId = value_str.toString().trim();
        }
        else if (value_str.matches("^(404|405)[0-9A-Fa-f]{10,11}")) {
            FormatCellID = "Jio_13";
            temp_cellId = value_str.toString().trim();
        }
        else if (value_str.matches("^(404|405)[0-9]{13}(_)")) {
            FormatCellID = "16Digit";
            temp_cellId = value_str.toString().trim().replace("_","");
        }
        else if(value_str.matches("^(404|405)(-)([0-9]{1,3})-[0-9]{1,5}-[0-9]{1,5}")){
            FormatCellID = "1516DigitDashInside";
            String [] str = value_str.split("[-]",-1);
            temp_cellId = str[3].toString().trim();
        }
        else if (value_str.matches("^[0-9]{15}")) {
            FormatCellID = "15Digit";
            temp_cellId = value_str.toString().trim();
        }
        else if (value_str.matches("^[0-9]{15}_")) {
            FormatCellID = "15Digit";
            temp_cellId = value_str.toString().substring(0, 15).trim();
        } else if (value_str.matches("^[0-9]{16}_")) {
            FormatCellID = "16Digit";
            temp_cellId = value_str.toString().substring(0, 16).trim();
        } else if (value_str.matches("^04[Ff]{1}[0-9a-fA-F]{11}")) {
            FormatCellID = "Bsnl_Hex_Format";
            temp_cellId = value_str.trim();
        } else if (value_str.matches("^[0-9]{1,5}_[0-9]{1,5}")) {

            FormatCellID = "UnderScore_Format";
            temp_cellId = value_str;
        }else if (value_str.matches("^[0-9]{1,5}_[0-9]{1,11}")) {
            FormatCellID = "UnderScore_Format_4G";
            temp_cellId = value_str;

        }
        else if (value_str.matches("^[0-9]{5,6}-[0-9]{1,5}-[0-9]{1,5}")) {
            FormatCellID = "Idea_New_Format";
            temp_cellId = value_str.toString().trim();
        }
        else if (value_str.matches("^[0-9]{5,6}-[0-9]{1,5}-[0-9]{1,11}")) {
            FormatCellID = "Idea_Format_4G";
            temp_cellId = value_str.toString().trim();
        }
        else if (value_str.matches("^[0-9]{5,6}-[0-9]{1,5}-[0-9]{1,5}")) {
            FormatCellID = "Idea_Format";
            temp_cellId = value_str.substring(value_str.lastIndexOf('-') + 1);
        } else if (value_str.matches("^[a-zA-Z]{2,5}-[0-9]{2,5}-[0-9]{2,5}")) {
            FormatCellID = "Idea_Roaming";
            temp_cellId = value_str.substring(value_str.lastIndexOf('-') + 1);
        } else if (value_str.matches("^[a-zA-Z0-9]{4,15}[-]{1,2}[0-9]{2,5}[-]{0,2}[1-9]{0,9}")) {
            FormatCellID = "RelianceDash";
            temp_cellId = value_str.replace("--", "-");
            temp_cellId = temp_cellId.substring(0, temp_cellId.lastIndexOf('-'));
        } else if (value_str.matches("([0-9]{3}[_][0-9]{2,3}[_][0-9]{1,5}[_][0-9]{1,5})" +
                "|([0-9]{3}[-][0-9]{2,3}[-][0-9]{1,5}[-][0-9]{1,5})|(--[0-9]{1,5}[-][0-9]{0,5})|(__[0-9]{1,5}[_][0-9]{0,5})")) {
            FormatCellID = "Aircel_Format";
            temp_cellId = value_str.replace("_", "-").replace("--", "-");
            temp_cellId = temp_cellId.substring(temp_cellId.lastIndexOf('-') + 1);

        } else if (value_str.matches("^[0-9]{1,5}")) {
            FormatCellID = "4Digit";
            temp_cellId = value_str;
        } else {
            FormatCellID = "NA";
            temp_cellId = value_str;
        }
        HashMap<String, String> formatDetails = new HashMap<>();
        formatDetails.put("FormatCellId", FormatCellID);
        formatDetails.put("temp_cellId", temp_cellId);
        formatDetails.put("value", value_str);
        return formatDetails;
    }

    /**
     * Builds and runs the lookup for a map from CellidFormatIdentifier that has been extended with
     * CircleName, CompanyName and RoamingNetwork. Where a format checks MatchinSequence, only 1 is
     * handled, and other values leave the query empty. With db null the local database is searched
     * through databaseAccess; otherwise the local cursor is never filled and the server path runs.
     */
    public static HashMap<String, String> updatecellid(HashMap<String, String> formatDetails, int MatchinSequence, String Addpix, DatabaseAccess databaseAccess, sqlDatabaseO db, Context context) {
        // Clears names left by an earlier call, so a stale determineTableName hit cannot become
        // the fallback below.
        Company = "";
        Circle = "";
        String Cell_Id = formatDetails.get("value"), temp_Cell_Id = formatDetails.get("temp_cellId"), formatcellid = formatDetails.get("FormatCellId"),
                circlename = CheckNull(formatDetails.get("CircleName")), companyname = CheckNull(formatDetails.get("CompanyName"));
        CheckNull(formatDetails.get("RoamingNetwork"));
        String tableName = "", QueryToRead = "";
        // Every key starts as NA, so callers find all seven keys even when nothing matches.
        HashMap<String, String> cellDetails = new HashMap<>();
        cellDetails.put("ValueCircle", "NA");
        cellDetails.put("ValueOperator", "NA");
        cellDetails.put("Cell_Address", "NA");
        cellDetails.put("Cell_Lat", "NA");
        cellDetails.put("Cell_Long", "NA");
        cellDetails.put("azimooth", "NA");
        cellDetails.put("CellId", "NA");
        String CellId = "", Lac = "";
        Cursor dsValues = null;
        // Opens the shared local database before any cursor query; this happens whatever db is.
        if (!DatabaseAccess.database.isOpen()) {
            DatabaseAccess.open();
        }
        String mcc_mnc, cellidt, lact, mncidea, mccmncIdea, mccmnc;
        String[] lacAndCellId;
        String[] lacAndCellId4G;
        String[] ideaParts;
        String[]  ideaParts4G;
        switch (formatcellid) {
            case "15Digit":
                switch (MatchinSequence) {
                    case 1:
                        // For 404451234567890 this gives mcc_mnc 40445, lac 12345 (chars 5 to 9)
                        // and cell 67890 (from char 10). The prefix comes from value and the
                        // slices from temp_cellId, which differ at most by a trailing underscore.
                        mcc_mnc = Cell_Id.substring(0, 5);
                        tableName = determineTableName(tableName, mcc_mnc, circlename, companyname, databaseAccess);
                        if (!tableName.isEmpty() && checkTableInDataBase(tableName) && !Common_Functions.checkNullOrEmpty(temp_Cell_Id)) {
                            QueryToRead = "select  * from " + tableName + " where CellId = '" + temp_Cell_Id.substring(10) + "' and lac = '" + temp_Cell_Id.substring(5, 10) + "'";
                            CellId = temp_Cell_Id.substring(10);
                            Lac = temp_Cell_Id.substring(5, 10);
                            // With a server handle the query text is kept for
                            // updateCellIDFromServer instead of being run locally.
                            if (db == null) {
                                dsValues = databaseAccess.PerformSelectionForCellID(dsValues, QueryToRead, temp_Cell_Id.substring(10), temp_Cell_Id.substring(5, 10), tableName);
                            }
                        }
                        break;
                }
                break;
            case "16Digit":
                switch (MatchinSequence) {
                    case 1:
                        // For 4040451234567890 this gives mcc_mnc 404045, lac 12345 (chars 6 to
                        // 10) and cell 67890.
                        mcc_mnc = Cell_Id.substring(0, 6);
                        tableName = determineTableName(tableName, mcc_mnc, circlename, companyname, databaseAccess);
                        if (!tableName.isEmpty() && checkTableInDataBase(tableName) && !Common_Functions.checkNullOrEmpty(temp_Cell_Id)) {
                            QueryToRead = "select  * from " + tableName + " where CellId = '" + temp_Cell_Id.substring(11) + "' and lac = '" + temp_Cell_Id.substring(6, 11) + "'";
                            CellId = temp_Cell_Id.substring(11);
                            Lac = temp_Cell_Id.substring(6, 11);
                            if (db == null) {
                                dsValues = databaseAccess.PerformSelectionForCellID(dsValues, QueryToRead, temp_Cell_Id.substring(11), temp_Cell_Id.substring(6, 11), tableName);
                            }
                        }
                        break;
                }
                break;
            case "4Digit":
            case "1516DigitDashInside":
                // Here the table comes only from the caller's names, with spaces turned to
                // underscores. An empty or NA name leaves the table and the query empty.
                if (circlename != null && companyname != null && !circlename.isEmpty() && !companyname.isEmpty()) {
                    circlename = circlename.trim().replace(' ', '_');
                    companyname = companyname.trim().replace(' ', '_');
                    if (!circlename.equals("NA") && !companyname.equals("NA")) {
                        tableName = "TbCellId_" + circlename + "_" + companyname;
                        if (checkTableInDataBase(tableName) && !Common_Functions.checkNullOrEmpty(temp_Cell_Id)) {
                            QueryToRead = "select * from " + tableName + " where CellId = '" + temp_Cell_Id + "' ";
                            CellId = temp_Cell_Id;
                            Lac = "";
                            if (db == null) {
                                dsValues = databaseAccess.PerformSelectionForCellID(dsValues, QueryToRead, temp_Cell_Id, "", tableName);
                            }
                        }
                    }
                }
                break;
            case "9_10Digit":
            case "Jio_13":
                // The first six characters serve as the mcc_mnc key. The whole searched part is
                // compared with SpecialMappedCellId, so CellId and Lac stay empty for the server
                // fallback.
                mcc_mnc = Cell_Id.substring(0, 6);
                tableName = determineTableName(tableName, mcc_mnc, circlename, companyname, databaseAccess);
                if (!tableName.isEmpty() && checkTableInDataBase(tableName) && !Common_Functions.checkNullOrEmpty(temp_Cell_Id)) {
                    QueryToRead = "select  * from " + tableName + " where SpecialMappedCellId = '" + temp_Cell_Id + "'";
                    if (db == null) {
                        dsValues = databaseAccess.PerformSelectionForCellID(dsValues, QueryToRead, "", "", tableName);
                    }
                }
                break;
            case "Bsnl_Hex_Format":
                // Five-character key taken from the front of the hex value.
                mcc_mnc = Cell_Id.substring(0, 5);
                tableName = determineTableName(tableName, mcc_mnc, circlename, companyname, databaseAccess);
                if (!tableName.isEmpty() && checkTableInDataBase(tableName) && !Common_Functions.checkNullOrEmpty(temp_Cell_Id)) {
                    QueryToRead = "select  * from " + tableName + " where SpecialMappedCellId = '" + temp_Cell_Id + "'";
                    if (db == null) {
                        dsValues = databaseAccess.PerformSelectionForCellID(dsValues, QueryToRead, "", "", tableName);
                    }
                }
                break;
            case "UnderScore_Format":
                 // For 12345_678, lac is 12345 and cell is 678. The table is named from the
                 // caller's circle with spaces turned to underscores and from the company name as
                 // passed, with no mcc_mnc lookup.
                 lacAndCellId = temp_Cell_Id.split("[_]");
                if (lacAndCellId.length == 2) {
                    cellidt = lacAndCellId[1];
                    lact = lacAndCellId[0];
                    switch (MatchinSequence) {
                        case 1:
                            circlename = circlename.trim().replace(' ', '_');
                            if (!circlename.equals("NA") && !circlename.isEmpty()) {
                                tableName = "TbCellId_" + circlename + "_" + companyname;
                                if (checkTableInDataBase(tableName)) {
                                    if (!Common_Functions.checkNullOrEmpty(cellidt)) {
                                        QueryToRead = "select  * from " + tableName + " where CellId = '" + cellidt.toString() + "' and lac = '" + lact + "'";
                                        CellId = cellidt;
                                        Lac = lact;
                                        if (db == null) {
                                            dsValues = databaseAccess.PerformSelectionForCellID(dsValues, QueryToRead, cellidt, lact, tableName);
                                        }
                                    }

                                }

                            }
                            break;
                    }

                }
                break;
            case "UnderScore_Format_4G":
                 lacAndCellId4G = temp_Cell_Id.split("[_]");
                if (lacAndCellId4G.length == 2) {
                    cellidt = lacAndCellId4G[1];
                    lact = lacAndCellId4G[0];
                    switch (MatchinSequence) {
                        case 1:
                            circlename = circlename.trim().replace(' ', '_');
                            if (!circlename.equals("NA") && !circlename.isEmpty()) {
                                tableName = "TbCellId_" + circlename + "_" + companyname;
                                if (checkTableInDataBase(tableName)) {
                                    if (!Common_Functions.checkNullOrEmpty(cellidt)) {
                                        // Matches either the cell and lac pair or a
                                        // SpecialMappedCellID equal to the cell part, so a row
                                        // stored under either key is found.
                                        QueryToRead = "select  * from " + tableName + " where (CellId = '" + cellidt.toString() + "' and lac = '" + lact + "') or  (SpecialMappedCellID='" + cellidt.toString() + "') ";
                                        CellId = cellidt;
                                        Lac = lact;
                                        if (db == null) {
                                            dsValues = databaseAccess.PerformSelectionForCellID(dsValues, QueryToRead, cellidt, lact, tableName);
                                        }
                                    }

                                }

                            }
                            break;
                    }

                }
                break;
            case "Idea_New_Format":
                 // For 40445-123-456 the parts are mcc_mnc 40445, lac 123 and cell 456; any other
                 // part count skips the lookup.
                 ideaParts = temp_Cell_Id.split("[-]");
                if (ideaParts.length == 3) {
                    cellidt = ideaParts[2];
                    lact = ideaParts[1];
                    mncidea = ideaParts[0];
                    mccmnc = mncidea;
                    tableName = determineTableName(tableName, mccmnc, circlename, companyname, databaseAccess);
                    if (!tableName.isEmpty() && checkTableInDataBase(tableName)) {
                        if (!Common_Functions.checkNullOrEmpty(cellidt)) {
                            QueryToRead = "select * from " + tableName + " where CellId = '" + cellidt + "' and lac = '" + lact + "' ";
                            CellId = cellidt;
                            Lac = lact;
                            if (db == null) {
                                dsValues = databaseAccess.PerformSelectionForCellID(dsValues, QueryToRead, cellidt, lact, tableName);
                            }
                        }

                    }
                }
                break;
            case "Idea_Format_4G":
                 ideaParts4G = temp_Cell_Id.split("[-]");
                if (ideaParts4G.length == 3) {
                    cellidt = ideaParts4G[2];
                    lact = ideaParts4G[1];
                    mncidea = ideaParts4G[0];
                    mccmnc = mncidea;
                    tableName = determineTableName(tableName, mccmnc, circlename, companyname, databaseAccess);
                    if (!tableName.isEmpty() && checkTableInDataBase(tableName)) {
                        if (!Common_Functions.checkNullOrEmpty(cellidt)) {
                            QueryToRead = "select * from " + tableName + " where CellId = '" + cellidt + "' and lac = '" + lact + "' ";
                            CellId = cellidt;
                            Lac = lact;
                            if (db == null) {
                                dsValues = databaseAccess.PerformSelectionForCellID(dsValues, QueryToRead, cellidt, lact, tableName);
                            }
                        }

                    }
                }
                break;
            case "Aircel_Format":
                // Dashes become underscores so both separators split alike. Exactly four parts are
                // required: the first two joined form the mcc_mnc key, the third is the lac and
                // the fourth is the cell.
                String[] aircelParts = temp_Cell_Id.replace('-', '_').split("[_]");
                if (aircelParts.length == 4) {
                    cellidt = aircelParts[3];
                    lact = aircelParts[2];
                    mncidea = aircelParts[0];
                    mccmncIdea = aircelParts[1];
                    String mncair = mncidea + mccmncIdea;
                    switch (MatchinSequence) {
                        case 1:
                            mccmnc = mncair;
                            tableName = determineTableName(tableName, mccmnc, circlename, companyname, databaseAccess);
                            if (!tableName.isEmpty() && checkTableInDataBase(tableName)) {
                                if (!Common_Functions.checkNullOrEmpty(cellidt)) {
                                    QueryToRead = "select * from " + tableName + " where CellId = '" + cellidt + "' and lac = '" + lact + "'";
                                    CellId = cellidt;
                                    Lac = lact;
                                    if (db == null) {
                                        dsValues = databaseAccess.PerformSelectionForCellID(dsValues, QueryToRead, cellidt, lact, tableName);
                                    }
                                }
                            }
                            break;

                    }
                }
                break;
        }
        // Caller names that are empty or NA give way to the Company and Circle set by
        // determineTableName. That method cannot change these local variables, since Java passes
        // references by value, so the static fields carry the names back.
        String[] compCircle = updateCompanyCircle(companyname, Company, circlename, Circle);
        companyname = compCircle[0];
        circlename = compCircle[1];

        boolean flag = true;
        if (db != null) {

            // Query the server only when online and a query for a known table was built
            if (Common_Functions.isInternetAvailableWithoutAlert(context) && !QueryToRead.isEmpty() && checkTableInDataBase(tableName)) {
                cellDetails = updateCellIDFromServer(cellDetails, QueryToRead, context, db, companyname, circlename, CellId, Lac, tableName);
            } else if (flag) {
                cellDetails.put("Cell_Address", companyname + "-" + circlename + " Circle :" + "Not Available");
            }
        } else {
            // A null cursor means no local query ran, for example because the table or the format
            // was unknown.
            if (dsValues != null) {
                // An empty cursor reports isAfterLast as true, so no rows gives the Not Available
                // address built from the resolved names.
                if (dsValues.isAfterLast()) {
                    if (flag) {
                        cellDetails.put("Cell_Address", companyname + "-" + circlename + " Circle :" + "Not Available");
                    }
                } else {
                    // Only a single-row result receives the Addpix prefix.
                    if (dsValues.getCount() == 1) {
                        dsValues.moveToFirst();


                        cellDetails.put("ValueCircle", CheckNull(dsValues.getString(dsValues.getColumnIndex("Circle"))));
                        cellDetails.put("ValueOperator", CheckNull(dsValues.getString(dsValues.getColumnIndex("Company"))));
                        // Addpix becomes licence code + LAC + CellId + old Addpix; L1, 123, 456
                        // and X give L1123456X, which then prefixes the address, coordinates,
                        // azimuth and CellId. CellIddecodeCellIds passes an empty Addpix, so no
                        // prefix is added there.
                        if (!Addpix.isEmpty()) {

                            Addpix = CheckNull(dsValues.getString(dsValues.getColumnIndex("CompanyLicenceCode")) +
                                    dsValues.getString(dsValues.getColumnIndex("LAC")) +
                                    dsValues.getString(dsValues.getColumnIndex("CellId")) + Addpix);

                        }
                        cellDetails.put("Cell_Address", Addpix + CheckNull(dsValues.getString(dsValues.getColumnIndex("Address"))));

                        cellDetails.put("Cell_Lat", Addpix + CheckNull(dsValues.getString(dsValues.getColumnIndex("lat"))));
                        cellDetails.put("Cell_Long", Addpix + CheckNull(dsValues.getString(dsValues.getColumnIndex("long1"))));
                        cellDetails.put("azimooth", Addpix + CheckNull(dsValues.getString(dsValues.getColumnIndex("azimooth"))));
                        cellDetails.put("CellId", Addpix + CheckNull(dsValues.getString(dsValues.getColumnIndex("CellId"))));

                        dsValues.moveToLast();
                    } else {
                        // With several rows the body runs once: moveToLast then moveToNext leaves
                        // the cursor past the end, so only the first row's values are kept.
                        dsValues.moveToFirst();
                        while (!dsValues.isAfterLast()) {
                            cellDetails.put("ValueCircle", CheckNull(dsValues.getString(dsValues.getColumnIndex("Circle"))));
                            cellDetails.put("ValueOperator", CheckNull(dsValues.getString(dsValues.getColumnIndex("Company"))));
                            cellDetails.put("Cell_Address", CheckNull(dsValues.getString(dsValues.getColumnIndex("Address"))));

                            cellDetails.put("Cell_Lat", CheckNull(dsValues.getString(dsValues.getColumnIndex("lat"))));
                            cellDetails.put("Cell_Long", CheckNull(dsValues.getString(dsValues.getColumnIndex("long1"))));
                            cellDetails.put("azimooth", CheckNull(dsValues.getString(dsValues.getColumnIndex("azimooth"))));
                            cellDetails.put("CellId", CheckNull(dsValues.getString(dsValues.getColumnIndex("CellId"))));


                            dsValues.moveToLast();
                            dsValues.moveToNext();
                        }

                    }
                }
            } else {
                if (flag) {
                    cellDetails.put("Cell_Address", companyname + "-" + circlename + " Circle :" + "Not Available");

                }

            }
        }

        // Closes the local cursor on every path that opened one; the JDBC result set is closed
        // inside updateCellIDFromServer.
        if (dsValues != null) {
            dsValues.close();
        }

        return cellDetails;
    }

    /**
     * Returns company then circle, each passed through checkNullOrEmptyAndInitializeValue with its
     * static fallback.
     */
    private static String[] updateCompanyCircle(String companyname, String company, String circlename, String circle) {
        companyname = checkNullOrEmptyAndInitializeValue(companyname, company);

        circlename = checkNullOrEmptyAndInitializeValue(circlename, circle);
        return new String[]{companyname, circlename};
    }

    /**
     * The value is replaced only when checkNullOrEmptyOrNA flags it and the fallback is not empty,
     * so a cleared Company or Circle never overwrites the caller's text.
     */
    private static String checkNullOrEmptyAndInitializeValue(String value, String fallback) {
        if (Common_Functions.checkNullOrEmptyOrNA(value)) {
            if (fallback != null && !fallback.isEmpty()) {
                value = fallback;
            }
        }
        return value;
    }

    /**
     * A name counts as present only if it is a key of DatabaseDictionaries.cellIdTables, so built
     * names must match the stored ones exactly, underscores included. Null or empty gives false.
     */
    public static boolean checkTableInDataBase(String tableName) {
        return tableName != null && !tableName.isEmpty() && DatabaseDictionaries.cellIdTables.get(tableName) != null;
    }

    /**
     * Runs QueryToRead on the shared static connection, opening it first if it is closed, and
     * copies the first row. If no row comes back, it asks the db instance by CellId, Lac and table
     * name instead. No row from either, or any SQLException, gives the Not Available address. The
     * passed map is changed in place and returned.
     */
    private static HashMap<String, String> updateCellIDFromServer(HashMap<String, String> cellDetails, String QueryToRead, Context context, sqlDatabaseO db, String companyname, String circlename, String CellId, String Lac, String tablename) {
        try {
            if (sqlDatabaseO.con == null || sqlDatabaseO.con.isClosed()) {
                sqlDatabaseO.Open();
            }

            ResultSet Cellresultset = null;

            Cellresultset = sqlDatabaseO.getCellIDDetails(Cellresultset, QueryToRead);
            if (Cellresultset != null && Cellresultset.next()) {
                updateDictionary(cellDetails, Cellresultset);
            } else {
                // Closed before the variable is reused for the second query, so the first result
                // set is released.
                if (Cellresultset != null) {
                    Cellresultset.close();
                }
                Cellresultset = db.getCellIDDetails(Cellresultset, CellId, Lac, tablename);

                if (Cellresultset != null && Cellresultset.next()) {
                    updateDictionary(cellDetails, Cellresultset);
                } else {
                    cellDetails.put("Cell_Address", companyname + "-" + circlename + " Circle :" + "Not Available");
                }

            }
            if (Cellresultset != null) {
                Cellresultset.close();
            }


        } catch (SQLException e) {
            cellDetails.put("Cell_Address", companyname + "-" + circlename + " Circle :" + "Not Available");
        }
        return cellDetails;
    }

    /**
     * Copies seven columns of the current row, with nulls as empty strings. Callers must call
     * next() first so that a row is current.
     */
    private static void updateDictionary(HashMap<String, String> cellDetails, ResultSet Cellresultset) throws SQLException {
        cellDetails.put("ValueCircle", CheckNull(Cellresultset.getString("Circle")));
        cellDetails.put("ValueOperator", CheckNull(Cellresultset.getString("Company")));
        cellDetails.put("Cell_Address", CheckNull(Cellresultset.getString("Address")));
        cellDetails.put("Cell_Lat", CheckNull(Cellresultset.getString("lat")));
        cellDetails.put("Cell_Long", CheckNull(Cellresultset.getString("long1")));
        cellDetails.put("azimooth", CheckNull(Cellresultset.getString("azimooth")));
        cellDetails.put("CellId", CheckNull(Cellresultset.getString("CellId")));
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private static String CheckNull(String Value) {
        if (Value == null) {
            Value = "";
            return Value;
        } else {
            return Value;
        }

    }

    /**
     * Looks up mcc_mnc in DatabaseDictionaries.mccmncHasmap and retries once through
     * checkAlternateMCCMNC. A hit holds company|circle: both are trimmed, stored in Company and
     * Circle, and turned into TbCellId_<circle>_<company> with spaces as underscores, e.g. Alpha
     * Tel|North East gives TbCellId_North_East_Alpha_Tel. With no hit the caller's names are used,
     * each & turned to a space first, so A&B becomes A_B. If both fail, the incoming tableName,
     * empty at every call here, is returned.
     */
    public static String determineTableName(String tableName, String mcc_mnc, String circlename, String companyname, DatabaseAccess databaseAccess) {
        String companyCircle;
        companyCircle = DatabaseDictionaries.mccmncHasmap.get(mcc_mnc);
        if (companyCircle == null) {
            companyCircle = checkAlternateMCCMNC(companyCircle, mcc_mnc);
        }
        if (companyCircle != null) {

            String[] mcc_mnc_arr = companyCircle.split("[|]");
            circlename = mcc_mnc_arr[1].trim();
            companyname = mcc_mnc_arr[0].trim();
            Company = companyname;
            Circle = circlename;
            mcc_mnc_arr[0] = companyname.replace(' ', '_');
            mcc_mnc_arr[1] = circlename.replace(' ', '_');
            tableName = "TbCellId_" + mcc_mnc_arr[1] + "_" + mcc_mnc_arr[0];
        } else {
            if (!Common_Functions.checkNullOrEmpty(circlename) && !Common_Functions.checkNullOrEmpty(companyname)) {
                if (circlename.contains("&")) {
                    circlename = circlename.replace('&', ' ');
                }
                if (companyname.contains("&")) {
                    companyname = companyname.replace('&', ' ');
                }
                tableName = "TbCellId_" + circlename.replace(' ', '_') + "_" + companyname.replace(' ', '_');
            }
        }
        return tableName;
    }

    /**
     * Only five-character keys get a second try: one zero before a trailing digit 1 to 9 is
     * removed, so 40401 becomes 4041 (last zero at index 3). A five-character key without that
     * ending is looked up unchanged. Other lengths return the companyCircle passed in, which is
     * null at the only call site.
     */
    private static String checkAlternateMCCMNC(String companyCircle, String mcc_mnc) {
        if (mcc_mnc.length() == 5) {
            for (int i = 1; i <= 9; i++) {
                if (mcc_mnc.endsWith("0" + i)) {
                    mcc_mnc = mcc_mnc.substring(0, mcc_mnc.lastIndexOf("0")) + mcc_mnc.substring(mcc_mnc.lastIndexOf("0") + 1, mcc_mnc.length());
                    break;
                }
            }
            companyCircle = DatabaseDictionaries.mccmncHasmap.get(mcc_mnc);
            return companyCircle;
        } else
            return companyCircle;
    }

    /**
     * Entry point: classifies the value, adds the caller's roaming network, circle and company,
     * then looks up with match sequence 1 and no Addpix prefix.
     */
    public static HashMap<String, String> CellIddecodeCellIds(String cellIdValue, String RoamingNetwork, String CircleName, String CompanyName, DatabaseAccess databaseAccess, sqlDatabaseO db, Context context) {

        HashMap<String, String> dict_formatIdentifer = CellidFormatIdentifier(cellIdValue);
        dict_formatIdentifer.put("RoamingNetwork", RoamingNetwork);
        dict_formatIdentifer.put("CircleName", CircleName);
        dict_formatIdentifer.put("CompanyName", CompanyName);
        return updatecellid(dict_formatIdentifer, 1, "", databaseAccess, db, context);
    }
}
