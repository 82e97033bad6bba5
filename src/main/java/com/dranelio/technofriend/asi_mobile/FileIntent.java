/*
 * Asks the user to confirm that a picked spreadsheet should be processed, then opens it in
 * OpencdrActivity. Both public overloads go through processIntent; the shorter one passes false
 * for the home-page flag and no options bundle. For a csv, xls or xlsx extension, a dialog shows
 * the file name and size, and its Process button starts OpencdrActivity with the file details as
 * extras. Any other extension gets a "Can't open" alert instead.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class FileIntent {

    /**
     * Must be able to inflate layouts, show dialogs and start activities, since processIntent does
     * all three with it.
     */
    Context context;

    public FileIntent(Context context) {
        this.context = context;
    }

    public void postIntentToCDRActivity(final String extension, final Uri uri, final String filepath, final long fileSize, final String licenceType, final String name) {

        processIntent(extension, uri, filepath, fileSize, licenceType, name,false,null);
    }

    public void postIntentToCDRActivity(final String extension, final Uri uri, final String filepath, final long fileSize, final String licenceType, final String name,boolean byhomeActivity, final Bundle bundle) {

        processIntent(extension, uri, filepath, fileSize, licenceType, name,byhomeActivity,bundle);
    }


    /**
     * ask for confirmation and open a csv, xls or xlsx file in OpencdrActivity;
     * other file types are rejected with a message
     *
     * @param extension
     * @param uri
     * @param filepath
     * @param fileSize
     * @param licenceType
     * @param name
     */
    private void processIntent(final String extension, final Uri uri, final String filepath, final long fileSize, final String licenceType, final String name,final boolean byhomeActivity,final Bundle bundle) {

        // The comparison is case-sensitive, so "CSV" falls to the rejection branch; a null
        // extension throws here.
        if (extension.equals("csv") || extension.equals("xls") || extension.equals("xlsx")) {

            String[] items = {"Single CDR", "Multi CDR", "IMEI Report", "IPDR", "Tower Dump"};
            LayoutInflater inflater = LayoutInflater.from(context);
            View dailogView = inflater.inflate(R.layout.custom_dialog_forprocess_cdr, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            TextView txtFileName = dailogView.findViewById(R.id.dialog_file_name);
            TextView txtFileSize = dailogView.findViewById(R.id.dialog_file_size);
            txtFileName.setText(name);
            // The size is shown as given with " KB" appended and is not converted, so 2048
            // displays as "2048 KB"; callers must pass kilobytes.
            txtFileSize.setText(String.valueOf(fileSize) + " KB");
            builder.setView(dailogView);
            final AlertDialog dialog = builder.create();
            dialog.setTitle("Confirm process ...");
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Process", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, OpencdrActivity.class);
                    // The "filepath" extra carries the URI string, while "FilePhysicalPath"
                    // carries the filepath argument; cdr_type is always empty and isExpandable is
                    // always false.
                    intent.putExtra("filepath", uri.toString());
                    intent.putExtra("cdr_type", "");
                    intent.putExtra("FilePhysicalPath", filepath);
                    intent.putExtra("byHomePage", byhomeActivity);
                    intent.putExtra("ext", extension);
                    intent.putExtra("type", licenceType);

                    intent.putExtra("isExpandable", false);
                    // With a bundle, the activity starts only on API 16 or later, where
                    // startActivity(Intent, Bundle) exists; on older versions nothing starts,
                    // though the dialog still closes.
                    if (bundle == null) {
                        context.startActivity(intent);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, bundle);
                        }
                    }
                    dialog.dismiss();
                }
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // The rejection alert uses the default theme and closes when the user touches outside
            // it.
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Can't open");
            alertDialog.setMessage("Cannot open ." + extension + " files");
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    }
}
