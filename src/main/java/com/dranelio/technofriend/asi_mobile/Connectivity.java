/*
 * Supplies a fixed catalogue of database tables, each entry pairing a one-letter code and a
 * lowercase table key with SQL Server text for creating the table, creating a procedure that
 * bulk-inserts rows from an XML parameter, and dropping that procedure. getTableName builds the
 * catalogue afresh on every call and returns it in a set order. The nested VersionClass carries
 * one table's name, version and new-row count, parsed leniently from strings. Its fields line up
 * by name with the TableName, Version and New_Data_Count columns of upload_download_master, the
 * first table in the catalogue. No state is shared between calls: the list and each VersionClass
 * are independent objects owned by whoever receives them.
 */
package com.dranelio.technofriend.asi_mobile;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and keeps no state of its own, so its methods can be called in any
 * order and from any number of callers.
 */
class Connectivity {
    /**
     * Returns a new ArrayList on each call, so a caller may add, remove or reorder entries without
     * affecting later callers. Entries come back in the order added below: upload_download_master
     * first, the two roaming-network mappings last, thirteen in all.
     */
    public static List<tableNameWithStructure> getTableName(){
        List<tableNameWithStructure> tableList=new ArrayList<>();
        // Every procedure in this list follows one pattern. It takes an XML document, visits each
        // row element with nodes(), and reads each column with value('./Column[1]', type), which
        // takes the first child element of that name. The select list pairs with the insert column
        // list by position, so both lists must change together. Here the columns run in reverse
        // table order, which works as long as that pairing holds. An absent element yields NULL,
        // and the NOT NULL key column rejects it. Most entries pass six strings: code, key, CREATE
        // TABLE text, an empty string, procedure text and DROP text.
        tableList.add(new tableNameWithStructure("T","upload_download_master","CREATE TABLE [Upload_download_Master] ([TableName]  NVARCHAR (50) NOT NULL, [Version] INT  NULL, [Old_Data_Count] INT NULL,[New_Data_Count] INT NULL,[Uploading_Status] INT  NULL,    [Start_date]       VARCHAR (50)  NULL,    [End_Date]         VARCHAR (50)  NULL,    [UserId]           NVARCHAR (50) NULL,    PRIMARY KEY  ([TableName] ASC));","","CREATE PROC  Procupload_download_master(@ValidXMLInput XML) as begin insert into upload_download_master(UserId, End_Date, Start_date, Uploading_Status, New_Data_Count, Old_Data_Count, Version, TableName) select x.i.value('./UserId[1]', 'nvarchar(50)'), x.i.value('./End_Date[1]', 'varchar(50)'), x.i.value('./Start_date[1]', 'varchar(50)'), x.i.value('./Uploading_Status[1]', 'int'), x.i.value('./New_Data_Count[1]', 'int'), x.i.value('./Old_Data_Count[1]', 'int'), x.i.value('./Version[1]', 'int'), x.i.value('./TableName[1]', 'nvarchar(50)') FROM @ValidXMLInput.nodes('/ArrayOfUpload_download_master/upload_download_master') as x(i)   End", "DROP PROCEDURE Procupload_download_master"));
        // This entry passes three extra strings after the key: C_Name, a column of the table, and
        // then the key twice. Its XML path shows the rule every procedure keeps. The root element
        // is ArrayOf followed by the key with its first letter capitalised, and each row is an
        // element named exactly as the key. XML names are case-sensitive, so renaming a key means
        // updating that path to match.
        tableList.add(new tableNameWithStructure("M","c_name_n","C_Name","c_name_n","c_name_n","CREATE TABLE [C_Name_N] (    [id]         NVARCHAR (50)  NOT NULL,    [C_Name]     NVARCHAR (255) NULL,    [Short_Name] NVARCHAR (50)  NULL,    CONSTRAINT [PK_C_Name_N] PRIMARY KEY  ([id] ASC));","","CREATE PROC  Procc_name_n(@ValidXMLInput XML) as begin insert into c_name_n(Short_Name, C_Name, id) select x.i.value('./Short_Name[1]', 'nvarchar(50)'), x.i.value('./C_Name[1]', 'nvarchar(255)'), x.i.value('./id[1]', 'nvarchar(50)') FROM @ValidXMLInput.nodes('/ArrayOfC_name_n/c_name_n') as x(i)   End","DROP PROCEDURE  Procc_name_n"));
        tableList.add(new tableNameWithStructure("M","call_type_mapping","CREATE TABLE [Call_type_Mapping] (    [Call_type_In_RDC] VARCHAR (50) NOT NULL,    [Call_type_Common] VARCHAR (50) NOT NULL,    [Call_type_Broad]  VARCHAR (50) NOT NULL,    [remark]           VARCHAR (50) NULL,    [calltypeid]       VARCHAR (50) NOT NULL,    CONSTRAINT [PK_Call_type_Mapping] PRIMARY KEY  ([calltypeid] ASC));","","CREATE PROC  Proccall_type_mapping(@ValidXMLInput XML) as begin insert into call_type_mapping(calltypeid, remark, Call_type_Broad, Call_type_Common, Call_type_In_RDC) select x.i.value('./calltypeid[1]', 'varchar(50)'), x.i.value('./remark[1]', 'varchar(50)'), x.i.value('./Call_type_Broad[1]', 'varchar(50)'), x.i.value('./Call_type_Common[1]', 'varchar(50)'), x.i.value('./Call_type_In_RDC[1]', 'varchar(50)') FROM @ValidXMLInput.nodes('/ArrayOfCall_type_mapping/call_type_mapping') as x(i)   End","DROP PROCEDURE  Proccall_type_mapping"));
        // The extra strings here are Call_Type_Display and the key twice. The procedure takes the
        // table's mixed-case spelling, ProcCallTypeDisplay, rather than Proc plus the lowercase
        // key, and its DROP text must repeat that exact name.
        tableList.add(new tableNameWithStructure("M","calltypedisplay","Call_Type_Display","calltypedisplay","calltypedisplay","CREATE TABLE [CallTypeDisplay] (    [Id]              NVARCHAR (50)           NOT NULL,    [CallTypeDisplay] NVARCHAR (50) NOT NULL,    [CalltypeBroad]   NVARCHAR (50) NOT NULL,    PRIMARY KEY  ([Id] ASC));","","CREATE PROC  ProcCallTypeDisplay(@ValidXMLInput XML) as begin insert into CallTypeDisplay(CalltypeBroad, CallTypeDisplay, Id) select x.i.value('./CalltypeBroad[1]', 'nvarchar(50)'), x.i.value('./CallTypeDisplay[1]', 'nvarchar(50)'), x.i.value('./Id[1]', 'nvarchar(50)') FROM @ValidXMLInput.nodes('/ArrayOfCalltypedisplay/calltypedisplay') as x(i)   End","DROP PROCEDURE  ProcCallTypeDisplay"));
        // The extra strings repeat the key with a capital C (Circle_Name_n). The id key is VARCHAR
        // while the other two columns are NVARCHAR, and the procedure reads each with its declared
        // type.
        tableList.add(new tableNameWithStructure("M","circle_name_n","Circle_Name","Circle_Name_n","Circle_Name_n","CREATE TABLE [Circle_Name_N] (    [id]           VARCHAR (50) NOT NULL,    [Circle_Name] NVARCHAR (255) NULL,    [T_Code]      NVARCHAR (255) NULL,    CONSTRAINT [PK_Circle_Name_N] PRIMARY KEY  ([id] ASC));","","CREATE PROC  Proccircle_name_n(@ValidXMLInput XML) as begin insert into circle_name_n(T_Code, Circle_Name, id) select x.i.value('./T_Code[1]', 'nvarchar(255)'), x.i.value('./Circle_Name[1]', 'nvarchar(255)'), x.i.value('./id[1]', 'varchar(50)') FROM @ValidXMLInput.nodes('/ArrayOfCircle_name_n/circle_name_n') as x(i)   End","DROP PROCEDURE  Proccircle_name_n"));
        // The hitlist entry carries the code S, which only name_address shares. Remark is
        // NCHAR(512), a fixed-length type, so stored values are padded with spaces to 512
        // characters.
        tableList.add(new tableNameWithStructure("S","hitlist","CREATE TABLE [HitList] (    [Id]      VARCHAR (50) NOT NULL,    [Name]   VARCHAR (100) NULL,    [Number] VARCHAR (50)  NULL,    [Source] VARCHAR (100) NULL,    [Remark] NCHAR (512)   NULL,    PRIMARY KEY  ([Id] ASC));","","CREATE PROC  Prochitlist(@ValidXMLInput XML) as begin insert into hitlist(Remark, Source, Number, Name, Id) select x.i.value('./Remark[1]', 'nchar(512)'), x.i.value('./Source[1]', 'varchar(100)'), x.i.value('./Number[1]', 'varchar(50)'), x.i.value('./Name[1]', 'varchar(100)'), x.i.value('./Id[1]', 'varchar(50)') FROM @ValidXMLInput.nodes('/ArrayOfHitlist/hitlist') as x(i)   End","DROP PROCEDURE  Prochitlist"));
        // SNO1 is the only FLOAT column in the catalogue and is read as float. An element holding
        // non-numeric text therefore fails the conversion, and with it the whole single-statement
        // insert.
        tableList.add(new tableNameWithStructure("M","mcc_mnc","CREATE TABLE [MCC_MNC] (    [id]       VARCHAR (50) NOT NULL,    [SNO1]     FLOAT (53)     NULL,    [Code]     NVARCHAR (255) NULL,    [MCC]      VARCHAR (50)   NULL,    [MNC]      VARCHAR (50)   NULL,    [OPERATOR] NVARCHAR (255) NULL,    [Circle]   NVARCHAR (255) NULL,    CONSTRAINT [PK_MCC_MNC] PRIMARY KEY  ([id] ASC));","","CREATE PROC  ProcMCC_MNC(@ValidXMLInput XML) as begin insert into MCC_MNC(Circle, OPERATOR, MNC, MCC, Code, SNO1, id) select x.i.value('./Circle[1]', 'nvarchar(255)'), x.i.value('./OPERATOR[1]', 'nvarchar(255)'), x.i.value('./MNC[1]', 'varchar(50)'), x.i.value('./MCC[1]', 'varchar(50)'), x.i.value('./Code[1]', 'nvarchar(255)'), x.i.value('./SNO1[1]', 'float'), x.i.value('./id[1]', 'varchar(50)') FROM @ValidXMLInput.nodes('/ArrayOfMcc_mnc/mcc_mnc') as x(i)   End","DROP PROCEDURE  ProcMCC_MNC"));
        // The CREATE TABLE text begins with a space, which SQL Server ignores. Type is the only
        // CHAR(1) column, and the procedure reads it with that same type.
        tableList.add(new tableNameWithStructure("M","mnc_code"," CREATE TABLE [mnc_code] (    [id]      NVARCHAR (50) NOT NULL,    [Type]    CHAR (1)       NULL,    [Circle]  NVARCHAR (255) NULL,    [Company] NVARCHAR (255) NULL,    [Code]    NVARCHAR (255) NULL,    [Country] NVARCHAR (255) NULL,    [City]    NVARCHAR (255) NULL,    CONSTRAINT [PK_mnc_code] PRIMARY KEY  ([id] ASC));","","CREATE PROC  Procmnc_code(@ValidXMLInput XML) as begin insert into mnc_code(City, Country, Code, Company, Circle, Type, id) select x.i.value('./City[1]', 'nvarchar(255)'), x.i.value('./Country[1]', 'nvarchar(255)'), x.i.value('./Code[1]', 'nvarchar(255)'), x.i.value('./Company[1]', 'nvarchar(255)'), x.i.value('./Circle[1]', 'nvarchar(255)'), x.i.value('./Type[1]', 'char(1)'), x.i.value('./id[1]', 'nvarchar(50)') FROM @ValidXMLInput.nodes('/ArrayOfMnc_code/mnc_code') as x(i)   End","DROP PROCEDURE  Procmnc_code"));
        // Every column is VARCHAR, DateOfActivation included, so dates are kept as text with no
        // format check. The procedure reads each column with the same type and length it is
        // declared with.
        tableList.add(new tableNameWithStructure("S","name_address"," CREATE TABLE[Name_Address](    [Id]               VARCHAR(50) NOT NULL,    [Name]             VARCHAR(100) NULL,    [Number]           VARCHAR(50)  NULL,    [Address]          VARCHAR(100) NULL,    [DateOfActivation] VARCHAR(50)  NULL,[Company] VARCHAR(50)  NULL,[Circle]           VARCHAR(50)  NULL,    [District]         VARCHAR(50)  NULL,    [State]            VARCHAR(50)  NULL, PRIMARY KEY ([Id] ASC)); ","","CREATE PROC  Procname_address(@ValidXMLInput XML) as begin insert into name_address(State, District, Circle, Company, DateOfActivation, Address, Number, Name, Id) select x.i.value('./State[1]', 'varchar(50)'), x.i.value('./District[1]', 'varchar(50)'), x.i.value('./Circle[1]', 'varchar(50)'), x.i.value('./Company[1]', 'varchar(50)'), x.i.value('./DateOfActivation[1]', 'varchar(50)'), x.i.value('./Address[1]', 'varchar(100)'), x.i.value('./Number[1]', 'varchar(50)'), x.i.value('./Name[1]', 'varchar(100)'), x.i.value('./Id[1]', 'varchar(50)') FROM @ValidXMLInput.nodes('/ArrayOfName_address/name_address') as x(i)   End","DROP PROCEDURE  Procname_address"));
        // The widest entry has id, Spec_Name, the named CDR-layout fields and the numbered columns
        // Other0 to Other50, all NVARCHAR(255). Only id and Spec_Name are NOT NULL, so every row
        // element must contain both. The insert list runs from Other0 back to id, and its select
        // list must keep exactly that order. FILLFACTOR = 80 leaves about a fifth of each index
        // page free when the index is built.
        tableList.add(new tableNameWithStructure("M","speclist","CREATE TABLE [SpecList] ( [id] NVARCHAR (255) NOT NULL, [Spec_Name] NVARCHAR (255) NOT NULL, [Circle_Name] NVARCHAR (255) NULL, [Company_Name] NVARCHAR (255) NULL, [Type_Comes] NVARCHAR (255) NULL, [Type_Original] NVARCHAR (255) NULL, [Heading_Row] NVARCHAR (255) NULL, [First_Number] NVARCHAR (255) NULL, [Second_Number] NVARCHAR (255) NULL, [Third_Number] NVARCHAR (255) NULL, [Date_1] NVARCHAR (255) NULL, [Time_1] NVARCHAR (255) NULL, [Duration] NVARCHAR (255) NULL, [IMEI] NVARCHAR (255) NULL, [IMSI] NVARCHAR (255) NULL, [Call_Type] NVARCHAR (255) NULL, [First_CellId] NVARCHAR (255) NULL, [Second_CellId] NVARCHAR (255) NULL, [Roaming_Network] NVARCHAR (255) NULL, [Date_Format] NVARCHAR (255) NULL, [Time_Format] NVARCHAR (255) NULL, [A_Number_Swap] NVARCHAR (255) NULL, [IMEI_Swap] NVARCHAR (255) NULL, [No_CallType] NVARCHAR (255) NULL, [CellId_Swap] NVARCHAR (255) NULL, [Pre_Post] NVARCHAR (255) NULL, [SMSC] NVARCHAR (255) NULL, [Roming_denotion_Field] NVARCHAR (255) NULL, [Parent_Circle] NVARCHAR (255) NULL, [Roaming_Circle] NVARCHAR (255) NULL, [Switch_Id] NVARCHAR (255) NULL, [LRN] NVARCHAR (255) NULL, [Other1] NVARCHAR (255) NULL, [Other2] NVARCHAR (255) NULL, [Other3] NVARCHAR (255) NULL, [Other4] NVARCHAR (255) NULL, [Other5] NVARCHAR (255) NULL, [Other6] NVARCHAR (255) NULL, [Other7] NVARCHAR (255) NULL, [Other8] NVARCHAR (255) NULL, [Other9] NVARCHAR (255) NULL, [Other10] NVARCHAR (255) NULL, [Other11] NVARCHAR (255) NULL, [Other12] NVARCHAR (255) NULL, [Other13] NVARCHAR (255) NULL, [Other14] NVARCHAR (255) NULL, [Other15] NVARCHAR (255) NULL, [Other16] NVARCHAR (255) NULL, [Other17] NVARCHAR (255) NULL, [Other18] NVARCHAR (255) NULL, [Other19] NVARCHAR (255) NULL, [Other20] NVARCHAR (255) NULL, [Other21] NVARCHAR (255) NULL, [Other22] NVARCHAR (255) NULL, [Other23] NVARCHAR (255) NULL, [Other24] NVARCHAR (255) NULL, [Other25] NVARCHAR (255) NULL, [Other26] NVARCHAR (255) NULL, [Other27] NVARCHAR (255) NULL, [Other28] NVARCHAR (255) NULL, [Other29] NVARCHAR (255) NULL, [Other30] NVARCHAR (255) NULL, [Other31] NVARCHAR (255) NULL, [Other32] NVARCHAR (255) NULL, [Other33] NVARCHAR (255) NULL, [Other34] NVARCHAR (255) NULL, [Other35] NVARCHAR (255) NULL, [Other36] NVARCHAR (255) NULL, [Other37] NVARCHAR (255) NULL, [Other38] NVARCHAR (255) NULL, [Other39] NVARCHAR (255) NULL, [Other40] NVARCHAR (255) NULL, [Other41] NVARCHAR (255) NULL, [Other42] NVARCHAR (255) NULL, [Other43] NVARCHAR (255) NULL, [Other44] NVARCHAR (255) NULL, [Other45] NVARCHAR (255) NULL, [Other46] NVARCHAR (255) NULL, [Other47] NVARCHAR (255) NULL, [Other48] NVARCHAR (255) NULL, [Other49] NVARCHAR (255) NULL, [Other50] NVARCHAR (255) NULL, [Other0] NVARCHAR (255) NULL, CONSTRAINT [PK_SpecList] PRIMARY KEY  ([id] ASC) WITH (FILLFACTOR = 80));","","CREATE PROC  Procspeclist(@ValidXMLInput XML) as begin insert into speclist(Other0, Other50, Other49, Other48, Other47, Other46, Other45, Other44, Other43, Other42, Other41, Other40, Other39, Other38, Other37, Other36, Other35, Other34, Other33, Other32, Other31, Other30, Other29, Other28, Other27, Other26, Other25, Other24, Other23, Other22, Other21, Other20, Other19, Other18, Other17, Other16, Other15, Other14, Other13, Other12, Other11, Other10, Other9, Other8, Other7, Other6, Other5, Other4, Other3, Other2, Other1, LRN, Switch_Id, Roaming_Circle, Parent_Circle, Roming_denotion_Field, SMSC, Pre_Post, CellId_Swap, No_CallType, IMEI_Swap, A_Number_Swap, Time_Format, Date_Format, Roaming_Network, Second_CellId, First_CellId, Call_Type, IMSI, IMEI, Duration, Time_1, Date_1, Third_Number, Second_Number, First_Number, Heading_Row, Type_Original, Type_Comes, Company_Name, Circle_Name, Spec_Name, id) select x.i.value('./Other0[1]', 'nvarchar(255)'), x.i.value('./Other50[1]', 'nvarchar(255)'), x.i.value('./Other49[1]', 'nvarchar(255)'), x.i.value('./Other48[1]', 'nvarchar(255)'), x.i.value('./Other47[1]', 'nvarchar(255)'), x.i.value('./Other46[1]', 'nvarchar(255)'), x.i.value('./Other45[1]', 'nvarchar(255)'), x.i.value('./Other44[1]', 'nvarchar(255)'), x.i.value('./Other43[1]', 'nvarchar(255)'), x.i.value('./Other42[1]', 'nvarchar(255)'), x.i.value('./Other41[1]', 'nvarchar(255)'), x.i.value('./Other40[1]', 'nvarchar(255)'), x.i.value('./Other39[1]', 'nvarchar(255)'), x.i.value('./Other38[1]', 'nvarchar(255)'), x.i.value('./Other37[1]', 'nvarchar(255)'), x.i.value('./Other36[1]', 'nvarchar(255)'), x.i.value('./Other35[1]', 'nvarchar(255)'), x.i.value('./Other34[1]', 'nvarchar(255)'), x.i.value('./Other33[1]', 'nvarchar(255)'), x.i.value('./Other32[1]', 'nvarchar(255)'), x.i.value('./Other31[1]', 'nvarchar(255)'), x.i.value('./Other30[1]', 'nvarchar(255)'), x.i.value('./Other29[1]', 'nvarchar(255)'), x.i.value('./Other28[1]', 'nvarchar(255)'), x.i.value('./Other27[1]', 'nvarchar(255)'), x.i.value('./Other26[1]', 'nvarchar(255)'), x.i.value('./Other25[1]', 'nvarchar(255)'), x.i.value('./Other24[1]', 'nvarchar(255)'), x.i.value('./Other23[1]', 'nvarchar(255)'), x.i.value('./Other22[1]', 'nvarchar(255)'), x.i.value('./Other21[1]', 'nvarchar(255)'), x.i.value('./Other20[1]', 'nvarchar(255)'), x.i.value('./Other19[1]', 'nvarchar(255)'), x.i.value('./Other18[1]', 'nvarchar(255)'), x.i.value('./Other17[1]', 'nvarchar(255)'), x.i.value('./Other16[1]', 'nvarchar(255)'), x.i.value('./Other15[1]', 'nvarchar(255)'), x.i.value('./Other14[1]', 'nvarchar(255)'), x.i.value('./Other13[1]', 'nvarchar(255)'), x.i.value('./Other12[1]', 'nvarchar(255)'), x.i.value('./Other11[1]', 'nvarchar(255)'), x.i.value('./Other10[1]', 'nvarchar(255)'), x.i.value('./Other9[1]', 'nvarchar(255)'), x.i.value('./Other8[1]', 'nvarchar(255)'), x.i.value('./Other7[1]', 'nvarchar(255)'), x.i.value('./Other6[1]', 'nvarchar(255)'), x.i.value('./Other5[1]', 'nvarchar(255)'), x.i.value('./Other4[1]', 'nvarchar(255)'), x.i.value('./Other3[1]', 'nvarchar(255)'), x.i.value('./Other2[1]', 'nvarchar(255)'), x.i.value('./Other1[1]', 'nvarchar(255)'), x.i.value('./LRN[1]', 'nvarchar(255)'), x.i.value('./Switch_Id[1]', 'nvarchar(255)'), x.i.value('./Roaming_Circle[1]', 'nvarchar(255)'), x.i.value('./Parent_Circle[1]', 'nvarchar(255)'), x.i.value('./Roming_denotion_Field[1]', 'nvarchar(255)'), x.i.value('./SMSC[1]', 'nvarchar(255)'), x.i.value('./Pre_Post[1]', 'nvarchar(255)'), x.i.value('./CellId_Swap[1]', 'nvarchar(255)'), x.i.value('./No_CallType[1]', 'nvarchar(255)'), x.i.value('./IMEI_Swap[1]', 'nvarchar(255)'), x.i.value('./A_Number_Swap[1]', 'nvarchar(255)'), x.i.value('./Time_Format[1]', 'nvarchar(255)'), x.i.value('./Date_Format[1]', 'nvarchar(255)'), x.i.value('./Roaming_Network[1]', 'nvarchar(255)'), x.i.value('./Second_CellId[1]', 'nvarchar(255)'), x.i.value('./First_CellId[1]', 'nvarchar(255)'), x.i.value('./Call_Type[1]', 'nvarchar(255)'), x.i.value('./IMSI[1]', 'nvarchar(255)'), x.i.value('./IMEI[1]', 'nvarchar(255)'), x.i.value('./Duration[1]', 'nvarchar(255)'), x.i.value('./Time_1[1]', 'nvarchar(255)'), x.i.value('./Date_1[1]', 'nvarchar(255)'), x.i.value('./Third_Number[1]', 'nvarchar(255)'), x.i.value('./Second_Number[1]', 'nvarchar(255)'), x.i.value('./First_Number[1]', 'nvarchar(255)'), x.i.value('./Heading_Row[1]', 'nvarchar(255)'), x.i.value('./Type_Original[1]', 'nvarchar(255)'), x.i.value('./Type_Comes[1]', 'nvarchar(255)'), x.i.value('./Company_Name[1]', 'nvarchar(255)'), x.i.value('./Circle_Name[1]', 'nvarchar(255)'), x.i.value('./Spec_Name[1]', 'nvarchar(255)'), x.i.value('./id[1]', 'nvarchar(255)') FROM @ValidXMLInput.nodes('/ArrayOfSpeclist/speclist') as x(i)   End","DROP PROCEDURE  Procspeclist"));
        // This table has only two columns. The procedure is named ProcTypeOfService after the
        // mixed-case table spelling, and the DROP text repeats that name.
        tableList.add(new tableNameWithStructure("M","typeofservice","CREATE TABLE [TypeOfService] (    [Id]          NVARCHAR (50) NOT NULL,    [ServiceType] NVARCHAR (50) NULL,    PRIMARY KEY  ([Id] ASC));","","CREATE PROC  ProcTypeOfService(@ValidXMLInput XML) as begin insert into TypeOfService(ServiceType, Id) select x.i.value('./ServiceType[1]', 'nvarchar(50)'), x.i.value('./Id[1]', 'nvarchar(50)') FROM @ValidXMLInput.nodes('/ArrayOfTypeofservice/typeofservice') as x(i)   End","DROP PROCEDURE  ProcTypeOfService"));
        // This entry and the next pass empty strings where the procedure and DROP text go, so no
        // XML insert procedure is defined for them here. Their primary key is Roaming_network
        // rather than id. Yet id is still NOT NULL, so a row needs both values.
        tableList.add(new tableNameWithStructure("M","roamingnw_map_circle","CREATE TABLE RoamingNw_map_Circle([Roaming_network] varchar(100) NOT NULL,[Circle_Name] varchar(50) NULL,[Remark] datetime NULL,[id] [varchar](50) NOT NULL, PRIMARY KEY ([Roaming_network] ASC))","","",""));
        // Mirrors the circle mapping above, with C_Name in place of Circle_Name. Each table keys
        // on Roaming_network, so a network can appear at most once in each.
        tableList.add(new tableNameWithStructure("M","roamingnw_map_company","CREATE TABLE [RoamingNw_map_Company]([Roaming_network] varchar(100) NOT NULL,[C_Name] varchar(50) NULL,[Remark] datetime NULL,[id] [varchar](50) NOT NULL,  PRIMARY KEY ([Roaming_network] ASC))","","",""));

        return tableList;
    }

    /**
     * Static nested, so it can be created without a Connectivity instance. The fields are public
     * and also exposed through getters and setters. Neither route validates, so a negative version
     * or count can be stored directly.
     */
    public static class VersionClass {
        public String TableName;
        public int Version;

        /**
         * Number of new rows reported for the table; only the constructor's parse sets it to 0 on
         * bad input.
         */
        public int newDataCount;

        public String getTableName() {
            return TableName;
        }

        public void setTableName(String tableName) {
            TableName = tableName;
        }

        public int getVersion() {
            return Version;
        }

        public void setVersion(int version) {
            Version = version;
        }

        public int getNewDataCount() {
            return newDataCount;
        }

        public void setNewDataCount(int newDataCount) {
            this.newDataCount = newDataCount;
        }

        /**
         * Converts the two numeric strings independently with Integer.parseInt, so a bad value in
         * one does not affect the other. For example, "12" gives 12. Null, "", " 5" with a leading
         * space, "1.0" and "2147483648" (beyond int range) all throw and leave 0. A genuine zero
         * and a failed parse therefore look the same to callers.
         */
        public VersionClass(String tablename,String version,String newdatacount){
            // Stored exactly as given, with no trimming or null check, so a null name passes
            // through to the getter.
            TableName=tablename;
            try{
                Version=Integer.parseInt(version);
            }
            catch (Exception ex){
                // Catches any exception, not only NumberFormatException, and falls back to 0.
                Version=0;
            }

            try{
                // Parsed in its own try block, so ("t", "3", "x") yields Version 3 and
                // newDataCount 0 rather than losing both.
                newDataCount=Integer.parseInt(newdatacount);
            }
            catch (Exception ex){
                newDataCount=0;
            }
        }

    }
}
