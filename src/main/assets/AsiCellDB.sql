-- Local database of the app (AsiCellDB.db), in SQLite syntax: every table the app reads or
-- writes locally, and the few reference rows the jobs need. The file host stand-in and the tests
-- build AsiCellDB.db from this file.

-- Rows of the opened CDR, written by DatabaseAccess.AddToCDRTable.
CREATE TABLE cdrdatatbl (
    cdrfieldId INTEGER PRIMARY KEY AUTOINCREMENT,
    A_PARTY_NUMBER TEXT,
    B_PARTY_NUMBER TEXT,
    CALL_DATE TEXT,
    CALL_TIME TEXT,
    DURATION INTEGER,
    CELL_ID TEXT,
    LAST_CELL_ID_A TEXT,
    CALL_TYPE TEXT,
    PP_PO TEXT,
    SMS_CENTRE TEXT,
    ROAMING_NW_CIED TEXT,
    IMSI TEXT,
    IMEI TEXT,
    FIRST_CELL_ID_ADDRESS TEXT,
    FLAT_LONG TEXT,
    LAST_CELL_ID_ADDRESS TEXT,
    L_LAT_LONG TEXT,
    F_CELLID_COMPANY TEXT,
    F_CELLID_CIRCLE TEXT,
    SECOND_CELLID_COMPANY TEXT,
    SECOND_CELLID_CIRCLE TEXT
);

CREATE TABLE LastOpenedCDRs (
    id TEXT,
    filename TEXT,
    FilePath TEXT,
    URI TEXT,
    Date TEXT
);

CREATE TABLE trial_licence_count (
    id INTEGER PRIMARY KEY,
    current_count INTEGER,
    max_count INTEGER
);

CREATE TABLE LicenceTable (
    id INTEGER PRIMARY KEY,
    LicenceCode TEXT,
    DI TEXT,
    Name TEXT,
    PhoneNum TEXT,
    Email TEXT,
    Place TEXT,
    M1 TEXT,
    G1 TEXT,
    D1 TEXT,
    D2 TEXT,
    AlterPhoneNum TEXT,
    H1 TEXT,
    type TEXT
);

-- Version bookkeeping of the reference tables (Connectivity.getTableName) and cell-id tables.
CREATE TABLE Upload_download_Master (
    TableName TEXT PRIMARY KEY,
    Version INTEGER,
    Old_Data_Count INTEGER,
    New_Data_Count INTEGER,
    Uploading_Status INTEGER,
    Start_date TEXT,
    End_Date TEXT,
    UserId TEXT
);

CREATE TABLE Upload_download_Master_CellId (
    TableName TEXT PRIMARY KEY,
    CircleName TEXT,
    CompanyName TEXT,
    LastUpdatedMonth TEXT,
    Version INTEGER,
    Old_Data_Count INTEGER,
    New_Data_Count INTEGER,
    Uploading_Status INTEGER,
    Start_date TEXT,
    End_Date TEXT,
    UserId TEXT
);

-- Version 1 of every table below, under the TableName the downloads look up (DownloadOtherDBTable:
-- Connectivity.getTableName's local name; downloadingCellIdService: TbCellId_<circle>_<company>).
-- The update screen reads these names in lower case. upload_download_master's own row is left out:
-- the other-data download adds it at version 0.
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('c_name_n', 1, 0, 2, 2, '20240101', '20240101', '');
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('call_type_mapping', 1, 0, 4, 4, '20240101', '20240101', '');
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('calltypedisplay', 1, 0, 0, 0, '20240101', '20240101', '');
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('Circle_Name_n', 1, 0, 2, 2, '20240101', '20240101', '');
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('hitlist', 1, 0, 0, 0, '20240101', '20240101', '');
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('mcc_mnc', 1, 0, 4, 4, '20240101', '20240101', '');
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('mnc_code', 1, 0, 4, 4, '20240101', '20240101', '');
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('name_address', 1, 0, 0, 0, '20240101', '20240101', '');
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('speclist', 1, 0, 1, 1, '20240101', '20240101', '');
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('typeofservice', 1, 0, 0, 0, '20240101', '20240101', '');
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('roamingnw_map_circle', 1, 0, 2, 2, '20240101', '20240101', '');
INSERT INTO Upload_download_Master (TableName, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('roamingnw_map_company', 1, 0, 2, 2, '20240101', '20240101', '');

INSERT INTO Upload_download_Master_CellId (TableName, CircleName, CompanyName, LastUpdatedMonth, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('TbCellId_Delhi_Airtel', 'Delhi', 'Airtel', '2024 January', 1, 0, 3, 3, '20240101', '20240101', '');
INSERT INTO Upload_download_Master_CellId (TableName, CircleName, CompanyName, LastUpdatedMonth, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('TbCellId_Delhi_Vodafone', 'Delhi', 'Vodafone', '2024 January', 1, 0, 0, 0, '20240101', '20240101', '');
INSERT INTO Upload_download_Master_CellId (TableName, CircleName, CompanyName, LastUpdatedMonth, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('TbCellId_Mumbai_Airtel', 'Mumbai', 'Airtel', '2024 January', 1, 0, 1, 1, '20240101', '20240101', '');
INSERT INTO Upload_download_Master_CellId (TableName, CircleName, CompanyName, LastUpdatedMonth, Version, Old_Data_Count, New_Data_Count, Uploading_Status, Start_date, End_Date, UserId) VALUES ('TbCellId_Mumbai_Vodafone', 'Mumbai', 'Vodafone', '2024 January', 1, 0, 0, 0, '20240101', '20240101', '');

-- Reference tables of Connectivity.getTableName.
CREATE TABLE C_Name_N (
    id TEXT PRIMARY KEY,
    C_Name TEXT,
    Short_Name TEXT
);

CREATE TABLE Circle_Name_N (
    id TEXT PRIMARY KEY,
    Circle_Name TEXT,
    T_Code TEXT
);

CREATE TABLE Call_type_Mapping (
    Call_type_In_RDC TEXT,
    Call_type_Common TEXT,
    Call_type_Broad TEXT,
    remark TEXT,
    calltypeid TEXT PRIMARY KEY
);

CREATE TABLE CallTypeDisplay (
    Id TEXT PRIMARY KEY,
    CallTypeDisplay TEXT,
    CalltypeBroad TEXT
);

CREATE TABLE HitList (
    Id TEXT PRIMARY KEY,
    Name TEXT,
    Number TEXT,
    Source TEXT,
    Remark TEXT
);

CREATE TABLE MCC_MNC (
    id TEXT PRIMARY KEY,
    SNO1 REAL,
    Code TEXT,
    MCC TEXT,
    MNC TEXT,
    OPERATOR TEXT,
    Circle TEXT
);

CREATE TABLE mnc_code (
    id TEXT PRIMARY KEY,
    Type TEXT,
    Circle TEXT,
    Company TEXT,
    Code TEXT,
    Country TEXT,
    City TEXT
);

CREATE TABLE Name_Address (
    Id TEXT PRIMARY KEY,
    Name TEXT,
    Number TEXT,
    Address TEXT,
    DateOfActivation TEXT,
    Company TEXT,
    Circle TEXT,
    District TEXT,
    State TEXT
);

CREATE TABLE SpecList (
    id TEXT PRIMARY KEY,
    Spec_Name TEXT,
    Circle_Name TEXT,
    Company_Name TEXT,
    Type_Comes TEXT,
    Type_Original TEXT,
    Heading_Row TEXT,
    First_Number TEXT,
    Second_Number TEXT,
    Third_Number TEXT,
    Date_1 TEXT,
    Time_1 TEXT,
    Duration TEXT,
    IMEI TEXT,
    IMSI TEXT,
    Call_Type TEXT,
    First_CellId TEXT,
    Second_CellId TEXT,
    Roaming_Network TEXT,
    Date_Format TEXT,
    Time_Format TEXT,
    A_Number_Swap TEXT,
    IMEI_Swap TEXT,
    No_CallType TEXT,
    CellId_Swap TEXT,
    Pre_Post TEXT,
    SMSC TEXT,
    Roming_denotion_Field TEXT,
    Parent_Circle TEXT,
    Roaming_Circle TEXT,
    Switch_Id TEXT,
    LRN TEXT,
    Other1 TEXT,
    Other2 TEXT,
    Other3 TEXT,
    Other4 TEXT,
    Other5 TEXT,
    Other6 TEXT,
    Other7 TEXT,
    Other8 TEXT,
    Other9 TEXT,
    Other10 TEXT,
    Other11 TEXT,
    Other12 TEXT,
    Other13 TEXT,
    Other14 TEXT,
    Other15 TEXT,
    Other16 TEXT,
    Other17 TEXT,
    Other18 TEXT,
    Other19 TEXT,
    Other20 TEXT,
    Other21 TEXT,
    Other22 TEXT,
    Other23 TEXT,
    Other24 TEXT,
    Other25 TEXT,
    Other26 TEXT,
    Other27 TEXT,
    Other28 TEXT,
    Other29 TEXT,
    Other30 TEXT,
    Other31 TEXT,
    Other32 TEXT,
    Other33 TEXT,
    Other34 TEXT,
    Other35 TEXT,
    Other36 TEXT,
    Other37 TEXT,
    Other38 TEXT,
    Other39 TEXT,
    Other40 TEXT,
    Other41 TEXT,
    Other42 TEXT,
    Other43 TEXT,
    Other44 TEXT,
    Other45 TEXT,
    Other46 TEXT,
    Other47 TEXT,
    Other48 TEXT,
    Other49 TEXT,
    Other50 TEXT,
    Other0 TEXT
);

CREATE TABLE TypeOfService (
    Id TEXT PRIMARY KEY,
    ServiceType TEXT
);

CREATE TABLE RoamingNw_map_Circle (
    Roaming_network TEXT PRIMARY KEY,
    Circle_Name TEXT,
    Remark TEXT,
    id TEXT
);

CREATE TABLE RoamingNw_map_Company (
    Roaming_network TEXT PRIMARY KEY,
    C_Name TEXT,
    Remark TEXT,
    id TEXT
);

-- Cell-id tables, one for each circle and company pair of Circle_Name_N and C_Name_N, named
-- TbCellId_<circle>_<company>.
CREATE TABLE TbCellId_Delhi_Airtel (
    id INTEGER PRIMARY KEY,
    Circle TEXT,
    Company TEXT,
    lac TEXT,
    CellId TEXT,
    Address TEXT,
    Address_Short TEXT,
    lat TEXT,
    long1 TEXT,
    azimooth TEXT,
    CompanyLicenceCode TEXT,
    typeOfService TEXT,
    SpecialMappedCellId TEXT
);

CREATE TABLE TbCellId_Delhi_Vodafone (
    id INTEGER PRIMARY KEY,
    Circle TEXT,
    Company TEXT,
    lac TEXT,
    CellId TEXT,
    Address TEXT,
    Address_Short TEXT,
    lat TEXT,
    long1 TEXT,
    azimooth TEXT,
    CompanyLicenceCode TEXT,
    typeOfService TEXT,
    SpecialMappedCellId TEXT
);

CREATE TABLE TbCellId_Mumbai_Airtel (
    id INTEGER PRIMARY KEY,
    Circle TEXT,
    Company TEXT,
    lac TEXT,
    CellId TEXT,
    Address TEXT,
    Address_Short TEXT,
    lat TEXT,
    long1 TEXT,
    azimooth TEXT,
    CompanyLicenceCode TEXT,
    typeOfService TEXT,
    SpecialMappedCellId TEXT
);

CREATE TABLE TbCellId_Mumbai_Vodafone (
    id INTEGER PRIMARY KEY,
    Circle TEXT,
    Company TEXT,
    lac TEXT,
    CellId TEXT,
    Address TEXT,
    Address_Short TEXT,
    lat TEXT,
    long1 TEXT,
    azimooth TEXT,
    CompanyLicenceCode TEXT,
    typeOfService TEXT,
    SpecialMappedCellId TEXT
);

-- Reference rows.
INSERT INTO trial_licence_count (id, current_count, max_count) VALUES (1, 0, 25);

INSERT INTO C_Name_N (id, C_Name, Short_Name) VALUES ('1', 'Airtel', 'AT');
INSERT INTO C_Name_N (id, C_Name, Short_Name) VALUES ('2', 'Vodafone', 'VF');

INSERT INTO Circle_Name_N (id, Circle_Name, T_Code) VALUES ('1', 'Delhi', 'DL');
INSERT INTO Circle_Name_N (id, Circle_Name, T_Code) VALUES ('2', 'Mumbai', 'MB');

INSERT INTO RoamingNw_map_Company (Roaming_network, C_Name, id) VALUES ('AT', 'Airtel', '1');
INSERT INTO RoamingNw_map_Company (Roaming_network, C_Name, id) VALUES ('VF', 'Vodafone', '2');

INSERT INTO RoamingNw_map_Circle (Roaming_network, Circle_Name, id) VALUES ('DL', 'Delhi', '1');
INSERT INTO RoamingNw_map_Circle (Roaming_network, Circle_Name, id) VALUES ('MB', 'Mumbai', '2');

INSERT INTO MCC_MNC (id, SNO1, Code, MCC, MNC, OPERATOR, Circle) VALUES ('1', 1, '40410', '404', '10', 'Airtel', 'Delhi');
INSERT INTO MCC_MNC (id, SNO1, Code, MCC, MNC, OPERATOR, Circle) VALUES ('2', 2, '40411', '404', '11', 'Vodafone', 'Delhi');
INSERT INTO MCC_MNC (id, SNO1, Code, MCC, MNC, OPERATOR, Circle) VALUES ('3', 3, '40420', '404', '20', 'Vodafone', 'Mumbai');
INSERT INTO MCC_MNC (id, SNO1, Code, MCC, MNC, OPERATOR, Circle) VALUES ('4', 4, '40492', '404', '92', 'Airtel', 'Mumbai');

INSERT INTO mnc_code (id, Type, Circle, Company, Code, Country, City) VALUES ('1', 'C', 'Delhi', 'Airtel', '98100', 'India', 'Delhi');
INSERT INTO mnc_code (id, Type, Circle, Company, Code, Country, City) VALUES ('2', 'C', 'Delhi', 'Vodafone', '98110', 'India', 'Delhi');
INSERT INTO mnc_code (id, Type, Circle, Company, Code, Country, City) VALUES ('3', 'C', 'Mumbai', 'Vodafone', '98200', 'India', 'Mumbai');
INSERT INTO mnc_code (id, Type, Circle, Company, Code, Country, City) VALUES ('4', 'C', 'Mumbai', 'Airtel', '98920', 'India', 'Mumbai');

INSERT INTO Call_type_Mapping (Call_type_In_RDC, Call_type_Common, Call_type_Broad, remark, calltypeid) VALUES ('MOC', 'CALL_OUT', 'Out', '', '1');
INSERT INTO Call_type_Mapping (Call_type_In_RDC, Call_type_Common, Call_type_Broad, remark, calltypeid) VALUES ('MTC', 'CALL_IN', 'In', '', '2');
INSERT INTO Call_type_Mapping (Call_type_In_RDC, Call_type_Common, Call_type_Broad, remark, calltypeid) VALUES ('SMSMO', 'SMS_OUT', 'Out', '', '3');
INSERT INTO Call_type_Mapping (Call_type_In_RDC, Call_type_Common, Call_type_Broad, remark, calltypeid) VALUES ('SMSMT', 'SMS_IN', 'In', '', '4');

INSERT INTO SpecList (id, Spec_Name, Circle_Name, Company_Name, Type_Comes, Type_Original, Heading_Row, First_Number, Second_Number, Date_1, Time_1, Duration, IMEI, IMSI, Call_Type, First_CellId, Second_CellId, Roaming_Network, Date_Format, Time_Format, Pre_Post, SMSC, Switch_Id, Other0, Other1, Other2, Other3, Other4, Other5, Other6, Other7, Other8, Other9, Other10)
    VALUES ('1', 'Airtel Delhi CSV', 'Delhi', 'Airtel', 'csv', 'csv', '1', 'Calling Number', 'Called Number', 'Call Date', 'Call Time', 'Duration', 'IMEI', 'IMSI', 'Call Type', 'First Cell ID', 'Last Cell ID', 'Roaming Network', 'date/month/year', 'hour:minute:second', 'Connection Type', 'SMSC', 'Switch ID', '', '', '', '', '', '', '', '', '', '', '');

INSERT INTO TbCellId_Delhi_Airtel (id, Circle, Company, lac, CellId, Address, Address_Short, lat, long1, azimooth, CompanyLicenceCode, typeOfService, SpecialMappedCellId) VALUES (1, 'Delhi', 'Airtel', '12345', '23456', 'Connaught Place, New Delhi', 'Connaught Place', '28.6315', '77.2167', '120', '404-10', '2G', '');
INSERT INTO TbCellId_Delhi_Airtel (id, Circle, Company, lac, CellId, Address, Address_Short, lat, long1, azimooth, CompanyLicenceCode, typeOfService, SpecialMappedCellId) VALUES (2, 'Delhi', 'Airtel', '12345', '23457', 'Karol Bagh, New Delhi', 'Karol Bagh', '28.6519', '77.1909', '240', '404-10', '2G', '');
INSERT INTO TbCellId_Delhi_Airtel (id, Circle, Company, lac, CellId, Address, Address_Short, lat, long1, azimooth, CompanyLicenceCode, typeOfService, SpecialMappedCellId) VALUES (3, 'Delhi', 'Airtel', '12346', '31001', 'Saket, New Delhi', 'Saket', '28.5245', '77.2066', '0', '404-10', '3G', '');
INSERT INTO TbCellId_Mumbai_Airtel (id, Circle, Company, lac, CellId, Address, Address_Short, lat, long1, azimooth, CompanyLicenceCode, typeOfService, SpecialMappedCellId) VALUES (1, 'Mumbai', 'Airtel', '15011', '60001', 'Andheri East, Mumbai', 'Andheri East', '19.1136', '72.8697', '60', '404-92', '3G', '');
