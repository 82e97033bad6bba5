-- Stand-in for the remote SQL Server database (example_db) that sqlDatabaseO reads and writes.
-- standin.SqlServerStandIn loads this file into an in-memory H2 database in MSSQLServer mode with
-- case-insensitive identifiers and text (as under SQL Server's default collation).
-- The versions below (2) are newer than those of the shipped local database (1, src/main/assets/AsiCellDB.sql),
-- so the update screen offers updates, and each table holds rows the local one lacks.
-- New_Data_Count is each table's row count here: the downloads count rows against it.
-- There is NO licence table: every licence request, status check and renewal is refused.

CREATE SCHEMA dbo;
SET SCHEMA dbo;

-- Versions of the reference tables (Connectivity.getTableName). upload_download_master's own row keeps
-- the local version: a newer one would copy this table over the local one before the others are compared.
CREATE TABLE Upload_download_Master (
    TableName NVARCHAR(50) NOT NULL PRIMARY KEY,
    Version INT NULL,
    Old_Data_Count INT NULL,
    New_Data_Count INT NULL,
    Uploading_Status INT NULL,
    Start_date VARCHAR(50) NULL,
    End_Date VARCHAR(50) NULL,
    UserId NVARCHAR(50) NULL
);
INSERT INTO Upload_download_Master VALUES ('upload_download_master', 0, 0, 13, 0, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('c_name_n', 2, 2, 2, 2, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('call_type_mapping', 2, 4, 5, 5, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('calltypedisplay', 2, 0, 2, 2, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('circle_name_n', 2, 2, 2, 2, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('hitlist', 2, 0, 1, 1, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('mcc_mnc', 2, 4, 5, 5, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('mnc_code', 2, 4, 5, 5, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('name_address', 2, 0, 1, 1, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('speclist', 2, 1, 2, 2, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('typeofservice', 2, 0, 3, 3, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('roamingnw_map_circle', 2, 2, 3, 3, '20240301', '20240301', '');
INSERT INTO Upload_download_Master VALUES ('roamingnw_map_company', 2, 2, 3, 3, '20240301', '20240301', '');

-- Versions of the cell-id tables.
CREATE TABLE Upload_download_Master_CellId (
    TableName NVARCHAR(100) NOT NULL PRIMARY KEY,
    CircleName NVARCHAR(255) NULL,
    CompanyName NVARCHAR(255) NULL,
    LastUpdatedMonth NVARCHAR(50) NULL,
    Version INT NULL,
    Old_Data_Count INT NULL,
    New_Data_Count INT NULL,
    Uploading_Status INT NULL,
    Start_date VARCHAR(50) NULL,
    End_Date VARCHAR(50) NULL,
    UserId NVARCHAR(50) NULL
);
INSERT INTO Upload_download_Master_CellId VALUES ('TbCellId_Delhi_Airtel', 'Delhi', 'Airtel', '2024 March', 2, 3, 4, 4, '20240301', '20240301', '');
INSERT INTO Upload_download_Master_CellId VALUES ('TbCellId_Delhi_Vodafone', 'Delhi', 'Vodafone', '2024 March', 2, 0, 2, 2, '20240301', '20240301', '');
INSERT INTO Upload_download_Master_CellId VALUES ('TbCellId_Mumbai_Airtel', 'Mumbai', 'Airtel', '2024 March', 2, 1, 2, 2, '20240301', '20240301', '');
INSERT INTO Upload_download_Master_CellId VALUES ('TbCellId_Mumbai_Vodafone', 'Mumbai', 'Vodafone', '2024 March', 2, 0, 1, 1, '20240301', '20240301', '');

-- Reference tables. The companies and circles are the local ones: each company and circle pair needs
-- a local cell-id table, which the app's own CREATE TABLE (SQL Server syntax) cannot make on SQLite.
CREATE TABLE C_Name_N (
    id NVARCHAR(50) NOT NULL PRIMARY KEY,
    C_Name NVARCHAR(255) NULL,
    Short_Name NVARCHAR(50) NULL
);
INSERT INTO C_Name_N VALUES ('1', 'Airtel', 'AT');
INSERT INTO C_Name_N VALUES ('2', 'Vodafone', 'VF');

CREATE TABLE Circle_Name_N (
    id VARCHAR(50) NOT NULL PRIMARY KEY,
    Circle_Name NVARCHAR(255) NULL,
    T_Code NVARCHAR(255) NULL
);
INSERT INTO Circle_Name_N VALUES ('1', 'Delhi', 'DL');
INSERT INTO Circle_Name_N VALUES ('2', 'Mumbai', 'MB');

CREATE TABLE Call_type_Mapping (
    Call_type_In_RDC VARCHAR(50) NOT NULL,
    Call_type_Common VARCHAR(50) NOT NULL,
    Call_type_Broad VARCHAR(50) NOT NULL,
    remark VARCHAR(50) NULL,
    calltypeid VARCHAR(50) NOT NULL PRIMARY KEY
);
INSERT INTO Call_type_Mapping VALUES ('MOC', 'CALL_OUT', 'Out', '', '1');
INSERT INTO Call_type_Mapping VALUES ('MTC', 'CALL_IN', 'In', '', '2');
INSERT INTO Call_type_Mapping VALUES ('SMSMO', 'SMS_OUT', 'Out', '', '3');
INSERT INTO Call_type_Mapping VALUES ('SMSMT', 'SMS_IN', 'In', '', '4');
INSERT INTO Call_type_Mapping VALUES ('VOLTE_MOC', 'CALL_OUT', 'Out', '', '5');

CREATE TABLE CallTypeDisplay (
    Id NVARCHAR(50) NOT NULL PRIMARY KEY,
    CallTypeDisplay NVARCHAR(50) NOT NULL,
    CalltypeBroad NVARCHAR(50) NOT NULL
);
INSERT INTO CallTypeDisplay VALUES ('1', 'Outgoing', 'Out');
INSERT INTO CallTypeDisplay VALUES ('2', 'Incoming', 'In');

CREATE TABLE HitList (
    Id VARCHAR(50) NOT NULL PRIMARY KEY,
    Name VARCHAR(100) NULL,
    Number VARCHAR(50) NULL,
    Source VARCHAR(100) NULL,
    Remark NCHAR(512) NULL
);
INSERT INTO HitList VALUES ('1', 'Listed Subscriber', '9810000001', 'Stand-in', 'Listed number');

CREATE TABLE MCC_MNC (
    id VARCHAR(50) NOT NULL PRIMARY KEY,
    SNO1 FLOAT(53) NULL,
    Code NVARCHAR(255) NULL,
    MCC VARCHAR(50) NULL,
    MNC VARCHAR(50) NULL,
    OPERATOR NVARCHAR(255) NULL,
    Circle NVARCHAR(255) NULL
);
INSERT INTO MCC_MNC VALUES ('1', 1, '40410', '404', '10', 'Airtel', 'Delhi');
INSERT INTO MCC_MNC VALUES ('2', 2, '40411', '404', '11', 'Vodafone', 'Delhi');
INSERT INTO MCC_MNC VALUES ('3', 3, '40420', '404', '20', 'Vodafone', 'Mumbai');
INSERT INTO MCC_MNC VALUES ('4', 4, '40492', '404', '92', 'Airtel', 'Mumbai');
INSERT INTO MCC_MNC VALUES ('5', 5, '40445', '404', '45', 'Airtel', 'Mumbai');

CREATE TABLE mnc_code (
    id NVARCHAR(50) NOT NULL PRIMARY KEY,
    Type CHAR(1) NULL,
    Circle NVARCHAR(255) NULL,
    Company NVARCHAR(255) NULL,
    Code NVARCHAR(255) NULL,
    Country NVARCHAR(255) NULL,
    City NVARCHAR(255) NULL
);
INSERT INTO mnc_code VALUES ('1', 'C', 'Delhi', 'Airtel', '98100', 'India', 'Delhi');
INSERT INTO mnc_code VALUES ('2', 'C', 'Delhi', 'Vodafone', '98110', 'India', 'Delhi');
INSERT INTO mnc_code VALUES ('3', 'C', 'Mumbai', 'Vodafone', '98200', 'India', 'Mumbai');
INSERT INTO mnc_code VALUES ('4', 'C', 'Mumbai', 'Airtel', '98920', 'India', 'Mumbai');
INSERT INTO mnc_code VALUES ('5', 'C', 'Mumbai', 'Airtel', '98921', 'India', 'Mumbai');

CREATE TABLE Name_Address (
    Id VARCHAR(50) NOT NULL PRIMARY KEY,
    Name VARCHAR(100) NULL,
    Number VARCHAR(50) NULL,
    Address VARCHAR(100) NULL,
    DateOfActivation VARCHAR(50) NULL,
    Company VARCHAR(50) NULL,
    Circle VARCHAR(50) NULL,
    District VARCHAR(50) NULL,
    State VARCHAR(50) NULL
);
INSERT INTO Name_Address VALUES ('1', 'Listed Subscriber', '9810000001', 'Connaught Place', '20190101', 'Airtel', 'Delhi', 'New Delhi', 'Delhi');

-- The speclist download adds only specs whose Heading_Row and Other0 to Other10 differ from every local spec.
CREATE TABLE SpecList (
    id NVARCHAR(255) NOT NULL PRIMARY KEY,
    Spec_Name NVARCHAR(255) NOT NULL,
    Circle_Name NVARCHAR(255) NULL,
    Company_Name NVARCHAR(255) NULL,
    Type_Comes NVARCHAR(255) NULL,
    Type_Original NVARCHAR(255) NULL,
    Heading_Row NVARCHAR(255) NULL,
    First_Number NVARCHAR(255) NULL,
    Second_Number NVARCHAR(255) NULL,
    Third_Number NVARCHAR(255) NULL,
    Date_1 NVARCHAR(255) NULL,
    Time_1 NVARCHAR(255) NULL,
    Duration NVARCHAR(255) NULL,
    IMEI NVARCHAR(255) NULL,
    IMSI NVARCHAR(255) NULL,
    Call_Type NVARCHAR(255) NULL,
    First_CellId NVARCHAR(255) NULL,
    Second_CellId NVARCHAR(255) NULL,
    Roaming_Network NVARCHAR(255) NULL,
    Date_Format NVARCHAR(255) NULL,
    Time_Format NVARCHAR(255) NULL,
    A_Number_Swap NVARCHAR(255) NULL,
    IMEI_Swap NVARCHAR(255) NULL,
    No_CallType NVARCHAR(255) NULL,
    CellId_Swap NVARCHAR(255) NULL,
    Pre_Post NVARCHAR(255) NULL,
    SMSC NVARCHAR(255) NULL,
    Roming_denotion_Field NVARCHAR(255) NULL,
    Parent_Circle NVARCHAR(255) NULL,
    Roaming_Circle NVARCHAR(255) NULL,
    Switch_Id NVARCHAR(255) NULL,
    LRN NVARCHAR(255) NULL,
    Other1 NVARCHAR(255) NULL, Other2 NVARCHAR(255) NULL, Other3 NVARCHAR(255) NULL, Other4 NVARCHAR(255) NULL,
    Other5 NVARCHAR(255) NULL, Other6 NVARCHAR(255) NULL, Other7 NVARCHAR(255) NULL, Other8 NVARCHAR(255) NULL,
    Other9 NVARCHAR(255) NULL, Other10 NVARCHAR(255) NULL, Other11 NVARCHAR(255) NULL, Other12 NVARCHAR(255) NULL,
    Other13 NVARCHAR(255) NULL, Other14 NVARCHAR(255) NULL, Other15 NVARCHAR(255) NULL, Other16 NVARCHAR(255) NULL,
    Other17 NVARCHAR(255) NULL, Other18 NVARCHAR(255) NULL, Other19 NVARCHAR(255) NULL, Other20 NVARCHAR(255) NULL,
    Other21 NVARCHAR(255) NULL, Other22 NVARCHAR(255) NULL, Other23 NVARCHAR(255) NULL, Other24 NVARCHAR(255) NULL,
    Other25 NVARCHAR(255) NULL, Other26 NVARCHAR(255) NULL, Other27 NVARCHAR(255) NULL, Other28 NVARCHAR(255) NULL,
    Other29 NVARCHAR(255) NULL, Other30 NVARCHAR(255) NULL, Other31 NVARCHAR(255) NULL, Other32 NVARCHAR(255) NULL,
    Other33 NVARCHAR(255) NULL, Other34 NVARCHAR(255) NULL, Other35 NVARCHAR(255) NULL, Other36 NVARCHAR(255) NULL,
    Other37 NVARCHAR(255) NULL, Other38 NVARCHAR(255) NULL, Other39 NVARCHAR(255) NULL, Other40 NVARCHAR(255) NULL,
    Other41 NVARCHAR(255) NULL, Other42 NVARCHAR(255) NULL, Other43 NVARCHAR(255) NULL, Other44 NVARCHAR(255) NULL,
    Other45 NVARCHAR(255) NULL, Other46 NVARCHAR(255) NULL, Other47 NVARCHAR(255) NULL, Other48 NVARCHAR(255) NULL,
    Other49 NVARCHAR(255) NULL, Other50 NVARCHAR(255) NULL,
    Other0 NVARCHAR(255) NULL
);
INSERT INTO SpecList (id, Spec_Name, Circle_Name, Company_Name, Type_Comes, Type_Original, Heading_Row, First_Number, Second_Number, Date_1, Time_1, Duration, IMEI, IMSI, Call_Type, First_CellId, Second_CellId, Roaming_Network, Date_Format, Time_Format, Pre_Post, SMSC, Switch_Id, Other0, Other1, Other2, Other3, Other4, Other5, Other6, Other7, Other8, Other9, Other10)
    VALUES ('1', 'Airtel Delhi CSV', 'Delhi', 'Airtel', 'csv', 'csv', '1', 'Calling Number', 'Called Number', 'Call Date', 'Call Time', 'Duration', 'IMEI', 'IMSI', 'Call Type', 'First Cell ID', 'Last Cell ID', 'Roaming Network', 'date/month/year', 'hour:minute:second', 'Connection Type', 'SMSC', 'Switch ID', '', '', '', '', '', '', '', '', '', '', '');
INSERT INTO SpecList (id, Spec_Name, Circle_Name, Company_Name, Type_Comes, Type_Original, Heading_Row, First_Number, Second_Number, Date_1, Time_1, Duration, IMEI, IMSI, Call_Type, First_CellId, Second_CellId, Roaming_Network, Date_Format, Time_Format, Pre_Post, SMSC, Switch_Id, Other0, Other1, Other2, Other3, Other4, Other5, Other6, Other7, Other8, Other9, Other10)
    VALUES ('2', 'Vodafone Mumbai CSV', 'Mumbai', 'Vodafone', 'csv', 'csv', '2', 'A Party', 'B Party', 'Date', 'Time', 'Dur(s)', 'IMEI', 'IMSI', 'Type', 'First CGI', 'Last CGI', 'Roaming Circle', 'date/month/year', 'hour:minute:second', 'Pre/Post', 'SMSC', 'Switch', '', '', '', '', '', '', '', '', '', '', '');

CREATE TABLE TypeOfService (
    Id NVARCHAR(50) NOT NULL PRIMARY KEY,
    ServiceType NVARCHAR(50) NULL
);
INSERT INTO TypeOfService VALUES ('1', '2G');
INSERT INTO TypeOfService VALUES ('2', '3G');
INSERT INTO TypeOfService VALUES ('3', '4G');

CREATE TABLE RoamingNw_map_Circle (
    Roaming_network VARCHAR(100) NOT NULL PRIMARY KEY,
    Circle_Name VARCHAR(50) NULL,
    Remark DATETIME NULL,
    id VARCHAR(50) NOT NULL
);
INSERT INTO RoamingNw_map_Circle VALUES ('DL', 'Delhi', NULL, '1');
INSERT INTO RoamingNw_map_Circle VALUES ('MB', 'Mumbai', NULL, '2');
INSERT INTO RoamingNw_map_Circle VALUES ('ND', 'Delhi', NULL, '3');

CREATE TABLE RoamingNw_map_Company (
    Roaming_network VARCHAR(100) NOT NULL PRIMARY KEY,
    C_Name VARCHAR(50) NULL,
    Remark DATETIME NULL,
    id VARCHAR(50) NOT NULL
);
INSERT INTO RoamingNw_map_Company VALUES ('AT', 'Airtel', NULL, '1');
INSERT INTO RoamingNw_map_Company VALUES ('VF', 'Vodafone', NULL, '2');
INSERT INTO RoamingNw_map_Company VALUES ('VD', 'Vodafone', NULL, '3');

-- Cell-id tables, as downloadingCellIdService creates them (its PRIMARY KEY CLUSTERED is plain here).
CREATE TABLE TbCellId_Delhi_Airtel (
    id INT NOT NULL PRIMARY KEY,
    Circle NVARCHAR(255) NULL,
    Company NVARCHAR(255) NULL,
    lac NVARCHAR(255) NULL,
    CellId NVARCHAR(255) NULL,
    Address NVARCHAR(255) NULL,
    Address_Short NVARCHAR(255) NULL,
    lat NVARCHAR(255) NULL,
    long1 NVARCHAR(255) NULL,
    azimooth NVARCHAR(255) NULL,
    CompanyLicenceCode NVARCHAR(50) NULL,
    typeOfService NVARCHAR(50) NULL,
    SpecialMappedCellId NVARCHAR(50) NULL
);
INSERT INTO TbCellId_Delhi_Airtel VALUES (1, 'Delhi', 'Airtel', '12345', '23456', 'Connaught Place, New Delhi', 'Connaught Place', '28.6315', '77.2167', '120', '404-10', '2G', '');
INSERT INTO TbCellId_Delhi_Airtel VALUES (2, 'Delhi', 'Airtel', '12345', '23457', 'Karol Bagh, New Delhi', 'Karol Bagh', '28.6519', '77.1909', '240', '404-10', '2G', '');
INSERT INTO TbCellId_Delhi_Airtel VALUES (3, 'Delhi', 'Airtel', '12346', '31001', 'Saket, New Delhi', 'Saket', '28.5245', '77.2066', '0', '404-10', '3G', '');
INSERT INTO TbCellId_Delhi_Airtel VALUES (4, 'Delhi', 'Airtel', '12346', '31002', 'Hauz Khas, New Delhi', 'Hauz Khas', '28.5494', '77.2001', '90', '404-10', '4G', '');

CREATE TABLE TbCellId_Delhi_Vodafone (
    id INT NOT NULL PRIMARY KEY,
    Circle NVARCHAR(255) NULL,
    Company NVARCHAR(255) NULL,
    lac NVARCHAR(255) NULL,
    CellId NVARCHAR(255) NULL,
    Address NVARCHAR(255) NULL,
    Address_Short NVARCHAR(255) NULL,
    lat NVARCHAR(255) NULL,
    long1 NVARCHAR(255) NULL,
    azimooth NVARCHAR(255) NULL,
    CompanyLicenceCode NVARCHAR(50) NULL,
    typeOfService NVARCHAR(50) NULL,
    SpecialMappedCellId NVARCHAR(50) NULL
);
INSERT INTO TbCellId_Delhi_Vodafone VALUES (1, 'Delhi', 'Vodafone', '22001', '41001', 'Lajpat Nagar, New Delhi', 'Lajpat Nagar', '28.5677', '77.2433', '180', '404-11', '2G', '');
INSERT INTO TbCellId_Delhi_Vodafone VALUES (2, 'Delhi', 'Vodafone', '22001', '41002', 'Rajouri Garden, New Delhi', 'Rajouri Garden', '28.6415', '77.1209', '300', '404-11', '3G', '');

CREATE TABLE TbCellId_Mumbai_Airtel (
    id INT NOT NULL PRIMARY KEY,
    Circle NVARCHAR(255) NULL,
    Company NVARCHAR(255) NULL,
    lac NVARCHAR(255) NULL,
    CellId NVARCHAR(255) NULL,
    Address NVARCHAR(255) NULL,
    Address_Short NVARCHAR(255) NULL,
    lat NVARCHAR(255) NULL,
    long1 NVARCHAR(255) NULL,
    azimooth NVARCHAR(255) NULL,
    CompanyLicenceCode NVARCHAR(50) NULL,
    typeOfService NVARCHAR(50) NULL,
    SpecialMappedCellId NVARCHAR(50) NULL
);
INSERT INTO TbCellId_Mumbai_Airtel VALUES (1, 'Mumbai', 'Airtel', '15011', '60001', 'Andheri East, Mumbai', 'Andheri East', '19.1136', '72.8697', '60', '404-92', '3G', '');
INSERT INTO TbCellId_Mumbai_Airtel VALUES (2, 'Mumbai', 'Airtel', '15011', '60002', 'Bandra West, Mumbai', 'Bandra West', '19.0596', '72.8295', '210', '404-92', '4G', '');

CREATE TABLE TbCellId_Mumbai_Vodafone (
    id INT NOT NULL PRIMARY KEY,
    Circle NVARCHAR(255) NULL,
    Company NVARCHAR(255) NULL,
    lac NVARCHAR(255) NULL,
    CellId NVARCHAR(255) NULL,
    Address NVARCHAR(255) NULL,
    Address_Short NVARCHAR(255) NULL,
    lat NVARCHAR(255) NULL,
    long1 NVARCHAR(255) NULL,
    azimooth NVARCHAR(255) NULL,
    CompanyLicenceCode NVARCHAR(50) NULL,
    typeOfService NVARCHAR(50) NULL,
    SpecialMappedCellId NVARCHAR(50) NULL
);
INSERT INTO TbCellId_Mumbai_Vodafone VALUES (1, 'Mumbai', 'Vodafone', '25020', '71001', 'Dadar, Mumbai', 'Dadar', '19.0178', '72.8478', '30', '404-20', '2G', '');

-- Reports the app sends (sqlDatabaseO): fields, call types, cells, roaming networks, MNC codes and
-- header words it could not map. A Tbl_Call_Type_Not_Found row with a mapping is copied into the local
-- Call_type_Mapping when a CDR holds that call type.
CREATE TABLE tb_NotMappedFields (
    FieldValueNotMapped NVARCHAR(255) NULL,
    FieldValueMapped NVARCHAR(255) NULL
);

CREATE TABLE Tbl_Call_Type_Not_Found (
    Call_type_In_RDC_not_found NVARCHAR(255) NULL,
    Call_type_common NVARCHAR(50) NULL,
    Call_type_broad NVARCHAR(50) NULL
);
INSERT INTO Tbl_Call_Type_Not_Found VALUES ('MOC_VIDEO', 'CALL_OUT', 'Out');

CREATE TABLE cellid_not_found_inCDR (
    id NVARCHAR(50) NOT NULL PRIMARY KEY,
    company NVARCHAR(255) NULL,
    circle NVARCHAR(255) NULL,
    roaming_network NVARCHAR(255) NULL
);

CREATE TABLE Roaming_Network_not_Mapped (
    Roaming_network NVARCHAR(255) NULL,
    Comapny NVARCHAR(255) NULL,
    Circle NVARCHAR(255) NULL
);

CREATE TABLE mnc_code_not_found (
    mnc_code NVARCHAR(255) NULL,
    type NVARCHAR(50) NULL
);

CREATE TABLE header_fields_in_cdr (
    header_word NVARCHAR(255) NULL,
    company NVARCHAR(255) NULL,
    circle NVARCHAR(255) NULL
);
