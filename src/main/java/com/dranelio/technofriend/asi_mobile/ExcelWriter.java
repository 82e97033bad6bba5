/*
 * Exports call-record data to an .xlsx workbook with Apache POI and returns a Uri to the saved
 * file. ExportToExcel writes the 13-column CDR sheet itself and then calls addSheet once for each
 * of five summary lists, in a fixed order. Every row reports progress to the calling export task
 * through setprogress. saveFile then resolves the file name and folder, handles an existing file
 * according to toMail, writes the workbook and builds either a FileProvider or a file Uri. The Uri
 * is null when writing fails.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * One instance per export; context is needed only for the FileProvider Uri, and toMail changes how
 * name clashes are handled.
 */
public class ExcelWriter {
    /**
     * Header titles by column index; the order must match the cells written per row in
     * ExportToExcel. Both "Address" entries are intended, one for each cell site.
     */
    private static String[] cdrSheetcolumns = new String[13];
    /**
     * When true, an existing file of the same name is replaced; when false, a timestamp suffix is
     * added until the name is free.
     */
    private boolean toMail = false;

    static{
        cdrSheetcolumns[0]="A Number";
        cdrSheetcolumns[1]="B Number";
        cdrSheetcolumns[2]="Call Date";
        cdrSheetcolumns[3]="Call Time";
        cdrSheetcolumns[4]="Duration";
        cdrSheetcolumns[5]="IMEI";
        cdrSheetcolumns[6]="Call Type";
        cdrSheetcolumns[7]="First Cell ID";
        cdrSheetcolumns[8]="Address";
        cdrSheetcolumns[9]="Lat_Long";
        cdrSheetcolumns[10]="Second Cell ID";
        cdrSheetcolumns[11]="Address";
        cdrSheetcolumns[12]="Roaming NW";
    }

    HashMap<String, HashMap<String[],List<TOPcdrFields>>> dataHashMap;
    private Context context;
    public ExcelWriter(Context context,boolean toMail){
        this.context = context;
        this.toMail = toMail;
    }

    /**
     * Progress runs from near 0 to 100 once for the CDR sheet and again for each summary sheet,
     * and a final 100 is sent after saving. The sheets appear in the workbook in call order.
     */
    public Uri ExportToExcel(List<CDRFields> cdrdatalist,List<TOPcdrFields> topacallerdatalist,
                                List<TOPcdrFields> cdrTopIEMI,List<TOPcdrFields> cdrTopCellId,
                                List<TOPcdrFields> off_days,List<TOPcdrFields> IMEI_Pattern,
                                cdrTab1.exportFileToExcelTask exportFileToExcelTask1,String destinationFolder, String filename){
        Uri result = null;
        Workbook workbook = new XSSFWorkbook();
        workbook.getCreationHelper();
        Sheet sheet = workbook.createSheet("CDR");
        Row headerRow = sheet.createRow(0);
        // CDR SHEET.
        for (int i = 0; i < cdrSheetcolumns.length; i++) {
            Cell cell = headerRow.createCell(i);
            cell.setCellValue(cdrSheetcolumns[i]);
        }

        int someProgress = 0;
        // Row 0 holds the headers, so data rows start at 1.
        int rowNo = 1;
        for (CDRFields item : cdrdatalist){
            // Reports rowNo out of the list size before writing, so the last row reports 100.
            setprogress(someProgress, rowNo, cdrdatalist.size(),exportFileToExcelTask1);
            Row row = sheet.createRow(rowNo);
            row.createCell(0).setCellValue(item.getANumberDisplay());
            row.createCell(1).setCellValue(item.getBNumberDisplay());
            row.createCell(2).setCellValue(item.get_Date1());
            row.createCell(3).setCellValue(item.getTime1());
            row.createCell(4).setCellValue(item.get__duratationInInt());
            row.createCell(5).setCellValue(item.getIMEI());
            row.createCell(6).setCellValue(item.getCallType());
            row.createCell(7).setCellValue(item.getFirstCellIdDisplay());
            row.createCell(8).setCellValue(item.getFirstCellIdAddress());
            // Latitude and longitude share one cell, matching the single "Lat_Long" header.
            row.createCell(9).setCellValue(item.getFLat()+", "+item.getFLong());
            row.createCell(10).setCellValue(item.getSecondCellId());
            row.createCell(11).setCellValue(item.getSecondCellIdAddress());

            row.createCell(12).setCellValue(item.getRoamingNetwork());

            rowNo++;
        }

        // Each name must match a case label in addSheet, or no sheet is added for that list.
        addSheet(workbook,"Caller",topacallerdatalist,exportFileToExcelTask1);
        addSheet(workbook,"IMEI",cdrTopIEMI,exportFileToExcelTask1);
        addSheet(workbook,"CellID",cdrTopCellId,exportFileToExcelTask1);
        addSheet(workbook,"Off(days)",off_days,exportFileToExcelTask1);
        addSheet(workbook,"IMEI(Pattern)",IMEI_Pattern,exportFileToExcelTask1);

        // result starts as null and stays null if writing the file or building the Uri fails.
        result = saveFile(workbook, filename, destinationFolder, result);

        exportFileToExcelTask1.doProgress(100);
        return result;
    }

    /**
     * requestedName and destinationFolder are optional; when they are empty, a name built from
     * summaryFragment.CDRMSISDN and an ASI/Exported folder on external storage are used.
     */
    private Uri saveFile(Workbook workbook, String requestedName, String destinationFolder, Uri result) {
        String fileName;
        // Appends the extension only when it is missing: "report" becomes "report.xlsx" and
        // "a.xlsx" is kept. The check is case-sensitive, so "a.XLSX" becomes "a.XLSX.xlsx".
        if(requestedName != null && !requestedName.isEmpty()){
            if(!requestedName.endsWith(".xlsx"))
                fileName = requestedName+".xlsx";
            else
                fileName = requestedName;

        }else
            fileName = "cdr"+summaryFragment.CDRMSISDN+".xlsx";

        String parent;

        if(destinationFolder != null && !destinationFolder.isEmpty())
            parent = destinationFolder;
        else
            parent = Environment.getExternalStorageDirectory()+"/ASI/Exported";

        File folder = new File(parent);
        if(!folder.exists())
            folder.mkdirs();
        // Create a file in that directory
        File file = new File(parent, fileName);
        if(file.exists()){

            try {
                // For mail the same name is reused, so the attachment keeps the requested name.
                if(toMail) {
                    file.delete();
                    file = new File(parent, fileName);
                }
                else{
                    Calendar calendar = Calendar.getInstance();

                    int i = 0;
                    //Append suffix for every duplicate report.
                    while (file.exists()) {

                        Date date = calendar.getTime();
                        // Date.getYear counts from 1900 and getMonth from 0, which is why 1900 and
                        // 1 are passed to AdddTwoNumers along with them.
                        fileName = fileName.substring(0,fileName.indexOf(".xlsx"))+ "_"+Common_Functions.AdddTwoNumers(date.getYear(), 1900)+
                                Common_Functions.AdddTwoNumers(date.getMonth(), 1)+
                                date.getDate()+" "+
                                date.getHours()
                                +date.getMinutes()+date.getSeconds()+".xlsx";
                        file = new File(parent, fileName);
                        i++;
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Get the file output stream; it is closed on leaving the block
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Write the bytes in the file
            workbook.write(out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            // A file that could not be written is not handed on as the export.
            return null;
        }

        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                result = FileProvider.getUriForFile(context,
                        "com.dranelio.technofriend.asi_mobile.fileProvider",
                        file);
            }else{
                // Before N a plain file Uri can be shared. If either branch throws, result stays
                // as passed in, which ExportToExcel gives as null.
                result = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds one summary sheet, chosen by name, with headers in row 0 and one row per item from
     * row 1. Each sheet has its own column set taken from TOPcdrFields.
     */
    private void addSheet(Workbook workbook,String name, List<TOPcdrFields> reportList,cdrTab1.exportFileToExcelTask exportFileToExcelTask){
        int someProgress = 0;
        int no = 1;
        switch (name){
            case "Caller":
                Sheet sheet1 = workbook.createSheet("Caller");
                Row headingrow1 = sheet1.createRow(0);
                headingrow1.createCell(0).setCellValue("A Number");
                headingrow1.createCell(1).setCellValue("B Number");
                headingrow1.createCell(2).setCellValue("Calls");
                headingrow1.createCell(3).setCellValue("Duration(s)");

                for (TOPcdrFields item : reportList){
                    setprogress(someProgress, no, reportList.size(),exportFileToExcelTask);
                    Row row1 = sheet1.createRow(no);
                    row1.createCell(0).setCellValue(item.getA_Number());
                    row1.createCell(1).setCellValue(item.getB_Number());
                    row1.createCell(2).setCellValue(item.getTotalCalls());
                    row1.createCell(3).setCellValue(item.getTotalTime());
                    no++;
                }
                break;
            case "IMEI":
                Sheet sheet2 = workbook.createSheet("IMEI");
                Row headingrow2 = sheet2.createRow(0);
                headingrow2.createCell(0).setCellValue("Number");
                headingrow2.createCell(1).setCellValue("IMEI");
                headingrow2.createCell(2).setCellValue("Calls");
                headingrow2.createCell(3).setCellValue("Duration(s)");
                headingrow2.createCell(4).setCellValue("Start Date");
                headingrow2.createCell(5).setCellValue("End Date");

                for (TOPcdrFields item : reportList){
                    setprogress(someProgress, no, reportList.size(),exportFileToExcelTask);
                    Row row = sheet2.createRow(no);
                    row.createCell(0).setCellValue(item.getA_Number());
                    row.createCell(1).setCellValue(item.getTopIMEI());
                    row.createCell(2).setCellValue(item.getTotalCalls());
                    row.createCell(3).setCellValue(item.getTotalTime());
                    row.createCell(4).setCellValue(item.getStartDate());
                    row.createCell(5).setCellValue(item.getEndDate());
                    no++;
                }
                break;
            case "CellID":
                // The sheet title "Cell Id" differs from the "CellID" key passed by ExportToExcel.
                Sheet sheet3 = workbook.createSheet("Cell Id");
                Row headingrow3 = sheet3.createRow(0);
                headingrow3.createCell(0).setCellValue("Number");
                headingrow3.createCell(1).setCellValue("Cell ID");
                headingrow3.createCell(2).setCellValue("Address");
                headingrow3.createCell(3).setCellValue("Calls");

                for (TOPcdrFields item : reportList){
                    setprogress(someProgress, no, reportList.size(),exportFileToExcelTask);
                    Row row = sheet3.createRow(no);
                    row.createCell(0).setCellValue(item.getA_Number());
                    row.createCell(1).setCellValue(item.getTopCellId());
                    row.createCell(2).setCellValue(item.getTopCellIdAddress());
                    row.createCell(3).setCellValue(item.getFrequency());
                    no++;
                }
                break;
            case "Off(days)":
                Sheet sheet5 = workbook.createSheet("Off(days)");
                Row headingrow5 = sheet5.createRow(0);
                headingrow5.createCell(0).setCellValue("Number");
                headingrow5.createCell(1).setCellValue("Date");

                for (TOPcdrFields item : reportList){
                    setprogress(someProgress, no, reportList.size(),exportFileToExcelTask);
                    Row row5 = sheet5.createRow(no);
                    row5.createCell(0).setCellValue(item.getA_Number());
                    row5.createCell(1).setCellValue(item.getOffDate());
                    no++;
                }
                break;
            case "IMEI(Pattern)":
                Sheet sheet4 = workbook.createSheet("IMEI(Pattern)");
                Row headingrow4 = sheet4.createRow(0);
                headingrow4.createCell(0).setCellValue("Number");
                headingrow4.createCell(1).setCellValue("IMEI");
                headingrow4.createCell(2).setCellValue("Start Date");
                headingrow4.createCell(3).setCellValue("End Date");

                for (TOPcdrFields item : reportList){
                    setprogress(someProgress, no, reportList.size(),exportFileToExcelTask);
                    Row row4 = sheet4.createRow(no);
                    row4.createCell(0).setCellValue(item.getA_Number());
                    row4.createCell(1).setCellValue(item.getTopIMEI());
                    row4.createCell(2).setCellValue(item.getStartDate());
                    row4.createCell(3).setCellValue(item.getEndDate());
                    no++;
                }
                break;
        }
    }

    private void setprogress(int someProgress, int no, int size,cdrTab1.exportFileToExcelTask exportFileToExcelTask1) {
        // Integer percentage of rows written: row 5 of 20 gives 5 * 100 / 20 = 25. An empty list
        // never reaches here because its loop does not run, so size is never 0 in this call.
        exportFileToExcelTask1.doProgress(no * 100 / size);
    }
}
