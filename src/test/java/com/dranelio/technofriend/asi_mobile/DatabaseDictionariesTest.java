/*
 * Each test rebuilds the test database from a closed connection and then runs filllDatas. The
 * first test checks one known entry in each lookup map. The second checks that a connection opened
 * before the fill is still open after it.
 */
package com.dranelio.technofriend.asi_mobile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The lookup maps that gatheringRequiredThings fills from the shipped database: each is read by
 * column name (case-sensitive), so a name the schema spells otherwise leaves a map without its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseDictionariesTest
{
    @Test
    public void lookupMapsHoldTheShippedRows() throws Exception
    {
        // Closing first means the rebuild and fill start without a connection left over from
        // another test.
        DatabaseAccess.close();
        TestDatabase.build();
        new DatabaseDictionaries(RuntimeEnvironment.getApplication()).filllDatas();

        // Entries are keyed by the joined MCC and MNC, and the value joins operator and circle
        // with a pipe.
        assertEquals("Airtel|Mumbai", DatabaseDictionaries.mccmncHasmap.get("40492"));
        assertEquals("CALL_IN|In", DatabaseDictionaries.callTypeMappings.get("mtc"));
        assertEquals("Vodafone", DatabaseDictionaries.hashMapmnc.get("c98110").getCompany());
        assertEquals("Delhi", DatabaseDictionaries.hashMapCircle.get("dl"));
        assertEquals("Vodafone", DatabaseDictionaries.hashMapCompany.get("vf"));
        assertEquals("Mumbai", DatabaseDictionaries.roaming_circle.get("mb"));
        assertEquals("Airtel", DatabaseDictionaries.roaming_company.get("at"));
        assertNotNull(DatabaseDictionaries.cellIdTables.get("TbCellId_Delhi_Airtel"));
        // The key is lower case while the value keeps the table name as the schema spells it.
        assertEquals("Upload_download_Master", DatabaseDictionaries.otherDatabaseTable.get("upload_download_master"));
        assertEquals(1, DatabaseDictionaries.spectListModels.size());
        assertEquals("Last Cell ID", DatabaseDictionaries.spectListModels.get(0).getSecond_CellId());
    }

    @Test
    public void aConnectionOpenBeforeTheFillStaysOpenForItsUser() throws Exception
    {
        DatabaseAccess.close();
        TestDatabase.build();
        // The connection is opened before the fill, so filllDatas finds it already open.
        DatabaseAccess.open();
        new DatabaseDictionaries(RuntimeEnvironment.getApplication()).filllDatas();

        assertTrue(DatabaseAccess.database.isOpen());
        // Closing again leaves the shared connection closed for whatever test runs next.
        DatabaseAccess.close();
    }
}
