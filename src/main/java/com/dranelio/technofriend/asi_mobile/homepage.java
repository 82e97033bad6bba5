/*
 * Home screen that lets the user pick a call-record file (text, spreadsheet, zip or rar) and
 * forwards it to the record-viewing screen, or opens the search, update and recently-opened
 * screens. A picked file goes through onActivityResult, which resolves its name, size and path.
 * Plain files go straight to FileIntent. Archives are unpacked by extractFileTask under an "ASI"
 * folder on external storage, and onPostExecute then hands the result to GotoextractedFile. That
 * method either opens the single extracted file or reopens the picker on the folder, whose result
 * comes back through the same request code 7.
 */
package com.dranelio.technofriend.asi_mobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.junrar.Archive;
import com.github.junrar.impl.FileVolumeManager;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class homepage extends AppCompatActivity {
    Button btnopencdr,
            btnopensearchpage,
            btnsoftwareupdate,
            btnlastopencdr;

    DisplayMetrics displayMetrics;
    String pathh1 = "";
    /**
     * Licence type read from the launching intent's "type" extra; it is passed on as the "type"
     * extra to every screen started from here.
     */
    static String licencetype;
    private Context homeContext;
    /**
     * Set by onRequestPermissionsResult for request code 9; nothing in this class reads it.
     */
    boolean storagePermissionGranted = false;
    DialogFragment dialogFragment;
    /**
     * True for two seconds after the first Back press; a second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homelayout);

        homeContext = this;
        /*-----get version name and display-----------------*/
        try {
            ((TextView) findViewById(R.id.version))
                    .setText("ver -" +
                            getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        btnopencdr = findViewById(R.id.btnopencdr);
        btnopensearchpage = findViewById(R.id.btnopensearchpage);
        btnsoftwareupdate = findViewById(R.id.btnsoftwareupdate);
        btnlastopencdr = findViewById(R.id.btnlastopencdr);

        // Reads the extras bundle directly, so this screen expects to be started with a "type"
        // extra.
        licencetype = getIntent().getExtras().getString("type");


        btnopencdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCDR();
            }
        });

        btnopensearchpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToSearchPage();
            }
        });

        btnsoftwareupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(homeContext, updateSoftwareActivity.class);
                intent.putExtra("type", licencetype);
                // The scene-transition bundle is only passed on API 16 and up; older devices start
                // the screen without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(intent, getAnimBundle());
                } else {
                    startActivity(intent);
                }

            }
        });

        btnlastopencdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(homeContext, lastOpenedCDRActivity.class);
                intent.putExtra("type", licencetype);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(intent, getAnimBundle());
                } else {
                    startActivity(intent);
                }

            }
        });


    }

    /**
     * Shows either the trial introduction (current is 0) or the remaining count, e.g. max 50 and
     * current 12 gives "38 trials remaining". Pressing OK stores the incremented count and the id
     * in OpencdrActivity's static state, then opens the file picker. Those values must be set
     * before openCDR so the viewer sees them.
     */
    private void showMessageForTrialLicence(final Integer current, final Integer id1, final Integer max, DatabaseAccess dbAccess) {
        AlertDialog dialog = new AlertDialog.Builder(homeContext).create();
        if (current == 0) {
            dialog.setMessage("You have trial licence\n" +
                    "You can use this feature for 50" +
                    " times only. After that you have to request for premium licence");
        } else {
            int countRemains = max - current;
            dialog.setMessage("Your " + countRemains + " trials remaining.");
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                int cu = current + 1;
                int id = id1;
                OpencdrActivity.setInCreaseTrialCount(true);
                OpencdrActivity.setCurrentTrialCountAndID(cu, id);
                openCDR();
            }
        });
        dialog.show();
    }

    private void openCDR() {
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        Intent fileIntent = new Intent();
        fileIntent.setAction(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // The external storage root is passed as the starting data URI together with a custom
        // "explorer_title" extra.
        Uri myUri = Uri.parse(folderPath);
        fileIntent.putExtra("explorer_title", "Select a file");
        fileIntent.setDataAndType(myUri, "*/*");


        String[] mimetypes = {"text/*",
                "application/zip",
                "application/rar",
                "application/octet-stream",
                "application/x-rar-compressed",
                "application/x-rar",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-excel"};
        fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(fileIntent, 7);

    }

    private void sendToSearchPage() {
        Intent intent = new Intent(homeContext, searchpageActivity.class);
        intent.putExtra("type", licencetype);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(intent, getAnimBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Pairs each of the four home buttons with a transition name and builds a scene-transition
     * options bundle. The cast assumes homeContext is this Activity, which onCreate guarantees.
     */
    private Bundle getAnimBundle() {
        Pair<View, String> p1 = Pair.create((View) btnopensearchpage, "button1");
        Pair<View, String> p2 = Pair.create((View) btnopencdr, "button");
        Pair<View, String> p3 = Pair.create((View) btnlastopencdr, "button2");
        Pair<View, String> p4 = Pair.create((View) btnsoftwareupdate, "button3");
        ActivityOptionsCompat optionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) homeContext,
                        p1, p2, p3, p4);

        return optionsCompat.toBundle();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
                if (resultCode == RESULT_OK) {
                    Uri fileUri = data.getData();
                    String fileName = "";
                    long fileSize = 0;
                    if (fileUri.getScheme().equals("file")) {
                        fileUri = Uri.parse(fileUri.toString());
                        fileName = fileUri.getLastPathSegment();
                        fileSize = (new File(fileUri.getPath()).length() / 1024);
                    }
                    // When RealPathUTILS cannot map the URI, a path is built from the last segment
                    // with ':' turned into '/'. For example "1234-5678:Download/calls.csv" becomes
                    // "/storage/1234-5678/Download/calls.csv".
                    String filePath = RealPathUTILS.getRealPath(homeContext, fileUri);
                    if (filePath == null) {
                        fileUri.getPathSegments();
                        String lastSegment = fileUri.getLastPathSegment();
                        filePath = "/storage/" + lastSegment.replaceAll("[:]", "/");
                        new File(filePath).length();
                    }
                    Cursor returnCursor =
                            getContentResolver().query(fileUri, null, null, null, null);
                    if (returnCursor != null) {
                        // Only the first row is read; the display name and size columns are looked
                        // up by name.
                        returnCursor.moveToFirst();
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        fileName = returnCursor.getString(nameIndex);
                        fileSize = (returnCursor.getLong(sizeIndex) / 1024);
                        returnCursor.moveToLast();
                        returnCursor.close();
                    }
                    // Takes the text after the last '.'; a name with no dot yields the whole name,
                    // since lastIndexOf returns -1.
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                    String path = "";
                    // The extraction target is the ASI folder under external storage, set only
                    // when a real path was resolved; otherwise it stays empty.
                    if (filePath != null) {
                        path = Environment.getExternalStorageDirectory() + "/ASI/";
                    }
                    // Only lowercase "rar" and "zip" trigger extraction. The task receives, in
                    // order: extension, source path, target directory and the URI string.
                    if (extension.equals("rar") || extension.equals("zip")) {
                        extractFileTask task = new extractFileTask();
                        task.execute(extension, filePath, path, String.valueOf(fileUri));
                    }
                    else {
                        FileIntent fileIntent = new FileIntent(homeContext);
                        fileIntent.postIntentToCDRActivity(extension, fileUri, filePath, fileSize,licencetype,fileName,
                                true,getAnimBundle());
                    }

                }
                break;
        }
    }

    /**
     * Receives the extracted folder path, with a trailing '/'. With exactly one regular file
     * inside, it opens that file directly, with its size in KB. Otherwise it reopens the picker
     * pointed at the folder using request code 7, so the user's choice re-enters onActivityResult
     * and may itself be another archive.
     */
    private void GotoextractedFile(String path) {
        File file = new File(path);
        File files[] = file.listFiles();
        if (files.length == 1 && files[0] != null && files[0].isFile()) {
            Uri uri = Uri.fromFile(files[0]);
            String fileName = files[0].getName();
            String extension = "";
            if (fileName != null && !fileName.isEmpty()) {
                extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
            }
            if (uri != null && !extension.isEmpty()) {
                FileIntent fileIntent = new FileIntent(homeContext);
                fileIntent.postIntentToCDRActivity(extension, uri, files[0].getPath(), files[0].length() / 1024,licencetype,fileName
                        , true,getAnimBundle());
            }
        } else {
            //if more than one file in extracted folder
            Uri folderUri = Uri.parse(path);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra("explorer_title", "Select a file");
            intent.setDataAndType(folderUri, "*/*");
            String[] mimetypes = {"text/*",
                    "application/zip",
                    "application/rar",
                    "application/octet-stream",
                    "application/x-rar-compressed",
                    "application/x-rar",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "application/vnd.ms-excel"};

            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            startActivityForResult(intent, 7);
        }

    }

    /**
     * Runs archive extraction off the UI thread behind a non-cancelable progress dialog. The
     * result string carries the outcome: null means an exception, so a failure toast is shown.
     * Empty means nothing to open, such as a password prompt that handles itself, an encrypted
     * rar, or a pending permission request. Anything else is a folder path handed to
     * GotoextractedFile.
     */
    private class extractFileTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(homeContext);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Extracting ....");
            progressDialog.show();
        }

        /**
         * strings[0] is the extension, strings[1] the archive path and strings[2] the target
         * directory, which is created if absent. Any exception from either extractor becomes a
         * null result.
         */
        @Override
        protected String doInBackground(String... strings) {
            String s = "";
            try {
                File file = new File(strings[2]);
                if (!file.exists())
                    file.mkdirs();
                if (strings[0].equals("rar")) {
                    s = extractRarFile(strings[1], strings[2]);
                }//zip function
                else {

                    // Zip extraction needs the storage permission. Without it, the request (code
                    // 9) is posted to the main thread and the result stays "", so the user must
                    // pick the file again once permission is granted.
                    if (Common_Functions.isStoragePermissionGranted(homeContext)) {
                        s = extractZipFile(strings[1], strings[2]);
                    } else {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                ActivityCompat.requestPermissions((Activity)homeContext,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        9);
                            }
                        };
                        mainHandler.post(myRunnable);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                s = null;
            }
            return s;
        }

        /**
         * Extracts into targetDirectory/<archive name without extension>, e.g. "calls.zip" goes
         * into ".../ASI//calls". An unencrypted archive is extracted here and the folder path with
         * a trailing '/' is returned. An encrypted one posts a password dialog to the main thread
         * and returns "" at once. The dialog's Process button then extracts and calls
         * GotoextractedFile itself.
         */
        private String extractZipFile(String filePath, String targetDirectory) {
            File archiveFile = new File(filePath);
            // A one-element array so the dialog's anonymous listener can write to it.
            final boolean[] extracted = {false};
            ZipFile file = null;
            try {
                file = new ZipFile(archiveFile);
            } catch (ZipException e) {
                e.printStackTrace();
            }
            try {
                if (file.isEncrypted()) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    final ZipFile finalFile = file;
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.
                                    Builder(homeContext, R.style.CustomDialogTheme);

                            final View view = getLayoutInflater()
                                    .inflate(R.layout.custompasswordzipfile, null);
                            final EditText text = view.findViewById(R.id.txtzipPassword);
                            builder.setView(view);
                            final AlertDialog alertDialog = builder.create();
                            alertDialog.setTitle("Password ?");
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setCancelable(false);
                            alertDialog.setIcon(android.R.drawable.ic_partial_secure);
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    });
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Process",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // An empty password does nothing and leaves the
                                                // dialog dismissed; a ZipException from setPassword
                                                // or extractAll is reported as a wrong password.
                                                if (text.getText() != null && !text.getText().toString().isEmpty()) {
                                                    finalFile.setPassword(text.getText().toString());
                                                    finalFile.extractAll(targetDirectory + "/" + archiveFile.getName()
                                                            .substring(0, archiveFile.getName()
                                                                    .lastIndexOf(".")));
                                                    extracted[0] = true;
                                                    GotoextractedFile(targetDirectory + "/" + archiveFile.getName()
                                                            .substring(0, archiveFile.getName()
                                                                    .lastIndexOf(".")) + "/");
                                                }
                                            } catch (ZipException e) {
                                                Toast.makeText(homeContext, "Wrong password",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                e.printStackTrace();
                                                extracted[0] = false;
                                            }
                                        }
                                    });
                            alertDialog.show();
                        }
                    };
                    mainHandler.post(myRunnable);
                } else {
                    file.extractAll(targetDirectory + "/" + archiveFile.getName()
                            .substring(0, archiveFile.getName().lastIndexOf(".")));
                    extracted[0] = true;
                }
            } catch (ZipException e) {
                e.printStackTrace();
                extracted[0] = false;
            }
            return extracted[0] ? targetDirectory + "/" + archiveFile.getName()
                    .substring(0, archiveFile.getName().lastIndexOf(".")) + "/" : "";

        }

        /**
         * Extracts into targetDirectory + <name without extension>. The ASI target already ends
         * with '/', so "calls.rar" becomes ".../ASI/calls" and the method returns
         * ".../ASI/calls/". An encrypted rar is not extracted: a notice is posted to the main
         * thread and "" is returned. Exceptions from junrar or the streams propagate to
         * doInBackground, which turns them into null.
         */
        private String extractRarFile(String filePath, String targetDirectory) throws Exception {
            File rarFile = new File(filePath);
            File folder = null;
            String s = targetDirectory + rarFile.getName()
                    .substring(0, rarFile.getName().lastIndexOf("."));
            folder = new File(targetDirectory + rarFile.getName()
                    .substring(0, rarFile.getName().lastIndexOf(".")));
            if (!folder.exists()) {
                folder.mkdirs();
            }
            FileOutputStream os = null;
            Archive archive = new Archive(new FileVolumeManager(rarFile));
            if (archive != null) {
                if (archive.isEncrypted()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog dialog = new AlertDialog.Builder(homeContext).create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setMessage("Password protected .rar file");
                            dialog.setCancelable(false);
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                    };
                    handler.post(runnable);
                    s = "";
                } else {
                    FileHeader fh;
                    archive.getMainHeader().print();
                    fh = archive.nextFileHeader();
                    // Canonical base of the output folder, with a trailing separator, for checking
                    // that each entry stays inside it.
                    String basePath = folder.getCanonicalPath() + File.separator;
                    while (fh != null) {

                        // Entry names use '\\' separators in rar headers, so they are turned into
                        // '/' before being joined to the output folder.
                        File out = new File(targetDirectory + rarFile.getName()
                                .substring(0, rarFile.getName().lastIndexOf("."))
                                + "/" + fh.getFileNameString().trim().replace('\\', '/'));
                        // Entries whose canonical path falls outside the output folder (e.g.
                        // "..\\x") are skipped rather than written.
                        if (!out.getCanonicalPath().startsWith(basePath)) {
                            fh = archive.nextFileHeader();
                            continue;
                        }
                        if (fh.isDirectory()) {
                            out.mkdirs();
                            fh = archive.nextFileHeader();
                            continue;
                        }
                        // Parent folders are created because a file entry may appear before, or
                        // without, its directory entry.
                        out.getParentFile().mkdirs();
                        os = new FileOutputStream(out);
                        archive.extractFile(fh, os);
                        os.close();
                        fh = archive.nextFileHeader();

                    }
                    s = targetDirectory + rarFile.getName()
                            .substring(0, rarFile.getName().lastIndexOf("."))
                            + "/";
                }
            } else {
                s = "";
            }
            return s;
        }

        /**
         * Runs on the UI thread; the progress dialog is always dismissed before the result is
         * acted on.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.setMessage("done");
            progressDialog.dismiss();
            if (s == null) {
                Toast.makeText(homeContext, "Extraction failed", Toast.LENGTH_SHORT).show();
            } else if (!s.isEmpty()) {
                GotoextractedFile(s);
            }
        }
    }

    /**
     * Request code 9 is the storage permission asked for during zip extraction; an empty grant
     * array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==9){
            if(grantResults.length==0 || grantResults[0]!=PackageManager.PERMISSION_GRANTED){
                storagePermissionGranted=false;
            }else {
                storagePermissionGranted=true;
            }
        }
    }

    /**
     * The first press only arms the flag and shows a hint; a Handler resets it after 2000 ms, so
     * only a second press within that time reaches the default Back handling.
     */
    @Override
    public void onBackPressed() {
            if(!doubleBackToExitPressedOnce){
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this,"Please click BACK again to exit.",Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce=false;
                    }
                },2000);
            }else{
                super.onBackPressed();
            }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;

    }
}
