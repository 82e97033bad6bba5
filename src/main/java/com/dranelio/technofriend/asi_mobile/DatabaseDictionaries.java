/*
 * Loads lookup tables from the database into static fields that the rest of the app reads after
 * filllDatas has run. filllDatas opens the shared DatabaseAccess connection if it is not already
 * open and replaces each table with a fresh query result. It then resets current_count in
 * trial_licence_count to '0'. Last, it builds the roaming maps from otherDatabaseTable, so those
 * two calls must stay after that table is loaded.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseDictionaries {
    Context context;
    /**
     * Unlike the other tables, these two are null until filllDatas first runs.
     */
    public static  HashMap<String,String> hashMapCircle;
    public static HashMap<String,String> hashMapCompany;
    public static HashMap<String,String> mccmncHasmap=new HashMap<>();
    public static HashMap<String,String> callTypeMappings=new HashMap<>();
    public static List<SpectListModel> spectListModels=new ArrayList<>();
    public static HashMap<String,MNCCodeFields> hashMapmnc=new HashMap<>();
    public static HashMap<String,String> cellIdTables=new HashMap<>();
    public static HashMap<String,String> otherDatabaseTable=new HashMap<>();
    public static HashMap<String,String> roaming_company=new HashMap<>();
    public static HashMap<String,String> roaming_circle=new HashMap<>();

    public DatabaseDictionaries(Context context)
    {
        this.context=context;
    }

    public void filllDatas() {
        DatabaseAccess db=new DatabaseAccess(context);
        // True when this call has to open the connection itself.
        boolean opened = DatabaseAccess.database == null || !DatabaseAccess.database.isOpen();
        if (opened) {
            DatabaseAccess.open();
        }
        otherDatabaseTable=db.getOtherDatabaseTablenames();
        cellIdTables=db.getCellIdTableNames();
        hashMapCircle = db.getCircleIntoHashMap();
        hashMapCompany=db.getCompaniesIntoHasMap();
        mccmncHasmap=db.getMccMncHasMap();
        callTypeMappings=DatabaseAccess.getCallTypeMappings();
        spectListModels=db.getSpecList();
        hashMapmnc=db.getMncDataHashmap();

        DatabaseAccess.ExecuteNonQuery("update trial_licence_count set current_count='0'");

        // Each roaming call gets the map it will replace together with the table names loaded
        // above.
        roaming_company=DatabaseAccess.getRoamingCompany(roaming_company, otherDatabaseTable);
        roaming_circle=DatabaseAccess.getRoamingCircle(roaming_circle, otherDatabaseTable);

        // Closes only the connection it opened: one that was open already has another user.
        if(opened && !DatabaseAccess.database.isDbLockedByOtherThreads())
            DatabaseAccess.close();
    }

}
