/*
 * Holds the names and SQL text that describe one table across a local database, SQL Server and
 * SQLite, along with its type and the SQL to create and drop a procedure. Either constructor fills
 * every field once. Only tableName can change afterwards, through setTableName, and changing it
 * leaves the three database-specific names as they were.
 */
package com.dranelio.technofriend.asi_mobile;

class tableNameWithStructure {
    /**
     * Unlike the other fields this one is package-private, so classes in this package can read it
     * directly as well as through its getter.
     */
    final String LocalDBTableName;
    private final String SQLSERVERTableName;
    private final String SQLITETableName;
    private final String SqlServerCreateQuery;

    private final String SqlLiteCreeateQuery;
    private final String TableType;
    private final String SqlCreeateProcedure;
    private final String SqlDropProcedure;
    private String tableName;

    // the same name is used for the local, SQL Server and SQLite tables
    public tableNameWithStructure(String tabletype,String GName, String SqlServerCreateQuery,String SqlLiteCreeateQuery,String SqlCreeateProcedure,String SqlDropProcedure) {
        this.tableName=GName;
        this.LocalDBTableName = GName;
        this.SQLSERVERTableName = GName;
        this.SQLITETableName = GName;
        this.SqlServerCreateQuery = SqlServerCreateQuery;
        this.SqlLiteCreeateQuery= SqlLiteCreeateQuery;
        this.TableType=tabletype;
        this.SqlCreeateProcedure=SqlCreeateProcedure;
        this.SqlDropProcedure=SqlDropProcedure;
    }

    public String getLocalDBTableName() {
        return LocalDBTableName;
    }

    public String getSQLSERVERTableName() {
        return SQLSERVERTableName;
    }

    public String getSQLITETableName() {
        return SQLITETableName;
    }

    public String getSqlServerCreateQuery() {
        return SqlServerCreateQuery;
    }

    public String getSqlLiteCreeateQuery() {
        return SqlLiteCreeateQuery;
    }

    public String getTableType() {
        return TableType;
    }

    public String getSqlCreeateProcedure() {
        return SqlCreeateProcedure;
    }

    public String getSqlDropProcedure() {
        return SqlDropProcedure;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }


    /**
     * Arguments come in the order SQL Server name, local name, SQLite name, which differs from the
     * field order, so a swapped call silently stores names under the wrong database. Here GName
     * only seeds tableName.
     */
    public tableNameWithStructure(String tabletype,String GName,String SQLSERVERTABLEName, String LocalDBName, String SQLITETableName, String SqlServerCreateQuery,String SqlLiteCreeateQuery,String SqlCreeateProcedure,String SqlDropProcedure) {
        this.tableName=GName;
        this.LocalDBTableName = LocalDBName;
        this.SQLSERVERTableName = SQLSERVERTABLEName;//table name as in SQL SERVER
        this.SQLITETableName = SQLITETableName;
        this.SqlServerCreateQuery = SqlServerCreateQuery;
        this.SqlLiteCreeateQuery= SqlLiteCreeateQuery;
        this.TableType=tabletype;
        this.SqlCreeateProcedure=SqlCreeateProcedure;
        this.SqlDropProcedure=SqlDropProcedure;
    }



}
