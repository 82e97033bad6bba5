/*
 * Runs the app's launch screen. It animates the logo and waits two seconds, checks phone-state and
 * storage permissions, then runs a chain of AsyncTasks: a licence check, a check that the local
 * database exists (downloading and unzipping it when missing), loading dictionary data, and
 * finally either opening the file the activity was launched with or starting homepage. Each task
 * starts the next one from its onPostExecute on the main thread, choosing the branch by the status
 * strings that licenceFileUtils and DatabaseAccess return, so those strings must match the switch
 * cases exactly. Device identifiers, the licence type letter, the launch URI and the trial
 * counters are kept in static or activity fields that later tasks and dialogs read. Launch files
 * ending in zip or rar are extracted under an ASI folder on external storage, and the result goes
 * either to FileIntent or to a system file picker whose choice comes back in onActivityResult.
 */
package com.dranelio.technofriend.asi_mobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.junrar.Archive;
import com.github.junrar.impl.FileVolumeManager;
import com.github.junrar.rarfile.FileHeader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

public class splash extends Activity
{

    /**
     * Delay in milliseconds between onCreate and the permission check, so the logo animation can
     * play before any dialog appears.
     */
    private static int SPLASH_TIME_OUT = 2000;
    /**
     * URI from the intent that launched the activity, captured in onCreate.
     * gatheringRequiredThings reads it at the end of the chain to choose between opening that file
     * and going to homepage. Because onCreate assigns it on every creation, a launch without data
     * resets it to null.
     */
    static Uri uri=null;
    ImageView imageView;
    Animation animation;
   /**
    * Filled by CheckLicencetaskFromFile.doInBackground (mac, IEMI, guid) and by the licence tasks'
    * onPostExecute (type, a single letter T, N or P). onActivityResult and GotoextractedFile pass
    * type on to FileIntent after the chain has finished.
    */
   static String IEMI,guid, mac,type;
    /**
     * Source of the database zip, read from the system property "asi.file_url" with a built-in
     * default. DownloadFiletask downloads from it, and its "Manually download" button opens the
     * same address in a viewer.
     */
    private static String file_url = System.getProperty("asi.file_url", "https://drive.google.com/uc?authuser=0&id=YOUR_DRIVE_FILE_ID&export=download");
    /**
     * Filled from DatabaseAccess.getFreeStepsInTrialLicence. The code compares element 1 against
     * element 2 and treats the trial as used up when element 1 is greater than or equal to element
     * 2, so the list needs at least three entries.
     */
    List<Integer> trialStepslist ;
    /**
     * True once the trial steps are used up or the refreshed licence is still a trial. openFile
     * then skips handing non-archive files to FileIntent.
     */
    public static boolean trialStepsOver;

    /**
     * Receives the file chosen in the picker that GotoextractedFile opens with request code 7. Any
     * request code with RESULT_OK is treated the same way, and the static type supplies the
     * licence letter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            Uri uri = data.getData();

            if (uri != null)
            {
                // openFile takes the display name and size from the first row of this cursor.
                Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
                openFile(uri,returnCursor,"",0,type);
            }
        }
    }

    /**
     * Only request code 20 is acted on; onCreate and requestPermissionAndrun both use it. Results
     * for codes 7, 9 and 1, used elsewhere in this class, fall through the switch without effect.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case 20: {

                boolean phoneStateGranted = false;
                boolean writestorageGranted=false;
                boolean ReadstorageGranted=false;

                // Indexes 0, 1 and 2 follow the order of the perms array built in onCreate:
                // READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE. The fourth
                // result, MANAGE_DOCUMENTS, is not consulted, and there must be at least three
                // results.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED )
                {
                    phoneStateGranted = true;
                }
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    ReadstorageGranted = true;
                }

                if (grantResults[2] == PackageManager.PERMISSION_GRANTED)
                {
                    writestorageGranted = true;
                }

                // All three must be granted to continue to the licence check. A single denial ends
                // the process through System.exit rather than finish().
                if(phoneStateGranted&&ReadstorageGranted&&writestorageGranted)
                {
                    CheckLicencetaskFromFile task1=new CheckLicencetaskFromFile(this);
                    task1.execute();
                }
                else
                {
                    System.exit(0);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreenlayout);

        // The logo view also serves as the shared element named "img" in the scene transitions to
        // RequestoLicenseActivity and homepage.
        imageView = findViewById(R.id.asilogosplash);

        animation = AnimationUtils.loadAnimation(this,R.anim.from_bottom_anim);

        imageView.startAnimation(animation);

         // Captured before the delayed runnable, so it is already set when the licence chain
         // reaches gatheringRequiredThings.
         uri=getIntent().getData();

        // Handler() binds to the looper of the calling thread, which is the main thread here, so
        // the runnable can start AsyncTasks and show dialogs.
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {

                // When all four permissions are already held, no request is made and the licence
                // check starts at once.
                if (ActivityCompat.checkSelfPermission(splash.this, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(splash.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(splash.this, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED &&ActivityCompat.checkSelfPermission(splash.this, Manifest.permission.MANAGE_DOCUMENTS)== PackageManager.PERMISSION_GRANTED )
                {
                    CheckLicencetaskFromFile task1=new CheckLicencetaskFromFile(splash.this);
                    task1.execute();
                }
                else
                {

                    final String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.MANAGE_DOCUMENTS };
                    // On API 23 and up the request is asynchronous; the answer arrives in
                    // onRequestPermissionsResult under code 20, which starts the licence task or
                    // exits.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(perms, 20);
                    }
                    else{


                        // Below API 23 requestPermissionAndrun runs its own sequence of checks.
                        // The three core permissions are then checked again here, which either
                        // starts the licence task or exits.
                        requestPermissionAndrun();
                        if(ActivityCompat.checkSelfPermission(splash.this, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(splash.this, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED &&ActivityCompat.checkSelfPermission(splash.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED ){
                            CheckLicencetaskFromFile tsk=new CheckLicencetaskFromFile(splash.this);
                            tsk.execute();
                        }
                        else{
                            System.exit(0);
                        }

                    }


                }

            }
        }, SPLASH_TIME_OUT);

    }

    /**
     * Copies a file or a whole directory tree recursively. A directory is created with mkdir,
     * which makes only the last level, so the parent of targetLocation must already exist. Files
     * are copied in 1 KB chunks until read reports end of stream.
     */
    public static void copyDirectoryOneLocationToAnotherLocation(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdir();
            }

            String[] children = sourceLocation.list();
            // The names come from list() and the bound from listFiles(); both enumerate the same
            // directory, so index i addresses the same child in each.
            for (int i = 0; i < sourceLocation.listFiles().length; i++) {

                copyDirectoryOneLocationToAnotherLocation(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from InputStream to OutputStream
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }


    /**
     * Asks for phone state, read storage, write storage and manage documents one at a time, all
     * under code 20. checkSelfPermission reports the grant state at the moment it is called, so
     * each nested check sees whatever was granted before this method ran. Any of the first three
     * missing exits the process. If all three are held at the end, the licence task starts.
     */
    private void requestPermissionAndrun()
    {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},20);
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},20);
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},20);
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MANAGE_DOCUMENTS},20);

                }

                else{
                    System.exit(0);
                }
            }
            else{
                System.exit(0);
            }
        }
        else{
            System.exit(0);
        }

        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED &&ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
            CheckLicencetaskFromFile tsk=new CheckLicencetaskFromFile(this);
            tsk.execute();
        }
        else{
            System.exit(0);
        }
    }

    /**
     * Opens a file the activity received. With a cursor (a content URI) the name and size come
     * from its first row; with a null cursor they come from fileName and length. Size is in
     * kilobytes in both cases: a SIZE of 2097152 bytes becomes 2048, and callers of the
     * cursor-less form pass length already divided by 1024.
     */
    private void openFile(Uri uri,Cursor returnCursor,String fileName,long length,String licenceType)
    {
        String name="";
        long size=0;
        int sizeIndex=0,nameIndex=0;
        // When fileName is empty and there is no cursor, name stays empty, so extension also
        // becomes empty and the file goes down the non-archive path.
        if(!fileName.isEmpty()&&returnCursor==null){name=fileName;size=length;}if (returnCursor!=null)
        {
            nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            returnCursor.moveToFirst();

            name= (returnCursor.getString(nameIndex));
            size = (returnCursor.getLong(sizeIndex)/ 1024);
        }

        String path=RealPathUTILS.getRealPath(this,uri);
       // Takes the text after the last dot: "data.tar.zip" gives "zip". With no dot, lastIndexOf
       // returns -1, so the whole name ("report") becomes the extension.
       String extension=name.substring(name.lastIndexOf(".")+1,name.length());
        String tagetDirectory="";

        // When RealPathUTILS cannot resolve a path, one is built from the last URI segment with
        // colons turned into slashes. For example, a segment "primary:ASI/a.zip" becomes
        // "/storage/primary/ASI/a.zip".
        if (path==null){path="/storage/"+uri.getLastPathSegment().replaceAll("[:]","/");}

        // Archives are always unpacked under an ASI folder at the root of external storage.
        if (path!=null){tagetDirectory=Environment.getExternalStorageDirectory() + "/ASI/";}

       // The comparison is exact and case-sensitive, so "ZIP" or "Rar" are not extracted and go to
       // FileIntent instead. The task receives its parameters in the order extension, archive
       // path, target directory, which extractFile1Task.doInBackground relies on.
       if(extension.equals("zip")||extension.equals("rar"))
       {
           try
           {extractFile1Task task=new extractFile1Task();
           task.execute(new String[]{extension,path,tagetDirectory});}
           catch (Exception ex){ex.printStackTrace();}
       }
        else
       {
           // Non-archive files reach FileIntent only while trial steps remain. Once trialStepsOver
           // is set, nothing happens and the splash screen stays on display.
           if (!trialStepsOver){checkopencdrAndProcess(extension,uri,path,size,licenceType,name);}
       }
    }

    /**
     * Passes the extension, URI, resolved path, size in KB, licence letter and display name
     * unchanged to FileIntent.postIntentToCDRActivity.
     */
    private void checkopencdrAndProcess(String extension, Uri uri, String path, long size,String type,String name)
    {//use FileIntent
        FileIntent fileIntent=new FileIntent(this);
        fileIntent.postIntentToCDRActivity(extension,uri,path,size,type,name);
    }

    /**
     * On API 23 and up it returns true only when write storage is already granted. Otherwise it
     * fires an asynchronous request with code 1 and returns false at once, without waiting for the
     * answer. Below API 23 it returns true. extractFile1Task calls it from its background thread.
     */
    private boolean isStoragePermissionGranted()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
            {
                Log.v("", "Permission is granted");
                return true;
            }
            else
                Log.v("", "Permission is revoked");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;

        }
        else

        { //permission is automatically granted on sdk<23 upon installation
            Log.v("", "Permission is granted");
            return true;
        }
    }

    /**
     * Prefers the Wi-Fi manager's MAC. When that is null or empty, it scans the network interfaces
     * for one named "wlan0" and formats its hardware address. If no such interface exists, or the
     * scan throws, the original null or empty value is returned.
     */
    private String getMacAddress()
    {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress=wifiInfo.getMacAddress();
        if (macAddress==null||macAddress.equals(""))
        {
            try
            {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all)
                {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                    byte[] macBytes = nif.getHardwareAddress();
                    // An interface named wlan0 that has no hardware address yields an empty
                    // string, not null.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    // Each byte becomes two uppercase hex digits followed by a colon, for example
                    // bytes 0x02, 0x1A give "02:1A:". The trailing colon is removed just below.
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }

            } catch (Exception ex) {
            }
        }
        return macAddress;
    }

    /**
     * Returns the device identifiers used as licence keys: two entries on API 23 and up (slots 0
     * and 1), one below. CheckLicencetaskFromFile relies on this size, padding a single entry to
     * two.
     */
    private List<String> getDeviceIMEI(Context context) {
        List<String> deviceUniqueIdentifiers=new ArrayList<>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When phone-state permission is missing, the dialog is only shown; execution continues to
        // the TelephonyManager calls below without waiting for the user.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED)
        {
         AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage("android.permission.READ_PHONE_STATE is required to provide license");
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",  new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Code 7 is not handled in onRequestPermissionsResult. The check right after
                    // the request sees the state at that instant, so the activity finishes unless
                    // the permission was already held.
                    ActivityCompat.requestPermissions(splash.this,new String[]{Manifest.permission.READ_PHONE_STATE},7);
                    if(ActivityCompat.checkSelfPermission(splash.this, Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED)
                    {finish();}
                }
            });
            dialog.show();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                deviceUniqueIdentifiers.add(tm.getDeviceId(0));
                deviceUniqueIdentifiers.add(tm.getDeviceId(1));
                }
            else
                {
                deviceUniqueIdentifiers.add(tm.getDeviceId());
                }
      return deviceUniqueIdentifiers;
    }

    /**
     * Counts only Wi-Fi or mobile in the CONNECTED state as online. When offline, it shows a
     * "Connection error" dialog and returns false, so a caller only has to test the result.
     */
    private boolean checkinternetConnection()
    {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED||cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
        {
            connected = true;
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage("Internet connection required");
            dialog.setTitle("Connection error");
            dialog.show();
        }
       return connected;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
      }

    /**
     * Unpacks a RAR archive into a folder named after the archive without its extension:
     * "/x/Notes.rar" with target ".../ASI/" gives ".../ASI/Notes". It returns that folder for
     * extractFile1Task to open. For an encrypted archive it returns an empty string, which
     * extractFile1Task.onPostExecute ignores.
     */
    private String extractRarFile(String filePath, String tagetDirectory, final extractFile1Task extractFile1Task) throws Exception {
        String extractedFileName="";
        File rarFile=new File(filePath);
        // An archive name with no dot makes substring throw. extractFile1Task catches the
        // exception and shows "Extraction failed".
        String folderName=rarFile.getName().substring(0,rarFile.getName().lastIndexOf("."));
        String rarpath=tagetDirectory+folderName;
        File folder=new File(rarpath);
        if (!folder.exists()){folder.mkdirs();}

        Archive archive =new Archive(new FileVolumeManager(rarFile));

        if (archive!=null)
        {

            // Password-protected RARs are not extracted. The task is cancelled and a notice is
            // shown, and both must run on the main thread, hence the main-looper handler.
            if (archive.isEncrypted())
            {
                Handler mainHandler = new Handler(Looper.getMainLooper());

                Runnable myRunnable = new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // cancel extract
                        extractFile1Task.cancel(true);

                        final AlertDialog dialog = new AlertDialog.Builder(splash.this).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setMessage("Password protected .rar file");
                        dialog.setCancelable(false);
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Process", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                };
                mainHandler.post(myRunnable);
            }
            else {

                if (archive != null)
                {
                    // show the Main Header.
                    archive.getMainHeader().print();
                    FileHeader fh = archive.nextFileHeader();

                    while (fh!=null)
                    {
                        // Entry names are trimmed and backslashes become forward slashes, so paths
                        // stored with either separator map to nested folders.
                        final File out = new File(rarpath+"/"+ fh.getFileNameString().trim().replace('\\','/'));
                        // Entries whose canonical path falls outside the extraction folder, for
                        // example a name containing "../", are neither created nor written and are
                        // skipped silently.
                        if (isInsideDirectory(folder, out)&&fh.isDirectory())
                        {
                            out.mkdirs();
                        }
                        else if (isInsideDirectory(folder, out))
                        {
                            // Parent folders are created first because a file entry can come
                            // before, or without, an entry for its directory.
                            out.getParentFile().mkdirs();
                            final OutputStream os = new FileOutputStream(out);
                            archive.extractFile(fh, os);
                            os.close();
                        }
                        fh=archive.nextFileHeader();
                    }

                    return rarpath;
                }
            }
        }

        return extractedFileName;
    }

    /**
     * Builds the base from the canonical path plus a separator, so that ".." segments and links
     * are resolved and a sibling sharing a prefix is rejected. With base "/a/Notes/",
     * "/a/Notes2/x" returns false and "/a/Notes/../b" (canonically "/a/b") returns false.
     */
    private static boolean isInsideDirectory(File directory, File target) throws IOException
    {
        String base = directory.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(base);
    }

    /**
     * Unpacks a zip into tagetDirectory plus "/" plus the archive name without its extension, and
     * returns that path. An unencrypted zip is extracted synchronously. For an encrypted one a
     * password dialog is posted and an empty string is returned at once, because extracted[0] is
     * still false when the path is built. DownloadFiletask passes a null task, which the button
     * handlers allow for.
     */
    private String  extractZipFile(String filePath, String tagetDirectory, final extractFile1Task extractFile1Task) throws Exception
    {
        File archiveFile=new File(filePath);
        final net.lingala.zip4j.core.ZipFile file=new net.lingala.zip4j.core.ZipFile(archiveFile);
        // A one-element array lets the dialog's anonymous listeners write the flag, since captured
        // locals must be effectively final.
        final boolean[] extracted= new boolean[]{false};
        if (file.isEncrypted())
        {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable()
            {

                @Override
                public void run() {

                    AlertDialog.Builder builder=new AlertDialog.Builder(splash.this, R.style.CustomDialogTheme);
                    LayoutInflater inflater=getLayoutInflater();
                    View dialogLayout=inflater.inflate(R.layout.custompasswordzipfile,null);
                    final EditText text=dialogLayout.findViewById(R.id.txtzipPassword);
                    builder.setView(dialogLayout);

                    final AlertDialog alertDialog=builder.create();
                    alertDialog.setTitle("Password ?");
                      alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.setIcon(android.R.drawable.ic_partial_secure);

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // cancel extract
                            if(extractFile1Task!=null){extractFile1Task.cancel(true);}

                            alertDialog.dismiss();
                            finish();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Process", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // cancel extract
                            if(extractFile1Task!=null){extractFile1Task.cancel(true);}
                            alertDialog.dismiss();

                            try {
                                // An empty password leaves the dialog dismissed and does nothing
                                // else.
                                if (text.getText()!=null&&!text.getText().toString().isEmpty())
                                {
                                    file.setPassword(text.getText().toString());
                                    file.extractAll(tagetDirectory+"/"+archiveFile.getName().substring(0,archiveFile.getName().lastIndexOf(".")));
                                    extracted[0]=true;
                                    GotoextractedFile(tagetDirectory+"/"+archiveFile.getName().substring(0,archiveFile.getName().lastIndexOf("."))+"/");
                                }
                            } catch (ZipException e) {
                                Toast.makeText(splash.this,"Wrong password",Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                                extracted[0]=false;
                            }
                        }
                    });

                    alertDialog.show();
                }
            };
            mainHandler.post(myRunnable);
        }
        else
        {
            file.extractAll(tagetDirectory+"/"+archiveFile.getName().substring(0,archiveFile.getName().lastIndexOf(".")));
            extracted[0]=true;
        }

        String path="";
        if (extracted[0]==true){path=tagetDirectory+"/"+archiveFile.getName().substring(0,archiveFile.getName().lastIndexOf("."));}
        return path;
    }

    /**
     * Opens what an extraction produced. When the folder holds exactly one entry and that entry is
     * a file, the file goes straight to FileIntent with its size in KB and the static licence
     * letter. Otherwise a system file picker is opened on the folder, and the choice returns to
     * onActivityResult under request code 7.
     */
    private void GotoextractedFile(String path)
    {
        File[] files=new File(path).listFiles();
        if (files.length==1&&files[0].isFile())
        {
            if (files[0]!=null)
            {
                Uri uri= Uri.fromFile(files[0]);
                String name=files[0].getName();

                String ext="";
                // The extension is the text after the last dot, or the whole name if there is
                // none. An empty name leaves it empty, and then FileIntent is not called.
                if (name!=null&&!name.isEmpty()){ext=name.substring(name.lastIndexOf(".")+1,name.length());}
                FileIntent fileIntent=new FileIntent(this);

                if (uri!=null&&!ext.isEmpty()){fileIntent.postIntentToCDRActivity(ext,uri,files[0].getPath(),files[0].length()/1024,type,name);}
            }
        }else
        {
            Uri folderUri=Uri.parse(path);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra("explorer_title", "Select a file");
            intent.setDataAndType(folderUri,"*/*");
            // These MIME types limit the picker to text, zip/rar and spreadsheet files;
            // octet-stream covers files without a specific type.
            String[] mimetypes = {"text/*",
                    "application/zip",
                    "application/rar",
                    "application/octet-stream",
                    "application/x-rar-compressed",
                    "application/x-rar",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "application/vnd.ms-excel"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES,mimetypes);
            startActivityForResult(intent, 7);
                }
    }

    /**
     * First step of the licence chain, reading the licence through licenceFileUtils. It collects
     * the MAC, the two device identifiers and a "dd-MM-yyyy HH:mm" timestamp in the background,
     * then branches on the returned status string. T, N and P continue to checkDatabaseTask; the
     * other statuses end at RequestoLicenseActivity, a dialog or finish().
     */
    public class CheckLicencetaskFromFile extends AsyncTask<Void,Void,String>
    {
        private Context context;
        ProgressDialog progressDialog;
        String date11;

        public CheckLicencetaskFromFile(Context context)
        {
            this.context=context;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The spinner is dismissed at the start of onPostExecute, whatever the status.
            progressDialog=new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Checking Licence");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params)
        {

            mac= getMacAddress();
            List<String> imeiS=getDeviceIMEI(splash.this);
            // Pads a single identifier to two by adding its reversal, so guid is always set. For
            // example, "123456" adds "654321".
            if (imeiS.size()==1)
            {
                StringBuffer stringBuffer=new StringBuffer(imeiS.get(0));
                stringBuffer=stringBuffer.reverse();
                imeiS.add(stringBuffer.toString());
            }
            IEMI=imeiS.get(0);
            guid=imeiS.get(1);

            Date dt1 = Calendar.getInstance().getTime();

            SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String strDate = mdformat.format(dt1);
            date11=strDate;
            String licence="";
            licenceFileUtils licenceUtils=new licenceFileUtils(context);
            // When checkAndCreateLicenceFile returns false, licence stays empty, and onPostExecute
            // treats that as "status not found".
            boolean exists=licenceUtils.checkAndCreateLicenceFile(context);
            if (exists)
            {
                licence=licenceUtils.checkLicenceStatus(mac,IEMI,guid,strDate,context,this);
            }

            return licence;
        }


        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Cases compare whole strings exactly. A status outside these cases hits default,
            // which leaves the splash screen on display with no next step.
            switch (s)
            {
                case "licence exists(T)":
                    type="T";
                    checkDatabaseTask task=new checkDatabaseTask(type,mac,IEMI,guid,date11);
                    // checkDatabaseTask gets the activity as its Context argument and carries the
                    // identifiers forward for a possible download.
                    task.execute(splash.this);
                    break;

                case "licence exists(N)":
                    type="N";
                    checkDatabaseTask task1=new checkDatabaseTask(type,mac,IEMI,guid,date11);
                    task1.execute(splash.this);
                    break;

                case "licence exists(P)":
                    type="P";
                    checkDatabaseTask task2=new checkDatabaseTask(type,mac,IEMI,guid,date11);
                    task2.execute(splash.this);
                    break;

                case "not requested yet":
                    // Shares the logo view, as transition name "img", with
                    // RequestoLicenseActivity, then finishes so that back does not return to the
                    // splash.
                    Pair<View,String> p1 = Pair.create((View)imageView, "img");
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(splash.this,p1);
                    Intent intent = new Intent(splash.this,RequestoLicenseActivity.class);
                    startActivity(intent,optionsCompat.toBundle());
                    finish();
                    break;

                case "licence pending":
                    AlertDialog dialog1 = new AlertDialog.Builder(splash.this).create();
                    dialog1.setTitle("Licence Pending");
                  dialog1.setMessage("Your licence is pending,please contact to vendor\nContact - "+getResources().getString(R.string.support_number)+" \nEmail - "+getResources().getString(R.string.contact_email));

                    dialog1.setCancelable(false);
                    dialog1.setCanceledOnTouchOutside(false);
                    dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog1.dismiss();
                            finish();
                        }
                    });
                    dialog1.show();
                    break;

                    case "licence expired":
                 AlertDialog dialog = new AlertDialog.Builder(splash.this).create();
                dialog.setTitle("Licence Expired");
                dialog.setMessage("Licence Expired, proceed to renew licence");

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                // Renew requests from this path use the licence-file sender (true). Without a
                // connection, the OK button does nothing more.
                if (Common_Functions.isInternetAvailable(splash.this)){
                SendRenewRequestToServerTask  tsk=new SendRenewRequestToServerTask(true);
                tsk.execute(mac,IEMI,guid);
                }
                }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
                }
                });
                dialog.show();
                break;

                case "Invalid licence":
                    AlertDialog dialog11 = new AlertDialog.Builder(splash.this).create();
                    dialog11.setMessage("Invalid licence");
                    dialog11.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog11.dismiss();
                            System.exit(0);
                        }
                    });
                    dialog11.show();
                    break;

                case "status not found":
                    Toast.makeText(splash.this, "Your licence status not found", Toast.LENGTH_LONG).show();
                    finish();
                    break;

                // An empty status, meaning no licence file, is treated the same as "status not
                // found".
                case "":
                    Toast.makeText(splash.this, "Your licence status not found", Toast.LENGTH_LONG).show();
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Refreshes a licence whose trial steps are used up, reading its status through sqlDatabaseO
     * with the device identifiers. Field 5 of the "*"-separated licence code is the type letter:
     * "a*b*c*d*e*N" splits into six parts, and index 5 is "N". The result always goes on to
     * gatheringRequiredThings.
     */
    private class checklicenceChanged extends AsyncTask<String,Void,String>{
        boolean fromLicenceFile;
        DatabaseAccess databaseAccess=new DatabaseAccess(splash.this);
        ProgressDialog dialog;
        public checklicenceChanged(boolean b) {
            this.fromLicenceFile=b;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog=new ProgressDialog(splash.this);
            dialog.setMessage("checking updation");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Opens the DatabaseAccess connection here, on the main thread, when it is closed,
            // because the non-file branch of doInBackground queries it directly.
            if (!databaseAccess.database.isOpen())
            {
                databaseAccess.open();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            String type="";
            sqlDatabaseO.Open();
            List<liscenceModelSqlite> list =sqlDatabaseO.checkLicenceStatus(strings[0],strings[1],strings[2]);
            // With no rows, type stays empty and trialStepsOver keeps its current value.
            if (list.size()>0)
                {
                // A refreshed code that is still a trial keeps trialStepsOver true, so
                // archive-free file opening stays blocked.
                if (list.get(0).getLicenceCode().split("[*]")[5].equals("T"))
                {
                    type="T";
                    trialStepsOver=true;
                }else
                    {
                    // In the licence-file branch the new code is written to the licence file; type
                    // is left empty here, so an empty string goes on to gatheringRequiredThings.
                    if (fromLicenceFile)
                    {
                        licenceFileUtils l=new licenceFileUtils(splash.this);
                        l.updateLicenceFile(list.get(0).getLicenceCode(),null);
                        trialStepsOver=false;
                    }
                    else
                    {
                        String sqlQuery = "select LicenceCode,id,D2,type from LicenceTable";

                        Cursor cursor = databaseAccess.database.rawQuery(sqlQuery,null);

                        // The LicenceTable row is updated only when the table holds exactly one
                        // row. With zero or several rows the stored code is left unchanged, but
                        // the type is still taken from the refreshed code.
                        if (cursor.getCount()==1)
                        {
                            cursor.moveToFirst();
                            String id=cursor.getString(cursor.getColumnIndex("id"));
                            cursor.close();
                            databaseAccess.updateLicenceTblSqLite(id,list.get(0).getLicenceCode());
                        }

                        type =list.get(0).getLicenceCode().split("[*]")[5];
                        trialStepsOver=false;
                    }
                }
            }
            try {
                sqlDatabaseO.Close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return type;

        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            gatheringRequiredThings task=new gatheringRequiredThings();
            task.execute(s);

        }
    }

    /**
     * Licence check that reads the licence from the local database through DatabaseAccess. It runs
     * after a successful database download when the licence letter is not T, N or P. Its
     * parameters must be in the order mac, IEMI, guid, date. doInBackground also loads the trial
     * counters that the T case compares.
     */
    protected class CheckLicencetask extends AsyncTask<String,Integer,String>
    {   DatabaseAccess databaseAccess=new DatabaseAccess(splash.this);
        String licenceState="";
        ProgressDialog dialog;
        String mac1,IEMI1,guid1,date11;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog=new ProgressDialog(splash.this);
            dialog.setCancelable(false);
            dialog.setMessage("Checking licence");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Opens the database on the main thread before doInBackground needs it; it is closed
            // again in onPostExecute.
            if (databaseAccess.database==null||!databaseAccess.database.isOpen())
            {
                databaseAccess.open();
            }
        }

        @Override
        protected String doInBackground(String... params)
        {

            mac1 = params[0];
            IEMI1 = params[1];
            guid1 = params[2];
            date11 = params[3];
             licenceState=databaseAccess.checkLicence(mac1, IEMI1, guid1, date11,splash.this,this);
            trialStepslist= databaseAccess.getFreeStepsInTrialLicence();

            return  licenceState;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            dialog.dismiss();
           // The connection is left open while another thread holds its lock.
           if(!databaseAccess.database.isDbLockedByOtherThreads())
            {
                databaseAccess.close();
            }
            switch (s)
            {
                case "licence exists(T)":
                    type="T";
                     // With counters such as [x, 10, 10] the trial is used up; a refresh is
                     // attempted only when a network is available, and otherwise the splash stays
                     // on display. With [x, 3, 10], steps remain and the flow continues with "T".
                     if (trialStepslist.get(1)>=trialStepslist.get(2))
                     {
                         trialStepsOver=true;
                         if (Common_Functions.isInternetAvailableWithoutAlert(splash.this))
                         {
                             checklicenceChanged tsk=new checklicenceChanged(false);
                             tsk.execute(mac1,IEMI1,guid1,date11);
                         }
                     }
                     else
                     {
                         trialStepsOver=false;
                         gatheringRequiredThings task=new gatheringRequiredThings();
                         task.execute("T");
                     }
                    break;

                case "licence exists(N)":
                    type="N";
                    gatheringRequiredThings task1=new gatheringRequiredThings();
                    task1.execute("N");
                    break;

                case "licence exists(P)":
                    type="P";
                    gatheringRequiredThings task2=new gatheringRequiredThings();
                    task2.execute("P");
                    break;

                    case "not requested yet":
                 Pair<View,String> p1 = Pair.create((View)imageView, "img");
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(splash.this,p1);
                Intent intent = new Intent(splash.this,RequestoLicenseActivity.class);
                startActivity(intent,optionsCompat.toBundle());
                finish();
                break;

                case "licence pending":

                     AlertDialog dialog1 = new AlertDialog.Builder(splash.this).create();
                     dialog1.setTitle("Licence Pending");
                     dialog1.setMessage("Your licence is pending,please contact to vendor\nContact - "+getResources().getString(R.string.support_number)+" \nEmail - "+getResources().getString(R.string.contact_email));

                     dialog1.setCancelable(false);
                     dialog1.setCanceledOnTouchOutside(false);
                     dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog1.dismiss();
                             finish();
                         }
                     });
                     dialog1.show();

                     break;

                case "licence expired":

                AlertDialog dialog = new AlertDialog.Builder(splash.this).create();
                dialog.setTitle("Licence Expired");
                dialog.setMessage("Licence Expired, proceed to renew licence");

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                     // This path uses checkinternetConnection, which shows its own error dialog
                     // when offline, and the database-based renew sender (false).
                     if (checkinternetConnection())
                     {
                         SendRenewRequestToServerTask  tsk=new SendRenewRequestToServerTask(false);
                         tsk.execute(mac1,IEMI1,guid1);
                     }
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
                dialog.show();
                    break;

                case "status not found":
                    Toast.makeText(splash.this, "Your licence status not found", Toast.LENGTH_LONG).show();
                      finish();
                    break;

                case "":
                    Toast.makeText(splash.this, "Your licence status not found", Toast.LENGTH_LONG).show();
                      finish();
                    break;

                case "Invalid licence":
                    AlertDialog dialog11 = new AlertDialog.Builder(splash.this).create();
                    dialog11.setMessage("Invalid licence");
                    dialog11.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog11.dismiss();
                            System.exit(0);
                        }
                    });
                    dialog11.show();
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * Checks that the local database file is present. DatabaseAccess.checkDatabase returns
     * "exists", or another string that is then used as the directory where the download is saved.
     * For a trial licence it also checks the trial counters before continuing.
     */
    protected class checkDatabaseTask extends AsyncTask<Context,String,String>{
        private String mac1,IEMI1,guid1,date11;
        ProgressDialog dialog;String licenceType,databasePath;

        public checkDatabaseTask(String type, String mac, String iemi, String guid, String strDate) {
            this.licenceType=type;
            this.mac1=mac;
            this.IEMI1=iemi;
            this.guid1=guid;
            this.date11=strDate;
        }

        @Override
        protected void onPreExecute() {
          super.onPreExecute();
          dialog=new ProgressDialog(splash.this);
            dialog.setMessage("Checking Database file");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Context... contexts) {
            Context context=contexts[0];
            databasePath=DatabaseAccess.checkDatabase(context,this);
            return databasePath;
          }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            Date dt1 = Calendar.getInstance().getTime();

            SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            mdformat.format(dt1);

            // Any result other than "exists" is treated as a missing database and offers a
            // download. A null licenceType on the "exists" path leads nowhere, and the splash
            // stays on display.
            if (result.equals("exists"))
            {
                if (licenceType!=null)
                {
                    if (licenceType.equals("T"))
                    {
                        DatabaseAccess databaseAccess=new DatabaseAccess(splash.this);
                        databaseAccess.open();
                       trialStepslist= databaseAccess.getFreeStepsInTrialLicence();
                       // The same used-up test as CheckLicencetask: element 1 at least element 2
                       // sets trialStepsOver and, when online, refreshes via
                       // checklicenceChanged(true), the licence-file branch.
                       if (trialStepslist.get(1)>=trialStepslist.get(2))
                           {
                           trialStepsOver=true;
                           if (Common_Functions.isInternetAvailableWithoutAlert(splash.this))
                            {
                                checklicenceChanged tsk=new checklicenceChanged(true);
                                tsk.execute(mac1,IEMI1,guid1,date11);
                            }

                           }
                       else
                        {
                            trialStepsOver=false;
                            gatheringRequiredThings task=new gatheringRequiredThings();
                            task.execute("T");
                        }
                    }
                    else
                    {
                        gatheringRequiredThings task=new gatheringRequiredThings();
                        task.execute(licenceType);
                    }

                }
            }else {

                AlertDialog dialog1 = new AlertDialog.Builder(splash.this).create();
                dialog1.setTitle("Database not found");
                dialog1.setMessage("Proceed to download database file");
                dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog1.dismiss();
                        DownloadFiletask task=new DownloadFiletask(mac1,IEMI1,guid1,date11,true,licenceType);
                        // The checkDatabase result becomes strings[1] of the download, which is
                        // the directory for the zip and for the final AsiCellDB.db.
                        task.execute(file_url,result);
                    }
                });
                dialog1.show();

            }

        }
    }

    /**
     * Last step of the chain. It loads dictionary data in the background and passes the licence
     * letter through unchanged. It then opens the launch URI if there is one, or starts homepage
     * with the letter as the "type" extra.
     */
    private class gatheringRequiredThings extends AsyncTask<String,Void,String>{

        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
             progressDialog=new ProgressDialog(splash.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Gathering required things");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            DatabaseDictionaries databaseDictionaries=new DatabaseDictionaries(splash.this);
            databaseDictionaries.filllDatas();
            return strings[0];
        }

        @Override
        protected void onPostExecute(final String licenceType) {
            super.onPostExecute(licenceType);
            progressDialog.dismiss();
            if (uri!=null)
            {
                // Only "file" and "content" schemes are handled; any other scheme leaves the
                // splash screen on display.
                if (uri.getScheme().equals("file"))
                {
                    uri.getPathSegments();
                    String name=uri.getLastPathSegment();
                    String path=uri.getPath();
                    long length = 0;
                    try
                    {
                         File file=new File(path);
                         // Length is converted to kilobytes to match openFile's cursor path: 5000
                         // bytes gives 4.
                         length=file.length()/1024;
                    }catch (Exception ex){ex.printStackTrace();}

                    openFile(uri,null,name,length,licenceType);
                }

                if (uri.getScheme().equals("content"))
                {
                     Cursor returnCursor =getContentResolver().query(uri, null, null, null, null);

                    openFile(uri,returnCursor,"",0,licenceType);
                }

            }else
                {
                // A 1 ms delay defers the transition to a later pass of the main looper, after
                // this onPostExecute returns.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Pair<View,String> p1 = Pair.create((View)imageView, "img");
                        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(splash.this,p1);
                        Intent i = new Intent(splash.this, homepage.class);
                        i.putExtra("type",licenceType);
                        // Scene transitions need API 16; older devices start homepage without the
                        // shared logo.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            startActivity(i, optionsCompat.toBundle());
                        }else
                        {
                            startActivity(i);
                        }
                       finish();
                    }
                }, 1);
            }
        }
    }

    /**
     * Sends a licence renew request in the background and reports the outcome. The constructor
     * flag chooses the licence-file sender or the DatabaseAccess sender; both take mac, IEMI and
     * guid in that order.
     */
    private class SendRenewRequestToServerTask extends AsyncTask<String,Integer,String> {
        String requestStatus;
        ProgressDialog dialog11;
        boolean isLicenceFromFile;

        public SendRenewRequestToServerTask(boolean b) {
            isLicenceFromFile=b;
        }

        @Override
        protected void onPreExecute() {
          super.onPreExecute();
          dialog11=new ProgressDialog(splash.this);
            dialog11.setCanceledOnTouchOutside(false);
            dialog11.setCancelable(false);
            dialog11.setMessage("Sending Request...");
            dialog11.show();
        }

        @Override
        protected String doInBackground(String... strings) {
          if (isLicenceFromFile)
          {
              licenceFileUtils licenceUtils=new licenceFileUtils(splash.this);
              requestStatus=licenceUtils.SendRenewRequestToServer(strings[0],strings[1],strings[2]);
          }
          else
          {
              requestStatus = DatabaseAccess.SendRenewRequestToServer(strings[0],strings[1],strings[2]);
          }

            return requestStatus;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog11.dismiss();
            final AlertDialog alertDialog = new AlertDialog.Builder(splash.this).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            // The recognised outcomes are "success", "failed" and "Server Error", each ending the
            // process after OK. Any other string only dismisses the progress dialog, leaving the
            // splash screen on display.
            switch (s)
            {
                case "success":
                    alertDialog.setTitle("Success");
                    alertDialog.setMessage("Your renew request submitted successfully..");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            System.exit(0);

                        }
                    });
                    alertDialog.show();
                    break;
                case "failed":
                    alertDialog.setTitle("failed");
                    alertDialog.setMessage("Something went wrong,try again later");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            System.exit(0);
                        }
                    });
                    alertDialog.show();
                    break;
                case "Server Error":
                    alertDialog.setTitle("Server error");
                    alertDialog.setMessage("Error while connecting to server");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            System.exit(0);
                        }
                    });
                    alertDialog.show();
                    break;

            }
        }
    }

    /**
     * Downloads the database zip into the directory given as strings[1], unpacks it, and moves
     * AsiCellDB/AsiCellDB.db up to strings[1]/AsiCellDB.db, deleting the zip. Success is judged
     * only by whether strings[1]/AsiCellDB.db exists afterwards, so a file already present there
     * also yields null. On success it continues the chain by licence letter; otherwise it shows
     * the error message.
     */
    class DownloadFiletask extends AsyncTask<String,Integer,String>{

        ProgressDialog progressDialog;
        String mac1,imei1,guid1,dt1,filePath,tagetDirectory,licenceType;
        boolean fromFile=false;

        public  DownloadFiletask(String mac, String iemi, String guid, String strDate, boolean b,String licenceType) {
            mac1=mac;
            imei1=iemi;
            guid1=guid;
            dt1=strDate;
            fromFile=b;
            this.licenceType=licenceType;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog=new ProgressDialog(splash.this,ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setCanceledOnTouchOutside(false);
            // Back or outside-tap cancels through this listener. Both buttons also cancel the
            // task, and "Manually download" additionally opens file_url with ACTION_VIEW.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    DownloadFiletask.this.cancel(true);
                }
            });
            progressDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Manually download", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    DownloadFiletask.this.cancel(true);
                    Intent i = new Intent("android.intent.action.VIEW", Uri.parse(file_url));
                    startActivity(i);
                }
            });
            progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownloadFiletask.this.cancel(true);
                }
            });
            progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.progressdialog));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("Downloading database");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            if (Common_Functions.isInternetAvailableAsync(splash.this))
            {
                InputStream input;
                OutputStream output;
                try {
                    tagetDirectory=strings[1];
                    URL url = new URL(strings[0]);
                    // Relaxes StrictMode for the calling worker thread only, allowing network and
                    // disk access there.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    URLConnection connection = url.openConnection();
                    connection.connect();

                    input = new BufferedInputStream(url.openStream(),
                            8192);

                    File file=new File(strings[1]+"/AsiCellDB.zip");
                    // An existing zip is removed and recreated empty, so bytes from an earlier
                    // attempt are not mixed in.
                    if (file.exists()){file.delete();file.createNewFile();}
                    filePath=file.getPath();
                    output = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        int mb=(int)(total/1024/1024);
                        int percentage=(mb*100)/97;

                        publishProgress(Math.abs(percentage));
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();

                    // A null task means an encrypted zip only posts the password dialog here; the
                    // checks below then find no database file.
                    extractZipFile(filePath,tagetDirectory,null);
                    File dbFile=new File(strings[1]+"/AsiCellDB/AsiCellDB.db");
                    if (dbFile.exists()&&dbFile.length()>0)
                    {
                        File zipFile=new File(strings[1]+"/AsiCellDB.zip");
                        zipFile.delete();
                        dbFile.renameTo(new File(strings[1]+"/AsiCellDB.db"));
                        // File.delete removes a directory only when it is empty, so the folder
                        // stays if the zip held other entries.
                        new File(strings[1]+"/AsiCellDB").delete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new File(strings[1]+"/AsiCellDB.db").exists()?null:"Database file could not be downloaded";
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            // tagetDirectory is set in doInBackground. The activity finishes only when a partial
            // zip was present and has been deleted.
            File zipFile=new File(tagetDirectory+"/AsiCellDB.zip");
            if (zipFile.exists())
            {
                zipFile.delete();
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (s!=null)
            {
                AlertDialog dialog1 = new AlertDialog.Builder(splash.this).create();
                dialog1.setTitle("Download failed");
                dialog1.setMessage(s);
                dialog1.setCancelable(false);
                dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                dialog1.show();
            }
            else if (fromFile == true && (licenceType.equals("T")||licenceType.equals("N")||licenceType.equals("P")))
            {
                gatheringRequiredThings task5=new gatheringRequiredThings();
                task5.execute(licenceType);
            }
            else
               {
                CheckLicencetask task2 = new CheckLicencetask();
                task2.execute(mac1, imei1, guid1, dt1);
               }
        }
    }

    /**
     * Unpacks the archive chosen in openFile. Its parameters are [extension, archive path, target
     * directory]. It returns the folder to open, an empty string when a dialog takes over
     * (encrypted archives), or null after an exception.
     */
    private class extractFile1Task extends AsyncTask<String,String,String>
    {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog=new ProgressDialog(splash.this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setMessage("Extracting ....");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String path="";

            try
            {
                File targetFolder = new File(strings[2]);
                // The ASI target folder is created first, so the per-archive folders can be made
                // inside it.
                if (!targetFolder.exists()){targetFolder.mkdirs();}
                if (strings[0].equals("rar"))
                {
                    path=extractRarFile(strings[1],strings[2],this);
                }else
                {
                    // Without write permission it posts a request (code 9) on the main thread and
                    // returns the target folder unchanged, so the picker opens on the ASI folder
                    // instead.
                    if(isStoragePermissionGranted()) {
                        path=extractZipFile(strings[1],strings[2],this);
                    }else{
                        Handler mainHandler = new Handler(Looper.getMainLooper());

                        Runnable myRunnable = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ActivityCompat.requestPermissions(splash.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},9);
                            }

                        };
                        mainHandler.post(myRunnable);
                        path=strings[2];
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                path=null;
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Null shows "Extraction failed"; an empty string means a dialog is handling the
            // archive, so nothing is opened here.
            if (s==null){Toast.makeText(splash.this,"Extraction failed",Toast.LENGTH_SHORT).show();}
            else if (!s.isEmpty())
            {
                GotoextractedFile(s);
            }
        }
    }
}
