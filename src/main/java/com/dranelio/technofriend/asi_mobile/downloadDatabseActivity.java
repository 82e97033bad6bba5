/*
 * Shows the database download screen: a button, a progress bar hidden at start, and the target
 * path taken from the starting Intent's "path" extra into static dbPath. The Intent must carry
 * extras, because getExtras() otherwise returns null and onCreate throws. Clicking only disables
 * the button.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

public class downloadDatabseActivity extends Activity {

    Button downloadDatabaseButton;
    /**
     * The system property asi.file_url, read once when the class is initialised, overrides the
     * built-in address.
     */
    private static String file_url = System.getProperty("asi.file_url", "https://drive.google.com/uc?authuser=0&id=YOUR_FILE_ID&export=download");
    ProgressBar bar;
    private static String dbPath;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_database_layout);
        downloadDatabaseButton=findViewById(R.id.btndownloadDatabase);
        bar=findViewById(R.id.downloadDatabaseProgress);
        bar.setVisibility(View.INVISIBLE);

        //GET PATH OF TARGET DATABASE
        dbPath=getIntent().getExtras().getString("path");
        downloadDatabaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDatabaseButton.setEnabled(false);

            }
        });

    }

}
