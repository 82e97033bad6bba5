/*
 * Keeps one static JDBC connection to a SQL Server database, opened through the jTDS driver, and
 * runs the app's server reads and writes over it. Open has to run first to fill the shared
 * connection. Most methods check it for null and then do nothing or return an empty or default
 * result, and Close ends it. Licence requests are inserted into and read from LicenceTable, and
 * values the app could not map locally are reported to server tables, some after looking up an
 * existing mapping that is passed on to DatabaseAccess. Download methods read server rows into
 * column-name maps, clear the local table only after the server query returns, and hand rows to
 * DatabaseAccess in batches of 200 while reporting percentage progress to a caller object.
 */
package com.dranelio.technofriend.asi_mobile;

import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All state is static, but some methods are instance methods, so only those need an object; both
 * kinds use the same static connection.
 */
public class sqlDatabaseO
{
    /**
     * Host and port come from the asi.server system property when it is set and otherwise from the
     * built-in default; the value goes into the connection URL as is.
     */
    static String ip = System.getProperty("asi.server", "203.0.113.10:2880");
    static String db = "example_db";
    static String un = "YOUR_DB_USER";
    static String pass = "YOUR_DB_PASSWORD";

    /**
     * The one connection every method uses; null until Open succeeds and again after a failed
     * Open, which is why each method tests it before use.
     */
    static Connection con = null;


    /**
     * Replaces the shared connection. If connecting fails the field becomes null, so later calls
     * skip their work instead of throwing.
     */
    public static void Open(){
        con = connectionclass(un, pass, db, ip);
    }

    /**
     * Close does not reset the field; getUploadDownloadMasterIntoHashMap is the method that also
     * checks isClosed and reopens.
     */
    public static void Close() throws SQLException {
        if(con != null)
            con.close();
    }


    /**
     * Returns an open connection built from the four arguments, or null on any failure; it never
     * throws.
     */
    private static Connection connectionclass(String user, String password, String database, String server)
    {
        // network access happens on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The policy applies to the whole calling thread from now on, not just this method, so
        // later queries on that thread may also block on the network without a StrictMode penalty.
        StrictMode.setThreadPolicy(policy);
        Connection con = null;

        try
        {
            // Loading the class registers the jTDS driver with DriverManager, which is what lets
            // the jdbc:jtds URL below resolve.
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            // The URL is a semicolon-separated property list of server as host:port, database
            // name, integratedSecurity, user and password, with the values inserted without
            // escaping.
            con = DriverManager.getConnection("jdbc:jtds:sqlserver://" + server + ";DatabaseName=" + database + ";integratedSecurity=true;user=" + user + ";password=" + password + ";");
        }
        catch (Exception e)
        {
            // Missing driver, unreachable host and rejected login all end here and become a null
            // return.
            e.printStackTrace();
            con = null;
        }
        return con;
    }

    //*************************************Licence details Table*****************************
    public static boolean RequestForLicense(liscenceModelSqlite objLicence, boolean y){
        // The result is whatever the helper returns, including the caller's own y when there is no
        // connection.
        boolean res = false;
        res = insertIntoLicenceTableServer(objLicence,y);
        return res;
    }

    /**
     * Inserts one licence request row under a fresh random UUID id. Returns true once the insert
     * runs, false on SQLException, and the incoming y unchanged when con is null.
     */
    private static boolean insertIntoLicenceTableServer(liscenceModelSqlite objLicence, boolean y) {

        java.util.UUID g = java.util.UUID.randomUUID();
        String id = g.toString();
        String query;

        // Placeholders 1 to 12 fill id, name, place, phoneNum, email, motherboardId, hardwareId,
        // isNewrequest, isRenewRequest, Status, alternatePhoneNum and guid. licenceCount,
        // licenceCode, dayPeriod, licenceIssueDate, OrderNumber and GroupId are written as empty
        // strings and productType as 3.
        query = "INSERT INTO dbo.LicenceTable(id,name,place,phoneNum,email,motherboardId,hardwareId,isNewrequest,licenceCount,isRenewRequest,Status,licenceCode,dayPeriod,alternatePhoneNum,licenceIssueDate,guid,productType,OrderNumber,GroupId) VALUES(?,?,?,?,?,?,?,?,'',?,?,'','',?,'',?,3,'','') ";

        try {
            if (con != null) {
                PreparedStatement stmt = con.prepareStatement(query);
                stmt.setString(1, id);
                // For object-typed getters, String.valueOf turns null into the text "null" rather
                // than SQL NULL.
                stmt.setString(2, String.valueOf(objLicence.getName()));
                stmt.setString(3, String.valueOf(objLicence.getPlace()));
                stmt.setString(4, String.valueOf(objLicence.getPhoneNum()));
                stmt.setString(5, String.valueOf(objLicence.getEmail()));
                stmt.setString(6, String.valueOf(objLicence.getMotherBoardID()));
                stmt.setString(7, String.valueOf(objLicence.getHardwareID()));
                // The request flags are stored as their text form, which checkLicenceStatus reads
                // back with Boolean.parseBoolean.
                stmt.setString(8, String.valueOf(objLicence.isNewRequest()));
                stmt.setString(9, String.valueOf(objLicence.isRenevalRequest()));
                stmt.setString(10, String.valueOf(objLicence.getStatus()));
                stmt.setString(11, String.valueOf(objLicence.getAlterPhoneNum()));
                stmt.setString(12, String.valueOf(objLicence.getGuid()));
                stmt.execute();
                // Only reached when execute returns without an exception.
                y = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            y = false;
        }

        return y;
    }

    /**
     * Returns every LicenceTable row matching the given motherboard id, hardware id and guid, each
     * mapped into a liscenceModelSqlite. No connection or any exception gives an empty list, the
     * same result as no match.
     */
    public static List<liscenceModelSqlite> checkLicenceStatus(String MothorBoard, String HardWareId, String guid ){
        List<liscenceModelSqlite> dt = new ArrayList<>();
        List<String> AndQuery = new ArrayList<>();
        String query = "";
        DatabaseAccess.AddCondition1(MothorBoard,"motherboardId",AndQuery);
        DatabaseAccess.AddCondition1(HardWareId,"hardwareId",AndQuery);
        DatabaseAccess.AddCondition1(guid,"guid",AndQuery);
        // The returned text is appended straight after the table name, so any leading space or
        // WHERE keyword has to come from AddWhereCondition.
        String wherecondition = DatabaseAccess.AddWhereCondition(AndQuery);
        query = "SELECT * FROM LicenceTable";
        query = query+wherecondition;
        try {
            if (con != null) {
                Statement stmt = con.createStatement();
                ResultSet rs = stmt.executeQuery(query);
                while (rs.next()) {
                    liscenceModelSqlite objLicence = new liscenceModelSqlite();
                    objLicence.setStatus(rs.getString("Status"));
                    objLicence.setLicenceCode(rs.getString("licenceCode"));
                    objLicence.setName(rs.getString("name"));
                    objLicence.setPlace(rs.getString("place"));
                    objLicence.setPhoneNum(rs.getString("phoneNum"));
                    objLicence.setEmail(rs.getString("email"));
                    objLicence.setMotherBoardID(rs.getString("motherboardId"));
                    objLicence.setHardwareID(rs.getString("hardwareId"));
                    // These columns hold text, so parseBoolean gives true only for "true" in any
                    // letter case; null or any other text gives false.
                    objLicence.setNewRequest(Boolean.parseBoolean(rs.getString("isNewrequest")));
                    objLicence.setRenevalRequest(Boolean.parseBoolean(rs.getString("isRenewRequest")));
                    objLicence.setStatus(rs.getString("Status"));
                    objLicence.setLicenceCode(rs.getString("licenceCode"));
                    objLicence.setAlterPhoneNum(rs.getString("alternatePhoneNum"));
                    // The issue date column is stored through setD1 and the day period column
                    // through setDI.
                    objLicence.setD1(rs.getString("licenceIssueDate"));
                    objLicence.setGuid(rs.getString("guid"));
                    objLicence.setDI(rs.getString("dayPeriod"));
                    dt.add(objLicence);
                }
            }
        } catch (Exception ex) {

        }
        return dt;
    }

    /**
     * Runs caller-built SQL as is and reports the outcome as text: "success" when it runs, "Server
     * Error" with no connection, and "failed" on SQLException.
     */
    public static String updateLicenceTableOnServer(String qry) {
        String falg1 = "failed";
        try {
            if (con != null) {
                String query = qry;
                Statement stmt = con.createStatement();
                // Whether execute returns a result set is ignored; success means only that no
                // exception was thrown.
                stmt.execute(query);
                falg1 = "success";
            }else{
                falg1 = "Server Error";
            }
        } catch (SQLException e) {

        }
        return falg1;
    }

    /**
     * Handles each field value the app could not map. An unknown value is stored in
     * tb_NotMappedFields with an empty mapping. A known value whose FieldValueMapped is filled in
     * produces a SpecList insert into the column that mapping names, run by
     * DatabaseAccess.updateSpec.
     */
    public static void setFieldValueNotMapped(List<String> list_element_not_found)
    {
        if(con != null)
        {
            try
            {
                // Both statements are prepared once and reused for every element; only the
                // parameter changes.
                PreparedStatement selectStmt = con.prepareStatement("select FieldValueMapped from tb_NotMappedFields where FieldValueNotMapped=? ");
                PreparedStatement insertStmt = con.prepareStatement("insert into tb_NotMappedFields(FieldValueNotMapped,FieldValueMapped)Values(?,'')");
                for (String elt : list_element_not_found)
                {
                    selectStmt.setString(1, elt);
                    ResultSet rs = selectStmt.executeQuery();
                    // No row means the value has not been reported before, so it is recorded with
                    // an empty FieldValueMapped.
                    if (!rs.next())
                    {
                        insertStmt.setString(1, elt);
                        insertStmt.execute();
                    }
                    else
                    {
                        do
                        {
                            String field = rs.getString("FieldValueMapped");
                            if (field != null && !field.isEmpty())
                            {
                                // The mapping is used as a column name without quotes, and only
                                // the element is quoted. For example, mapping Other3 and value
                                // O'Neil give insert into SpecList(Other3) Values('O''Neil').
                                String query1 = "insert into SpecList(" + field + ") Values(" + quoteLiteral(elt) + ")";
                                DatabaseAccess.updateSpec(query1);
                            }
                        } while (rs.next());
                    }
                }
            }
            catch(Exception e)
            {
                // One failure ends processing of the rest of the list; only a warning is logged.
                Log.w("Error sqlDatabaseo 203",e.getMessage());
            }
        }
    }

    /**
     * Works like setFieldValueNotMapped for call types. Unknown ones go into
     * Tbl_Call_Type_Not_Found. Known ones whose common and broad types are both non-null and
     * non-empty produce a Call_type_Mapping insert, run by DatabaseAccess.updateCallTypeMapping.
     */
    public static void setCallTypeNotFoundServer(List<String> call_type_not_found)
    {
        if(con != null)
        {
            try
            {
                // Each row overwrites both holders before they are checked, so values never carry
                // over between rows.
                String call_type_common = "",call_type_broad = "";
                PreparedStatement selectStmt = con.prepareStatement("select Call_type_common,Call_type_broad from Tbl_Call_Type_Not_Found where Call_type_In_RDC_not_found=? ");
                PreparedStatement insertStmt = con.prepareStatement("insert into Tbl_Call_Type_Not_Found(Call_type_In_RDC_not_found)Values(?)");
                for (String elt : call_type_not_found)
                {
                    selectStmt.setString(1, elt);
                    ResultSet rs = selectStmt.executeQuery();
                    if (!rs.next())
                    {
                        insertStmt.setString(1, elt);
                        insertStmt.execute();
                    }
                    else
                    {
                        do
                        {
                            call_type_common = rs.getString("Call_type_common");
                            call_type_broad = rs.getString("Call_type_broad");
                            if(call_type_common!=null && call_type_broad!=null)
                            {
                                if (!call_type_common.isEmpty() && !call_type_broad.isEmpty())
                                {
                                    // All three values pass through quoteLiteral, so any
                                    // apostrophe in them is doubled.
                                    String query1 = "insert into Call_type_Mapping(Call_type_In_RDC,Call_type_Common,Call_type_Broad) Values(" + quoteLiteral(elt) + "," + quoteLiteral(call_type_common) + "," + quoteLiteral(call_type_broad) + ")";
                                    DatabaseAccess.updateCallTypeMapping(query1);
                                }
                            }
                        } while (rs.next());
                    }
                }
            }
            catch(Exception e)
            {
                Log.w("Error sqlDatabaseo 267",e.getMessage());
            }
        }
    }

    /**
     * Wraps a value in single quotes for SQL text and doubles any quote inside it, so It's becomes
     * 'It''s'. A null becomes 'null' because String.valueOf yields that text.
     */
    private static String quoteLiteral(String value)
    {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Collects Version and New_Data_Count from every row into VersionClass objects with an empty
     * first field. No connection or an error gives an empty list.
     */
    public static List<Connectivity.VersionClass> getVersionData(String query) {
        List<Connectivity.VersionClass> listVersion = new ArrayList<>();
        try {
            if (con != null) {
                Statement stmt = con.createStatement();
                ResultSet rs = stmt.executeQuery(query);
                if (rs.next()) {
                    do {
                        listVersion.add(new Connectivity.VersionClass("", rs.getString("Version"), rs.getString("New_Data_Count")));
                    } while (rs.next());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listVersion;
    }

    /**
     * Returns the column aliased count. With several rows the last one wins, and no rows, no
     * connection or an SQLException give 0, so the query must name its count column count.
     */
    public static int getRowsCount(String countQuery)
    {
        int result = 0;
        if (con != null)
        {
            try {
                Statement stmt = con.createStatement();
                ResultSet rs = stmt.executeQuery(countQuery);
                if (rs.next())
                {
                    do
                    {
                        result = rs.getInt("count");
                    }while (rs.next());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the whole result into memory as one map per row, from column name to string value.
     * Values are read by name, so duplicate column names collapse to one key holding the first
     * matching column's value.
     */
    public static List<HashMap<String, String>> getTableData(String query){
        List<HashMap<String, String>> rows = new ArrayList<>();
        if (con != null) {

            try {
                PreparedStatement statement = con.prepareStatement(query);
                // The fetch size only sets how many rows the driver pulls per round trip; the list
                // still grows to hold every row.
                statement.setFetchSize(500);
                ResultSet rss = statement.executeQuery();
                ResultSetMetaData rsmd = rss.getMetaData();
                int cols = rsmd.getColumnCount();

                int k = 0;
                if (rss.next()) {
                    do {
                        HashMap<String,String> hs = new HashMap<>();

                        for (int i=1;i<=cols;i++) {
                            hs.put(rsmd.getColumnName(i),rss.getString(rsmd.getColumnName(i)));
                        }
                        rows.add(hs);
                        // Logs the zero-based index of each row read.
                        Log.w("sqlDataBaseo",String.valueOf(k));
                        k++;
                    }while (rss.next());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

    /**
     * Copies a server table into a local one. It runs the query, deletes the destination rows,
     * then inserts every row through objDBase in batches of 200 while reporting progress. Returns
     * the rows read: 0 with no connection, and the rows read so far on failure, when caller.msg is
     * also set.
     */
    public static int getSetDataCellID(String query, DatabaseAccess objDBase , downloadingCellIdService.CreateCellIdDatabase caller,String Destinationtablename,int NewDataCount) {
        List<HashMap<String, String>> rows = new ArrayList<>();
        int k = 0;
        if (con != null) {
            try {
                PreparedStatement pstmt = con.prepareStatement(query);
                pstmt.setFetchSize(1000);
                ResultSet rs = pstmt.executeQuery();
                // the local rows go only once the server has answered
                String Destinationcommand = "delete from "+Destinationtablename;
                // The delete is a static DatabaseAccess call, while the inserts go through the
                // objDBase instance.
                DatabaseAccess.ExecuteNonQuery(Destinationcommand);
                ResultSetMetaData rsmd = rs.getMetaData();
                int cols = rsmd.getColumnCount();
                if (rs.next()) {
                    do {
                        ++k;
                        HashMap<String,String> hs = new HashMap<>();
                        for (int i=1;i<=cols;i++) {
                            hs.put(rsmd.getColumnName(i),rs.getString(rsmd.getColumnName(i)));
                        }
                        rows.add(hs);
                        // Progress is a whole percentage of NewDataCount: with 400 expected rows,
                        // row 150 gives 150*100/400 = 37. A NewDataCount of 0 throws
                        // ArithmeticException, which the catch turns into the "Something went
                        // wrong" message.
                        int someprogress = k*100/NewDataCount;
                        caller.doProgress(someprogress);
                        // write to the local table in batches of 200 rows
                        if(rows.size() == 200) {
                            // The same list object is cleared and reused after each flush, so
                            // updateLocalDBCellIdtable has to finish with the rows before it
                            // returns.
                            objDBase.updateLocalDBCellIdtable(rows, Destinationtablename);
                            rows.clear();
                        }
                    }while (rs.next());
                    // Flushes the remaining rows, fewer than 200. When the total is an exact
                    // multiple of 200 this passes an empty list.
                    objDBase.updateLocalDBCellIdtable(rows, Destinationtablename);
                    rows.clear();
                }
            } catch (Exception e) {
                caller.msg = "Something went wrong";
                e.printStackTrace();
            }
        }
        else{
            caller.msg ="Server Error";
        }
        return k;
    }

    /**
     * Like getSetDataCellID, but speclist is handled differently. A server row for speclist is
     * kept only if no local row has the same Heading_Row and Other0 to Other10. A null connection
     * fails at prepareStatement, and that error, like any other, is rethrown as RuntimeException.
     * The returned k starts at 1, so it is one more than the rows read.
     */
    public static int getSetDataSqliteOther(String query,DownloadOtherDBTable.UpdateDatabase caller,DatabaseAccess objDbase,String tableName,int NewDataCount) {
        List<HashMap<String, String>> rows = new ArrayList<>();
        String Destinationcommand ;
        List<SpectListModel> dtspec = new ArrayList<>();
        int k = 1;

        try {
            PreparedStatement pstmt = con.prepareStatement(query);
            pstmt.setFetchSize(500);
            ResultSet rs = pstmt.executeQuery();
            // the local rows go only once the server has answered
            if(!tableName.equals("speclist")){
                Destinationcommand = "delete from "+tableName;
                objDbase.deleteTableData(Destinationcommand);
            }else{
                dtspec = objDbase.getFullSpecsdata("select * from speclist");
            }
            ResultSetMetaData rsmd = rs.getMetaData();
            int cols = rsmd.getColumnCount();
            if (rs.next()) {
                do {
                    ++k;
                    HashMap<String,String> hs = new HashMap<>();
                    for (int i=1;i<=cols;i++) {
                        hs.put(rsmd.getColumnName(i),rs.getString(rsmd.getColumnName(i)));
                    }
                    if(tableName.toLowerCase().equals("speclist")){
                        // only add spec rows that are not already in the local table
                        SpectListModel objspect = createSpecObject(hs);
                        int matches=0;
                        for(SpectListModel item : dtspec){
                            // Fields are compared exactly and case-sensitively against each
                            // snapshot row until one matches. The snapshot does not grow as rows
                            // are added, so two identical server rows in one download are both
                            // added.
                            if(item.getHeading_Row().equals(objspect.getHeading_Row()) &&
                                    item.getOther0().equals(objspect.getOther0()) &&
                                    item.getOther1().equals(objspect.getOther1()) &&
                                    item.getOther2().equals(objspect.getOther2()) &&
                                    item.getOther3().equals(objspect.getOther3()) &&
                                    item.getOther4().equals(objspect.getOther4()) &&
                                    item.getOther5().equals(objspect.getOther5()) &&
                                    item.getOther6().equals(objspect.getOther6()) &&
                                    item.getOther7().equals(objspect.getOther7()) &&
                                    item.getOther8().equals(objspect.getOther8()) &&
                                    item.getOther9().equals(objspect.getOther9()) &&
                                    item.getOther10().equals(objspect.getOther10())){
                                matches = 1;
                                break;
                            }
                        }

                        if(matches == 0){
                            rows.add(hs);
                        }
                    }else {
                        rows.add(hs);
                    }
                    // k is already one past the rows read, so k-1 is the count. For example, on
                    // the 100th row with 250 expected, k is 101 and progress is 100*100/250 = 40.
                    // Rows skipped as duplicates still count toward progress.
                    int someprogress = (k-1)*100/NewDataCount;
                    caller.doProgress(someprogress);
                    if(rows.size() == 200) {
                        objDbase.updateLocalDBtable(rows, tableName);
                        rows.clear();
                    }
                }while (rs.next());
                // Final flush of the leftover rows, which may be an empty list.
                objDbase.updateLocalDBtable(rows, tableName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // the caller keeps the table's local version, so the next update fetches it again
            throw new RuntimeException(e);
        }
        return k;
    }

    /**
     * Copies the Heading_Row and Other0 to Other10 entries of a row map into a SpectListModel.
     * Keys are case-sensitive, so a key that is absent or spelled in another case gives null for
     * that field.
     */
    public static SpectListModel createSpecObject(HashMap<String,String> hsitem){
        SpectListModel objSpectModel = new SpectListModel();
        objSpectModel.setHeading_Row(hsitem.get("Heading_Row"));
        objSpectModel.setOther1(hsitem.get("Other1"));
        objSpectModel.setOther2(hsitem.get("Other2"));
        objSpectModel.setOther3(hsitem.get("Other3"));
        objSpectModel.setOther4(hsitem.get("Other4"));
        objSpectModel.setOther5(hsitem.get("Other5"));
        objSpectModel.setOther6(hsitem.get("Other6"));
        objSpectModel.setOther7(hsitem.get("Other7"));
        objSpectModel.setOther8(hsitem.get("Other8"));
        objSpectModel.setOther9(hsitem.get("Other9"));
        objSpectModel.setOther10(hsitem.get("Other10"));
        objSpectModel.setOther0(hsitem.get("Other0"));
        return objSpectModel;
    }

    /**
     * Appends one CellIdModel per remaining row of rs to lst and returns that same list; a null rs
     * leaves lst unchanged. Reading starts from the cursor's current position, so an already
     * advanced result set loses its earlier rows.
     */
    public List<CellIdModel> getCellIdDetailsFromResultset(List<CellIdModel> lst,ResultSet rs) throws SQLException {
        if(rs!=null && rs.next())
        {
            do
            {
                // cellid, circle, company, lac , address, address_short, latitude , longitude, azimooth,companyLicenseCode,typeOfService,SpecialMappedCellId
                String cellid = rs.getString("CellId");
                String circle = rs.getString("Circle");
                String comp = rs.getString("Company");
                String lac = rs.getString("lac");
                String addr = rs.getString("Address");
                String addr_shrt = rs.getString("Address_Short");
                String lat = rs.getString("lat");
                String lng = rs.getString("long1");
                String azmt = rs.getString("azimooth");
                String compLicCd = rs.getString("CompanyLicenceCode");
                String typeOfSrv = rs.getString("typeOfService");
                String spMappedCell = rs.getString("SpecialMappedCellId");

                lst.add(new CellIdModel(cellid, circle, comp, lac, addr, addr_shrt, lat, lng, azmt,compLicCd,typeOfSrv,spMappedCell));
            }while(rs.next());
        }
        return lst;
    }

    /**
     * Runs the caller's query with a 60-second timeout and returns the open result set, or null
     * with no connection or on SQLException. Closing the statement would also close the result
     * set, so it is left open here.
     */
    public static ResultSet getCellIDDetails(ResultSet rs,String query){
        ResultSet result = null;
        try {
            if (con != null) {
                PreparedStatement pstmt = con.prepareStatement(query);
                pstmt.setQueryTimeout(60);
                result = pstmt.executeQuery();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Normalises cellId and lac through DatabaseAccess.getModifiedlacOrCellID, then selects from
     * tableName on whichever values are given. Returns null when both are empty or on
     * SQLException, and returns the rs passed in when there is no connection.
     */
    public ResultSet getCellIDDetails(ResultSet rs,String cellId, String lac, String tableName) {
        ResultSet result = null;
        if(con != null) {
            String query = "";
            if (cellId != null && !cellId.isEmpty()) {
                cellId = DatabaseAccess.getModifiedlacOrCellID(cellId);
            }
            if (lac != null && !lac.isEmpty()) {
                lac = DatabaseAccess.getModifiedlacOrCellID(lac);
            }
            List<String> AndQuery = new ArrayList<>();
            // With both values empty no query is built, so the whole table is never read.
            if ((cellId != null && !cellId.isEmpty()) || ((lac != null && !lac.isEmpty()))) {
                DatabaseAccess.AddCondition1(cellId,"CellId",AndQuery);
                DatabaseAccess.AddCondition1(lac,"lac",AndQuery);
                String condition = DatabaseAccess.AddWhereCondition(AndQuery);
                query = "select * from "+tableName;
                query = query+condition;
            }
            try {
                if (query != null && !query.isEmpty()) {
                    PreparedStatement pstmt = con.prepareStatement(query);
                    pstmt.setQueryTimeout(60);
                    result = pstmt.executeQuery();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            result = rs;
        }
        return result;
    }

    /**
     * Appends one MNCCodeFields per row, built from Type, Circle, Company, Code, Country and City,
     * so the query must return those column names. Returns the caller's list, unchanged with no
     * connection or on SQLException.
     */
    public List<MNCCodeFields> getMNCCodeDetails(String query,List<MNCCodeFields> result)
    {
        if(con != null)
        {
            try
            {
                PreparedStatement pstmt = con.prepareStatement(query);
                pstmt.setQueryTimeout(60);

                ResultSet rs = pstmt.executeQuery();
                if(rs.next())
                {
                    do
                    {
                        String type = rs.getString("Type");
                        String circle = rs.getString("Circle");
                        String company = rs.getString("Company");
                        String mnc = rs.getString("Code");
                        String country = rs.getString("Country");
                        String city = rs.getString("City");
                        result.add(new MNCCodeFields(type,circle,company,mnc,country,city));
                    }while (rs.next());
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same pattern, filling MCCMNCFields through setters from the MCC, MNC, OPERATOR and Circle
     * columns.
     */
    public List<MCCMNCFields> getMCCMNCDetails(String query,List<MCCMNCFields> result) {
        if(con != null)
        {
            try
            {
                PreparedStatement pstmt = con.prepareStatement(query);
                pstmt.setQueryTimeout(60);

                ResultSet rs = pstmt.executeQuery();
                if(rs.next())
                {
                    do
                    {
                        MCCMNCFields mccmnc = new MCCMNCFields();
                        mccmnc.setMCC(rs.getString("MCC"));
                        mccmnc.setMNC(rs.getString("MNC"));
                        mccmnc.setOperator(rs.getString("OPERATOR"));
                        mccmnc.setCircle(rs.getString("Circle"));
                        result.add(mccmnc);
                    }while (rs.next());
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Each key is a roaming network, and its list holds company at index 0 and circle at index 1.
     * Returns true after all entries are handled, and false with no connection or on any
     * exception, which also skips the entries after it.
     */
    public boolean sendCellIdNotFoundReportToServer(HashMap<String,List<String>> hs_comp_cir_not_found)
    {
        String roaming_network_temp = "";
        boolean flag = false;

        try {
            if (con != null) {
                Statement stmt = con.createStatement();
                PreparedStatement insertStmt = con.prepareStatement("insert into cellid_not_found_inCDR(id,company,circle,roaming_network)values(?,?,?,?)");
                for (Map.Entry<String, List<String>> elt : hs_comp_cir_not_found.entrySet()) {
                    roaming_network_temp = Common_Functions.MakeEmptyIfNA(elt.getKey());
                    String comp = elt.getValue().get(0);
                    String cir = elt.getValue().get(1);
                    // Underscores become spaces before the checks and the stored values, so
                    // ABC_DEF is saved and compared as ABC DEF.
                    if(comp.contains("_"))
                    {
                        comp = comp.replace("_"," ");
                    }
                    if(cir.contains("_"))
                    {
                        cir = cir.replace("_", " ");
                    }

                    // Entries with company or circle NA or blank, or circle equal to Circle, are
                    // skipped.
                    if (comp != null && !comp.equals("NA") && !cir.equals("NA") && !comp.trim().isEmpty() && cir != null && !cir.trim().isEmpty() && !cir.trim().equals("Circle"))
                    {
                        // The whole table is read again for each entry and scanned here, so a row
                        // inserted for an earlier entry is seen by later ones.
                        String query = "select company,circle from cellid_not_found_inCDR";
                        ResultSet rs = stmt.executeQuery(query);
                        if (!rs.next()) {
                            java.util.UUID g = java.util.UUID.randomUUID();
                            String gen_id = g.toString();
                            insertStmt.setString(1, gen_id);
                            insertStmt.setString(2, comp);
                            insertStmt.setString(3, cir);
                            insertStmt.setString(4, roaming_network_temp);
                            insertStmt.execute();
                        } else {
                            boolean recordExsists_flag = false;
                            do {
                                String server_comp = rs.getString("company");
                                String server_cir = rs.getString("circle");
                                // A match needs the exact company and circle text after the
                                // underscore replacement.
                                if (server_comp.equals(comp) && server_cir.equals(cir)) {
                                    recordExsists_flag = true;
                                }
                            } while (rs.next());
                            if (!recordExsists_flag) {
                                java.util.UUID g = java.util.UUID.randomUUID();
                                String gen_id = g.toString();
                                insertStmt.setString(1, gen_id);
                                insertStmt.setString(2, comp);
                                insertStmt.setString(3, cir);
                                insertStmt.setString(4, roaming_network_temp);
                                insertStmt.execute();
                            }
                        }
                    }

                }
                flag = true;

            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Adds each roaming network in the map, with company at index 0 and circle at index 1, to
     * Roaming_Network_not_Mapped unless a row with the same network already exists. The table is
     * read again for every entry, and an SQLException stops the remaining entries.
     */
    public static void setRoamingNetworkNotMapped(HashMap<String, List<String>> hs)
    {
        if(con != null)
        {
            try
            {
                Statement stmt = con.createStatement();
                PreparedStatement insertStmt = con.prepareStatement("insert into Roaming_Network_not_Mapped(Roaming_network,Comapny,Circle)values(?,?,?)");
                if(hs.size()>0)
                {
                    for (Map.Entry<String, List<String>> elt : hs.entrySet())
                    {
                        String query = "select * from Roaming_Network_not_Mapped";
                        ResultSet rs = stmt.executeQuery(query);
                        if (!rs.next())
                        {
                            insertStmt.setString(1, elt.getKey());
                            insertStmt.setString(2, elt.getValue().get(0));
                            insertStmt.setString(3, elt.getValue().get(1));
                            insertStmt.execute();
                        }
                        else
                        {
                            boolean recordExsists_flag = false;
                            do
                            {
                                String roamingNetwork = rs.getString("Roaming_network");
                                if (roamingNetwork.equals(elt.getKey()))
                                {
                                    recordExsists_flag = true;
                                }
                            } while (rs.next());
                            if (!recordExsists_flag)
                            {
                                insertStmt.setString(1, elt.getKey());
                                insertStmt.setString(2, elt.getValue().get(0));
                                insertStmt.setString(3, elt.getValue().get(1));
                                insertStmt.execute();
                            }
                        }
                    }
                }
                stmt.close();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores each map value as mnc_code, with the key text before its first colon as type, so key
     * abc:12 gives type abc and a key without a colon is used whole. A failure on one entry is
     * printed and the loop continues.
     */
    public static void insertIntoMNC_code_not_mapped(HashMap<String, String> mnc_code_not_mappedHS) {

        if(con != null)
        {
            try {
                PreparedStatement stmt = con.prepareStatement("insert into mnc_code_not_found(mnc_code,type)values(?,?)");
                for(Map.Entry<String,String> mnccode : mnc_code_not_mappedHS.entrySet())
                {
                    try
                    {
                        stmt.setString(1, mnccode.getValue());
                        stmt.setString(2, mnccode.getKey().split("[:]")[0]);
                        stmt.execute();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                stmt.close();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts each map value as a header word with empty company and circle; keys are not stored.
     * A failure on one entry is printed and the loop goes on.
     */
    public static void insertIntoHeaderFieldInCdr(HashMap<String, String> headerFieldHashmap) {
        if(con != null)
        {
            try {
                PreparedStatement stmt = con.prepareStatement("insert into header_fields_in_cdr(header_word,company,circle)values(?,?,?)");

                for(Map.Entry<String,String> headerField : headerFieldHashmap.entrySet())
                {
                    try {
                        String comp = "";
                        String cir = "";
                        stmt.setString(1, headerField.getValue());
                        stmt.setString(2, comp);
                        stmt.setString(3, cir);
                        stmt.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the server version for tblName is strictly greater than the local
     * one. Local 4 with server 5 gives true, server 4 gives false, and no row, no connection or an
     * SQLException give false.
     */
    public static boolean compareWithLocalDatabaseVersion(int version, String uploadDownLoadMasterTbl, String tblName) {
        boolean newVersionAvailabe = false;
        if(con != null)
        {
            try
            {
                // The master table name is joined into the SQL text, while the table being looked
                // up is bound as a parameter.
                String query = "select version from "+uploadDownLoadMasterTbl+" where TableName=?";
                PreparedStatement pstmt = con.prepareStatement(query);
                pstmt.setString(1, tblName);
                ResultSet rs = pstmt.executeQuery();
                if(rs.next())
                {
                    // version exist
                    int serverversion = rs.getInt("version");
                    if (serverversion > version)
                    {
                        newVersionAvailabe = true;
                    }
                }
                else
                {
                    rs.close();
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return newVersionAvailabe;
    }

    /**
     * Fills the given map from lowercase table name to "version|newDataCount", so TableName CellId
     * with version 7 and count 1200 gives cellid mapped to 7|1200. A null or closed connection
     * triggers Open instead and returns the map unchanged, so data only arrives on a later call.
     */
    public HashMap<String, String> getUploadDownloadMasterIntoHashMap(String upload_download_master_tbl, HashMap<String, String> hashMapUploadDownloadMaster) {
        try {

            if (con != null && !con.isClosed()) {
                if (con != null) {
                    // Grouping on all three columns drops exact duplicate rows. If a table still
                    // appears with different values, the last row read overwrites the earlier ones
                    // in the map.
                    PreparedStatement pstmt = con.prepareStatement("select TableName,Version,New_Data_Count from " + upload_download_master_tbl + " group by TableName,Version,New_Data_Count");
                    ResultSet rs = pstmt.executeQuery();
                    if (rs.next()) {
                        do {
                            // A null TableName throws here; the catch below then returns the map
                            // filled only up to that row.
                            String tableName = rs.getString("TableName").toLowerCase();
                            int version = rs.getInt("Version");
                            int new_data_count = rs.getInt("New_Data_Count");
                            hashMapUploadDownloadMaster.put(tableName, version + "|" + new_data_count);
                        } while (rs.next());
                    }
                    rs.close();
                    pstmt.close();
                }
            } else {
                Open();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return hashMapUploadDownloadMaster;
    }
}
