/*
 * Extracts a ZIP archive into a directory on disk, reading the archive through the app's
 * ContentResolver from a Uri string. unzip first makes sure the target directory exists. It then
 * walks the entries in order, creating directories and copying file bytes. dirChecker creates any
 * missing folder and shows an alert when it cannot.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class unzipfile {
    public static void unzip(String zipFilePath , String destDirectory,Context c) throws Exception {
        dirChecker(destDirectory,c);

        // The path must be a Uri string with a scheme that ContentResolver can open, such as
        // content: or file:.
        Uri zipFileurii = Uri.parse(zipFilePath);

        InputStream wraperstream=c.getApplicationContext().getContentResolver().openInputStream(zipFileurii);
        ZipInputStream zip= new  ZipInputStream(wraperstream);
         ZipEntry ze = null;

        try {
            while ((ze= zip.getNextEntry())!=null){
                String entryPath = destDirectory + File.separator + ze.getName();
                // skip entries whose path would end up outside the target directory
                if (!new File(entryPath).getCanonicalPath().startsWith(new File(destDirectory).getCanonicalPath() + File.separator)) {
                    continue;
                }

                if (ze.isDirectory()) {
                    dirChecker(entryPath,c);
                } else {
                    // A file entry whose directory was not listed earlier gets it made here.
                    dirChecker(new File(entryPath).getParent(),c);
                    FileOutputStream fout = new FileOutputStream(entryPath);
                    try {
                        // Copies one byte per call. read returns -1 at the end of the current
                        // entry, not at the end of the archive.
                        for (int c1 = zip.read(); c1 != -1; c1 = zip.read()) {
                            fout.write(c1);
                        }
                        zip.closeEntry();
                    } finally {
                        fout.close();
                    }
                }
            }
        } finally {
            zip.close();
        }
    }
    private static void dirChecker(String dir,Context c) {
        File f = new File(dir);

        if(!f.exists()) {
            boolean flag=f.mkdirs();
            if(!flag) {
                flag= f.mkdir();
                if(!flag){
                    try {
                        f.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Reached only when both mkdirs and mkdir fail. unzip does not stop, so a
                    // later FileOutputStream on this path then throws.
                    AlertDialog alertDialog = new AlertDialog.Builder(c).create();
                    alertDialog.setMessage("File system is read only");
                    alertDialog.show();
                }
            }

        }
    }


}
