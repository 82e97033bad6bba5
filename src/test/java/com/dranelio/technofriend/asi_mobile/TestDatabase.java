/*
 * Recreates the app's SQLite database under external storage from the shipped SQL script. The
 * script is split into statements at semicolons outside single quotes, with "--" comments dropped
 * up to the end of their line. Each statement runs through execSQL inside one transaction.
 */
package com.dranelio.technofriend.asi_mobile;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Builds the app's local database from the schema it ships (src/main/assets/AsiCellDB.sql) at the
 * path DatabaseAccess opens, through android.database.sqlite. For tests that start behind the
 * database check.
 */
public class TestDatabase
{
    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * module root.
     */
    public static final String SQL = "src/main/assets/AsiCellDB.sql";

    /** <external storage>/ASI/database/AsiCellDB.db */
    public static File file()
    {
        return new File(Environment.getExternalStorageDirectory(), "ASI/database/AsiCellDB.db");
    }

    /** Creates the database anew from the SQL file and returns it. */
    public static File build() throws IOException
    {
        File file = file();
        file.getParentFile().mkdirs();
        // Deletes any earlier file, together with the files SQLite keeps beside it, so every call
        // starts from an empty database.
        SQLiteDatabase.deleteDatabase(file);
        String script = new String(Files.readAllBytes(Paths.get(SQL)), StandardCharsets.UTF_8);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try
        {
            // If any statement throws, setTransactionSuccessful is never reached and
            // endTransaction rolls the whole script back.
            db.beginTransaction();
            StringBuilder sql = new StringBuilder();
            boolean quoted = false;
            for (int i = 0; i < script.length(); i++)
            {
                char c = script.charAt(i);
                // Jumps to the newline that ends the comment; the loop's i++ then steps past it.
                // With no newline left, the rest of the script is ignored.
                if (!quoted && script.startsWith("--", i))
                {
                    i = script.indexOf('\n', i);
                    if (i < 0)
                        break;
                    continue;
                }
                // A doubled quote inside a string toggles the flag twice, so the quoted state
                // stays correct.
                if (c == '\'')
                    quoted = !quoted;
                // Text after the last ';' is never run.
                if (!quoted && c == ';')
                {
                    db.execSQL(sql.toString());
                    sql.setLength(0);
                    continue;
                }
                sql.append(c);
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
        return file;
    }
}
