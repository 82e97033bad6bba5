/*
 * Wraps one SQLite file on external storage behind a static handle that open() sets and every
 * query method uses, so open() must succeed before any other call. Cell-id searches classify the
 * entered id, pick a per-circle, per-company TbCellId table and a query, and fall back to a plain
 * filtered select with leading zeros stripped. Call-record reports over cdrdatatbl are chosen by a
 * report name followed by a window suffix such as Top100 or Last200. Other methods read lookup
 * tables into maps and lists, store and validate the licence row with a server check, track
 * recently opened files, and compare local and server table versions.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Mixes instance methods with static ones. Both kinds share the static database and mcontext
 * fields, so every instance works on the same open connection.
 */
public class DatabaseAccess {


    private SQLiteOpenHelper openHelper;
    /**
     * Shared connection, null until open() succeeds. Most query methods use it without a check.
     * deleteCDRData, ExecuteNonQuery, getUpdateRecordDetails and a few others reopen it first when
     * it is null or closed.
     */
    public static SQLiteDatabase database;
    private static DatabaseAccess instance;
    /**
     * Static context, replaced by every constructor call. open() builds its error dialog from it,
     * so an instance should exist before open() runs.
     */
    public static Context mcontext;
    /**
     * Used only by getCDRMSISDN, to split a stored number into '|'-separated parts.
     */
    PhoneNumberFormat1 phoneNumberFormat1 = new PhoneNumberFormat1();

    /**
     * Writes the static field through this. A second instance built directly, rather than through
     * getInstance, therefore changes the context that open() uses.
     */
    public DatabaseAccess(Context context) {
        this.mcontext = context;
    }

    /**
     * Creates the instance on the first call only. Later calls return it and ignore their context
     * argument.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);

        }
        return instance;
    }

    /**
     * Returns "exists" when the database file is present. Otherwise it removes a leftover zip from
     * the folder, makes sure the folder exists and returns the folder path. The caller tells the
     * two cases apart by comparing the result with "exists".
     */
    public static String checkDatabase(Context context, splash.checkDatabaseTask checkDatabaseTask) {
        String pathh = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ASI/database/AsiCellDB.db";
        File file = new File(pathh);
        String pathh1 = "";
        if (file.exists()) {
            pathh1 = "exists";
        }


        if (!file.exists()) {
            pathh1 = Environment.getExternalStorageDirectory() + "/ASI/database";
            File filedatabase = new File(pathh1);
            File filedatabasezip = new File(Environment.getExternalStorageDirectory() + "/ASI/database/AsiCellDB.zip");
            if (filedatabasezip.exists()) {
                filedatabasezip.delete();
            }
            if (!filedatabase.exists()) {
                // mkdirs also creates the ASI parent folder when that is missing.
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "ASI/database");
                dir.mkdirs();
            }
            return pathh1;

        }

        return pathh1;
    }

    /**
     * Opens the existing file without the create flag, so a missing or unreadable file raises
     * SQLiteException. That exception is caught and shown in a dialog, and database keeps its
     * previous value, which is null on a first call.
     */
    public static void open() {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ASI/database/AsiCellDB.db";
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // Write-ahead logging needs API 16. The isWriteAheadLoggingEnabled test keeps it from
            // being enabled twice on the same handle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (!database.isWriteAheadLoggingEnabled()) {
                    database.enableWriteAheadLogging();
                }
            }
        } catch (SQLiteException sq) {
            // The dialog is built from the static context and shown directly. When this path can
            // run, open() must therefore be called on a thread with a Looper, normally the main
            // thread.
            AlertDialog dialog = new AlertDialog.Builder(mcontext).create();
            dialog.setMessage(sq.getMessage());
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * Closes the handle but leaves it in the field. Callers that test isOpen() reopen it on their
     * next use.
     */
    public static void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Finds cell tower rows in five steps. (1) When company and circle are both blank, fills them
     * from the MCC+MNC dictionary. (2) Asks determineLacCellIdtableName for lac, cell id, table
     * and a format-specific query. (3) Runs that query, or a generic one. (4) If no rows come
     * back, retries once with leading zeros stripped and without the circle and company filters.
     * (5) Returns an empty list when no table is found, nothing matches or any step throws.
     */
    public List<CellIdModel> getCellIdDetails(String mcc, String mnc, String Lac, String cellid, String Company, String Circle, Context context) {
        List<CellIdModel> lst = new ArrayList<>();
        HashMap<String, String> dic = new HashMap<>();
        // mcc and mnc must not be null. The dictionary key is the two trimmed values joined, so
        // "404" and " 10" give "40410".
        if (!mcc.isEmpty() && !mnc.isEmpty()) {
            String companyCircle = DatabaseDictionaries.mccmncHasmap.get(mcc.trim() + mnc.trim());
            if (companyCircle != null) {
                // The stored value is OPERATOR|Circle (built in getMccMncHasMap), so arr[0] is the
                // company and arr[1] the circle.
                String arr[] = companyCircle.split("[|]");
                // Both must be blank. If the caller gave only one of them, the dictionary value is
                // not used at all.
                if (Company.isEmpty() && Circle.isEmpty()) {
                    Company = arr[0];
                    Circle = arr[1];
                }
            }
        }

        String sqlquery = "";

        String tableName = "";
        // The returned map always has lac, cellId, table and query keys. The table may be an empty
        // string when no table could be chosen.
        HashMap<String, String> hs = determineLacCellIdtableName(Lac, cellid, Circle, Company);
        // Without a lac, the lac and cell id decoded from the entered id replace the inputs. An
        // empty table then ends the search with an empty list.
        if (Lac.isEmpty()) {
            Lac = checkNull(hs.get("lac"));
            cellid = checkNull(hs.get("cellId"));
            tableName = checkNull(hs.get("table"));
            String query = checkNull(hs.get("query"));
            if (tableName.isEmpty()) {
                return lst;
            } else {
                if (query != null && !query.isEmpty()) {
                    sqlquery = query;
                } else {
                    sqlquery = getSqlquerywithWhereCondition(Lac, Circle, cellid, Company, sqlquery, tableName);
                }
            }
        } else {
            // With a lac, the caller's lac and cell id are kept, and only the table and query come
            // from the decoder.
            tableName = hs.get("table");
            String query = checkNull(hs.get("query"));

            if (query != null && !query.isEmpty()) {
                sqlquery = query;
            } else {
                sqlquery = getSqlquerywithWhereCondition(Lac, Circle, cellid, Company, sqlquery, tableName);
            }
        }
        Cursor cursor = null;
        try {
            // Each SQL text is handed to the search screen before it runs, so the screen holds the
            // last statement tried, including the retry.
            SearchCellIDActivity.setFinalSqlSearchCellIDQuery(sqlquery);
            cursor = database.rawQuery(sqlquery, null);
            if (cursor.getCount() > 0) {
                lst = getCellIDList(cursor, lst);
                if (cursor != null) {
                    cursor.close();
                }


            } else {
                // retry without leading zeros and without circle/company
                cellid = getModifiedlacOrCellID(cellid);
                // A lac of "0045" becomes "45" and a cell id of "00012" becomes "12". At most four
                // zeros are dropped, so "000000" becomes "00".
                Lac = getModifiedlacOrCellID(Lac);
                // An empty circle and company add no condition, so only lac and CellId filter. If
                // both are empty after stripping, the select has no WHERE and returns the whole
                // table.
                sqlquery = getSqlquerywithWhereCondition(Lac, "", cellid, "", sqlquery, tableName);
                SearchCellIDActivity.setFinalSqlSearchCellIDQuery(sqlquery);
                cursor = database.rawQuery(sqlquery, null);
                if (cursor.getCount() == 0) {
                    SearchCellIDActivity.setFinalSqlSearchCellIDQuery(sqlquery);
                    if (cursor != null) {
                        cursor.close();
                    }
                    return lst;
                } else {
                    lst = getCellIDList(cursor, lst);
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lst;
    }

    /**
     * Builds a SELECT of the twelve columns getCellIDList reads, with an AND of each non-empty
     * filter; the sqlquery argument is ignored and replaced. Circle and company are lower-cased on
     * both sides, so 'Delhi' matches 'DELHI'. Example: lac "45", circle "", cellid "12" and
     * company "" give ...FROM t  where  lac = '45'  and  CellId = '12'.
     */
    private String getSqlquerywithWhereCondition(String lac, String circle, String cellid, String company, String sqlquery, String tableName) {
        List<String> AndQuery = new ArrayList<>();
        AddCondition1(lac, "lac", AndQuery);
        // circle and company must be non-null, because toLowerCase is called before the empty
        // check.
        AddCondition1(circle.toLowerCase(), "lower(Circle)", AndQuery);
        AddCondition1(cellid, "CellId", AndQuery);
        AddCondition1(company.toLowerCase(), "lower(Company)", AndQuery);
        String WhereConditon = AddWhereCondition(AndQuery);

        sqlquery = "SELECT CellId,Circle,Company,lac,Address,Address_Short,lat,long1,azimooth,CompanyLicenceCode,typeOfService,SpecialMappedCellId FROM " + tableName;
        sqlquery = sqlquery + WhereConditon;
        return sqlquery;
    }

    private List<CellIdModel> getCellIdDetailsFromResultset(List<CellIdModel> lst, ResultSet rs) throws SQLException {
        do {
            String cell = rs.getString("CellId");
            String circle = rs.getString("Circle");
            String company = rs.getString("Company");
            String lac = rs.getString("lac");
            String address = rs.getString("Address");
            String address_short = rs.getString("Address_Short");
            String latt = rs.getString("lat");
            String longt = rs.getString("long1");
            String azimuth = rs.getString("azimooth");
            String companyLicsenceCode = rs.getString("CompanyLicenceCode");
            String typeofService = rs.getString("typeOfService");
            String specialmappedcellid = rs.getString("SpecialMappedCellId");


            lst.add(new CellIdModel(cell, circle, company, lac, address, address_short, latt, longt, azimuth, companyLicsenceCode, typeofService, specialmappedcellid));
        }
        while (rs.next());
        return lst;
    }

    /**
     * Appends one CellIdModel per row to the given list and returns that same list; the caller
     * closes the cursor. Columns are read by name, so a missing column makes getString fail. The
     * generic query names all twelve columns, and the format queries rely on select * from a
     * TbCellId table that has them.
     */
    private List<CellIdModel> getCellIDList(Cursor cursor, List<CellIdModel> lst) {
        // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop adds nothing.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String cell = cursor.getString(cursor.getColumnIndex("CellId"));
            String circle = cursor.getString(cursor.getColumnIndex("Circle"));
            String company = cursor.getString(cursor.getColumnIndex("Company"));
            String lac = cursor.getString(cursor.getColumnIndex("lac"));
            String address = cursor.getString(cursor.getColumnIndex("Address"));
            String address_short = cursor.getString(cursor.getColumnIndex("Address_Short"));
            String latt = cursor.getString(cursor.getColumnIndex("lat"));
            String longt = cursor.getString(cursor.getColumnIndex("long1"));
            String azimuth = cursor.getString(cursor.getColumnIndex("azimooth"));
            String companyLicsenceCode = cursor.getString(cursor.getColumnIndex("CompanyLicenceCode"));
            String typeofService = cursor.getString(cursor.getColumnIndex("typeOfService"));
            String specialmappedcellid = cursor.getString(cursor.getColumnIndex("SpecialMappedCellId"));


            lst.add(new CellIdModel(cell, circle, company, lac, address, address_short, latt, longt, azimuth, companyLicsenceCode, typeofService, specialmappedcellid));
            cursor.moveToNext();

        }
        return lst;
    }


    /**
     * Seeds the result with the caller's lac and cell id, asks CellIdDecode to classify the
     * entered id, and adds the circle and company under the keys determinelacAndCellId reads. The
     * "NA" seeds for table and query do not survive, because determinelacAndCellId overwrites all
     * four keys.
     */
    private HashMap<String, String> determineLacCellIdtableName(String lac, String cellid, String circle, String company) {
        HashMap<String, String> hs = new HashMap<>();
        hs.put("lac", lac);
        hs.put("cellId", cellid);
        hs.put("table", "NA");
        hs.put("query", "NA");

        HashMap<String, String> format = CellIdDecode.CellidFormatIdentifier(cellid);
        format.put("CircleName", circle);
        format.put("CompanyName", company);

        return determinelacAndCellId(hs, format, lac, cellid);

    }

    /**
     * Chooses lac, cell id, table and query for one decoded id format. Branches that know an
     * MCC+MNC prefix let CellIdDecode.determineTableName pick the table. The underscore and
     * 4-digit style branches build TbCellId_<circle>_<company> from the given names. When no table
     * can be chosen, the static ManualCompanyCircleRequested flag is set so the search screen can
     * ask for company and circle; this method only ever sets it to true.
     */
    private HashMap<String, String> determinelacAndCellId(HashMap<String, String> hs, HashMap<String, String> format, String lac1, String cellid1) {


        // These keys are filled by CellIdDecode.CellidFormatIdentifier. value is the id the prefix
        // is cut from, and temp_cellId is the id the lac and cell parts are cut from. The branches
        // that read them do so without a null check.
        String Cell_Id = format.get("value");
        String temp_Cell_Id = format.get("temp_cellId");
        String formatcellid = format.get("FormatCellId");
        // checkNull turns a missing circle or company into "" and trims it, so the later equals
        // and isEmpty tests never meet null.
        String circlename = checkNull(format.get("CircleName"));
        String companyname = checkNull(format.get("CompanyName"));
        String roamingNetwork = checkNull(format.get("RoamingNetwork"));
        String tableName = "";
        String query = "";
        String lac = "";
        String cellId = "";
        // lac starts as the caller's value when that is non-empty, else "". Most branches fill it
        // from the decoded id only while it is still empty.
        if (!Common_Functions.checkNullOrEmpty(lac1)) {
            lac = lac1;
        }
        // FormatCellId must be set, because a switch on a null String throws NullPointerException.
        switch (formatcellid) {

            case "9_10Digit":
                // The first five characters of value form the MCC+MNC key. The whole decoded id is
                // the cell id, and the lac stays as given or empty.
                String mcc_mnc1 = Cell_Id.substring(0, 5);
                cellId = temp_Cell_Id;
                tableName = CellIdDecode.determineTableName(tableName, mcc_mnc1, circlename, companyname, OpencdrActivity.databaseAccess);

                tableName = replaceAllSpacesWithUnderscore(tableName);
                if (Common_Functions.checkNullOrEmpty(lac)) {
                    lac = "";
                }
                if (!tableName.isEmpty()) {
                    // AND binds tighter than OR in SQL, so this reads as (CellId = x and lac = y)
                    // or SpecialMappedCellId = x. A match on the mapped id alone is enough,
                    // whatever the lac.
                    query = "select distinct * from " + tableName + " where   CellId = " + quoteLiteral(cellId) + " and lac = " + quoteLiteral(lac) + " or SpecialMappedCellId = " + quoteLiteral(cellId);
                } else {
                    // Here the flag tells the search screen that no table was found for this
                    // prefix and these names.
                    SearchCellIDActivity.ManualCompanyCircleRequested = true;
                }
                break;
            case "15Digit":
                // value gives the five-character prefix. temp_cellId gives the lac at characters 5
                // to 9 and the cell id from 10 on, so it needs at least 10 characters or substring
                // throws. Example: "404451234567890" gives lac "12345" and cell id "67890".
                String mcc_mnc = Cell_Id.substring(0, 5);
                cellId = temp_Cell_Id.substring(10);
                tableName = CellIdDecode.determineTableName(tableName, mcc_mnc, circlename, companyname, OpencdrActivity.databaseAccess);

                tableName = replaceAllSpacesWithUnderscore(tableName);
                // A lac typed by the user wins over the one inside the id.
                if (Common_Functions.checkNullOrEmpty(lac)) {
                    lac = temp_Cell_Id.substring(5, 10);
                }

                if (!tableName.isEmpty()) {
                    query = "select distinct * from " + tableName + " where CellId = " + quoteLiteral(cellId) + " and lac = " + quoteLiteral(lac);
                } else {
                    SearchCellIDActivity.ManualCompanyCircleRequested = true;
                }

                break;
            case "16Digit":
                // Six-character prefix, with the lac at characters 6 to 10 and the cell id from 11
                // on. Example: "4058541234567890" gives lac "12345" and cell id "67890".
                String mcc_mnc3 = Cell_Id.substring(0, 6);
                tableName = CellIdDecode.determineTableName(tableName, mcc_mnc3, circlename, companyname, OpencdrActivity.databaseAccess);
                tableName = replaceAllSpacesWithUnderscore(tableName);
                if (Common_Functions.checkNullOrEmpty(lac)) {
                    lac = temp_Cell_Id.substring(6, 11);
                }
                cellId = temp_Cell_Id.substring(11);
                if (!tableName.isEmpty()) {
                    query = "select distinct * from " + tableName + " where CellId = " + quoteLiteral(cellId) + " and lac = " + quoteLiteral(lac);

                } else {
                    SearchCellIDActivity.ManualCompanyCircleRequested = true;
                }
                break;

            case "Jio_13":
                // Handled like the 9/10-digit branch: a five-character prefix, the whole id as
                // cell id, and the same AND/OR query with SpecialMappedCellId.
                String mcc_mnc2 = Cell_Id.substring(0, 5);
                cellId = temp_Cell_Id;
                tableName = CellIdDecode.determineTableName(tableName, mcc_mnc2, circlename, companyname, OpencdrActivity.databaseAccess);
                tableName = replaceAllSpacesWithUnderscore(tableName);
                if (Common_Functions.checkNullOrEmpty(lac)) {
                    lac = "";
                }
                if (!tableName.isEmpty()) {
                    query = "select distinct * from " + tableName + " where   CellId = " + quoteLiteral(cellId) + " and lac = " + quoteLiteral(lac) + " or SpecialMappedCellId = " + quoteLiteral(cellId);

                } else {
                    SearchCellIDActivity.ManualCompanyCircleRequested = true;
                }
                break;


            case "UnderScore_Format":
                // Expects lac_cell. Java's split drops trailing empty parts, so "1234_" yields one
                // part and the branch sets nothing; the table then stays empty.
                String[] lacAndCellId = temp_Cell_Id.split("[_]");
                if (lacAndCellId.length == 2) {

                    String cellidt1 = lacAndCellId[1];
                    String lact1 = lacAndCellId[0];

                    // Here the lac from the id replaces any lac the caller gave, and the query
                    // also uses the id's lac.
                    lac = lact1;
                    cellId = cellidt1;
                    // Spaces in the circle become underscores before the table name is built.
                    // Circle "Tamil Nadu" and company "X" give TbCellId_Tamil_Nadu_X.
                    circlename = circlename.trim().replaceAll(" ", "_");
                    // An "NA" or empty circle or company leaves the table unnamed, so the user is
                    // asked instead.
                    if (circlename.equals("NA") || circlename.isEmpty() || companyname.equals("NA") || companyname.isEmpty()) {
                        SearchCellIDActivity.ManualCompanyCircleRequested = true;
                    } else {
                        tableName = "TbCellId" + "_" + circlename + "_" + companyname;
                        tableName = replaceAllSpacesWithUnderscore(tableName);
                        if (Common_Functions.checkNullOrEmpty(lac)) {
                            lac = lact1;
                        }
                        query = "select distinct * from " + tableName + " where CellId = " + quoteLiteral(cellidt1) + " and lac = " + quoteLiteral(lact1);

                    }

                }

                break;
            case "UnderScore_Format_4G":
                // Uses the same lac_cell split as above. The query is built only when CellIdDecode
                // reports the table exists and the cell part is non-empty. A wrong part count sets
                // the flag at once.
                String[] lacAndCellId4G = temp_Cell_Id.split("[_]");
                if (lacAndCellId4G.length == 2) {

                    String cellidt1 = lacAndCellId4G[1];
                    String lact1 = lacAndCellId4G[0];

                    circlename = circlename.trim().replace(' ', '_');
                    if (circlename.equals("NA") || circlename.isEmpty() || companyname.equals("NA") || companyname.isEmpty()) {
                        SearchCellIDActivity.ManualCompanyCircleRequested = true;
                    } else {
                        tableName = "TbCellId" + "_" + circlename + "_" + companyname;
                        tableName = replaceAllSpacesWithUnderscore(tableName);
                        if (Common_Functions.checkNullOrEmpty(lac)) {
                            lac = lact1;
                        }
                        cellId = cellidt1;
                        // When the table check fails, query stays empty while the table name is
                        // still returned. getCellIdDetails then goes on to the generic select on
                        // that name.
                        if (CellIdDecode.checkTableInDataBase(tableName)) {
                            if (!Common_Functions.checkNullOrEmpty(cellidt1)) {
                                // The explicit parentheses give the same grouping as the AND/OR
                                // queries above: either the lac and cell pair or the mapped id
                                // matches. The query uses the id's lac even when hs later carries
                                // the caller's lac.
                                query = "select  * from " + tableName + " where (CellId = " + quoteLiteral(cellidt1) + " and lac = " + quoteLiteral(lact1) + ") or  (SpecialMappedCellID=" + quoteLiteral(cellidt1) + ") ";
                            }
                        }

                    }

                }
                else
                {
                    SearchCellIDActivity.ManualCompanyCircleRequested = true;

                }

                break;

            case "Idea_New_Format":
                // Three dash-separated parts: prefix-lac-cell. Example: "40410-123-4567" gives
                // prefix "40410", lac "123" and cell id "4567". Any other part count leaves
                // everything empty.
                String[] ideaParts = temp_Cell_Id.split("[-]");
                if (ideaParts.length == 3) {
                    String cellidt = ideaParts[2];
                    String lact = ideaParts[1];
                    cellId = cellidt;
                    String mccmnct = ideaParts[0];
                    tableName = CellIdDecode.determineTableName(tableName, mccmnct, circlename, companyname, OpencdrActivity.databaseAccess);
                    tableName = replaceAllSpacesWithUnderscore(tableName);
                    if (Common_Functions.checkNullOrEmpty(lac)) {
                        lac = lact;
                    }

                    if (!tableName.isEmpty()) {
                        query = "select distinct * from " + tableName + " where CellId = " + quoteLiteral(cellidt) + " and lac = " + quoteLiteral(lact) + " ";
                    } else {
                        SearchCellIDActivity.ManualCompanyCircleRequested = true;
                    }
                }
                break;
            case "Idea_Format_4G":
                // Same three-part split, but the query also requires that the table exists and the
                // cell part is non-empty. Failing any of these sets the flag.
                String[] ideaParts4G = temp_Cell_Id.split("[-]");
                if (ideaParts4G.length == 3) {
                    String cellidt1 = ideaParts4G[2];
                    String lact1 = ideaParts4G[1];

                    String mccmnct1 = ideaParts4G[0];
                    cellId = cellidt1;
                    tableName = CellIdDecode.determineTableName(tableName, mccmnct1, circlename, companyname, OpencdrActivity.databaseAccess);
                    tableName = replaceAllSpacesWithUnderscore(tableName);
                    if (Common_Functions.checkNullOrEmpty(lac)) {
                        lac = lact1;
                    }
                    if (!tableName.isEmpty() && CellIdDecode.checkTableInDataBase(tableName) && !Common_Functions.checkNullOrEmpty(cellidt1)) {
                        query = "select * from " + tableName + " where CellId = " + quoteLiteral(cellidt1) + " and lac = " + quoteLiteral(lact1) + " ";
                    } else {
                        SearchCellIDActivity.ManualCompanyCircleRequested = true;
                    }
                }
                break;
            case "Aircel_Format":
                // Dashes are turned into underscores so either separator works. Four parts are
                // needed, and the first two are joined into the prefix. Example: "404-41-123-4567"
                // gives prefix "40441", lac "123" and cell id "4567".
                String[] aircelParts = temp_Cell_Id.replace('-', '_').split("[_]");
                if (aircelParts.length == 4) {
                    String cellidt2 = aircelParts[3];
                    String lact2 = aircelParts[2];
                    String mccmnct2 = aircelParts[0] + aircelParts[1];
                    cellId = cellidt2;
                    tableName = CellIdDecode.determineTableName(tableName, mccmnct2, circlename, companyname, OpencdrActivity.databaseAccess);
                    tableName = replaceAllSpacesWithUnderscore(tableName);
                    if (Common_Functions.checkNullOrEmpty(lac)) {
                        lac = lact2;
                    }

                    if (tableName != "") {
                        query = "select distinct * from " + tableName + " where CellId = " + quoteLiteral(cellidt2) + " and lac = " + quoteLiteral(lact2);
                    } else {
                        SearchCellIDActivity.ManualCompanyCircleRequested = true;
                    }
                }
                break;
            case "Idea_Roaming":
                // Nothing is derived here: lac, cell id, table and query all stay empty. The table
                // check after the switch decides the flag.
                break;
            case "Bsnl_Hex_Format":
                // The whole decoded id is matched against SpecialMappedCellId only; the lac and
                // CellId columns are not used.
                String mcc_mnc1h = Cell_Id.substring(0, 5);
                cellId = temp_Cell_Id;
                tableName = CellIdDecode.determineTableName(tableName, mcc_mnc1h, circlename, companyname, OpencdrActivity.databaseAccess);
                tableName = replaceAllSpacesWithUnderscore(tableName);
                if (Common_Functions.checkNullOrEmpty(lac)) {
                    lac = "";
                }
                if (!tableName.isEmpty()) {
                    query = "select distinct * from " + tableName + " where SpecialMappedCellId = " + quoteLiteral(temp_Cell_Id);
                } else {
                    SearchCellIDActivity.ManualCompanyCircleRequested = true;
                }
                break;
            case "RelianceDash":
                // No table is derived for this form. The cell id is kept and the user is always
                // asked for company and circle.
                cellId = temp_Cell_Id;
                SearchCellIDActivity.ManualCompanyCircleRequested = true;
                break;
            case "1516DigitDashInside":
            // Shared by two formats. With both names present, the table comes from them; the query
            // filters on CellId alone when no lac is known, else on CellId and lac. An empty
            // circle or company leaves table and query empty.
            case "4Digit":
                cellId = temp_Cell_Id;
                if (circlename != null && companyname != null && !circlename.isEmpty() && !companyname.isEmpty()) {
                    circlename = circlename.trim().replace(' ', '_');
                    companyname = companyname.trim().replace(' ', '_');
                    if (Common_Functions.checkNullOrEmpty(lac)) {
                        if (!circlename.equals("NA") && !companyname.equals("NA")) {
                            tableName = "TbCellId" + "_" + circlename + "_" + companyname;
                            tableName = replaceAllSpacesWithUnderscore(tableName);
                            if (Common_Functions.checkNullOrEmpty(lac)) {
                                lac = "";
                            }
                            query = "select distinct * from " + tableName + " where CellId = " + quoteLiteral(cellId) + " ";
                        } else {
                            SearchCellIDActivity.ManualCompanyCircleRequested = true;
                        }
                    } else {
                        if (!circlename.equals("NA") && !companyname.equals("NA")) {
                            tableName = "TbCellId" + "_" + circlename + "_" + companyname;
                            tableName = replaceAllSpacesWithUnderscore(tableName);
                            query = "select distinct * from " + tableName + " where CellId = " + quoteLiteral(cellId) + " and lac=" + quoteLiteral(lac) + " ";

                        } else {
                            SearchCellIDActivity.ManualCompanyCircleRequested = true;
                        }

                    }
                }
                break;
            default:
                // Fallback for any other format. The decoded value is the cell id, and the
                // caller's lac is used as passed, without the empty check used above.
                cellId = Cell_Id;
                lac = lac1;
                circlename = circlename.trim().replaceAll(" ", "_");
                if (circlename.equals("NA") || circlename.isEmpty() || companyname.equals("NA") || companyname.isEmpty()) {

                } else {
                    tableName = "TbCellId" + "_" + circlename + "_" + companyname;
                    tableName = replaceAllSpacesWithUnderscore(tableName);

                }
                // The flag is set for every format that reaches this branch, even when a table
                // name could be built.
                SearchCellIDActivity.ManualCompanyCircleRequested = true;
                query = "select distinct * from " + tableName + " where CellId = " + quoteLiteral(cellId) + " and lac=" + quoteLiteral(lac) + " ";
                break;
        }
        // Every & in the returned table name becomes an underscore.
        if (tableName.contains("&")) {
            tableName = tableName.replaceAll("&", "_");
        }
        // Whatever the branch decided, a table not listed in DatabaseDictionaries.cellIdTables
        // also sets the flag.
        if (DatabaseDictionaries.cellIdTables.get(tableName) == null) {
            SearchCellIDActivity.ManualCompanyCircleRequested = true;
        }

        // All four keys are overwritten, replacing the seeds from determineLacCellIdtableName.
        hs.put("lac", lac);
        hs.put("cellId", cellId);
        hs.put("table", tableName);
        hs.put("query", query);


        return hs;
    }


    /**
     * Lists days with no calls. The report gives distinct A-number and CALL_DATE rows in insertion
     * order. For each pair of consecutive rows, every day returned by
     * Common_Functions.getDaysBetweenDates becomes one entry, labelled with the later row's
     * A-number. count is the window suffix, such as "All" or "Last100".
     */
    public List<TOPcdrFields> getOffdaysReport(String count) {
        List<TOPcdrFields> list = new ArrayList<>();
        Cursor cursor1 = null;
        cursor1 = getReportCursorAccToCount(cursor1, "off(Days)" + count, "");
        if (cursor1 != null && cursor1.getCount() > 0) {


            // Output format for the missing days. Input dates are split by
            // Common_Functions.getYearMonthDayFromDate instead.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Calendar cal1 = Calendar.getInstance();
            // cal2 starts as a copy, so both calendars share the same time of day and the two Date
            // values compare on the date alone.
            Calendar cal2 = (Calendar) cal1.clone();
            int i = 0;
            String previousdate = "";
            String CurrentDate = "";
            List<Date> dates = new ArrayList<>();
            cursor1.moveToFirst();
            while (!cursor1.isAfterLast()) {
                try {
                    // The first row only seeds previousdate; gaps are measured from the second row
                    // on.
                    if (i == 0) {
                        previousdate = cursor1.getString(cursor1.getColumnIndex("CALL_DATE"));
                        i++;
                    } else {
                        CurrentDate = cursor1.getString(cursor1.getColumnIndex("CALL_DATE"));

                        int[] previousDay = Common_Functions.getYearMonthDayFromDate(previousdate);
                        int[] currentDay = Common_Functions.getYearMonthDayFromDate(CurrentDate);


                        // Calendar months are zero-based, so the month from the date string is
                        // lowered by one: month 3 becomes 2.
                        cal1.set(previousDay[0], previousDay[1] - 1, previousDay[2]);
                        cal2.set(currentDay[0], currentDay[1] - 1, currentDay[2]);
                        dates = Common_Functions.getDaysBetweenDates(cal1.getTime(), cal2.getTime());
                        if (dates.size() > 0) {
                            for (int i1 = 0; i1 < dates.size(); i1++) {
                                TOPcdrFields model = new TOPcdrFields();
                                String anumber = cursor1.getString(cursor1.getColumnIndex("A_PARTY_NUMBER"));
                                model.setA_Number(anumber);
                                // cal1 is reused to format each missing day. It is set again from
                                // the next row before the next comparison.
                                cal1.setTime(dates.get(i1));
                                String dd = format.format(cal1.getTime());
                                model.setOffDate(dd);
                                list.add(model);
                            }

                        }
                        // The current date becomes the start of the next gap. If parsing throws
                        // above, this line is skipped, and the next gap is measured from the older
                        // date.
                        previousdate = CurrentDate;
                        i++;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                cursor1.moveToNext();
            }
        }
        return list;
    }


    /**
     * Splits each top IMEI's use into runs. For every IMEI from getTopIMEI_det, it scans the
     * date-grouped IMEI rows in insertion order and makes one entry per run of consecutive rows
     * with that IMEI. Each run's start date comes from its first row and its end date from its
     * last; the first run takes its start from the det entry's start date instead. One query runs
     * per IMEI, and the result is sorted twice through Common_Functions.
     */
    public List<TOPcdrFields> getTopIMEI_pattern(String count) {
        List<TOPcdrFields> ll = new ArrayList<>();
        List<TOPcdrFields> list = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        Cursor cursor1 = null;
        list = getTopIMEI_det(count);
        try {
            if (list != null && list.size() > 0) {
                for (TOPcdrFields item : list) {
                    int i1 = 0;
                    // The whole window is queried again for each IMEI. condition is empty, so the
                    // cursor holds the rows of every IMEI.
                    cursor1 = getReportCursorAccToCount(cursor1, "IMEI(pattern)" + count, "");
                    if (cursor1 != null && cursor1.getCount() > 0) {
                        cursor1.moveToFirst();
                        while (!cursor1.isAfterLast()) {
                            // Column 0 is IMEI in the pattern query.
                            String curIMEI = cursor1.getString(0);
                            if (curIMEI.equals(item.getTopIMEI())) {

                                TOPcdrFields model = new TOPcdrFields();
                                model.setA_Number(item.getA_Number());
                                model.setTopIMEI(item.getTopIMEI());
                                if (i1 == 0) {
                                    setDateInDateAndString(model, item.getStartDate(), cal, "start");
                                } else {
                                    String startdate = cursor1.getString(cursor1.getColumnIndex("CALL_DATE"));
                                    setDateInDateAndString(model, startdate, cal, "start");
                                }
                                // extend the end date while consecutive rows have the same IMEI
                                while (cursor1.getString(0).equals(item.getTopIMEI())) {
                                    String enddate = cursor1.getString(cursor1.getColumnIndex("CALL_DATE"));
                                    setDateInDateAndString(model, enddate, cal, "end");
                                    cursor1.moveToNext();
                                    // After moveToNext past the last row, the position equals the
                                    // count. Breaking here keeps getString(0) in the loop test
                                    // from reading past the end.
                                    if (cursor1.getPosition() == cursor1.getCount()) {
                                        break;
                                    }
                                }


                                ll.add(model);

                                i1++;
                            }
                            // The row that ended a run holds a different IMEI, so skipping it with
                            // this extra move loses no run for the current item.
                            if (!cursor1.isAfterLast()) {
                                cursor1.moveToNext();
                            }

                        }
                        cursor1.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Sorted by startDate first and then by startendDate.
        // Common_Functions.getSortedListOfTOPCDRFields interprets the keys and the direction flag.
        ll = Common_Functions.getSortedListOfTOPCDRFields(Common_Functions.getSortedListOfTOPCDRFields(ll, "startDate", false), "startendDate", false);
        return ll;
    }

    /**
     * Stores the date string on the model, plus a Date built from its parts on the shared
     * Calendar. typeofdate "start" fills the start pair and "end" fills the end pair; any other
     * value leaves the model unchanged. The Calendar keeps its time of day between calls, so every
     * Date it yields has the same clock time.
     */
    private void setDateInDateAndString(TOPcdrFields model, String date, Calendar cal, String typeofdate) {
        int[] arr = Common_Functions.getYearMonthDayFromDate(date);
        cal.set(arr[0], arr[1], arr[2]);
        switch (typeofdate) {
            case "start":
                model.setStartDate(date);
                model.setStart(cal.getTime());
                break;
            case "end":
                model.setEndDate(date);
                model.setEnd(cal.getTime());
                break;
        }

    }


    /**
     * Gives each top A-number and IMEI pair its first and last active date. The date-grouped rows
     * for that IMEI, ordered by insertion id, supply the start from the first row and the end from
     * the last. The call totals are copied from getTopIMEI, and pairs with no rows are left out.
     */
    public List<TOPcdrFields> getTopIMEI_det(String count) {
        List<TOPcdrFields> list = new ArrayList<>();
        List<TOPcdrFields> TopImeis = new ArrayList<>();
        Cursor cursor1 = null;
        TopImeis = getTopIMEI(count);
        if (TopImeis.size() > 0) {
            try {
                for (TOPcdrFields item : TopImeis) {
                    TOPcdrFields model = new TOPcdrFields();
                    model.setA_Number(item.getA_Number());
                    // The condition goes after the windowed sub-select, so it narrows the window's
                    // rows to one IMEI, as in WHERE IMEI='123'.
                    cursor1 = getReportCursorAccToCount(cursor1, "IMEI(det)" + count, "WHERE IMEI='" + item.getTopIMEI() + "'");

                    // With an unknown window suffix the first call gets null back. That null
                    // throws here and is caught below, ending the loop with the entries so far.
                    if (cursor1.getCount() > 0) {
                        cursor1.moveToFirst();
                        // Columns are read by position: 0 is IMEI and 1 is CALL_DATE in the det
                        // query.
                        model.setTopIMEI(cursor1.getString(0));
                        model.setStartDate(cursor1.getString(1));
                        cursor1.moveToLast();
                        model.setEndDate(cursor1.getString(1));
                        model.setTotalCalls(item.getTotalCalls());
                        model.setTotalTime(item.getTotalTime());

                        list.add(model);
                        cursor1.close();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * Counts calls and sums DURATION for each A and B number pair inside the chosen window, most
     * frequent pair first. An empty or unknown window gives an empty list.
     */
    public List<TOPcdrFields> getTopCallerdata(String Count) {
        List<TOPcdrFields> lstTop = new ArrayList<>();

        Cursor cursor1 = null;
        cursor1 = getReportCursorAccToCount(cursor1, "TopCaller" + Count, "");

        if (cursor1 != null && cursor1.getCount() > 0) {
            cursor1.moveToFirst();

            while (!cursor1.isAfterLast()) {
                TOPcdrFields field = new TOPcdrFields();
                field.setA_Number(cursor1.getString(cursor1.getColumnIndex("A_PARTY_NUMBER")));
                field.setB_Number(cursor1.getString(cursor1.getColumnIndex("B_PARTY_NUMBER")));
                field.setTotalCalls(cursor1.getString(cursor1.getColumnIndex("total")));
                field.setTotalTime(cursor1.getString(cursor1.getColumnIndex("totalTime")));
                lstTop.add(field);
                cursor1.moveToNext();
            }
            cursor1.close();
        }

        return lstTop;
    }

    /**
     * Maps a report key to its SQL. The key is a report name (TopCaller, TopIMEI, TopCellID,
     * IMEI(det), IMEI(pattern), off(Days)) followed by a window: All, Top100 and Top200 take the
     * first rows by cdrfieldId, Last100 and Last200 the latest. An unknown key returns the cursor
     * passed in unchanged, which is null on each caller's first call. condition is used only by
     * the IMEI keys and must be empty or start with WHERE.
     */
    private Cursor getReportCursorAccToCount(Cursor cursor1, String FilterByAlldata, String condition) {
        switch (FilterByAlldata) {
            case "TopCallerAll":
                cursor1 = database.rawQuery("select A_PARTY_NUMBER,B_PARTY_NUMBER,count(*) as total,SUM(DURATION) as totalTime from cdrdatatbl GROUP BY A_PARTY_NUMBER,B_PARTY_NUMBER order by total desc", null);
                break;

            case "TopCallerTop100":
                // Windowing happens before grouping. With 150 records, Top100 counts only the 100
                // lowest cdrfieldId values, so the totals cover that window, not the whole file.
                cursor1 = database.rawQuery("select A_PARTY_NUMBER" + "," + "B_PARTY_NUMBER" + "," + "count(*) as total" + "," + "SUM(DURATION) as totalTime" + " from (SELECT * FROM cdrdatatbl  order by cdrfieldId asc LIMIT 100) GROUP BY A_PARTY_NUMBER,B_PARTY_NUMBER order by total desc", null);
                break;
            case "TopCallerTop200":
                cursor1 = database.rawQuery("select A_PARTY_NUMBER" + "," + "B_PARTY_NUMBER" + "," + "count(*) as total" + "," + "SUM(DURATION) as totalTime" + " from (SELECT * FROM cdrdatatbl  order by cdrfieldId asc LIMIT 200) GROUP BY A_PARTY_NUMBER,B_PARTY_NUMBER order by total desc", null);
                break;
            case "TopCallerLast100":
                // Last100 takes the 100 highest ids first; with 150 records that is the 51st to
                // the 150th record inserted. The inner re-sort to ascending order does not change
                // the grouped counts.
                cursor1 = database.rawQuery("select A_PARTY_NUMBER" + "," + "B_PARTY_NUMBER" + "," + "count(*) as total" + "," + "SUM(DURATION) as totalTime" + " from (select * from (SELECT * FROM cdrdatatbl  order by cdrfieldId desc LIMIT 100) order by cdrfieldId asc) GROUP BY A_PARTY_NUMBER,B_PARTY_NUMBER order by total desc", null);
                break;
            case "TopCallerLast200":
                cursor1 = database.rawQuery("select A_PARTY_NUMBER" + "," + "B_PARTY_NUMBER" + "," + "count(*) as total" + "," + "SUM(DURATION) as totalTime" + " from (select * from (SELECT * FROM cdrdatatbl  order by cdrfieldId desc LIMIT 200) order by cdrfieldId asc) GROUP BY A_PARTY_NUMBER,B_PARTY_NUMBER order by total desc", null);
                break;
                /*--------------------------------Top IMEI data code -----------------------------*/
            case "TopIMEIAll":
                cursor1 = database.rawQuery("select  A_PARTY_NUMBER" + "," + "IMEI" + "," + "count(*) as total" + "," + "SUM(DURATION) as totalTime" + " from cdrdatatbl GROUP BY A_PARTY_NUMBER,IMEI order by total desc", null);
                break;
            case "TopIMEITop100":
                cursor1 = database.rawQuery(" select  A_PARTY_NUMBER" + "," + "IMEI" + "," + "count(*) as total" + "," + "SUM(DURATION) as totalTime" + " from (SELECT * FROM cdrdatatbl  order by cdrfieldId asc LIMIT 100) GROUP BY A_PARTY_NUMBER,IMEI order by total desc", null);
                break;
            case "TopIMEITop200":
                cursor1 = database.rawQuery("select  A_PARTY_NUMBER" + "," + "IMEI" + "," + "count(*) as total" + "," + "SUM(DURATION) as totalTime" + " from (SELECT * FROM cdrdatatbl  order by cdrfieldId asc LIMIT 200) GROUP BY A_PARTY_NUMBER,IMEI order by total desc", null);
                break;
            case "TopIMEILast100":
                cursor1 = database.rawQuery(" select  A_PARTY_NUMBER" + "," + "IMEI" + "," + "count(*) as total" + "," + "SUM(DURATION) as totalTime" + " from (select * from (SELECT * FROM cdrdatatbl  order by cdrfieldId desc LIMIT 100) order by cdrfieldId asc) GROUP BY A_PARTY_NUMBER,IMEI order by total desc", null);
                break;
            case "TopIMEILast200":
                cursor1 = database.rawQuery(" select  A_PARTY_NUMBER" + "," + "IMEI" + "," + "count(*) as total" + "," + "SUM(DURATION) as totalTime" + " from (select * from (SELECT * FROM cdrdatatbl  order by cdrfieldId desc LIMIT 200) order by cdrfieldId asc) GROUP BY A_PARTY_NUMBER,IMEI order by total desc", null);
                break;
            /*--------------------------------Top Cell ID data code -----------------------------*/

            case "TopCellIDAll":
                // Grouping also on address, lat-long, company and circle means one cell id stored
                // with two different addresses counts as two entries.
                cursor1 = database.rawQuery("select " + "A_PARTY_NUMBER" + "," + "CELL_ID" + "," + "FIRST_CELL_ID_ADDRESS" + "," + "FLAT_LONG" + "," + "F_CELLID_COMPANY" + "," + "F_CELLID_CIRCLE" + "," + "count(*) as total" + " from cdrdatatbl GROUP BY " + "A_PARTY_NUMBER,CELL_ID,FIRST_CELL_ID_ADDRESS,FLAT_LONG,F_CELLID_COMPANY,F_CELLID_CIRCLE order by total desc", null);
                break;
            case "TopCellIDTop100":
                cursor1 = database.rawQuery("select " + "A_PARTY_NUMBER" + "," + "CELL_ID" + "," + "FIRST_CELL_ID_ADDRESS" + "," + "FLAT_LONG" + "," + "F_CELLID_COMPANY" + "," + "F_CELLID_CIRCLE" + "," + "count(*) as total" + " from (SELECT * FROM cdrdatatbl  order by cdrfieldId asc LIMIT 100) GROUP BY " + "A_PARTY_NUMBER,CELL_ID,FIRST_CELL_ID_ADDRESS,FLAT_LONG,F_CELLID_COMPANY,F_CELLID_CIRCLE order by total desc", null);
                break;
            case "TopCellIDTop200":
                cursor1 = database.rawQuery("select " + "A_PARTY_NUMBER" + "," + "CELL_ID" + "," + "FIRST_CELL_ID_ADDRESS" + "," + "FLAT_LONG" + "," + "F_CELLID_COMPANY" + "," + "F_CELLID_CIRCLE" + "," + "count(*) as total" + " from (SELECT * FROM cdrdatatbl  order by cdrfieldId asc LIMIT 200) GROUP BY " + "A_PARTY_NUMBER,CELL_ID,FIRST_CELL_ID_ADDRESS,FLAT_LONG,F_CELLID_COMPANY,F_CELLID_CIRCLE order by total desc", null);
                break;
            case "TopCellIDLast100":
                cursor1 = database.rawQuery("select " + "A_PARTY_NUMBER" + "," + "CELL_ID" + "," + "FIRST_CELL_ID_ADDRESS" + "," + "FLAT_LONG" + "," + "F_CELLID_COMPANY" + "," + "F_CELLID_CIRCLE" + "," + "count(*) as total" + " from (select * from (SELECT * FROM cdrdatatbl  order by cdrfieldId desc LIMIT 100) order by cdrfieldId asc) GROUP BY " + "A_PARTY_NUMBER,CELL_ID,FIRST_CELL_ID_ADDRESS,FLAT_LONG,F_CELLID_COMPANY,F_CELLID_CIRCLE order by total desc", null);
                break;
            case "TopCellIDLast200":
                cursor1 = database.rawQuery("select " + "A_PARTY_NUMBER" + "," + "CELL_ID" + "," + "FIRST_CELL_ID_ADDRESS" + "," + "FLAT_LONG" + "," + "F_CELLID_COMPANY" + "," + "F_CELLID_CIRCLE" + "," + "count(*) as total" + " from (select * from (SELECT * FROM cdrdatatbl  order by cdrfieldId desc LIMIT 200) order by cdrfieldId asc) GROUP BY " + "A_PARTY_NUMBER,CELL_ID,FIRST_CELL_ID_ADDRESS,FLAT_LONG,F_CELLID_COMPANY,F_CELLID_CIRCLE order by total desc", null);
                break;
            /*-----------------------------IMEI(det)------------------------------------------------------------*/

            case "IMEI(det)All":
                // getFilterQuery supplies the window as a sub-select, and grouping by IMEI and
                // CALL_DATE leaves one row per IMEI per day. cdrfieldid is not aggregated, so
                // SQLite takes it from one row of each group, and the order follows that row.
                cursor1 = database.rawQuery("select " + "IMEI,CALL_DATE,cdrfieldid" + " FROM ("+getFilterQuery("All","cdrdatatbl","cdrfieldid")+")"+ " " + condition + " group by " + "IMEI,CALL_DATE order by cdrfieldid", null);
                break;
            case "IMEI(det)Top100":
                cursor1 = database.rawQuery("select " + "IMEI,CALL_DATE,cdrfieldid" + " FROM ("+getFilterQuery("Top100","cdrdatatbl","cdrfieldid")+")"+ " " + condition + " group by " + "IMEI,CALL_DATE order by cdrfieldid", null);
                break;
            case "IMEI(det)Top200":
                cursor1 = database.rawQuery("select " + "IMEI,CALL_DATE,cdrfieldid" + " FROM ("+getFilterQuery("Top200","cdrdatatbl","cdrfieldid")+")" + " " + condition + " group by " + "IMEI,CALL_DATE order by cdrfieldid", null);
                break;
            case "IMEI(det)Last100":
                cursor1 = database.rawQuery("select " + "IMEI,CALL_DATE,cdrfieldid" + " FROM ("+getFilterQuery("Last100","cdrdatatbl","cdrfieldid")+")"+ " " + condition + " group by " + "IMEI,CALL_DATE order by cdrfieldid", null);
                break;
            case "IMEI(det)Last200":
                cursor1 = database.rawQuery("select " + "IMEI,CALL_DATE,cdrfieldid" + " FROM ("+getFilterQuery("Last200","cdrdatatbl","cdrfieldid")+")"+ " " + condition + " group by " + "IMEI,CALL_DATE order by cdrfieldid", null);
                break;

            /*-----------------------------IMEI(pattern)------------------------------------------------------------*/


            case "IMEI(pattern)All":
                cursor1 = database.rawQuery("select " + "IMEI,CALL_DATE" + " FROM ("+getFilterQuery("All","cdrdatatbl","cdrfieldid")+")" + " " + condition + " group by " + "IMEI,CALL_DATE order by cdrfieldid", null);
                break;
            case "IMEI(pattern)Top100":
                cursor1 = database.rawQuery("select " + "IMEI,CALL_DATE" + " FROM ("+getFilterQuery("Top100","cdrdatatbl","cdrfieldid")+")"+ " " + condition + " group by " + "IMEI,CALL_DATE order by cdrfieldid", null);
                break;
            case "IMEI(pattern)Top200":
                cursor1 = database.rawQuery("select " + "IMEI,CALL_DATE" + " FROM ("+getFilterQuery("Top200","cdrdatatbl","cdrfieldid")+")"+ " " + condition + " group by " + "IMEI,CALL_DATE order by cdrfieldid", null);
                break;
            case "IMEI(pattern)Last100":
                cursor1 = database.rawQuery("select " + "IMEI,CALL_DATE" + " FROM ("+getFilterQuery("Last100","cdrdatatbl","cdrfieldid")+")" + " " + condition + "group by " + "IMEI,CALL_DATE order by cdrfieldid", null);
                break;
            case "IMEI(pattern)Last200":
                cursor1 = database.rawQuery("select " + "IMEI,CALL_DATE" + " FROM ("+getFilterQuery("Last200","cdrdatatbl","cdrfieldid")+")"+ " " + condition + " group by " + "IMEI,CALL_DATE order by cdrfieldid", null);
                break;


            /*-----------------------------off(Days)------------------------------------------------------------*/
            case "off(Days)All":
                // Gives one row per A-number per date, in insertion order. getOffdaysReport
                // measures the gaps between consecutive rows.
                cursor1 = database.rawQuery("select " + "A_PARTY_NUMBER" + "," + "CALL_DATE" + "," + "cdrfieldId" + " from cdrdatatbl GROUP BY " + "A_PARTY_NUMBER,CALL_DATE order by cdrfieldId", null);
                break;
            case "off(Days)Top100":
                cursor1 = database.rawQuery("select " + "A_PARTY_NUMBER" + "," + "CALL_DATE" + "," + "cdrfieldId" + " from (SELECT * FROM cdrdatatbl  order by cdrfieldId asc LIMIT 100) group by " + "A_PARTY_NUMBER,CALL_DATE order by cdrfieldId asc", null);
                break;
            case "off(Days)Top200":
                cursor1 = database.rawQuery("select  A_PARTY_NUMBER" + "," + "CALL_DATE" + "," + "cdrfieldId" + " from (SELECT * FROM cdrdatatbl  order by cdrfieldId asc LIMIT 200) GROUP BY " + "A_PARTY_NUMBER,CALL_DATE order by cdrfieldId", null);
                break;
            case "off(Days)Last100":
                cursor1 = database.rawQuery("select " + "A_PARTY_NUMBER" + "," + "CALL_DATE" + "," + "cdrfieldId" + " from (SELECT * FROM cdrdatatbl  order by cdrfieldId desc LIMIT 100) group by " + "A_PARTY_NUMBER,CALL_DATE order by cdrfieldId asc", null);
                break;
            case "off(Days)Last200":
                cursor1 = database.rawQuery("select " + "A_PARTY_NUMBER" + "," + "CALL_DATE" + "," + "cdrfieldId" + " from (select * from (SELECT * FROM cdrdatatbl  order by cdrfieldId desc LIMIT 200) order by cdrfieldId asc) GROUP BY " + "A_PARTY_NUMBER,CALL_DATE order by cdrfieldId", null);
                break;
        }
        return cursor1;
    }

    /**
     * Builds the windowed row set used by the IMEI reports. Example: ("Last200", "cdrdatatbl",
     * "cdrfieldid") gives select * from (SELECT * FROM cdrdatatbl order by cdrfieldid desc LIMIT
     * 200) order by cdrfieldid asc, the latest 200 rows in ascending order. An unknown filter
     * falls back to All.
     */
    private String getFilterQuery(String filterby, String table, String AutoIncrementid) {
        String query = "";
        switch (filterby) {
            case "All":
                query = "select * from " + table + " "+appendOrderByifNotEmptyorNull(AutoIncrementid);
                break;
            case "Top100":
                query = "SELECT * FROM " + table + " "+appendOrderByifNotEmptyorNull(AutoIncrementid)+" asc LIMIT 100";
                break;
            case "Last100":
                query = "select * from (SELECT * FROM "+table +" " + appendOrderByifNotEmptyorNull(AutoIncrementid)+ " desc LIMIT 100) "+appendOrderByifNotEmptyorNull(AutoIncrementid)+" asc";
                break;
            case "Top200":
                query = "SELECT * FROM "+table +" "+appendOrderByifNotEmptyorNull(AutoIncrementid)+" asc LIMIT 200";
                break;
            case "Last200":
                query = "select * from (SELECT * FROM "+table+" "+appendOrderByifNotEmptyorNull(AutoIncrementid) + " desc LIMIT 200) "+appendOrderByifNotEmptyorNull(AutoIncrementid)+" asc";
                break;
            default:
                query = "select * from " + table + " "+appendOrderByifNotEmptyorNull(AutoIncrementid);
                break;
        }
        return query;
    }

    /**
     * Returns "order by id", or "" when the id is null or empty.
     */
    private String appendOrderByifNotEmptyorNull(String id) {
        if(Common_Functions.checkNullOrEmpty(id)){
            return "";
        }
        return "order by "+id;
    }

    /**
     * Distinct company names from C_Name_N in ascending order. The cursor is closed even when
     * reading a row throws.
     */
    public List<String> getCompanies() {
        List<String> companylist = new ArrayList<>();
        Cursor cursorCompany = database.rawQuery("select distinct C_Name from C_Name_N order by C_Name asc", null);
        cursorCompany.moveToFirst();
        try {

            while (!cursorCompany.isAfterLast()) {
                companylist.add(cursorCompany.getString(cursorCompany.getColumnIndex("C_Name")));
                cursorCompany.moveToNext();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursorCompany.close();
        return companylist;
    }

    /**
     * Distinct circle names from Circle_Name_N, in name order.
     */
    public List<String> getCircles() {
        List<String> circlelist = new ArrayList<>();

        Cursor cursorCircle = database.rawQuery("select distinct Circle_Name from Circle_Name_N order by Circle_Name", null);

        try {
            cursorCircle.moveToFirst();
            while (!cursorCircle.isAfterLast()) {
                circlelist.add(cursorCircle.getString(cursorCircle.getColumnIndex("Circle_Name")));
                cursorCircle.moveToNext();


            }

            cursorCircle.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return circlelist;
    }


    /**
     * Joins conditions into a WHERE clause that callers append straight after a table name; the
     * leading spaces keep the two apart. Example: ["a = '1'", "b = '2'"] gives "  where  a = '1'
     * and  b = '2'". An empty list gives "", so the select returns every row.
     */
    public static final String AddWhereCondition(List<String> conditions) {
        String query = "";
        if (conditions.isEmpty()) {
            query = "";
        } else {
            for (int i = 0; i < conditions.size(); i++) {
                if (i == 0) {
                    query = query + "  where  " + conditions.get(i);
                } else {
                    query = query + "  and  " + conditions.get(i);
                }
            }
        }

        return query;
    }

    /**
     * Adds FieldName = 'value' unless the value is exactly "All", "NA" or "", which mean no
     * filter. The test is case-sensitive, so "all" or "na" still add a condition.
     */
    public static final void AddCondition1(String IdToCheck, String FieldName, List<String> andQuery) {
        if (!(IdToCheck.equals("All") || IdToCheck == null || IdToCheck.equals("NA") || IdToCheck.equals(""))) {
            andQuery.add(FieldName + " = " + quoteLiteral(IdToCheck));
        }

    }

    /**
     * Makes an SQL text literal by wrapping the value in single quotes and doubling each quote
     * inside: a'b becomes 'a''b'. String.valueOf turns null into the four letters null, so a null
     * value matches the text "null".
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Looks up MCC_MNC rows for the given codes. If nothing matches, it retries once with up to
     * four leading zeros removed from each non-empty code, so mnc "05" becomes "5". Returns an
     * empty list when both tries match nothing; mcc and mnc must not be null.
     */
    public List<MCCMNCFields> getMCCMNCDetails(String mcc, String mnc, Context context) {
        List<MCCMNCFields> lst = new ArrayList<>();
        String sqlquery = makeMCCMNCSqlquery(mcc, mnc);
        Cursor cursor = database.rawQuery(sqlquery, null);
        if (cursor != null && cursor.getCount() > 0) {
            lst = getMCCMNCList(cursor, lst);
        } else {
            String mccmodified = "";
            String mncmodified = "";
            if (!mcc.isEmpty()) {
                mccmodified = getModifiedlacOrCellID(mcc);
            } else {
                mccmodified = mcc;
            }
            if (!mnc.isEmpty()) {
                mncmodified = getModifiedlacOrCellID(mnc);
            } else {
                mncmodified = mnc;
            }
            cursor.close();
            // The cursor argument is ignored; a fresh query result is returned.
            cursor = getMCCMNCModifiedCursor(cursor, mccmodified, mncmodified);
            if (cursor.getCount() == 0) {
                return lst;
            }
            lst = getMCCMNCList(cursor, lst);


        }
        return lst;
    }

    private List<MCCMNCFields> getMCCMNCList(Cursor cursor, List<MCCMNCFields> lst) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MCCMNCFields fields = new MCCMNCFields();
            fields.setMCC(cursor.getString(cursor.getColumnIndex("MCC")));
            fields.setMNC(cursor.getString(cursor.getColumnIndex("MNC")));
            fields.setOperator(cursor.getString(cursor.getColumnIndex("OPERATOR")));
            fields.setCircle(cursor.getString(cursor.getColumnIndex("Circle")));

            lst.add(fields);
            cursor.moveToNext();
        }
        return lst;
    }

    /**
     * A code that is "All", "NA" or "" drops its filter. With both filters dropped, the whole
     * MCC_MNC table is selected.
     */
    public static String makeMCCMNCSqlquery(String mcc, String mnc) {
        List<String> AndQuery = new ArrayList<>();
        AddCondition1(mcc, "MCC", AndQuery);
        AddCondition1(mnc, "MNC", AndQuery);
        String WhereConditon = AddWhereCondition(AndQuery);
        String sqlquery = "SELECT SNO1,Code,MCC,MNC,OPERATOR,Circle FROM MCC_MNC";
        sqlquery = sqlquery + WhereConditon;
        return sqlquery;
    }

    private Cursor getMCCMNCModifiedCursor(Cursor cursor, String mccmodified, String mncmodified) {
        String sqlquery = makeMCCMNCSqlquery(mccmodified, mncmodified);
        return database.rawQuery(sqlquery, null);
    }

    /**
     * Searches mnc_code by Code, then retries with leading zeros stripped. Two empty results give
     * an empty list.
     */
    public List<MNCCodeFields> getMNCDetails(String mnc) {

        String sqlquery = makeMNCCodeSearchQuery(mnc);
        List<MNCCodeFields> lst = new ArrayList<>();
        Cursor cursor = database.rawQuery(sqlquery, null);
        if (cursor.getCount() == 0) {
            sqlquery = makeMNCCodeSearchQuery(getModifiedlacOrCellID(mnc));
            cursor = database.rawQuery(sqlquery, null);
            if (cursor.getCount() == 0) {
                return lst;
            }
            lst = getMNCCodeList(cursor, lst);
        } else {
            lst = getMNCCodeList(cursor, lst);
        }
        cursor.close();
        return lst;
    }

    private String makeMNCCodeSearchQuery(String mnc) {
        List<String> AndQuery = new ArrayList<>();
        AddCondition1(mnc, "Code", AndQuery);
        String WhereConditon = AddWhereCondition(AndQuery);
        String sqlquery = "SELECT Type,Circle,Company,Code,Country,City FROM mnc_code";
        sqlquery = sqlquery + WhereConditon;
        return sqlquery;
    }

    /**
     * Appends one MNCCodeFields per row in the order Type, Circle, Company, Code, Country, City;
     * the caller closes the cursor.
     */
    private List<MNCCodeFields> getMNCCodeList(Cursor cursor, List<MNCCodeFields> lst) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MNCCodeFields fields = new MNCCodeFields(cursor.getString(cursor.getColumnIndex("Type")), cursor.getString(cursor.getColumnIndex("Circle")), cursor.getString(cursor.getColumnIndex("Company")), cursor.getString(cursor.getColumnIndex("Code")), cursor.getString(cursor.getColumnIndex("Country")), cursor.getString(cursor.getColumnIndex("City")));
            lst.add(fields);
            cursor.moveToNext();
        }
        return lst;
    }

    /**
     * The per-pair count fills both frequency and total calls, and SUM(DURATION) fills total time.
     * Rows come most frequent first.
     */
    public List<TOPcdrFields> getTopIMEI(String count) {
        List<TOPcdrFields> cdrTopIMEI = new ArrayList<>();


        Cursor cursor2 = null;
        cursor2 = getReportCursorAccToCount(cursor2, "TopIMEI" + count, "");

        if (cursor2 != null && cursor2.getCount() > 0) {
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                TOPcdrFields field = new TOPcdrFields();
                field.setA_Number(cursor2.getString(cursor2.getColumnIndex("A_PARTY_NUMBER")));
                field.setTopIMEI(cursor2.getString(cursor2.getColumnIndex("IMEI")));
                field.setFrequency(cursor2.getString(cursor2.getColumnIndex("total")));
                field.setTotalCalls(cursor2.getString(cursor2.getColumnIndex("total")));
                field.setTotalTime(cursor2.getString(cursor2.getColumnIndex("totalTime")));
                cdrTopIMEI.add(field);
                cursor2.moveToNext();
            }
            cursor2.close();

        }
        return cdrTopIMEI;
    }

    /**
     * Most frequent A-number and cell combinations in the window. Every text field except the
     * A-number and cell id goes through checkNull, so a null there becomes "".
     */
    public List<TOPcdrFields> getTopCellID(String count) {
        List<TOPcdrFields> cdrTopCDRlist = new ArrayList<>();

        Cursor cursor2 = null;
        cursor2 = getReportCursorAccToCount(cursor2, "TopCellID" + count, "");
        if (cursor2 != null && cursor2.getCount() > 0) {
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                TOPcdrFields field = new TOPcdrFields();
                field.setA_Number(cursor2.getString(cursor2.getColumnIndex("A_PARTY_NUMBER")));
                field.setTopCellId(cursor2.getString(cursor2.getColumnIndex("CELL_ID")));
                field.setFrequency(checkNull(cursor2.getString(cursor2.getColumnIndex("total"))));
                field.setTopCellIdAddress(checkNull(cursor2.getString(cursor2.getColumnIndex("FIRST_CELL_ID_ADDRESS"))));
                field.setTopCellIdLat_Long(checkNull(cursor2.getString(cursor2.getColumnIndex("FLAT_LONG"))));
                field.setCellIdCompany(checkNull(cursor2.getString(cursor2.getColumnIndex("F_CELLID_COMPANY"))));
                field.setCellIdCircle(checkNull(cursor2.getString(cursor2.getColumnIndex("F_CELLID_CIRCLE"))));
                cdrTopCDRlist.add(field);
                cursor2.moveToNext();
            }
            cursor2.close();


        }
        return cdrTopCDRlist;
    }


    /**
     * Reads every SpecList row. All the named columns must exist, since each is looked up by name.
     */
    public List<SpectListModel> getSpecList() {
        List<SpectListModel> models = new ArrayList<>();
        Cursor cursors = database.rawQuery("SELECT Spec_Name,Circle_Name,Company_Name,Type_Comes,Type_Original,Heading_Row,First_Number,Second_Number,Third_Number,Date_1,Time_1,Duration,IMEI,IMSI,Call_Type,First_CellId,Second_CellId,Roaming_Network,Date_Format,Time_Format,A_Number_Swap,IMEI_Swap,No_CallType,CellId_Swap,Pre_Post,SMSC,Roming_denotion_Field,Parent_Circle,Roaming_Circle,Switch_Id,LRN from SpecList", null);
        cursors.moveToFirst();
        while (!cursors.isAfterLast()) {
            SpectListModel model = new SpectListModel();
            model.setSpec_Name(cursors.getString(cursors.getColumnIndex("Spec_Name")));
            model.setCircle_Name(cursors.getString(cursors.getColumnIndex("Circle_Name")));
            model.setCompany_Name(cursors.getString(cursors.getColumnIndex("Company_Name")));
            model.setType_Comes(cursors.getString(cursors.getColumnIndex("Type_Comes")));
            model.setType_Original(cursors.getString(cursors.getColumnIndex("Type_Original")));
            model.setHeading_Row(cursors.getString(cursors.getColumnIndex("Heading_Row")));
            model.setFirst_Number(cursors.getString(cursors.getColumnIndex("First_Number")));
            model.setSecond_Number(cursors.getString(cursors.getColumnIndex("Second_Number")));
            model.setThird_Number(cursors.getString(cursors.getColumnIndex("Third_Number")));
            model.setDate_1(cursors.getString(cursors.getColumnIndex("Date_1")));
            model.setTime_1(cursors.getString(cursors.getColumnIndex("Time_1")));
            model.setDuration(cursors.getString(cursors.getColumnIndex("Duration")));
            model.setIMEI(cursors.getString(cursors.getColumnIndex("IMEI")));
            model.setIMSI(cursors.getString(cursors.getColumnIndex("IMSI")));
            model.setCall_Type(cursors.getString(cursors.getColumnIndex("Call_Type")));
            model.setFirst_CellId(cursors.getString(cursors.getColumnIndex("First_CellId")));
            model.setSecond_CellId(cursors.getString(cursors.getColumnIndex("Second_CellId")));
            model.setRoaming_Network(cursors.getString(cursors.getColumnIndex("Roaming_Network")));
            model.setDate_Format(cursors.getString(cursors.getColumnIndex("Date_Format")));
            model.setTime_Format(cursors.getString(cursors.getColumnIndex("Time_Format")));
            model.setA_Number_Swap(cursors.getString(cursors.getColumnIndex("A_Number_Swap")));
            model.setIMEI_Swap(cursors.getString(cursors.getColumnIndex("IMEI_Swap")));
            model.setNo_CallType(cursors.getString(cursors.getColumnIndex("No_CallType")));
            model.setCellId_Swap(cursors.getString(cursors.getColumnIndex("CellId_Swap")));
            model.setPre_Post(cursors.getString(cursors.getColumnIndex("Pre_Post")));
            model.setSMSC(cursors.getString(cursors.getColumnIndex("SMSC")));
            model.setRoming_denotion_Field(cursors.getString(cursors.getColumnIndex("Roming_denotion_Field")));
            model.setParent_Circle(cursors.getString(cursors.getColumnIndex("Parent_Circle")));
            model.setRoaming_Circle(cursors.getString(cursors.getColumnIndex("Roaming_Circle")));
            model.setSwitch_Id(cursors.getString(cursors.getColumnIndex("Switch_Id")));
            model.setLRN(cursors.getString(cursors.getColumnIndex("LRN")));
            models.add(model);
            cursors.moveToNext();
        }
        cursors.close();

        return models;
    }

    /**
     * Returns the Circle, Company and Country of mnc_code rows filtered by Type and Code, sorted
     * by those three columns. "All", "NA" or "" drops a filter, and the other fields are set to
     * "".
     */
    public List<MNCCodeFields> getDataAccToMNCAndNoType(String type, String mnc) {
        List<MNCCodeFields> mncData = new ArrayList<>();
        List<String> AndQuery = new ArrayList<>();
        AddCondition1(type, "Type", AndQuery);
        AddCondition1(mnc, "Code", AndQuery);
        String WhereConditon = AddWhereCondition(AndQuery);
        String query = "SELECT Circle,Company,Country from mnc_code";
        query = query + WhereConditon;
        query = query + " order by Circle,Company,Country";
        Cursor cu = database.rawQuery(query, null);
        cu.moveToFirst();
        while (!cu.isAfterLast()) {
            MNCCodeFields fields = new MNCCodeFields("", cu.getString(cu.getColumnIndex("Circle")), cu.getString(cu.getColumnIndex("Company")), "", cu.getString(cu.getColumnIndex("Country")), "");
            mncData.add(fields);
            cu.moveToNext();
        }
        cu.close();
        return mncData;
    }


    /**
     * Cell_Id rows for one cell_Id, or every row when the id is "All", "NA" or "".
     */
    public List<Cell_Id_model> getCDRCellDetails(String cellId) {
        List<Cell_Id_model> list = new ArrayList<>();
        List<String> AndQuery = new ArrayList<>();
        AddCondition1(cellId, "cell_Id", AndQuery);
        String WhereConditon = AddWhereCondition(AndQuery);
        String query = "select * from Cell_Id";
        query = query + WhereConditon;
        Cursor cellCursor = database.rawQuery(query, null);
        cellCursor.moveToFirst();
        while (!cellCursor.isAfterLast()) {
            Cell_Id_model model = new Cell_Id_model();
            model.setCircle(cellCursor.getString(cellCursor.getColumnIndex("Circle")));
            model.setC_Name(cellCursor.getString(cellCursor.getColumnIndex("C_Name")));
            model.setType1(cellCursor.getString(cellCursor.getColumnIndex("Type1")));
            model.setAddress_full(cellCursor.getString(cellCursor.getColumnIndex("Address_full")));
            model.setAddress_short(cellCursor.getString(cellCursor.getColumnIndex("address_short")));
            model.setCity(cellCursor.getString(cellCursor.getColumnIndex("city")));
            model.setState(cellCursor.getString(cellCursor.getColumnIndex("state")));
            model.setCell_Id(cellCursor.getString(cellCursor.getColumnIndex("cell_Id")));
            model.setLat(cellCursor.getString(cellCursor.getColumnIndex("lat")));
            model.setLongitude(cellCursor.getString(cellCursor.getColumnIndex("long")));
            model.setLac(cellCursor.getString(cellCursor.getColumnIndex("lac")));
            model.setAzimooth(cellCursor.getString(cellCursor.getColumnIndex("azimooth")));
            list.add(model);
            cellCursor.moveToNext();
        }
        cellCursor.close();
        return list;
    }


    /**
     * Empties the call-record table and removes its sqlite_sequence row, which restarts the
     * table's AUTOINCREMENT counter. The next import therefore numbers rows from 1 again, and the
     * Top and Last windows depend on that order.
     */
    public void deleteCDRData() {
        if (database == null || !database.isOpen()) {
            open();
        }

        database.execSQL("delete FROM cdrdatatbl");

        database.execSQL("delete from sqlite_sequence where name='cdrdatatbl'");
    }

    /**
     * Inserts a batch inside one transaction. If a getter throws, the transaction is never marked
     * successful and the whole batch rolls back. SQLiteDatabase.insert reports its own failures by
     * returning -1, so a row that breaks a constraint is skipped without stopping the rest.
     */
    public void AddToCDRTable(List<CDRFields> nRow1list) {
        try {
            database.beginTransaction();
            // One ContentValues is reused, but every key is put again for each row, so no value
            // carries over.
            ContentValues values = new ContentValues();
            for (CDRFields nRow1 : nRow1list) {
                values.put("A_PARTY_NUMBER", nRow1.getANumberDisplay());
                values.put("B_PARTY_NUMBER", nRow1.getBNumberDisplay());
                values.put("CALL_DATE", nRow1.get_Date1());

                values.put("CALL_TIME", nRow1.getTime1());
                values.put("DURATION", nRow1.get__duratationInInt());
                values.put("CELL_ID", nRow1.getFirstCellIdDisplay());
                values.put("LAST_CELL_ID_A", nRow1.getSecondCellId());
                values.put("CALL_TYPE", nRow1.getCallType());

                values.put("PP_PO", nRow1.getPP_po());
                values.put("SMS_CENTRE", nRow1.getSMSC());
                values.put("ROAMING_NW_CIED", nRow1.getRoamingNetwork());
                values.put("IMSI", nRow1.getIMSI());
                values.put("IMEI", nRow1.getIMEI());
                values.put("FIRST_CELL_ID_ADDRESS", nRow1.getFirstCellIdAddress());
                // Stored as "lat, long" text such as "28.6, 77.2"; getTopCellID returns it
                // unchanged.
                values.put("FLAT_LONG", nRow1.getFLat() + ", " + nRow1.getFLong());
                values.put("LAST_CELL_ID_ADDRESS", nRow1.getSecondCellIdAddress());
                values.put("L_LAT_LONG", nRow1.getSLat() + ", " + nRow1.getSLong());
                values.put("F_CELLID_COMPANY", nRow1.getFirstCellIdCompany());
                values.put("F_CELLID_CIRCLE", nRow1.getFirstCellIdCircle());
                values.put("SECOND_CELLID_COMPANY", nRow1.getSecondCellIdCompany());
                values.put("SECOND_CELLID_CIRCLE", nRow1.getSecondCellIdCircle());

                database.insert("cdrdatatbl", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

        }

    }


    /**
     * Guesses the subscriber number of the loaded file. The most frequent A-number and the most
     * frequent B-number are each decoded by PhoneNumberFormat1, and the side with the higher count
     * wins, with the A side winning a tie. Within a side, a later number must have a strictly
     * higher count to replace the leader.
     */
    public String getCDRMSISDN() {
        String msisdn = "";
        String ms1 = "";
        String ms2 = "";
        int ms1count = 0;
        int ms2count = 0;

        Cursor cursor1 = database.rawQuery("select distinct A_PARTY_NUMBER, count(A_PARTY_NUMBER) as CountOf from cdrdatatbl group by A_PARTY_NUMBER", null);
        cursor1.moveToFirst();
        while (!cursor1.isAfterLast()) {
            String number = cursor1.getString(cursor1.getColumnIndex("A_PARTY_NUMBER"));
            int countof = cursor1.getInt(cursor1.getColumnIndex("CountOf"));
            if (countof > ms1count) {
                // Only the second '|' part is taken, and only when the decode yields three or more
                // parts. Otherwise the count still moves up, but the stored number stays the
                // earlier one.
                String[] arr = phoneNumberFormat1.decodephonenumber(number).split("[|]");
                if (arr.length >= 3) {
                    ms1 = arr[1];
                }
                ms1count = countof;
            }
            cursor1.moveToNext();
        }
        cursor1.close();
        Cursor cursor2 = database.rawQuery("select distinct B_PARTY_NUMBER, count(B_PARTY_NUMBER) as CountOf from cdrdatatbl group by B_PARTY_NUMBER", null);
        cursor2.moveToFirst();
        while (!cursor2.isAfterLast()) {
            String number = cursor2.getString(cursor2.getColumnIndex("B_PARTY_NUMBER"));
            int countof = cursor2.getInt(cursor2.getColumnIndex("CountOf"));
            if (countof > ms2count) {
                String[] arr1 = phoneNumberFormat1.decodephonenumber(number).split("[|]");
                if (arr1.length >= 3) {
                    ms2 = arr1[1];
                }
                ms2count = countof;
            }

            cursor2.moveToNext();
        }
        cursor2.close();
        if (ms2count > ms1count) {
            msisdn = ms2;
        } else {
            msisdn = ms1;
        }
        return msisdn;
    }

    /**
     * Scans every CALL_DATE and returns "earliest - latest" built from the stored strings; an
     * empty table gives "". The first row seeds earliest and the second seeds latest, so the table
     * needs at least two rows. A later row replaces latest when it is on or after it, otherwise
     * earliest when it is on or before it.
     */
    public String getPeriod() {
        String period = "";
        int year = 0;
        int month = 0;
        int day = 0;
        Cursor cursor = database.rawQuery("select CALL_DATE from cdrdatatbl", null);
        String earliest = "";
        String latest = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            earliest = cursor.getString(cursor.getColumnIndex("CALL_DATE"));
            // year, month and day are passed by value, so they stay 0 here; getDate works on its
            // own copies.
            Date earliestDate = getDate(earliest, year, month, day);
            cursor.moveToNext();
            latest = cursor.getString(cursor.getColumnIndex("CALL_DATE"));
            Date latestDate = getDate(latest, year, month, day);
            cursor.moveToNext();

            while (!cursor.isAfterLast()) {
                String callDate = cursor.getString(cursor.getColumnIndex("CALL_DATE"));
                Date callDateValue = getDate(callDate, year, month, day);
                if (callDateValue.after(latestDate) || callDateValue.equals(latestDate)) {
                    latest = cursor.getString(cursor.getColumnIndex("CALL_DATE"));
                    latestDate = getDate(latest, year, month, day);
                } else if (callDateValue.before(earliestDate) || callDateValue.equals(earliestDate)) {
                    earliest = cursor.getString(cursor.getColumnIndex("CALL_DATE"));
                    earliestDate = getDate(earliest, year, month, day);
                }
                cursor.moveToNext();
            }
            cursor.close();
            period = earliest + " - " + latest;
        }
        return period;
    }

    /**
     * Splits a slash date into three numbers: the text before the first slash, between the first
     * and last slash, and after the last slash. A part that is not a number throws
     * NumberFormatException.
     */
    private Date getDate(String date, int year, int month, int day) {
        int indexloc = date.lastIndexOf("/");
        day = Integer.parseInt(date.substring(indexloc + 1, date.length()));

        indexloc = date.indexOf("/");
        month = Integer.parseInt(date.substring(indexloc + 1, date.lastIndexOf("/")));

        indexloc = date.indexOf("/");
        year = Integer.parseInt(date.substring(0, indexloc));
        return new Date(day, month, year);
    }

    /**
     * Counts calls from 06:00:00 to 18:00:00 inclusive. CALL_TIME is compared as text, so it must
     * be zero-padded HH:mm:ss: "9:00:00" sorts after "18:00:00" and would be left out.
     */
    public String getDayLoactionsa() {
        String daylocations = "";
        Cursor cursor = database.rawQuery("select count(*)  as Day_Calls  from cdrdatatbl where CALL_TIME >='06:00:00' and CALL_TIME <='18:00:00'", null);
        cursor.moveToFirst();
        // count(*) always returns one row, so moveToFirst succeeds even on an empty table and
        // gives "0".
        daylocations = cursor.getString(cursor.getColumnIndex("Day_Calls"));
        cursor.moveToLast();

        cursor.close();

        return daylocations;
    }

    /**
     * Both bounds are inclusive here and in getDayLoactionsa, so a call at exactly 06:00:00 or
     * 18:00:00 counts as both day and night.
     */
    public String getNightLocations() {
        String Nightlocations = "";

        Cursor cursor = database.rawQuery("select count(*)  as Night_Calls  from cdrdatatbl where CALL_TIME >='18:00:00' or CALL_TIME <='06:00:00'", null);
        cursor.moveToFirst();
        Nightlocations = cursor.getString(cursor.getColumnIndex("Night_Calls"));
        cursor.moveToLast();


        cursor.close();

        return Nightlocations;
    }


    /**
     * Adds a licence request row with the user's details and empty licence fields, unless exactly
     * one row already matches the name, phone and email. The values are bound as parameters, so
     * quotes in them need no escaping.
     */
    public static void saveToLicenceTbl(liscenceModelSqlite liscenceModelSqlite) {
        String query = "";
        rsacrypto rsacrytp = new rsacrypto();
        String sqlquery = "select * from LicenceTable where Name=? and PhoneNum=? and Email=?";
        // String.valueOf turns a null detail into "null", so a missing field is matched and stored
        // as that text.
        Cursor cursor = database.rawQuery(sqlquery, new String[]{String.valueOf(liscenceModelSqlite.getName()), String.valueOf(liscenceModelSqlite.getPhoneNum()), String.valueOf(liscenceModelSqlite.getEmail())});

        if (cursor == null || cursor.getCount() == 1) {
            return;
        }

        query = "INSERT INTO LicenceTable(LicenceCode,DI,Name,PhoneNum,Email,Place,M1,G1,D1,D2,AlterPhoneNum,H1) VALUES('','',?,?,?,?,'','','','',?,'') ";
        database.execSQL(query, new Object[]{String.valueOf(liscenceModelSqlite.getName()), String.valueOf(liscenceModelSqlite.getPhoneNum()), String.valueOf(liscenceModelSqlite.getEmail()), String.valueOf(liscenceModelSqlite.getPlace()), String.valueOf(liscenceModelSqlite.getAlterPhoneNum())});

    }


    /**
     * Decides the licence state for the startup task. Anything other than exactly one LicenceTable
     * row gives "not requested yet", and a stored licence code is checked locally by
     * validatelicence. An empty code needs a network. Offline, a dialog offers only to exit and
     * the task is cancelled. Online, the server status decides: "Granted" stores a changed code
     * and validates it, "Pending" gives "licence pending", anything else gives "status not found".
     */
    public static String checkLicence(String mac, String IEMI, String guid, String date1, Context context, splash.CheckLicencetask checkLicencetask) {
        String result = "";
        List<liscenceModelSqlite> liscenceModelSqliteslist = new ArrayList<>();
        String sqlQuery = "select LicenceCode,id,D2,type from LicenceTable";
        Cursor cursor = database.rawQuery(sqlQuery, null);
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            String licence = cursor.getString(cursor.getColumnIndex("LicenceCode"));
            rsacrypto.decode(licence);
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String licenceExpiryDate = cursor.getString(cursor.getColumnIndex("D2"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            cursor.close();
            if (licence == null || licence.isEmpty()) {
                // Only a connected mobile or Wi-Fi network passes this check.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (!(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
                    // Posting to the main looper lets the dialog be shown from whatever thread
                    // calls this method.
                    Handler mainHandler = new Handler(Looper.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {

                            AlertDialog dialog = new AlertDialog.Builder(context).create();
                            dialog.setTitle("Connection Error");
                            dialog.setMessage("An active Internet connection is required");
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    // Confirming the dialog ends the whole process; there is no
                                    // way to continue offline without a licence code.
                                    System.exit(0);

                                }
                            });
                            dialog.show();
                        }
                    };
                    mainHandler.post(myRunnable);

                    // Cancelling the task does not stop this method: it falls through and returns
                    // "".
                    checkLicencetask.cancel(true);
                } else {


                    sqlDatabaseO.Open();
                    // The server is asked about this device by mac, IMEI and guid. An empty answer
                    // falls through to the "" result.
                    liscenceModelSqliteslist = sqlDatabaseO.checkLicenceStatus(mac, IEMI, guid);
                    if (liscenceModelSqliteslist.size() > 0) {
                        switch (liscenceModelSqliteslist.get(0).getStatus().trim()) {
                            case "Granted":
                                if (!(liscenceModelSqliteslist.get(0).getLicenceCode().isEmpty() && liscenceModelSqliteslist.get(0).getLicenceCode() == null)) {
                                    String newLicence = liscenceModelSqliteslist.get(0).getLicenceCode();
                                    if (!newLicence.equals(licence)) {
                                        updateLicenceTblSqLite(id, newLicence);
                                    }
                                    // The stored row is read back so validation uses the values
                                    // just written. The list order is D2, LicenceCode, type.
                                    List<String> lst = getLicenceExpiryDate(id);
                                    licenceExpiryDate = lst.get(0);
                                    licence = lst.get(1);
                                    type = lst.get(2);
                                    return validatelicence(licence, type, mac, IEMI, guid, licenceExpiryDate, date1);
                                }
                                break;
                            case "Pending":
                                return "licence pending";
                            default:
                                return "status not found";

                        }
                        return "status not found";
                    }


                }
            } else {
                return validatelicence(licence, type, mac, IEMI, guid, licenceExpiryDate, date1);
            }
        } else {
            return "not requested yet";
        }


        return result;
    }

    /**
     * Decodes the licence and type with rsacrypto and splits the licence on '*'. Parts 0, 1 and 2
     * must equal the mac, IMEI and guid, part 4 the decoded expiry argument and part 5 the decoded
     * type; part 3 is not checked. The licence must have at least six parts or the reads throw. A
     * licence that matches is then valid while date1 is before the expiry.
     */
    public static String validatelicence(String licence, String type, String macaddressd, String IEMI, String guid, String licenceExpiryDate, String date1) {
        String result = "";
        String licenceDecrpted = rsacrypto.decode(licence);
        type = rsacrypto.decode(type);

        String[] licenceparts = licenceDecrpted.split("[*]");

        if (!licenceparts[0].equals(macaddressd) || !licenceparts[1].equals(IEMI) || !licenceparts[2].equals(guid) || !licenceparts[4].equals(rsacrypto.decode(licenceExpiryDate)) || !licenceparts[5].equals(type)) {
            return "Invalid licence";
        }

        // Both the decoded expiry and date1 must use the dd-MM-yyyy HH:mm format.
        SimpleDateFormat sdformat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdformat.parse(rsacrypto.decode(licenceExpiryDate));
            dt2 = sdformat.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // before is strict, so at the exact expiry minute the licence counts as expired. A type
        // other than N, T or P gives an empty result.
        if (dt2.before(dt1)) {
            switch (type) {
                case "N":
                    result = "licence exists(N)";

                    break;
                case "T":
                    result = "licence exists(T)";
                    break;
                case "P":
                    result = "licence exists(P)";
                    break;
            }


        } else {
            result = "licence expired";
        }

        return result;
    }

    /**
     * Clears the licence code and type on every LicenceTable row, since there is no WHERE clause.
     */
    private static void emptyLicenceField() {
        String query = "";
        if (!database.isOpen()) {
            open();
        }
        query = "UPDATE LicenceTable SET LicenceCode = '',type=''";
        database.execSQL(query);

    }

    /**
     * Returns D2, LicenceCode and type for the row with this id as a flat list, three entries per
     * distinct D2 value. No match gives an empty list. The id is pasted into the SQL unquoted, so
     * it must be numeric text.
     */
    private static List<String> getLicenceExpiryDate(String id) {
        List<String> lst = new ArrayList<>();

        Cursor cursor1 = database.rawQuery("select D2,LicenceCode,type from LicenceTable where id =" + id + " group by D2", null);
        cursor1.moveToFirst();
        while (!cursor1.isAfterLast()) {
            lst.add(cursor1.getString(cursor1.getColumnIndex("D2")));
            lst.add(cursor1.getString(cursor1.getColumnIndex("LicenceCode")));
            lst.add(cursor1.getString(cursor1.getColumnIndex("type")));
            cursor1.moveToNext();
        }

        cursor1.close();
        return lst;
    }


    /**
     * Splits the plain new licence on '*', which needs at least six parts. Stores the encoded
     * whole and the encoded parts in the row with this id, and sets that row's id to '0'. Part 3
     * is written to both D1 and DI.
     */
    public static void updateLicenceTblSqLite(String id, String newlicence) {

        String query = "";
        String[] arr = newlicence.split("[*]");
        query = "UPDATE LicenceTable SET id='0',LicenceCode = '" + rsacrypto.encode(newlicence) + "', M1='" + rsacrypto.encode(arr[0]) + "', H1 ='" + rsacrypto.encode(arr[1]) + "',G1='" + rsacrypto.encode(arr[2]) + "',D1='" + rsacrypto.encode(arr[3]) + "',D2='" + rsacrypto.encode(arr[4]) + "',DI='" + rsacrypto.encode(arr[3]) + "',type='" + rsacrypto.encode(arr[5]) + "'  where id =" + id;
        database.execSQL(query);

    }

    /**
     * Marks this device's server row as a pending renewal. The local code is cleared first, so the
     * next checkLicence finds an empty code and asks the server. Returns whatever the server
     * update returns.
     */
    public static String SendRenewRequestToServer(String mac, String iemi, String guid) {
        String result = "";

        sqlDatabaseO.Open();


        // The IMEI argument is matched against hardwareId and the mac against motherboardId; both
        // values are quoted with quoteLiteral.
        String query = "UPDATE LicenceTable SET isRenewRequest='true',isNewrequest='false', Status='Pending' where hardwareId =" + quoteLiteral(iemi) + " and motherboardId=" + quoteLiteral(mac) + " and guid=" + quoteLiteral(guid);
        emptyLicenceField();
        result = sqlDatabaseO.updateLicenceTableOnServer(query);

        try {
            sqlDatabaseO.Close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;

    }


    /**
     * Maps each raw call type, lower-cased and trimmed, to "common|broad". A later row with the
     * same raw type replaces an earlier one.
     */
    public static HashMap<String, String> getCallTypeMappings() {
        HashMap<String, String> list = new HashMap<>();
        Cursor cursor = database.rawQuery("SELECT * from Call_type_Mapping", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.put(cursor.getString(cursor.getColumnIndex("Call_type_In_RDC")).toLowerCase().trim(), cursor.getString(cursor.getColumnIndex("Call_type_Common")) + "|" + cursor.getString(cursor.getColumnIndex("Call_type_Broad")));
            cursor.moveToNext();
        }


        cursor.close();
        return list;
    }

    /**
     * Runs a cell-id query. If it returns no rows, runs a fallback on the same table by CellId and
     * lac with leading zeros stripped. Every & in the query, including inside values, becomes an
     * underscore, the same change determinelacAndCellId applies to table names. The cursor
     * argument is replaced, and the caller must close the returned cursor.
     */
    public Cursor PerformSelectionForCellID(Cursor cursor, String query, String cellid, String lac, String tablename) {
        String ModifiedLacid = "";
        String Modifiedcellid = "";


        if (query.contains("&")) {
            query = query.replace('&', '_');
        }
        cursor = database.rawQuery(query, null);

        if (cursor == null || cursor.getCount() <= 0) {
            String sqlquery = "";
            if (cellid != null && !cellid.isEmpty()) {
                Modifiedcellid = getModifiedlacOrCellID(cellid);
            } else {
                Modifiedcellid = cellid;
            }
            if (lac != null && !lac.isEmpty()) {
                ModifiedLacid = getModifiedlacOrCellID(lac);
            } else {
                ModifiedLacid = lac;
            }
            List<String> AndQuery = new ArrayList<>();
            AddCondition1(Modifiedcellid, "CellId", AndQuery);
            AddCondition1(ModifiedLacid, "lac", AndQuery);
            String WhereConditon = AddWhereCondition(AndQuery);
            sqlquery = "select * from " + tablename;
            sqlquery = sqlquery + WhereConditon;
            if (cursor != null) {
                cursor.close();
            }
            cursor = database.rawQuery(sqlquery, null);


        }

        return cursor;
    }

    /**
     * Removes up to four leading zeros, testing the longest prefix first: "000012" gives "12",
     * "00000" gives "0" and "0" gives "". The input must not be null.
     */
    public static String getModifiedlacOrCellID(String cellid) {
        if (cellid.startsWith("0000")) {
            cellid = cellid.substring(4, cellid.length());
        } else if (cellid.startsWith("000")) {
            cellid = cellid.substring(3, cellid.length());

        } else if (cellid.startsWith("00")) {
            cellid = cellid.substring(2, cellid.length());

        } else if (cellid.startsWith("0")) {
            cellid = cellid.substring(1, cellid.length());

        }
        return cellid;
    }


    /**
     * Runs the caller's query unchanged; the caller owns and closes the cursor.
     */
    public Cursor perFormSelectionForCDRCellIDFromcellId_n(String query) {
        Cursor cursor = database.rawQuery(query, null);

        return cursor;
    }

    /**
     * Keys are the lower-cased T_Code, or the lower-cased circle name when T_Code is empty; values
     * are circle names. Lower-case keys let callers look up a code regardless of case, and a
     * repeated key keeps the last row read.
     */
    public HashMap<String, String> getCircleIntoHashMap() {
        HashMap<String, String> hs = new HashMap<>();
        Cursor cursor = database.rawQuery("select distinct Circle_Name,T_Code from Circle_Name_N  group by Circle_Name,T_Code order by Circle_Name", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            if (Common_Functions.checkNullOrEmpty(cursor.getString(cursor.getColumnIndex("T_Code")))) {
                hs.put(cursor.getString(cursor.getColumnIndex("Circle_Name")).toLowerCase(), cursor.getString(cursor.getColumnIndex("Circle_Name")));
            } else {
                hs.put(cursor.getString(cursor.getColumnIndex("T_Code")).toLowerCase(), cursor.getString(cursor.getColumnIndex("Circle_Name")));
            }
            cursor.moveToNext();
        }

        cursor.close();


        return hs;
    }


    /**
     * Maps the lower-cased Short_Name to the full company name. Short_Name must not be null.
     */
    public HashMap<String, String> getCompaniesIntoHasMap() {
        HashMap<String, String> hs = new HashMap<>();

        Cursor cursor = database.rawQuery("select distinct C_Name,Short_Name from C_Name_N group by  C_Name,Short_Name order by C_Name", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            hs.put(cursor.getString(cursor.getColumnIndex("Short_Name")).toLowerCase(), cursor.getString(cursor.getColumnIndex("C_Name")));
            cursor.moveToNext();
        }
        cursor.close();

        return hs;
    }

    /**
     * The key is MCC and MNC joined as text, so "404" and "10" give "40410"; the value is
     * OPERATOR|Circle, the form getCellIdDetails splits. Different splits of the same digits, such
     * as "40" and "410", share one key, and the later row wins.
     */
    public HashMap<String, String> getMccMncHasMap() {
        HashMap<String, String> hs = new HashMap<>();

        Cursor cursor = database.rawQuery("select MCC,MNC,OPERATOR,Circle from MCC_MNC", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            hs.put(cursor.getString(cursor.getColumnIndex("MCC")) + cursor.getString(cursor.getColumnIndex("MNC")), cursor.getString(cursor.getColumnIndex("OPERATOR")) + "|" + cursor.getString(cursor.getColumnIndex("Circle")));
            cursor.moveToNext();
        }
        cursor.close();

        return hs;
    }

    /**
     * Runs a caller-built statement as is. Unlike ExecuteNonQuery, errors propagate to the caller.
     */
    public static void updateSpec(String query) {
        database.execSQL(query);
    }

    /**
     * Same direct execution as updateSpec; errors propagate.
     */
    public static void updateCallTypeMapping(String query) {
        database.execSQL(query);
    }

    /**
     * Creates an index on CellId for TbCellId_<circle>_<company>, with spaces in both names turned
     * into underscores. Two hard-coded company and circle combinations are skipped. The statement
     * has no IF NOT EXISTS, so a second call for the same pair throws because the index already
     * exists.
     */
    public void createIndex(String circle, String company) {

        String table1 = applyUnderscore(circle);

        String table2 = applyUnderscore(company);

        if (!table2.equals("TbCellId_UP_east_Allianz_Infratech_(P)_Ltd.") && !(table2.equals("Datacom") && table1.equals("UP_east"))) {
            if (!table2.equals("TbCellId_UP_east_Allianz_Infratech_(P)_Ltd.")) {
                String strquery1 = "create index " + "TbCellId_" + table1 + "_" + table2 + "_CellId" + " on " + "TbCellId_" + table1 + "_" + table2 + "(CellId)";

                database.execSQL(strquery1);
            }

        }
    }

    /**
     * Turns spaces into underscores for table and index names.
     */
    private String applyUnderscore(String name) {
        String table1 = name.replace(' ', '_');

        if (table1.trim().contains("[&]")) {
            table1 = table1.trim().replace('&', '_');
        }
        return table1;
    }

    /**
     * Maps the lower-cased Type+Code to the row's fields, so "GSM" and "10" give the key "gsm10".
     * Each field is trimmed, and null becomes "".
     */
    public HashMap<String, MNCCodeFields> getMncDataHashmap() {
        HashMap<String, MNCCodeFields> hs = new HashMap<>();
        Cursor cursor = database.rawQuery("select Type,Circle,Company,Code,Country,City from mnc_code", null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                String key = checkNull(cursor.getString(cursor.getColumnIndex("Type"))) + checkNull(cursor.getString(cursor.getColumnIndex("Code")));
                MNCCodeFields mncCodeFields = new MNCCodeFields(
                        checkNull(cursor.getString(cursor.getColumnIndex("Type"))),
                        checkNull(cursor.getString(cursor.getColumnIndex("Circle"))),
                        checkNull(cursor.getString(cursor.getColumnIndex("Company"))),
                        checkNull(cursor.getString(cursor.getColumnIndex("Code"))),
                        checkNull(cursor.getString(cursor.getColumnIndex("Country"))),
                        checkNull(cursor.getString(cursor.getColumnIndex("City")))
                );
                hs.put(key.toLowerCase(), mncCodeFields);
                cursor.moveToNext();
            }
        }
        return hs;
    }

    /**
     * Null becomes ""; any other value is trimmed.
     */
    private String checkNull(String type) {
        if (type == null) {
            return "";
        }
        return type.trim();
    }

    /**
     * Names of all tables whose names start with TbCellId (case-sensitive). Each is stored as both
     * key and value, so checking that a table exists is a map lookup.
     */
    public HashMap<String, String> getCellIdTableNames() {

        HashMap<String, String> tableNames = new HashMap<>();

        Cursor cursor = database.rawQuery("select name from sqlite_master where type='table'", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String tablename = cursor.getString(cursor.getColumnIndex("name"));
            if (tablename.startsWith("TbCellId")) {
                tableNames.put(tablename, tablename);
            }
            cursor.moveToNext();

        }
        cursor.close();
        return tableNames;
    }

    /**
     * The query must alias its result as count. Only the first row is read.
     */
    public int getCountupload_download_master(String query) {

        Cursor cursor = database.rawQuery(query, null);
        int count = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndex("count"));
            cursor.close();
        }

        return count;
    }


    /**
     * Runs one statement, reopening the connection if needed. Reports "S" on success or "F" after
     * printing the error, so exceptions never reach the caller.
     */
    public static String ExecuteNonQuery(String query) {
        String status = "";
        try {
            if (database == null || !database.isOpen()) {
                open();
            }
            database.execSQL(query);
            status = "S";
        } catch (Exception e) {
            e.printStackTrace();
            status = "F";
        }

        return status;
    }

    /**
     * Each row must carry Version and New_Data_Count columns; the first VersionClass field is left
     * empty.
     */
    public List<Connectivity.VersionClass> getVersionData(String query) {
        List<Connectivity.VersionClass> list = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(new Connectivity.VersionClass("", cursor.getString(cursor.getColumnIndex("Version")), cursor.getString(cursor.getColumnIndex("New_Data_Count"))));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Runs the given statement as is; errors propagate to the caller.
     */
    public void deleteTableData(String destinationcommand) {
        database.execSQL(destinationcommand);
    }

    /**
     * Like getSpecList, but for a caller's query that must also return Other0 to Other50. Every
     * column is looked up by name.
     */
    public List<SpectListModel> getFullSpecsdata(String query) {
        List<SpectListModel> list = new ArrayList<>();
        Cursor cursors = database.rawQuery(query, null);
        if (cursors != null) {
            cursors.moveToFirst();
            while (!cursors.isAfterLast()) {
                SpectListModel model = new SpectListModel();
                model.setSpec_Name(cursors.getString(cursors.getColumnIndex("Spec_Name")));
                model.setCircle_Name(cursors.getString(cursors.getColumnIndex("Circle_Name")));
                model.setCompany_Name(cursors.getString(cursors.getColumnIndex("Company_Name")));
                model.setType_Comes(cursors.getString(cursors.getColumnIndex("Type_Comes")));
                model.setType_Original(cursors.getString(cursors.getColumnIndex("Type_Original")));
                model.setHeading_Row(cursors.getString(cursors.getColumnIndex("Heading_Row")));
                model.setFirst_Number(cursors.getString(cursors.getColumnIndex("First_Number")));
                model.setSecond_Number(cursors.getString(cursors.getColumnIndex("Second_Number")));
                model.setThird_Number(cursors.getString(cursors.getColumnIndex("Third_Number")));
                model.setDate_1(cursors.getString(cursors.getColumnIndex("Date_1")));
                model.setTime_1(cursors.getString(cursors.getColumnIndex("Time_1")));
                model.setDuration(cursors.getString(cursors.getColumnIndex("Duration")));
                model.setIMEI(cursors.getString(cursors.getColumnIndex("IMEI")));
                model.setIMSI(cursors.getString(cursors.getColumnIndex("IMSI")));
                model.setCall_Type(cursors.getString(cursors.getColumnIndex("Call_Type")));
                model.setFirst_CellId(cursors.getString(cursors.getColumnIndex("First_CellId")));
                model.setSecond_CellId(cursors.getString(cursors.getColumnIndex("Second_CellId")));
                model.setRoaming_Network(cursors.getString(cursors.getColumnIndex("Roaming_Network")));
                model.setDate_Format(cursors.getString(cursors.getColumnIndex("Date_Format")));
                model.setTime_Format(cursors.getString(cursors.getColumnIndex("Time_Format")));
                model.setA_Number_Swap(cursors.getString(cursors.getColumnIndex("A_Number_Swap")));
                model.setIMEI_Swap(cursors.getString(cursors.getColumnIndex("IMEI_Swap")));
                model.setNo_CallType(cursors.getString(cursors.getColumnIndex("No_CallType")));
                model.setCellId_Swap(cursors.getString(cursors.getColumnIndex("CellId_Swap")));
                model.setPre_Post(cursors.getString(cursors.getColumnIndex("Pre_Post")));
                model.setSMSC(cursors.getString(cursors.getColumnIndex("SMSC")));
                model.setRoming_denotion_Field(cursors.getString(cursors.getColumnIndex("Roming_denotion_Field")));
                model.setParent_Circle(cursors.getString(cursors.getColumnIndex("Parent_Circle")));
                model.setRoaming_Circle(cursors.getString(cursors.getColumnIndex("Roaming_Circle")));
                model.setSwitch_Id(cursors.getString(cursors.getColumnIndex("Switch_Id")));
                model.setLRN(cursors.getString(cursors.getColumnIndex("LRN")));

                model.setOther1(cursors.getString(cursors.getColumnIndex("Other1")));

                model.setOther2(cursors.getString(cursors.getColumnIndex("Other2")));
                model.setOther3(cursors.getString(cursors.getColumnIndex("Other3")));
                model.setOther4(cursors.getString(cursors.getColumnIndex("Other4")));
                model.setOther5(cursors.getString(cursors.getColumnIndex("Other5")));
                model.setOther6(cursors.getString(cursors.getColumnIndex("Other6")));

                model.setOther7(cursors.getString(cursors.getColumnIndex("Other7")));
                model.setOther8(cursors.getString(cursors.getColumnIndex("Other8")));
                model.setOther9(cursors.getString(cursors.getColumnIndex("Other9")));
                model.setOther10(cursors.getString(cursors.getColumnIndex("Other10")));

                model.setOther11(cursors.getString(cursors.getColumnIndex("Other11")));
                model.setOther12(cursors.getString(cursors.getColumnIndex("Other12")));
                model.setOther13(cursors.getString(cursors.getColumnIndex("Other13")));

                model.setOther14(cursors.getString(cursors.getColumnIndex("Other14")));
                model.setOther15(cursors.getString(cursors.getColumnIndex("Other15")));
                model.setOther16(cursors.getString(cursors.getColumnIndex("Other16")));
                model.setOther17(cursors.getString(cursors.getColumnIndex("Other17")));
                model.setOther18(cursors.getString(cursors.getColumnIndex("Other18")));
                model.setOther19(cursors.getString(cursors.getColumnIndex("Other19")));
                model.setOther20(cursors.getString(cursors.getColumnIndex("Other20")));
                model.setOther21(cursors.getString(cursors.getColumnIndex("Other21")));
                model.setOther22(cursors.getString(cursors.getColumnIndex("Other22")));
                model.setOther23(cursors.getString(cursors.getColumnIndex("Other23")));
                model.setOther24(cursors.getString(cursors.getColumnIndex("Other24")));
                model.setOther25(cursors.getString(cursors.getColumnIndex("Other25")));
                model.setOther26(cursors.getString(cursors.getColumnIndex("Other26")));
                model.setOther27(cursors.getString(cursors.getColumnIndex("Other27")));
                model.setOther28(cursors.getString(cursors.getColumnIndex("Other28")));
                model.setOther29(cursors.getString(cursors.getColumnIndex("Other29")));
                model.setOther30(cursors.getString(cursors.getColumnIndex("Other30")));
                model.setOther31(cursors.getString(cursors.getColumnIndex("Other31")));
                model.setOther32(cursors.getString(cursors.getColumnIndex("Other32")));
                model.setOther33(cursors.getString(cursors.getColumnIndex("Other33")));
                model.setOther34(cursors.getString(cursors.getColumnIndex("Other34")));
                model.setOther35(cursors.getString(cursors.getColumnIndex("Other35")));
                model.setOther36(cursors.getString(cursors.getColumnIndex("Other36")));
                model.setOther37(cursors.getString(cursors.getColumnIndex("Other37")));
                model.setOther38(cursors.getString(cursors.getColumnIndex("Other38")));
                model.setOther39(cursors.getString(cursors.getColumnIndex("Other39")));
                model.setOther40(cursors.getString(cursors.getColumnIndex("Other40")));
                model.setOther41(cursors.getString(cursors.getColumnIndex("Other41")));
                model.setOther42(cursors.getString(cursors.getColumnIndex("Other42")));
                model.setOther43(cursors.getString(cursors.getColumnIndex("Other43")));
                model.setOther44(cursors.getString(cursors.getColumnIndex("Other44")));
                model.setOther45(cursors.getString(cursors.getColumnIndex("Other45")));
                model.setOther46(cursors.getString(cursors.getColumnIndex("Other46")));
                model.setOther47(cursors.getString(cursors.getColumnIndex("Other47")));
                model.setOther48(cursors.getString(cursors.getColumnIndex("Other48")));
                model.setOther49(cursors.getString(cursors.getColumnIndex("Other49")));
                model.setOther50(cursors.getString(cursors.getColumnIndex("Other50")));

                model.setOther0(cursors.getString(cursors.getColumnIndex("Other0")));

                list.add(model);

                cursors.moveToNext();
            }
        }
        cursors.close();
        return list;
    }

    /**
     * Inserts downloaded rows, all inside one transaction, into the local table found under
     * tableName's lower-cased form in DatabaseDictionaries.otherDatabaseTable. values is reused
     * without being cleared, so every row should carry the same keys; otherwise a key missing from
     * one row keeps the previous row's value. A failing insert returns -1 and is skipped, while an
     * exception rolls back the batch.
     */
    public void updateLocalDBtable(List<HashMap<String, String>> rows, String tableName) {

        try {

            String table = DatabaseDictionaries.otherDatabaseTable.get(tableName.trim().toLowerCase());
            database.beginTransaction();
            ContentValues values = new ContentValues();
            for (HashMap<String, String> item : rows) {
                for (Map.Entry<String, String> it : item.entrySet()) {
                    values.put(it.getKey(), it.getValue());

                }
                database.insert(table, null, values);
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void updateDestinationUploadDownloadtable(String destinationcommandUploadDownloadMaterQuery) {
        database.execSQL(destinationcommandUploadDownloadMaterQuery);
    }

    /**
     * Every table except the TbCellId ones and cellid_n, keyed by trimmed lower-cased name so that
     * lookups such as "roamingnw_map_company" ignore case.
     */
    public HashMap<String, String> getOtherDatabaseTablenames() {
        HashMap<String, String> tableNames = new HashMap<>();
        Cursor cursor = database.rawQuery("select name from sqlite_master where type='table'", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String tablename = cursor.getString(cursor.getColumnIndex("name"));
            if (!tablename.startsWith("TbCellId") && !tablename.equals("cellid_n")) {
                tableNames.put(tablename.trim().toLowerCase(), tablename.trim());
            }
            cursor.moveToNext();
        }
        cursor.close();
        return tableNames;
    }

    /**
     * Reads C_Name for type "company" or Circle_Name for type "circle" from each row of the
     * caller's query. Any other type yields an empty list.
     */
    public List<String> getCompanyCircleName(String getCompanyNameQuery, String type) {
        List<String> cname = new ArrayList<>();
        Cursor cursor = database.rawQuery(getCompanyNameQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (type.equals("company")) {
                    cname.add(cursor.getString(cursor.getColumnIndex("C_Name")));
                }
                if (type.equals("circle")) {
                    cname.add(cursor.getString(cursor.getColumnIndex("Circle_Name")));
                }
                cursor.moveToNext();
            }
            cursor.close();
        }

        return cname;
    }


    /**
     * Does the same batch insert for a cell-id table named directly, reopening the connection
     * first if needed. The rows list is cleared afterwards, whether the inserts committed or not.
     */
    public void updateLocalDBCellIdtable(List<HashMap<String, String>> rows, String tableName) {

        try {
            if (!database.isOpen()) {
                open();
            }
            database.beginTransaction();
            ContentValues values = new ContentValues();
            for (HashMap<String, String> item : rows) {
                for (Map.Entry<String, String> it : item.entrySet()) {
                    values.put(it.getKey(), it.getValue());

                }
                database.insert(tableName, null, values);
            }

            database.setTransactionSuccessful();
            values.clear();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        rows.clear();

    }


    /**
     * Number of rows for one table in upload_download_master_CellId, with the name bound as a
     * parameter.
     */
    public int getCountupdaownloadmasterCellId(String tableName) {
        int i = 0;
        Cursor cursor = database.rawQuery("select count(*) as c from upload_download_master_CellId where TableName=?", new String[]{tableName});
        if (cursor != null) {
            cursor.moveToFirst();
            i = cursor.getInt(cursor.getColumnIndex("c"));
            cursor.close();
        }
        return i;
    }

    /**
     * Returns the recent-file entries, newest first, whose files still exist, and deletes the
     * entries whose files are gone. Date is stored as yyyy/MM/dd HH:mm:ss, so ordering the text
     * also orders by time. Entries without a FilePath are neither returned nor deleted.
     */
    public List<Last_opened_cdr_model> getLastOpenedCDRData() {
        List<Last_opened_cdr_model> list = new ArrayList<>();
        List<Last_opened_cdr_model> filenotfoundlist = new ArrayList<>();
        Cursor cursor = database.rawQuery("select filename,FilePath,URI,Date from LastOpenedCDRs order by Date desc", null);


        if (cursor != null || cursor.getCount() > 0) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Last_opened_cdr_model model = new Last_opened_cdr_model();
                model.setDate(cursor.getString(cursor.getColumnIndex("Date")));
                model.setName(cursor.getString(cursor.getColumnIndex("filename")));
                model.setFilepath(cursor.getString(cursor.getColumnIndex("FilePath")));
                model.setUri(cursor.getString(cursor.getColumnIndex("URI")));
                if (model.getFilepath() != null) {
                    File file = new File(model.getFilepath());
                    if (!file.exists()) {
                        filenotfoundlist.add(model);

                    } else {
                        list.add(model);
                    }
                }


                cursor.moveToNext();
            }
            cursor.close();
        }
        // Each missing entry is deleted by matching all of its stored fields.
        if (filenotfoundlist.size() > 0) {
            String whereconditon = "";
            String sqlquery = "";
            for (Last_opened_cdr_model model : filenotfoundlist) {
                List<String> AndQuery = new ArrayList<>();
                AddCondition1(model.getDate(), "Date", AndQuery);
                AddCondition1(model.getFilepath(), "FilePath", AndQuery);
                AddCondition1(model.getUri(), "URI", AndQuery);
                AddCondition1(model.getName(), "filename", AndQuery);
                whereconditon = AddWhereCondition(AndQuery);
                sqlquery = "delete from LastOpenedCDRs";
                sqlquery = sqlquery + whereconditon;
                database.execSQL(sqlquery);
            }
        }
        return list;
    }

    /**
     * Records a file in the recent list. The name comes from the physical path when there is one,
     * otherwise from the content provider's display name for the URI. An existing entry with the
     * same path, URI and name only gets a new date; otherwise a row with a random UUID id is
     * inserted.
     */
    public void AddToLastOpenedCdr(String filepath, String filePhysicalPath, Context context) {
        String whereconditon = "";
        String sqlquery = "";
        String filename = "";
        if (filePhysicalPath != null) {
            File file = new File(filePhysicalPath);
            filename = file.getName();
        } else {
            Uri uri = Uri.parse(filepath);
            // OpenableColumns.DISPLAY_NAME is the standard column for a document's user-visible
            // name.
            Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
            returnCursor.moveToFirst();
            int nameIndex=returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            filename=returnCursor.getString(nameIndex);
            returnCursor.moveToLast();
            returnCursor.close();

        }
        Date now = Calendar.getInstance().getTime();
        // A year-first, zero-padded format, so the Date text sorts in time order for
        // getLastOpenedCDRData.
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String date = mdformat.format(now);
        final UUID uuid = UUID.randomUUID();
        String id = uuid.toString();

        try {
            List<String> AndQuery = new ArrayList<>();
            // AddCondition1 reads a null value before it checks for null: a missing path goes as ""
            AddCondition1(filePhysicalPath == null ? "" : filePhysicalPath, "FilePath", AndQuery);
            AddCondition1(filepath, "URI", AndQuery);
            AddCondition1(filename, "filename", AndQuery);
            whereconditon = AddWhereCondition(AndQuery);
            sqlquery = "select * from LastOpenedCDRs";
            sqlquery = sqlquery + whereconditon;
            Cursor cursor = database.rawQuery(sqlquery, null);
            // No matching row means this is a new entry.
            if (cursor == null || cursor.getCount() <= 0) {

                try {
                    database.beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put("id", id);
                    values.put("URI", filepath);
                    values.put("FilePath", filePhysicalPath);
                    values.put("Date", date);
                    values.put("filename", filename);
                    database.insert("LastOpenedCDRs", null, values);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }

            } else {
                // The where clause from the lookup is reused, so the update touches the same row,
                // as in update LastOpenedCDRs SET Date=?  where  URI = '...'.
                sqlquery = "update LastOpenedCDRs SET Date=?" + whereconditon;
                database.execSQL(sqlquery, new String[]{date});

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Deletes the entries matching date, URI and name. Each empty value drops its filter, so three
     * empty values delete every entry.
     */
    public void RemovelastOpenedCDRItem(String name, String uri, String date) {
        String whereconditon = "";
        String sqlquery = "";
        try {
            List<String> AndQuery = new ArrayList<>();
            AddCondition1(date, "Date", AndQuery);
            AddCondition1(uri, "URI", AndQuery);
            AddCondition1(name, "filename", AndQuery);
            whereconditon = AddWhereCondition(AndQuery);
            sqlquery = "delete from LastOpenedCDRs";
            sqlquery = sqlquery + whereconditon;
            database.execSQL(sqlquery);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns id, current_count and max_count of each row in turn, so one row gives a
     * three-element list and no rows give an empty one.
     */
    public List<Integer> getFreeStepsInTrialLicence() {
        Cursor cursor = database.rawQuery("select id,current_count,max_count from trial_licence_count", null);
        List<Integer> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursor.getInt(cursor.getColumnIndex("id")));
                list.add(cursor.getInt(cursor.getColumnIndex("current_count")));
                list.add(cursor.getInt(cursor.getColumnIndex("max_count")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Fills roaming_company with lower-cased network names mapped to company names. If the table
     * is missing from the given table-name map (keyed lower-case), it is created and seeded from
     * the C_Name_N short names. The map is filled from C_Name_N whether or not those statements
     * succeed, since ExecuteNonQuery only reports "F".
     */
    public static HashMap<String, String> getRoamingCompany(HashMap<String, String> roaming_company, HashMap<String, String> otherDatabaseTable) {
        if (otherDatabaseTable.get("roamingnw_map_company") == null) {
            ExecuteNonQuery("CREATE TABLE [RoamingNw_map_Company]([Roaming_network] varchar(100) NOT NULL,[C_Name] varchar(50) NULL,[Remark] datetime NULL,[id] [varchar](50) NOT NULL,  PRIMARY KEY ([Roaming_network] ASC))");
            Cursor cursor = database.rawQuery("select distinct C_Name,Short_Name from C_Name_N group by C_Name,Short_Name order by C_Name", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                ExecuteNonQuery("insert into RoamingNw_map_Company(Roaming_network,C_Name)values('" + cursor.getString(cursor.getColumnIndex("Short_Name")) + "','" + cursor.getString(cursor.getColumnIndex("C_Name")) + "')");
                roaming_company.put(cursor.getString(cursor.getColumnIndex("Short_Name")).toLowerCase(), cursor.getString(cursor.getColumnIndex("C_Name")));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            Cursor cursor = database.rawQuery("select  Roaming_network,C_Name from RoamingNw_map_Company", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                roaming_company.put(cursor.getString(cursor.getColumnIndex("Roaming_network")).toLowerCase(), cursor.getString(cursor.getColumnIndex("C_Name")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return roaming_company;
    }

    /**
     * Works like getRoamingCompany but for circles: the lower-cased T_Code maps to the circle
     * name, and the table is seeded from Circle_Name_N when it is missing.
     */
    public static HashMap<String, String> getRoamingCircle(HashMap<String, String> roaming_circle, HashMap<String, String> otherDatabaseTable) {
        if (otherDatabaseTable.get("roamingnw_map_circle") == null) {
            ExecuteNonQuery("CREATE TABLE RoamingNw_map_Circle([Roaming_network] varchar(100) NOT NULL,[Circle_Name] varchar(50) NULL,[Remark] datetime NULL,[id] [varchar](50) NOT NULL, PRIMARY KEY ([Roaming_network] ASC))");
            Cursor cursor = database.rawQuery("select  Circle_Name,T_Code from Circle_Name_N  group by Circle_Name,T_Code order by Circle_Name", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                ExecuteNonQuery("insert into RoamingNw_map_Circle(Roaming_network,Circle_Name)values('" + cursor.getString(cursor.getColumnIndex("T_Code")) + "','" + cursor.getString(cursor.getColumnIndex("Circle_Name")) + "')");
                roaming_circle.put(cursor.getString(cursor.getColumnIndex("T_Code")).toLowerCase(), cursor.getString(cursor.getColumnIndex("Circle_Name")));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            Cursor cursor = database.rawQuery("select  * from RoamingNw_map_Circle", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                roaming_circle.put(cursor.getString(cursor.getColumnIndex("Roaming_network")).toLowerCase(), cursor.getString(cursor.getColumnIndex("Circle_Name")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return roaming_circle;
    }

    /**
     * True when the upload/download master has at least one row for the table name.
     */
    public boolean checkTablenameInuploadDownloadMaster(String tableName) {
        Cursor cursor = database.rawQuery("select * from upload_download_master where TableName=?", new String[]{tableName});
        if(cursor!=null && cursor.getCount()>0){
            return true;
        }
        return false;
    }

    /**
     * Builds the rows of the data-update screen. Local master tables are read into maps from
     * lower-cased table name to [Version, New_Data_Count, End_Date]. The server master for the
     * chosen type is read, and setLastUpdatedAndVersion1 compares each table. For cell-id data,
     * "All" for company or circle expands to every name in the company and circle dictionaries;
     * the server connection is opened and closed only when the internet check passes.
     */
    public List<updateRecordFields> getUpdateRecordDetails(String type,String company,String circle,Context context) {
        List<updateRecordFields> list = new ArrayList<>();
        HashMap<String, String> hashMapUploadDownloadMasterCellIdServer = new HashMap<>();
        HashMap<String, String> hashMapUploadDownloadMasterOtherServer = new HashMap<>();
        HashMap<String, List<String>> hashMapUploadDownloadMasterCellIdLocal = new HashMap<>();
        HashMap<String, List<String>> hashMapUploadDownloadMasterOtherLocal = new HashMap<>();
        List<String>ll=null;
        if (database == null || !database.isOpen()) {
            open();
        }
        hashMapUploadDownloadMasterOtherLocal = getUploadDownloadMasterIntoHashMap("Upload_download_Master", hashMapUploadDownloadMasterOtherLocal,ll);
        hashMapUploadDownloadMasterCellIdLocal = getUploadDownloadMasterIntoHashMap("Upload_download_Master_CellId", hashMapUploadDownloadMasterCellIdLocal,ll);
        sqlDatabaseO db = new sqlDatabaseO();
        if (Common_Functions.isInternetAvailableWithoutAlert(context)) {
            sqlDatabaseO.Open();
        }

        Cursor cursor = null;
        int versionSource = 0;
        int versionDestination = 0;
        String CellIdtbl = "";
        int newdatacount = 0;

        switch (type) {
            // compares local and server versions of each table from the upload/download master tables
            case "CellId Data Details":
                // setLastUpdatedAndVersion1 expects each server value here as either version or
                // version|count, keyed by lower-cased table name.
                hashMapUploadDownloadMasterCellIdServer = db.getUploadDownloadMasterIntoHashMap("Upload_download_Master_CellId", hashMapUploadDownloadMasterCellIdServer);
                if (company.equals("All") && circle.equals("All")) {
                    for (String cir1 : DatabaseDictionaries.hashMapCircle.values()) {
                        for (String comp1 : DatabaseDictionaries.hashMapCompany.values()) {
                            list=setListData(list,cursor,comp1,cir1,CellIdtbl,db,versionSource,versionDestination,hashMapUploadDownloadMasterCellIdServer, hashMapUploadDownloadMasterCellIdLocal,newdatacount);
                        }
                    }
                } else if (company.equals("All") && !circle.equals("All")) {
                    for (String comp1 : DatabaseDictionaries.hashMapCompany.values()) {
                      list=setListData(list,cursor,comp1,circle,CellIdtbl,db,versionSource,versionDestination,hashMapUploadDownloadMasterCellIdServer, hashMapUploadDownloadMasterCellIdLocal,newdatacount);
                    }
                } else if (!company.equals("All") && circle.equals("All")) {
                    for (String cir1 : DatabaseDictionaries.hashMapCircle.values()) {
                        list=setListData(list,cursor,company,cir1,CellIdtbl,db,versionSource,versionDestination,hashMapUploadDownloadMasterCellIdServer, hashMapUploadDownloadMasterCellIdLocal,newdatacount);
                    }
                } else {
                    list=setListData(list,cursor,company,circle,CellIdtbl,db,versionSource,versionDestination,hashMapUploadDownloadMasterCellIdServer, hashMapUploadDownloadMasterCellIdLocal,newdatacount);
                }


                break;

            case "Other Data Details":
                hashMapUploadDownloadMasterOtherServer = db.getUploadDownloadMasterIntoHashMap("Upload_download_Master", hashMapUploadDownloadMasterOtherServer);
                for (String table : DatabaseDictionaries.otherDatabaseTable.values()) {
                    // Tables that getDataName labels "other data" are left out. Since company and
                    // circle are "" here, that covers every table without a fixed label.
                    if (!table.equals("Upload_download_Master") && !getDataName(table.toLowerCase(), "", "").equals("other data")) {
                        updateRecordFields model = new updateRecordFields();


                        model.setTotal_records(getTotalRecordsInTable(cursor, table));
                        setLastUpdatedAndVersion1(table, model, hashMapUploadDownloadMasterOtherServer, hashMapUploadDownloadMasterOtherLocal, versionSource, versionDestination, "Upload_download_Master", newdatacount,"","");

                        list.add(model);
                    }
                }
                break;
        }

        if (Common_Functions.isInternetAvailableWithoutAlert(context)) {
            try {
                sqlDatabaseO.Close();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }

        hashMapUploadDownloadMasterCellIdLocal.clear();
        hashMapUploadDownloadMasterCellIdServer.clear();
        hashMapUploadDownloadMasterOtherLocal.clear();
        hashMapUploadDownloadMasterOtherServer.clear();
        return list;

    }

    /**
     * Fills the name, last-updated date and update status for one table. A table with no local
     * master row gets one inserted with version 0, an empty End_Date and a blank status. Otherwise
     * the local Version is compared with the server version: lower gives "update available", equal
     * gives "Updated", and higher or no server entry gives "". Example: local 3 with server
     * "5|120" gives "update available". A non-numeric version throws and is caught, leaving the
     * status unset.
     */
    private void setLastUpdatedAndVersion1(String table, updateRecordFields model, HashMap<String, String> hashMapUploadDownloadMasterCellIdServer, HashMap<String, List<String>> hashMapUploadDownloadMasterCellIdLocal, int versionSource, int versionDestination, String upload_download_table, int newdatacount,String company,String circle) {
        try {
            String circleName = Common_Functions.replaceAllUnderscoreWithSpace(circle);
            String companyName = Common_Functions.replaceAllUnderscoreWithSpace(company);

            model.setName(getDataName(table.toLowerCase(),companyName,circleName));
            if (hashMapUploadDownloadMasterCellIdLocal.get(table.toLowerCase()) == null) {
                if (database == null || !database.isOpen()) {
                    open();
                }
                // The new row uses the real table name, while the lookup key is lower-cased.
                database.execSQL("insert into " + upload_download_table + "(TableName,Version,End_Date)values(" + "'" + table + "',0,'')");
                model.setLast_Updated("");
                model.setUpdate_status("");
            } else if (hashMapUploadDownloadMasterCellIdLocal.get(table.toLowerCase()) != null) {

                if (hashMapUploadDownloadMasterCellIdLocal.get(table.toLowerCase()).size() == 3) {
                    int LocalVersion = Integer.parseInt(hashMapUploadDownloadMasterCellIdLocal.get(table.toLowerCase()).get(0));

                    model.setLast_Updated(hashMapUploadDownloadMasterCellIdLocal.get(table.toLowerCase()).get(2));
                    if (hashMapUploadDownloadMasterCellIdServer.get(table.toLowerCase()) != null) {
                        String arr[] = hashMapUploadDownloadMasterCellIdServer.get(table.toLowerCase()).split("[|]");
                        if (arr.length == 2) {
                            int version = Integer.parseInt(arr[0]);
                            int count = Integer.parseInt(arr[1]);
                            if (LocalVersion < version) {
                                model.setUpdate_status("update available");

                            } else if (LocalVersion == version) {
                                model.setUpdate_status("Updated");
                            } else {
                                model.setUpdate_status("");
                            }
                        } else if (arr.length == 1) {
                            int version = Integer.parseInt(arr[0]);
                            if (LocalVersion < version) {
                                model.setUpdate_status("update available");

                            } else if (LocalVersion == version) {
                                model.setUpdate_status("Updated");
                            } else {
                                model.setUpdate_status("");
                            }
                        } else {
                            model.setUpdate_status("");

                        }

                    } else {
                        model.setUpdate_status("");
                    }
                } else {
                    model.setUpdate_status("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a master table into a map from lower-cased TableName to [Version, New_Data_Count,
     * End_Date]. Rows for the same table with different versions overwrite each other, so the last
     * one read wins. When the connection is closed, it is reopened, but the map comes back
     * unfilled for this call.
     */
    private HashMap<String, List<String>> getUploadDownloadMasterIntoHashMap(String table, HashMap<String, List<String>> hashMapUploadDownloadMasterOtherLocal,List<String>ll) {
        List<String> entry;
        try {
            if (database != null && database.isOpen()) {
                if (database != null) {

                    Cursor cursor = database.rawQuery("select TableName," + "Version," + "New_Data_Count," + "End_Date from " + table + " group by TableName," + "Version," + "New_Data_Count", null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            entry = new ArrayList<>();
                            entry.add(cursor.getString(cursor.getColumnIndex("Version")));
                            entry.add(cursor.getString(cursor.getColumnIndex("New_Data_Count")));
                            entry.add(cursor.getString(cursor.getColumnIndex("End_Date")));
                            hashMapUploadDownloadMasterOtherLocal.put(cursor.getString(cursor.getColumnIndex("TableName")).toLowerCase(), entry);
                            cursor.moveToNext();
                        }

                    }
                }
            } else {
                open();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMapUploadDownloadMasterOtherLocal;

    }

    /**
     * Adds one update row for TbCellId_<circle>_<company>, with spaces in both names turned into
     * underscores, and only when that table is listed in DatabaseDictionaries.cellIdTables. Any
     * error skips the pair silently. The cursor and CellIdtbl arguments are overwritten.
     */
    private List<updateRecordFields> setListData(List<updateRecordFields> list, Cursor cursor, String company, String circle, String CellIdtbl, sqlDatabaseO db, int versionSource, int versionDestination, HashMap<String, String> hashMapUploadDownloadMasterCellIdServer, HashMap<String, List<String>> hashMapUploadDownloadMasterCellIdLocal, int newdatacount) {
        try {
            circle = replaceAllSpacesWithUnderscore(circle);
            company = replaceAllSpacesWithUnderscore(company);
            CellIdtbl = "TbCellId" + "_" + circle + "_" + company;
            if (DatabaseDictionaries.cellIdTables.get(CellIdtbl) != null) {
                updateRecordFields model = new updateRecordFields();
                model.setTotal_records(getTotalRecordsInTable(cursor, CellIdtbl));
                setLastUpdatedAndVersion1(CellIdtbl, model, hashMapUploadDownloadMasterCellIdServer, hashMapUploadDownloadMasterCellIdLocal, versionSource, versionDestination, "Upload_download_Master_CellId", newdatacount, company, circle);
                list.add(model);
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Turns spaces, opening parentheses and & into underscores: "Tamil Nadu" gives "Tamil_Nadu"
     * and "A&B" gives "A_B".
     */
    private String replaceAllSpacesWithUnderscore(String s) {
        if (s.contains(" ")) {
            s = s.replaceAll(" ", "_");
        }

        if (s.contains("(")) {
            s = s.replaceAll("\\(", "_");
        }
        if (s.contains(")")) {
            s = s.replaceAll("\\(", "_");
        }
        if (s.contains("&")) {
            s = s.replaceAll("&", "_");
        }
        return s;
    }

    /**
     * count(*) always yields one row, so the count is returned as text; "" comes back only if no
     * cursor is returned.
     */
    private String getTotalRecordsInTable(Cursor cursor, String table) {
        String total = "";
        cursor = database.rawQuery("select count(*) as total from " + table, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            total = cursor.getString(cursor.getColumnIndex("total"));
            cursor.close();
        }
        return total;
    }

    /**
     * Gives the display label for a lower-cased table name. Cell-id tables are labelled "<circle>
     * <company> CellId data" when both names are given. Unknown tables and the listed side tables
     * get "other data", which getUpdateRecordDetails uses to leave them out.
     */
    private String getDataName(String tableName,String company,String circle) {
        String name="";
        switch (tableName) {
            case "calltypedisplay":
                name = "Call Type Data";
                break;
            case "c_name_n":
                name = "Company data";
                break;
            case "circle_name_n":
                name = "Circle data";
                break;
            case "mcc_mnc":
                name = "mcc mnc data";
                break;
            case "speclist":
                name = "Specs data";
                break;
            case "mnc_code":
                name = "mnc data";
                break;
            case "call_type_mapping":
                name = "Call type mappings data";
                break;
            case "hitlist":
                name = "other data";
                break;
            case "name_address":
                name = "other data";
                break;
            case "typeofservice":
                name = "other data";
                break;
            case "authorizedmail":
                name = "other data";
                break;
            case "roamingnw_map_company":
                name = "roaming network company data";
                break;
            case "roamingnw_map_circle":
                name = "roaming network circle data";
                break;
            default:
                if(tableName.startsWith("tbcellid_") && !company.isEmpty() && !circle.isEmpty()){
                    name=circle+" "+company+" CellId data";
                }else{
                    name="other data";
                }

        }
        return name;

    }

    /**
     * Fills null columns in the master rows for tableName. It finds which columns are null, picks
     * 0 for integer-declared columns and '' for the rest, and runs one UPDATE through
     * ExecuteNonQuery. Nothing is written when no column is null.
     */
    public void updateRowInUploadDownloadMasterifNecessary(String tableName, String uploadtable) {
        if (database == null || !database.isOpen()) {
            open();
        }
        HashMap<String,Integer>hs=new HashMap<>();
        String query="";
        Cursor cursor = database.rawQuery("select * from "+uploadtable+" where TableName = ?", new String[]{tableName});
        if (cursor != null && cursor.getCount() > 0) {
            // The cursor starts before the first row, so this moveToNext moves to the first row.
            cursor.moveToNext();
            while (!cursor.isAfterLast()){
                for (int i=0;i<cursor.getColumnCount();i++)
                {
                    String value=cursor.getString(i);
                    int type=cursor.getType(i);
                    if(value==null)
                    {
                        hs.put(cursor.getColumnName(i),cursor.getType(i));
                    }

                }
                cursor.moveToNext();
            }

            cursor.close();

        }
        // a null value has type NULL (0): the column's declared type decides between 0 and ''
        Cursor columns = database.rawQuery("pragma table_info(" + uploadtable + ")", null);
        while (columns.moveToNext()) {
            if (hs.containsKey(columns.getString(1))) {
                hs.put(columns.getString(1), columns.getString(2).toUpperCase().contains("INT") ? Cursor.FIELD_TYPE_INTEGER : Cursor.FIELD_TYPE_STRING);
            }
        }
        columns.close();
        if(hs.size()>0){
            query="set ";

            // numeric columns get 0, text and blob columns get an empty string
            for(Map.Entry<String,Integer> item:hs.entrySet()){
                switch (item.getValue())
                {
                    case 1:
                    case 2:
                        query=query+item.getKey()+" = 0,";
                        break;
                    case 3:
                    case 4:
                        query=query+item.getKey()+" = '',";
                        break;
                }
            }

            if(query.contains(",")){
                // Drops the trailing comma, so "set Version = 0,End_Date = ''," becomes "set
                // Version = 0,End_Date = ''".
                query=Common_Functions.replaceLast(query,",","");
            }
        }else{
            return;
        }
        // The table name is quoted as a literal. HashMap iteration order decides the column order
        // in the SET list.
        query="Update "+uploadtable+" "+query+" where TableName="+quoteLiteral(tableName);

        ExecuteNonQuery(query);


    }
}
