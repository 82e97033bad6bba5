/*
 * Imports a call-detail-record file in CSV, XLS or XLSX form and turns each qualifying row into a
 * CDRFields object. It stores the rows through OpencdrActivity.databaseAccess and shows a summary:
 * number, period, top callers, top IMEIs, and day and night locations. onCreate starts
 * readCDRFileTask, which finds the header row, matches headings to field names through
 * DatabaseDictionaries.spectListModels, and decodes numbers and cell ids per row.
 * DetermineApartyBpartyAndAddToDatabase then picks the subscriber number, normalises call types
 * and writes rows in batches. Much of the state is static, so the tab fragments and later views
 * read the same lists. getdataFromActivity must run before the fragment is created, because
 * onCreate reads the paths it stores.
 */
package com.dranelio.technofriend.asi_mobile;

import android.Manifest;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVParser;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import static com.dranelio.technofriend.asi_mobile.CellIdDecode.CellIddecodeCellIds;
import static com.dranelio.technofriend.asi_mobile.Common_Functions.MakeEmptyIfNA;
import static com.dranelio.technofriend.asi_mobile.Common_Functions.RemoveSpecialSymbol;
import static com.dranelio.technofriend.asi_mobile.Common_Functions.checkNullOrEmpty;
import static com.dranelio.technofriend.asi_mobile.Common_Functions.checkNullOrEmptyOrNA;
import static com.dranelio.technofriend.asi_mobile.Common_Functions.getPercentage;
import static com.dranelio.technofriend.asi_mobile.Common_Functions.getSortedListFromHashmapBasedOnValues;
import static com.dranelio.technofriend.asi_mobile.Common_Functions.getSortedListOfCDRFieds;
import static com.dranelio.technofriend.asi_mobile.Common_Functions.isBetween;
import static com.dranelio.technofriend.asi_mobile.Common_Functions.isInternetAvailable;
import static com.dranelio.technofriend.asi_mobile.Common_Functions.isInternetAvailableWithoutAlert;
import static com.dranelio.technofriend.asi_mobile.PhoneNumberFormat1.decodephonenumber;

public class summaryFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Occurrence counts of A, B or C type numbers over the first rows of the sorted list.
     * DetermineApartyBpartyAndAddToDatabase rebuilds it to find a number present in every one of
     * those rows.
     */
    public static HashMap<String, Integer> NumberWithOccurrenceAPartyBPartyHs = new HashMap<String, Integer>();
    /**
     * File extension as passed by getdataFromActivity; readCDRFileTask may replace it with the
     * suffix of the physical path.
     */
    static String extension;
    /**
     * Master list of the last read. It is static so the filter menu, the static filter methods and
     * recreated views all use the same rows; the reader and UpdateCellIDFromServer replace it.
     */
    static List<CDRFields> cdrdatalist = new ArrayList<>();
    /**
     * Subscriber number shown on the summary. changetoMainCallType sets it when a number is known,
     * otherwise getOtherData loads it from the database. onCreate resets it so a new file does not
     * keep the previous number.
     */
    static String CDRMSISDN = "";
    /**
     * Period and location texts are loaded by getOtherData and survive the view being rebuilt,
     * which lets onCreateView show them without re-reading.
     */
    static String CDRPeriod = "";
    static String DAYLOCATIONS = "";
    static String NIGHTLOCATIONS = "";
    /**
     * Filter description last set by setFilterText, restored into report_txt_filter whenever the
     * view is inflated.
     */
    static String FilterByText = "";
    /**
     * Raw call types, lowercased and trimmed, that had no entry in
     * DatabaseDictionaries.callTypeMappings; each is stored once and later sent by
     * sendCallTypeToServertask.
     */
    public static List<String> callTypeNotFound = new ArrayList<String>();
    /**
     * Whole seconds the last read, A party rewrite or cell-id update took, shown in ProcessTime.
     */
    static long secs;
    /**
     * URI string of the CDR to read, with its filesystem path below; getdataFromActivity sets both
     * before onCreate hands them to readCDRFileTask.
     */
    static String filepath1 = "";
    static String filePhysicalPath = "";
    /**
     * Static so the static setFilterText can reach it; it points at the view from the most recent
     * onCreateView.
     */
    static TextView report_txt_filter;
    TextView totalrecordsincdr;
    /**
     * Unmapped MNCs keyed "type:mnc". Static, and cleared with the tab lists when a new file is read.
     */
    private static HashMap<String, String> mnc_code_not_mapped = new HashMap<String, String>();
    List<CDRFields> MasterListCDRData;
    TextView number, period, topcaller, topIMEI, dayLocation, nightLocation, ProcessTime;
    Button filterButton;
    /**
     * Roaming networks whose company or circle stayed unknown, mapped to [company, circle] with NA
     * values blanked. Content here triggers the unmapped-values report offer after reading.
     */
    private HashMap<String, List<String>> RoamingNetworkNotMapped = new HashMap<String, List<String>>();
    /**
     * Pre-header words recorded when the CSV header text did not yield both company and circle,
     * keyed "index|company|circle".
     */
    private HashMap<String, String> headerFieldHashMap = new HashMap<>();
    /**
     * A number to row count across the whole file; more than one key makes readCDRFileTask ask the
     * user to choose the A party.
     */
    public HashMap<String, Integer> NumberWithOccurrenceHs = new HashMap<String, Integer>();
    /**
     * Heading texts that matched no field specification, collected by
     * checkSpecsNotFoundForHeadingFields and sent with the unmapped-values report.
     */
    private List<String> FieldNotMapped = new ArrayList<String>();
    boolean summaryDisplayed = false;
    /**
     * Company and circle guessed from the text above the header row, with counters of how many
     * matches produced them. Several methods only use a guess when its counter is exactly 1.
     */
    String circlebyHeadingRow = "";
    String CompanyByHeadingRow = "";
    int circlecount = 0;
    int companycount = 0;
    /**
     * Every non-empty cell above the header row, joined with spaces. It is only ever appended to,
     * so with several sheets it holds the pre-header text of all sheets read so far.
     */
    String extradataupper = "";
    /**
     * Roaming network names already given a definition, so addtoRoamingDictionary creates one
     * definition per distinct name; Dic_roaming_Network holds those definitions.
     */
    List<String> RoamingCellId = new ArrayList<String>();
    List<CellIdDefininition_decoding> Dic_roaming_Network = new ArrayList<CellIdDefininition_decoding>();
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    /**
     * Roaming network to [company, circle] for cells whose address ends with ":Not Available".
     * checkCellIdAddressNotFound fills it and UpdateCellIDFromServer consumes it.
     */
    HashMap<String, List<String>> companyCircleHs = new HashMap<>();
    /**
     * Batch buffer of rows awaiting insert. AddToDatabase writes and empties it, and the read, the
     * A party rewrite and the server update all share this one list.
     */
    List<CDRFields> dataTobeCDRDATATABLE = new ArrayList<>();
    /**
     * Cell lookup cache keyed "cellId:roamingNetwork". Each value carries Cell_Address, Cell_Lat,
     * Cell_Long, azimuth, ValueOperator and ValueCircle.
     */
    HashMap<String, HashMap<String, String>> dicCellId = new HashMap<>();
    HashMap<String, HashMap<String, String>> dicCellId1 = new HashMap<>();

    /**
     * Builds the fragment with two strings in its arguments bundle, which onCreate copies back
     * into mParam1 and mParam2.
     */
    public static summaryFragment newInstance(String param1, String param2) {
        summaryFragment fragment = new summaryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the paths and extension in static fields. It must be called before this fragment is
     * created, since onCreate starts reading with whatever these hold.
     */
    public static void getdataFromActivity(String filePath, String physicalFilePath, String ext) {
        filepath1 = filePath;
        filePhysicalPath = physicalFilePath;
        extension = ext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The tab lists and the MNC map are static and shared, so they are emptied before a new
        // file is read; otherwise rows of the previous CDR would mix into the reports.
        try {
            cdrTab1.cdrdatalist.clear();
            cdrTab2.topacallerdatalist.clear();
            cdrTab3.cdrTopIEMI.clear();
            cdrTab4.cdrTopCellId.clear();
            mnc_code_not_mapped.clear();
            CDRMSISDN = "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reading runs off the main thread; its results reach the UI through
        // readCDRFileTask.onPostExecute.
        readCDRFileTask readFileTask = new readCDRFileTask();
        readFileTask.execute(filepath1, filePhysicalPath, extension);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (NumberWithOccurrenceHs.size() > 0) {
            NumberWithOccurrenceHs.clear();
        }

        View view = inflater.inflate(R.layout.fragment_summary, container, false);

        AdView mAdView = view.findViewById(R.id.summary_fragment_adView);
        // Ads are requested only for licence types "T" and "F"; any other type hides the banner.
        if (OpencdrActivity.licencetype.equals("T") || (OpencdrActivity.licencetype.equals("F"))) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // Restores the current filter description, which is static and may have been set while
        // this view did not exist.
        report_txt_filter = view.findViewById(R.id.txt_report_filter);
        report_txt_filter.setText(FilterByText);

        period = view.findViewById(R.id.summaryPeriod);
        number = view.findViewById(R.id.summaryNumber);
        topcaller = view.findViewById(R.id.summaryTopCaller);
        topIMEI = view.findViewById(R.id.summaryTopIMEI);
        dayLocation = view.findViewById(R.id.summaryDayLocation);
        nightLocation = view.findViewById(R.id.summaryNightLocation);
        filterButton = view.findViewById(R.id.setFilters);
        ProcessTime = view.findViewById(R.id.txt_ProcessTime);
        totalrecordsincdr = view.findViewById(R.id.totalrecordsincdr);

        //set click listener
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the static master list, so the menu sizes its options on every row read,
                // not on a filtered subset.
                setFiltersOnCDR(cdrdatalist);
            }
        });
        ((TextView) view.findViewById(R.id.txtSeeTopCallerLink)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link asks the activity to select a tab by index: 2 from the top-caller
                // link, 3 from the top-IMEI link and 1 from the details button.
                OpencdrActivity.selectTab(2);
            }
        });
        ((TextView) view.findViewById(R.id.txtSeeTopIMEILink)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpencdrActivity.selectTab(3);
            }
        });

        Button btndetails = view.findViewById(R.id.btnsummaryDetails);
        btndetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpencdrActivity.selectTab(1);
            }
        });

        // Both values are only non-empty once a read has finished, so a view rebuilt later shows
        // the earlier summary at once instead of waiting for the next refresh.
        if (!CDRMSISDN.equals("") && !CDRPeriod.equals("")) {
            number.setText(CDRMSISDN);
            period.setText(CDRPeriod);
            totalrecordsincdr.setText(String.valueOf(cdrdatalist.size()));
            String topcallerstr = "";
            String topIMEIstr = "";

            // Builds short comma lists of up to four distinct entries; setTopCallerTopImeiString
            // decides how the trailing comma is handled.
            topcallerstr = setTopCallerTopImeiString(topcallerstr, cdrTab2.topacallerdatalist, "caller");
            topIMEIstr = setTopCallerTopImeiString(topIMEIstr, cdrTab3.cdrTopIEMI, "imei");

            topcaller.setText(topcallerstr);
            topIMEI.setText(topIMEIstr);
            dayLocation.setText(DAYLOCATIONS);
            nightLocation.setText(NIGHTLOCATIONS);
            ProcessTime.setText(String.valueOf(secs));
        }

        return view;
    }

    /**
     * Shows a list dialog of record-count filters, offering only the options the list is long
     * enough for.
     */
    private void setFiltersOnCDR(final List<CDRFields> cdrdatalist) {
        View view = getMenuView();
        final ListView lst = view.findViewById(R.id.customlstmenu);
        String[] arr;
        // More than 210 rows allows the 200-row slices as well; more than 110 allows the 100-row
        // slices. With 150 rows the menu offers All, Top 100 and Last 100, and Last 100 becomes
        // subList(50, 150).
        if (cdrdatalist.size() > 210) {
            arr = new String[]{"All records", "Top 100 records", "Last 100 records", "Top 200 records", "Last 200 records"};
        } else if (cdrdatalist.size() > 110) {
            arr = new String[]{"All records", "Top 100 records", "Last 100 records"};
        } else {
            arr = new String[]{"All records"};
        }

        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, arr);
        lst.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The chosen text is one of the long labels that updateCDRListAccToDataCount
                // handles.
                updateCDRListAccToDataCount(lst.getItemAtPosition(position).toString(), summaryFragment.cdrdatalist);
            }
        });
    }

    /**
     * Applies a record-count filter to the detail tab and to every database-backed report. Menu
     * labels and short codes such as "Top100" share a case. The short code is what cdrTab1 keeps,
     * so updateSummeryReport can reapply it. The slicing cases need the list to hold at least 100
     * or 200 rows, as subList requires.
     */
    public static void updateCDRListAccToDataCount(String dataCount, List<CDRFields> masterlist) {
        switch (dataCount) {
            case "All records":
            case "All":
                cdrTab1.setCdrListData(masterlist, "All");
                updateTopCallerTopIMEIReports("All");
                setFilterText("Report are being shown for all records");
                break;
            case "Top 100 records":
            case "Top100":
                // Top takes the first rows of the sorted master list, indices 0 to 99.
                cdrTab1.setCdrListData(masterlist.subList(0, 100), "Top100");
                updateTopCallerTopIMEIReports("Top100");
                setFilterText("Report are being shown for top 100 records");
                break;
            case "Last 100 records":
            case "Last100":
                // Last takes the tail: with 340 rows this is subList(240, 340).
                cdrTab1.setCdrListData(masterlist.subList((masterlist.size() - 100), masterlist.size()), "Last100");
                updateTopCallerTopIMEIReports("Last100");
                setFilterText("Report are being shown for last 100 records");
                break;
            case "Top 200 records":
            case "Top200":
                cdrTab1.setCdrListData(masterlist.subList(0, 200), "Top200");
                updateTopCallerTopIMEIReports("Top200");
                setFilterText("Report are being shown for top 200 records");
                break;
            case "Last 200 records":
            case "Last200":
                cdrTab1.setCdrListData(masterlist.subList((masterlist.size() - 200), masterlist.size()), "Last200");
                updateTopCallerTopIMEIReports("Last200");
                setFilterText("Report are being shown for last 200 records");
                break;
            // Unknown labels fall back to all records.
            default:
                cdrTab1.setCdrListData(masterlist, "All");
                updateTopCallerTopIMEIReports("All");
                setFilterText("Report are being shown for all records");
                break;
        }
    }

    /**
     * Keeps the text in FilterByText as well, so a view inflated later can show it.
     */
    private static void setFilterText(String s) {
        FilterByText = s;
        report_txt_filter.setText(FilterByText);

    }

    /**
     * Reloads each report list from the database for the given count code, so the tab fragments
     * and report screens match the chosen filter. It runs on the main thread from the filter menu,
     * and on background threads through getOtherData.
     */
    public static void updateTopCallerTopIMEIReports(String count) {
        cdrTab2.topacallerdatalist = OpencdrActivity.databaseAccess.getTopCallerdata(count);
        cdrTab3.cdrTopIEMI = OpencdrActivity.databaseAccess.getTopIMEI(count);
        cdrTab4.cdrTopCellId = OpencdrActivity.databaseAccess.getTopCellID(count);
        OffReport.offReportList = OpencdrActivity.databaseAccess.getOffdaysReport(count);
        IMEI_Detailed_Fragment.topIMEIdet = OpencdrActivity.databaseAccess.getTopIMEI_det(count);
        IMEI_Pattern_Fragment.topIMEIpatternList = OpencdrActivity.databaseAccess.getTopIMEI_pattern(count);
    }

    /**
     * Inflates the dialog body that holds the list view customlstmenu.
     */
    private View getMenuView() {

        return getLayoutInflater().inflate(R.layout.custommenudialoglayout, null);
    }

    /**
     * Tries an interstitial first, and a rewarded video only when the interstitial is not showing.
     * Nothing is shown for other licence types or when the activity has no advertisements object.
     */
    public static void showVideoAndIntertitialAd() {
        if (OpencdrActivity.licencetype.equals("T") || (OpencdrActivity.licencetype.equals("F"))) {
            if (OpencdrActivity.advertisements != null) {
                OpencdrActivity.advertisements.showInterstitialAd();
                if (!OpencdrActivity.advertisements.isInterstitialAdShowing()) {
                    OpencdrActivity.advertisements.showRewardedVideoAd();
                }
            }
        }
    }

    /**
     * Runs after reading. When cached cell ids lack an address, notFoundPercent is getPercentage
     * of them and foundPercent its complement. The user is offered a server update only when
     * foundPercent is not between 70 and 100, as isBetween judges it. The summary is refreshed at
     * once either way, without waiting for the dialog.
     */
    private void checkAndUpdateOtherValues() {
        // Besides counting, this fills companyCircleHs with the company and circle of each
        // unresolved cell, which the update task later uses.
        int i = checkCellIdAddressNotFound(dicCellId);
        if (i > 0) {
            final int notFoundPercent = getPercentage(dicCellId.size(), i, 100);
            final int foundPercent = 100 - notFoundPercent;
            if (!isBetween(foundPercent, 70, 100)) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                dialog.setMessage(notFoundPercent + "% Cell ID's in this CDR have not get address from your local database, would you like to update Cell ID address from server");
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isInternetAvailable(getActivity())) {
                            // foundPercent goes in as the old matched share so the update task can tell
                            // whether the server raised it.
                            UpdateCellIDFromServer task = new UpdateCellIDFromServer(foundPercent, companyCircleHs);
                            task.execute(cdrdatalist);
                        }
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        // Passing true allows the unmapped-values report offer.
        updateSummeryReport(true);
    }

    /**
     * Loads the summary texts from the rows now in the database. The MSISDN is fetched only when
     * nothing set it first, as changetoMainCallType does when a subscriber number is known. Called
     * from background threads after each rewrite of the CDR table.
     */
    public static void getOtherData(boolean initial) {
        if (CDRMSISDN == null || CDRMSISDN.isEmpty()) {
            CDRMSISDN = OpencdrActivity.databaseAccess.getCDRMSISDN();
        }

        CDRPeriod = OpencdrActivity.databaseAccess.getPeriod();
        DAYLOCATIONS = OpencdrActivity.databaseAccess.getDayLoactionsa();
        NIGHTLOCATIONS = OpencdrActivity.databaseAccess.getNightLocations();
        // Callers that have just rewritten the table pass true, resetting every report to all
        // records.
        if(initial){
            updateTopCallerTopIMEIReports("All");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the summary whenever the pager shows this tab, without offering the
        // unmapped-values report again.
        if (isVisibleToUser) {
            updateSummeryReport(false);
        }
    }

    /**
     * Pushes the static summary values into the views and reapplies the record-count filter.
     * Everything sits in one try block, so a call before onCreateView has found the views ends in
     * a printed exception rather than a crash.
     */
    public void updateSummeryReport(boolean offerNotMappedReport) {
        try {
            ProcessTime.setText(String.valueOf(secs));

            // Filters need more than 100 rows. A saved code in cdrTab1.dataCount is reapplied, so
            // switching tabs keeps the user's choice.
            if (cdrdatalist.size() > 100) {
                if (!checkNullOrEmpty(cdrTab1.dataCount)) {
                    updateCDRListAccToDataCount(cdrTab1.dataCount, cdrdatalist);
                } else {
                    updateCDRListAccToDataCount("All", cdrdatalist);
                }
            } else {
                // Short files go straight to the detail tab without reloading the database
                // reports.
                cdrTab1.setCdrListData(cdrdatalist, "All");
            }

            number.setText(CDRMSISDN);
            period.setText(CDRPeriod);
            totalrecordsincdr.setText(String.valueOf(cdrdatalist.size()));
            String topcallerstr = "";
            String topIMEIstr = "";

            topcallerstr = setTopCallerTopImeiString(topcallerstr, cdrTab2.topacallerdatalist, "caller");
            topIMEIstr = setTopCallerTopImeiString(topIMEIstr, cdrTab3.cdrTopIEMI, "imei");

            topcaller.setText(topcallerstr);
            topIMEI.setText(topIMEIstr);
            dayLocation.setText(DAYLOCATIONS);
            nightLocation.setText(NIGHTLOCATIONS);
            summaryDisplayed = true;
            // The report offer appears only after reading, and only when some roaming network
            // lacks a company or circle; the other collections are sent along with it.
            if (offerNotMappedReport) {
                if (RoamingNetworkNotMapped.size() > 0) {
                    SendCallTypeNotFoundToServer(callTypeNotFound, RoamingNetworkNotMapped, mnc_code_not_mapped, headerFieldHashMap, FieldNotMapped);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts cached cells whose decoded address ends with ":Not Available". It skips the key ":"
     * and keys whose cell id part is empty, "-" or "_". For such an address containing '-', the
     * text before the last '-' becomes the company and the text from there up to "Circle" the
     * circle. They are stored under the roaming network after the key's last ':'. Key "501:N1"
     * with "P-Q Circle:Not Available" adds N1 -> ["P", "Q "].
     */
    private int checkCellIdAddressNotFound(HashMap<String, HashMap<String, String>> dicCellId) {

        int i = 0;
        for (Map.Entry<String, HashMap<String, String>> item : dicCellId.entrySet()) {
            if (!item.getKey().equals(":")) {
                if (item.getKey().split("[:]")[0] != null) {
                    if (!item.getKey().split("[:]")[0].isEmpty()) {
                        if (!item.getKey().split("[:]")[0].equals("-")) {
                            if (!item.getKey().split("[:]")[0].equals("_")) {
                                // The fixed "Not Available" map built for missing cell ids has no
                                // colon before that text, so those entries are not counted.
                                if (item.getValue().get("Cell_Address").endsWith(":Not Available")) {
                                    String val = item.getValue().get("Cell_Address");
                                    String key = item.getKey();
                                    i++;
                                    if (val.contains("-")) {
                                        List<String> list = new ArrayList<>();
                                        list.add(val.substring(0, val.lastIndexOf("-")));
                                        list.add(val.substring(val.lastIndexOf("-") + 1, val.indexOf("Circle")));
                                        if (key.contains(":")) {
                                            companyCircleHs.put(key.substring(key.lastIndexOf(":") + 1, key.length()), list);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }

        }
        return i;
    }

    /**
     * Appends up to four entries from the list, skipping any whose text already occurs in the
     * string. The counter rises even for a skipped entry, so fewer than four may appear. The
     * ending is then tidied by the number of parts.
     */
    private String setTopCallerTopImeiString(String topStr, List<TOPcdrFields> list, String type) {
        int count = 0;
        if (list.size() > 0) {
            for (TOPcdrFields item : list) {
                if (count > 3) {
                    break;
                } else {
                    if (type.equals("caller") && !topStr.contains(item.getB_Number()))
                        topStr += item.getB_Number() + ",";
                    if (type.equals("imei") && !topStr.contains(item.getTopIMEI()))
                        topStr += item.getTopIMEI() + ",";
                    count++;
                }
            }
        }
        // split drops trailing empty strings, so "a," has length 1 and "a,b," length 2. The cases
        // turn "a," into "a ", "a,b," into "a,b" and "a,b,c," into "a,b,c,...". An empty string
        // also splits to length 1 and stays empty.
        switch (topStr.split("[,]").length) {
            case 1:
                //remove comma if only one number
                topStr = topStr.replace(',', ' ');
                break;
            case 2:
                //remove trailing comma if only two numbers
                topStr = topStr.substring(0, topStr.lastIndexOf(","));
                break;
            default:
                //add 3 dots if more than two
                topStr += "...";
                break;
        }
        return topStr;
    }

    /**
     * Asks whether to send the unmapped values. On Yes with mobile or Wi-Fi connected it starts
     * sendCallTypeToServertask with all five collections; otherwise it shows a notice.
     */
    private void SendCallTypeNotFoundToServer(final List<String> callTypeNotFound, final HashMap<String, List<String>> roamingNetworkNotMapped, final HashMap<String, String> mnc_code_not_mapped, final HashMap<String, String> headerFieldHashMap, final List<String> fieldNotMapped) {

        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setMessage(getResources().getString(R.string.some_fields_not_mapped));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConnectivityManager con = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // a device without mobile radio has no info for that type
                if (con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || con.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    sendCallTypeToServertask task = new sendCallTypeToServertask(roamingNetworkNotMapped, mnc_code_not_mapped, headerFieldHashMap, fieldNotMapped);
                    task.execute(callTypeNotFound);
                } else {
                    dialog.dismiss();
                    AlertDialog dialog1 = new AlertDialog.Builder(getContext()).create();
                    dialog1.setMessage("Internet connection required.");
                    dialog1.show();
                }
                dialog.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads an XLS file through the JXL Workbook API. The CDR table is emptied first, every sheet
     * is read into one list, and the result goes through DetermineApartyBpartyAndAddToDatabase. On
     * any failure the error dialog is posted, and the rows collected so far are still processed
     * and stored.
     */
    public List<CDRFields> readExcelXLSCDR(String filePath, readCDRFileTask readCDRFileTask, Calendar calendar) {

        OpencdrActivity.databaseAccess.deleteCDRData();

        List<CDRFields> cdrFinal = new ArrayList<>();
        List<HeadingAndMatchingFields> listofheadingandMatcingField = new ArrayList<>();

        //For Caller decided; one-element arrays, so the counts the sheet readers keep reach here
        int[] companyNumberInAside = {0};
        String[] Anumber = {""};
        int[] AnumberCount = {0};


        try {

            Uri uri = Uri.parse(filePath);
            // The permission request is only issued; reading continues at once without waiting for
            // the result.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.MANAGE_DOCUMENTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.MANAGE_DOCUMENTS}, 9);
            }

            InputStream in = getContext().getContentResolver().openInputStream(uri);

            //get the workbook
            Workbook wb = Workbook.getWorkbook(in);

            //get all sheets in workbook
            String[] sheetNames = wb.getSheetNames();

            // One sheet is read by index; otherwise each sheet is read by name. All sheets append
            // to cdrFinal and share the caller counters.
            if (wb.getNumberOfSheets() == 1) {

                Sheet s = wb.getSheet(0);
                ReadExcelSheet(s, listofheadingandMatcingField, cdrFinal, readCDRFileTask, companyNumberInAside, Anumber, AnumberCount, calendar);

            } else {
                //loop through each sheet
                for (String s : sheetNames) {

                    Sheet sheet = wb.getSheet(s);
                    ReadExcelSheet(sheet, listofheadingandMatcingField, cdrFinal, readCDRFileTask, companyNumberInAside, Anumber, AnumberCount, calendar);
                }
            }

        } catch (Exception ex) {
            Log.w("summaryFragmet 496", ex.getMessage());
            ex.printStackTrace();
            someThingWentWrongCDRMessage();
        }

        // Runs even after an exception, so a partly read file still replaces the table contents.
        return DetermineApartyBpartyAndAddToDatabase(cdrFinal, companyNumberInAside[0], AnumberCount[0]);

    }

    /**
     * Reads one sheet. It finds the header row, gleans company and circle from the text above it,
     * matches each header cell to a field, then turns every later row into a CDRFields. A row is
     * kept only when all four key fields are non-empty. Parsing exceptions propagate and end the
     * whole workbook read.
     */
    private void ReadExcelSheet(Sheet s, List<HeadingAndMatchingFields> listofheadingandMatcingField, List<CDRFields> cdrFinal, readCDRFileTask readTask, int[] companyNumberInAside, String[] Anumber, int[] AnumberCount, Calendar calendar) throws Exception {
        int rows = s.getRows();

        int headerRow = checkHeaderRowInXlsCDR(s, rows);
        analyseHeadingDataXLs(s, headerRow);

        // Headings cover only these columns; a data cell beyond them gets "" from GetFieldName and
        // is ignored.
        int columnsInheader = s.getRow(headerRow).length;
        List<HeadingAndMatchingFields> lstheading = new ArrayList<>();

        for (int i = 0; i < columnsInheader; i++) {
            HeadingAndMatchingFields head = new HeadingAndMatchingFields();
            head.setActualFields("");
            head.setHeadingField(s.getCell(i, headerRow).getContents());
            head.setNoofActualFiels(0);
            lstheading.add(head);
        }

        List<HeadingAndMatchingFields> matchedHeadings = compareheadingrow(lstheading);

        checkSpecsNotFoundForHeadingFields(matchedHeadings);

        //process cdr tabular data after header row
        for (int fromRow = (headerRow + 1); fromRow < rows; fromRow++) {

            // Progress is the share of rows reached: row 250 of 500 gives 50. The long multiply
            // keeps fromRow * 100 from overflowing int.
            int someprogress = (int) Math.abs(((fromRow * 100L) / rows));
            readTask.doProgress(someprogress);

            int columnsintheRow = s.getRow(fromRow).length;

            //take variable to convert dates
            dateTimeFormat dt = new dateTimeFormat();
            //put data in objectfile
            CDRFields nRow1 = new CDRFields();

            //to check if row is empty
            int keyFieldCount = 0;

            for (int column = 0; column < columnsintheRow; column++) {
                String data = s.getCell(column, fromRow).getContents();
                //Adding Property to Object
                keyFieldCount = addToCDRFields(nRow1, data, matchedHeadings, column, keyFieldCount, dt);

            }

            //check if user have enter empty row
            if (keyFieldCount >= 4) {
                //decode A and B Number Circle,Country,Company
                setAandBnumberCircleCompanyCountry("A Number", nRow1, nRow1.getANumber());
                setAandBnumberCircleCompanyCountry("B Number", nRow1, nRow1.getBNumber());
                nRow1.setDateTime1(nRow1.get_Date1(), nRow1.getTime1(), calendar);

                //decode cellid full address and update the row
                decodeCellIdAndUpdate(nRow1, nRow1.get_RoamingNetwork(), OpencdrActivity.databaseAccess, dicCellId, null);
                // A number types other than A, B and C are counted in companyNumberInAside. For
                // those types, AnumberCount counts each change of A number between consecutive
                // kept rows, so A numbers X, X, Y, X give 3.
                if (!nRow1.getANumberType().equals("A") && !nRow1.getANumberType().equals("B") && !nRow1.getANumberType().equals("C")) {
                    companyNumberInAside[0]++;
                } else if (!Anumber[0].equals(nRow1.getANumber())) {
                    AnumberCount[0]++;
                    Anumber[0] = nRow1.getANumber();
                }

                //add to CDR list
                cdrFinal.add(nRow1);
            }
        }
    }

    /**
     * Joins non-empty text from every row above the header, across the full width of each row,
     * then derives company and circle from it.
     */
    private void analyseHeadingDataXLs(Sheet s, int headerRow) {

        for (int k = 0; k <= (headerRow - 1); k++) {
            int cols = s.getRow(k).length;
            for (int i = 0; i < cols; i++) {
                String rowData = s.getCell(i, k).getContents();
                if (!rowData.isEmpty() && rowData != null) {
                    extradataupper += rowData + " ";
                }
            }
        }
        setCircleCompanyByHeadingData(extradataupper);
    }

    /**
     * Readers run on the task's background thread, so the dialog is posted to the main looper;
     * pressing OK finishes the hosting activity.
     */
    private void someThingWentWrongCDRMessage() {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                dialog.setCancelable(false);
                dialog.setMessage("Something went wrong");
                dialog.setCanceledOnTouchOutside(true);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
                dialog.show();
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Picks as header the row with the most non-blank cells among the first 100 rows, or among all
     * rows when there are 100 or fewer; ties keep the earlier row. Counts 2, 9, 9 in rows 0 to 2
     * give row 1. The first cell of that row then decides whether to step one row further.
     */
    private int checkHeaderRowInXlsCDR(Sheet s, int rows) throws IOException, BiffException {
        int headerrow = 0;
        int noOfcells = 0;
        String data = "";
        if (rows > 100) {
            for (int j = 0; j < 100; j++) {
                int lengthofRow = 0;
                for (int k = 0; k < s.getRow(j).length; k++) {
                    String cellText = s.getCell(k, j).getContents();
                    if (!checkNullOrEmpty(cellText)) {
                        if (!cellText.trim().isEmpty()) {
                            lengthofRow++;
                        }
                    }
                }
                if (lengthofRow > noOfcells) {
                    noOfcells = lengthofRow;
                    headerrow = j;

                    data = s.getCell(0, j).getContents();
                }
            }
        } else {

            for (int j = 0; j < rows; j++) {
                int lengthofRow = 0;
                for (int k = 0; k < s.getRow(j).length; k++) {
                    String cellText = s.getCell(k, j).getContents();
                    if (!checkNullOrEmpty(cellText)) {
                        if (!cellText.trim().isEmpty()) {
                            lengthofRow++;
                        }
                    }
                }
                if (lengthofRow > noOfcells) {
                    noOfcells = lengthofRow;
                    headerrow = j;

                    data = s.getCell(0, j).getContents();
                }
            }

        }
        //check if tabular data is present in first row
        if (data.equals("1") || data.startsWith("1", 1) || data.equals("0") || data.startsWith("0", 1)) {
            headerrow++;
        }
        //check known operator cdr formats
        if (data.matches("\"Dishnet Wireless Ltd\"|\"vodafone_upeast_withSerial\"|\"voda_upeast_12_1\"|\"voda_upeast_12\"|\"voda_upeast1188_1\"|\"voda_upeast1188\"|voda_upea444_new_format_1\"|\"voda_upea444_new_format\"|\"voda_new_format1\"|\"voda_new_fomrat1\"|\"voda_delhi_1\"|,\"voda_delhi\"|\"voda_UPeast11_1\"|\"voda_UPeast11\"|\"voda_Delhi123333\"|\"voda_1234444\"")) {
            headerrow += 1;
        }
        return headerrow;
    }

    /**
     * Reads an XLSX file with POI's XSSFWorkbook in the same shape as readExcelXLSCDR: empty the
     * table, read every sheet into one list, then determine the parties and store. Errors post the
     * dialog, and the partial list is still stored.
     */
    private List<CDRFields> readExcelXLSXCDR(String filePath, readCDRFileTask readCDRFileTask, Calendar calendar) {

        OpencdrActivity.databaseAccess.deleteCDRData();

        List<CDRFields> list = new ArrayList<>();
        Uri uri = Uri.parse(filePath);
        List<HeadingAndMatchingFields> listofheadingandMatcingField = new ArrayList<>();

        //For Caller decided; one-element arrays, so the counts the sheet readers keep reach here
        int[] companyNumberInAside = {0};
        String[] Anumber = {""};
        int[] AnumberCount = {0};

        XSSFWorkbook workbook;
        try {
            InputStream inputStream = getContext().getContentResolver()
                    .openInputStream(uri);
            workbook = new XSSFWorkbook(inputStream);
            if (workbook.getNumberOfSheets() == 1) {
                XSSFSheet sheet = workbook.getSheetAt(0);
                ReadXLSXCDR(sheet, workbook, list, listofheadingandMatcingField, readCDRFileTask, companyNumberInAside, Anumber, AnumberCount, calendar);
            } else {
                for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                    XSSFSheet sheet = workbook.getSheetAt(i);

                    ReadXLSXCDR(sheet, workbook, list, listofheadingandMatcingField, readCDRFileTask, companyNumberInAside, Anumber, AnumberCount, calendar);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            someThingWentWrongCDRMessage();
        }
        return DetermineApartyBpartyAndAddToDatabase(list, companyNumberInAside[0], AnumberCount[0]);
    }

    /**
     * Same steps as ReadExcelSheet over POI rows. Missing rows are skipped, cell text comes from
     * getCellAsString, and one dateTimeFormat serves all rows.
     */
    private void ReadXLSXCDR(XSSFSheet sheet, XSSFWorkbook workbook, List<CDRFields> list, List<HeadingAndMatchingFields> listofheadingandMatcingField, readCDRFileTask readTask, int[] companyNumberInAside, String[] Anumber, int[] AnumberCount, Calendar calendar) throws Exception {


        // Blank rows have no Row, so the count runs to the last row's index, not the rows present.
        int rows = sheet.getLastRowNum() + 1;

        FormulaEvaluator evaluator = workbook.getCreationHelper()
                .createFormulaEvaluator();

        int headerRow = checkHeaderXLSXCDR(rows, sheet, evaluator);
        analyseHeadingDataXLSX(sheet, headerRow, evaluator);
        // getLastCellNum is one past the last cell index, so the heading loop reaches the last
        // column; a missing header row gives no headings.
        int columnsInheader = sheet.getRow(headerRow) == null ? 0 : sheet.getRow(headerRow).getLastCellNum();

        List<HeadingAndMatchingFields> lstheading = new ArrayList<>();

        for (int i = 0; i < columnsInheader; i++) {
            HeadingAndMatchingFields head = new HeadingAndMatchingFields();
            head.setActualFields("");
            head.setHeadingField(getCellAsString(sheet.getRow(headerRow), i, evaluator));
            head.setNoofActualFiels(0);
            lstheading.add(head);
        }
        List<HeadingAndMatchingFields> matchedHeadings = compareheadingrow(lstheading);
        checkSpecsNotFoundForHeadingFields(matchedHeadings);

        //loop for data
        dateTimeFormat dt = new dateTimeFormat();
        for (int i = (headerRow + 1); i < rows; i++) {
            // The row count runs to the last row index, so blank rows still advance progress
            // evenly: row 300 of 600 gives 50.
            int someprogress = (int) Math.abs(((i * 100L) / rows));
            readTask.doProgress(someprogress);


            Row row = sheet.getRow(i);
            if (row == null)
                continue;
            int cells = row.getLastCellNum();

            CDRFields nRow1 = new CDRFields();

            //to check if row is empty
            int keyFieldCount = 0;
            // The cell index is used as the column for heading lookup, so a gap in the row still
            // lines up with its heading.
            for (int j = 0; j < cells; j++) {

                String data = getCellAsString(row, j, evaluator);
                //check row is not empty
                keyFieldCount = addToCDRFields(nRow1, data, matchedHeadings, j, keyFieldCount, dt);


            }
            //check if user have enter empty row
            if (keyFieldCount >= 4) {
                //decode A and B Number Circle,Country,Company
                setAandBnumberCircleCompanyCountry("A Number", nRow1, nRow1.getANumber());
                setAandBnumberCircleCompanyCountry("B Number", nRow1, nRow1.getBNumber());

                nRow1.setDateTime1(nRow1.get_Date1(), nRow1.getTime1(), calendar);
                decodeCellIdAndUpdate(nRow1, nRow1.get_RoamingNetwork(), OpencdrActivity.databaseAccess, dicCellId, null);
                //For Caller decided
                if (!nRow1.getANumberType().equals("A") && !nRow1.getANumberType().equals("B") && !nRow1.getANumberType().equals("C")) {
                    companyNumberInAside[0]++;
                } else if (!Anumber[0].equals(nRow1.getANumber())) {
                    AnumberCount[0]++;
                    Anumber[0] = nRow1.getANumber();
                }

                //add to CDR list
                list.add(nRow1);
            }
        }
    }

    /**
     * Writes the batch, then clears the very list passed in, the shared dataTobeCDRDATATABLE, so
     * callers keep adding to an empty buffer.
     */
    private void AddToDatabase(List<CDRFields> dataTobeCDRDATATABLE) {
        OpencdrActivity.databaseAccess.AddToCDRTable(dataTobeCDRDATATABLE);
        dataTobeCDRDATATABLE.clear();
    }

    /**
     * XLSX counterpart of analyseHeadingDataXLs; missing rows above the header are skipped.
     */
    private void analyseHeadingDataXLSX(XSSFSheet sheet, int headerRow, FormulaEvaluator evaluator) {

        for (int k = 0; k <= (headerRow - 1); k++) {
            Row row = sheet.getRow(k);
            if (row == null)
                continue;
            int cells = row.getLastCellNum();
            for (int i = 0; i < cells; i++) {
                String rowData = getCellAsString(row, i, evaluator);
                if (!rowData.isEmpty() && rowData != null) {
                    extradataupper += rowData + " ";
                }
            }
        }
        setCircleCompanyByHeadingData(extradataupper);
    }

    /**
     * Guesses company and circle from pre-header text. The text is split on the first '.', ',',
     * ':' or ';' present, or on spaces when none is. Each lowercased word is looked up in
     * DatabaseDictionaries.roaming_circle and roaming_company, and matches are appended and
     * counted. The word "del" never counts as a circle.
     */
    private void setCircleCompanyByHeadingData(String extradataupper) {
        List<String> punctuationArr = new ArrayList<>();
        for (int j = 0; j < extradataupper.length(); j++) {
            if (extradataupper.charAt(j) == '.' || extradataupper.charAt(j) == ',' || extradataupper.charAt(j) == ':' || extradataupper.charAt(j) == ';') {
                punctuationArr.add(String.valueOf(extradataupper.charAt(j)));
            }
        }
        String[] words = new String[]{};

        if (punctuationArr.size() > 0) {
            for (int j = 0; j < punctuationArr.size(); j++) {
                // The loop breaks after its first pass, so only the earliest mark splits: "Circle:
                // North, East" splits on ':' alone.
                words = extradataupper.split("[" + punctuationArr.get(j) + "]");
                break;
            }
        } else {
            words = extradataupper.split("[ ]");
        }

        if (words.length > 0) {
            for (String item : words) {
                if (!item.isEmpty() && !item.toLowerCase().equals("del") && DatabaseDictionaries.roaming_circle.get(item.toLowerCase()) != null) {
                    circlebyHeadingRow += DatabaseDictionaries.roaming_circle.get(item.toLowerCase());
                    circlecount++;
                }
                if (!item.isEmpty() && DatabaseDictionaries.roaming_company.get(item.toLowerCase()) != null) {
                    CompanyByHeadingRow += DatabaseDictionaries.roaming_company.get(item.toLowerCase());
                    companycount++;
                }
            }

            // With no word match, any multi-word circle key or value found in the text sets the
            // guess to "key-value". A later hit replaces an earlier one while the counter keeps
            // rising.
            if (circlecount == 0) {
                for (Map.Entry<String, String> item : DatabaseDictionaries.roaming_circle.entrySet()) {
                    if (extradataupper.toLowerCase().contains(item.getValue().toLowerCase())) {
                        if (item.getValue().contains(" ")) {
                            circlecount++;
                            circlebyHeadingRow = item.getKey() + "-" + item.getValue();
                        }
                    }
                    if (extradataupper.toLowerCase().contains(item.getKey().toLowerCase())) {
                        if (item.getKey().contains(" ")) {
                            circlecount++;
                            circlebyHeadingRow = item.getKey() + "-" + item.getValue();
                        }
                    }
                }
            }
        }

    }

    /**
     * XLSX counterpart of checkHeaderRowInXlsCDR. It compares getPhysicalNumberOfCells, the cells
     * present in the file, instead of non-blank text, and a missing row counts as zero.
     */
    private int checkHeaderXLSXCDR(int rows, XSSFSheet sheet, FormulaEvaluator evaluator) {
        int headerRow = 0;
        int cells = 0;
        String data = "";

        if (rows > 100) {
            for (int i = 0; i < 100; i++) {

                int colsinrow = sheet.getRow(i) == null ? 0 : sheet.getRow(i).getPhysicalNumberOfCells();
                if (colsinrow > cells) {
                    cells = colsinrow;
                    headerRow = i;
                    Row row = sheet.getRow(i);
                    data = getCellAsString(row, 0, evaluator);
                }
            }
        } else {
            for (int i = 0; i < rows; i++) {

                int colsinrow = sheet.getRow(i) == null ? 0 : sheet.getRow(i).getPhysicalNumberOfCells();
                if (colsinrow > cells) {
                    cells = colsinrow;
                    headerRow = i;
                    Row row = sheet.getRow(i);
                    data = getCellAsString(row, 0, evaluator);
                }
            }
        }

        // Same first-cell tests as for XLS: an exact "1" or "0", or '1' or '0' as second
        // character, moves the header one row down.
        if (data.equals("1") || data.startsWith("1", 1) || data.equals("0") || data.startsWith("0", 1)) {
            headerRow++;
        }
        //check known operator cdr formats
        if (data.matches("\"Dishnet Wireless Ltd\"|\"vodafone_upeast_withSerial\"|\"voda_upeast_12_1\"|\"voda_upeast_12\"|\"voda_upeast1188_1\"|\"voda_upeast1188\"|voda_upea444_new_format_1\"|\"voda_upea444_new_format\"|\"voda_new_format1\"|\"voda_new_fomrat1\"|\"voda_delhi_1\"|,\"voda_delhi\"|\"voda_UPeast11_1\"|\"voda_UPeast11\"|\"voda_Delhi123333\"|\"voda_1234444\"")) {
            headerRow += 1;
        }
        return headerRow;
    }

    /**
     * Converts a cell to text through the evaluator. Date-formatted numbers become dd/MM/yyyy.
     * Other numbers become their plain digits, so 12 stays "12" and 9876543210 "9876543210".
     * Booleans become "true" or "false", other types "".
     */
    private String getCellAsString(Row row, int j, FormulaEvaluator evaluator) {
        String value = "";
        Cell cell = row.getCell(j);
        // Evaluation makes a formula cell yield its computed result, and that result's type picks
        // the branch below.
        CellValue cellVal = evaluator.evaluate(cell);
        if (cellVal != null) {
            switch (cellVal.getCellType()) {

                case Cell.CELL_TYPE_BOOLEAN:
                    value = "" + cellVal.getBooleanValue();
                    break;

                case Cell.CELL_TYPE_NUMERIC:
                    double numericValue = cellVal.getNumberValue();
                    // Date formatting is checked on the cell itself, while the number comes from
                    // the evaluated result.
                    if (HSSFDateUtil.isCellDateFormatted(cell)) {
                        double date = cellVal.getNumberValue();
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        value = formatter.format(HSSFDateUtil.getJavaDate(date));
                    } else {
                        value = BigDecimal.valueOf(cellVal.getNumberValue()).stripTrailingZeros().toPlainString();
                    }
                    break;

                case Cell.CELL_TYPE_STRING:
                    value = cellVal.getStringValue();
                    break;

                default:
            }
        }
        return value;
    }

    /**
     * Reads a CSV in two passes. checkHeaderRow scans the start of the file for the header line,
     * then a second stream skips to it, matches the headings and parses every later line. Rows
     * with all four key fields become CDRFields. The caller counters are plain locals here because
     * no helper updates them.
     */
    public List<CDRFields> readCSVCDRData(String filePath, readCDRFileTask readTask, Calendar calendar) {

        OpencdrActivity.databaseAccess.deleteCDRData();
        BufferedReader reader1 = null;
        CSVParser parser = new CSVParser();
        String ThisLine;
        // checkHeaderRow returns a 1-based line number, or 0 when the file could not be read.
        int headerRow = checkHeaderRow(filePath);
        List<CDRFields> lstCDRFinal = new ArrayList<>();

        Uri uri = Uri.parse(filePath);
        // fileSize is in bytes and the base for progress. Content URIs take it from the
        // provider's SIZE column, file URIs from the file length.
        long fileSize = 0;

        if (uri.getScheme().equals("content")) {
            Cursor returnCursor =
                    getContext().getContentResolver().query(uri, null, null, null, null);
            returnCursor.moveToFirst();
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            fileSize = returnCursor.getLong(sizeIndex);
            returnCursor.moveToLast();
            returnCursor.close();
        }
        if (uri.getScheme().equals("file")) {
            fileSize = new File(uri.getPath()).length();
        }


        //For Caller decided
        int companyNumberInAside = 0;
        int AnumberCount = 0;
        String Anumber = "";

        try {

            InputStream inputStream = getContext().getContentResolver()
                    .openInputStream(uri);

            reader1 = new BufferedReader(new InputStreamReader(inputStream));


            //skip rows to reach header
            ThisLine = null;


            // Consumes the lines before the header, gleaning company and circle from them, and
            // returns the header line itself.
            ThisLine = analyseHeadingDataCSV(ThisLine, reader1, parser, headerRow);

            // The header cells become headings in column order, so a heading's position is its
            // column index in data lines.
            String[] rowDataheaders = parser.parseLineMulti(ThisLine);
            List<HeadingAndMatchingFields> lstheadingRow = new ArrayList<HeadingAndMatchingFields>();

            for (String item : rowDataheaders) {
                HeadingAndMatchingFields obj = new HeadingAndMatchingFields();
                obj.setActualFields("");
                obj.setHeadingField(item);
                obj.setNoofActualFiels(0);
                lstheadingRow.add(obj);
            }

            List<HeadingAndMatchingFields> listofheadingandMatcingField;
            listofheadingandMatcingField = compareheadingrow(lstheadingRow);

            checkSpecsNotFoundForHeadingFields(listofheadingandMatcingField);

            dateTimeFormat dt = new dateTimeFormat();

            // total counts the bytes of lines read, without their line endings, so progress
            // approaches 100 without needing to reach it. With fileSize 2000 and 500 bytes read,
            // progress is 25.
            long total = 0;
            int acceptedCount = 0;
            //taken indiviual fields
            while ((ThisLine = reader1.readLine()) != null) {
                total += ThisLine.getBytes("UTF-8").length;
                final int someprogress = (int) Math.abs((100 * total) / fileSize);
                readTask.doProgress(someprogress);

                String[] rowData = parser.parseLineMulti(ThisLine);
                int keyFieldCount = 0;
                CDRFields nRow1 = new CDRFields();
                for (int column = 0; column < rowData.length; column++) {
                    // Cells are trimmed before mapping, which the spreadsheet readers do not do.
                    rowData[column] = rowData[column].trim();

                    keyFieldCount = addToCDRFields(nRow1, rowData[column], listofheadingandMatcingField, column, keyFieldCount, dt);

                }

                //check if user have enter empty row
                if (keyFieldCount >= 4) {
                    //decode A and B Number Circle,Country,Company
                    setAandBnumberCircleCompanyCountry("A Number", nRow1, nRow1.getANumber());
                    setAandBnumberCircleCompanyCountry("B Number", nRow1, nRow1.getBNumber());
                    nRow1.setDateTime1(nRow1.get_Date1(), nRow1.getTime1(), calendar);
                    decodeCellIdAndUpdate(nRow1, nRow1.get_RoamingNetwork(), OpencdrActivity.databaseAccess, dicCellId, null);
                    //For Caller decided
                    if (!nRow1.getANumberType().equals("A") && !nRow1.getANumberType().equals("B") && !nRow1.getANumberType().equals("C")) {
                        companyNumberInAside++;
                    } else if (!Anumber.equals(nRow1.getANumber())) {
                        AnumberCount++;
                        Anumber = nRow1.getANumber();
                    }
                    lstCDRFinal.add(nRow1);

                    acceptedCount++;
                }

            }

        } catch (UnsupportedEncodingException e) {
            someThingWentWrongCDRMessage();
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            someThingWentWrongCDRMessage();
            e.printStackTrace();
        } catch (Exception e) {
            someThingWentWrongCDRMessage();
            e.printStackTrace();
        }

        // Also runs after any handler above, so lines read before an error are still stored.
        return DetermineApartyBpartyAndAddToDatabase(lstCDRFinal, companyNumberInAside, AnumberCount);

    }

    /**
     * Sorts the rows, may identify the subscriber number, normalises each row and writes rows in
     * batches of 200. num is sought when more than one A number run was seen, or at most two rows
     * had another A number type. The scan covers the first 100 sorted rows, or fewer if the list
     * is shorter. A number on one side of every one of those rows reaches rowLimit and becomes
     * num.
     */
    private List<CDRFields> DetermineApartyBpartyAndAddToDatabase(List<CDRFields> lstCDRFinal, int companyNumberInAside, int AnumberCount) {
        List<CDRFields> sortedListOfCDRFieds = getSortedListOfCDRFieds(lstCDRFinal);

        String num = "";
        if (AnumberCount > 1 || companyNumberInAside <= 2) {
            int rowLimit = 100;
            if (sortedListOfCDRFieds.size() < 100) {
                rowLimit = sortedListOfCDRFieds.size();
            }

            // The map is static, so it is cleared to keep counts from an earlier file out of this
            // one.
            NumberWithOccurrenceAPartyBPartyHs.clear();
            for (int i = 0; i < rowLimit; i++) {
                if (sortedListOfCDRFieds.get(i).getANumberType().equals("A") || sortedListOfCDRFieds.get(i).getANumberType().equals("B") || sortedListOfCDRFieds.get(i).getANumberType().equals("C")) {
                    AddToNumberWithOccurence(sortedListOfCDRFieds.get(i).getANumber(), 1, NumberWithOccurrenceAPartyBPartyHs);
                }
                if (sortedListOfCDRFieds.get(i).getBNumberType().equals("A") || sortedListOfCDRFieds.get(i).getBNumberType().equals("B") || sortedListOfCDRFieds.get(i).getBNumberType().equals("C")) {
                    AddToNumberWithOccurence(sortedListOfCDRFieds.get(i).getBNumber(), 1, NumberWithOccurrenceAPartyBPartyHs);
                }
            }

            for (Map.Entry<String, Integer> val : NumberWithOccurrenceAPartyBPartyHs.entrySet()) {
                // With rowLimit 100, a number found on the A or B side of all 100 rows counts 100
                // and is picked; the first such entry in map order wins.
                if (val.getValue() == rowLimit) {
                    num = val.getKey();
                    break;
                }
            }
        }
        // With more than two other-type A numbers, call types are mapped with display swapping
        // allowed. With a single A number, or when num was found, they are mapped without
        // swapping; otherwise only numbers are decoded. Decoding runs again after mapping because
        // changetoMainCallType may have swapped A and B.
        for (CDRFields nRow1 : sortedListOfCDRFieds) {

            if (companyNumberInAside > 2) {
                nRow1 = changetoMainCallType(nRow1, DatabaseDictionaries.callTypeMappings, callTypeNotFound, true, num);
                setAandBnumberCircleCompanyCountry("A Number", nRow1, nRow1.getANumber());
                setAandBnumberCircleCompanyCountry("B Number", nRow1, nRow1.getBNumber());
                // Counts each row's A number; more than one key later prompts the user to choose.
                AddToNumberWithOccurence(nRow1.getANumber(), 1, NumberWithOccurrenceHs);
            } else if (AnumberCount == 1) {
                nRow1 = changetoMainCallType(nRow1, DatabaseDictionaries.callTypeMappings, callTypeNotFound, false, num);
                setAandBnumberCircleCompanyCountry("A Number", nRow1, nRow1.getANumber());
                setAandBnumberCircleCompanyCountry("B Number", nRow1, nRow1.getBNumber());
                AddToNumberWithOccurence(nRow1.getANumber(), 1, NumberWithOccurrenceHs);
            } else {
                if (num != null && !num.isEmpty()) {
                    nRow1 = changetoMainCallType(nRow1, DatabaseDictionaries.callTypeMappings, callTypeNotFound, false, num);
                    setAandBnumberCircleCompanyCountry("A Number", nRow1, nRow1.getANumber());
                    setAandBnumberCircleCompanyCountry("B Number", nRow1, nRow1.getBNumber());
                    AddToNumberWithOccurence(nRow1.getANumber(), 1, NumberWithOccurrenceHs);
                } else {
                    setAandBnumberCircleCompanyCountry("A Number", nRow1, nRow1.getANumber());
                    setAandBnumberCircleCompanyCountry("B Number", nRow1, nRow1.getBNumber());
                    AddToNumberWithOccurence(nRow1.getANumber(), 1, NumberWithOccurrenceHs);
                }
            }
            dataTobeCDRDATATABLE.add(nRow1);

            // Flushes each full batch of 200; the call after the loop writes the remainder, which
            // may be empty.
            if (dataTobeCDRDATATABLE.size() == 200) {

                AddToDatabase(dataTobeCDRDATATABLE);
            }
        }
        AddToDatabase(dataTobeCDRDATATABLE);
        return sortedListOfCDRFieds;
    }

    /**
     * Counts the row's A number in NumberWithOccurrenceHs and returns it; preANumber is not
     * consulted.
     */
    private String comPareWithPreviousAnumber(String preANumber, CDRFields nRow1) {

        AddToNumberWithOccurence(nRow1.getANumber(), 1, NumberWithOccurrenceHs);

        return nRow1.getANumber();
    }

    /**
     * The first sighting stores count and each later one adds 1 whatever count is: adding "x"
     * twice with count 1 gives 1, then 2. Null and blank numbers are ignored.
     */
    public static void AddToNumberWithOccurence(String no, int count, HashMap<String, Integer> NumberWithOccurrenceHs) {
        if (no != null && !no.trim().isEmpty()) {
            if (NumberWithOccurrenceHs.get(no) == null) {
                NumberWithOccurrenceHs.put(no, count);
            } else {
                NumberWithOccurrenceHs.put(no, NumberWithOccurrenceHs.get(no) + 1);
            }
        }
    }

    /**
     * Stores one cell in the row by the field its column matched, and returns the updated
     * key-field count. Only First_Number, Second_Number, Date_1 and Time_1 raise the count, so the
     * callers' test of at least 4 requires all four non-empty. An unmatched column gets "" from
     * GetFieldName and stores nothing.
     */
    private int addToCDRFields(CDRFields nRow1, String s, List<HeadingAndMatchingFields> listofheadingandMatcingField, int columnIndex, int keyFieldCount, dateTimeFormat dt) throws Exception {
        String lstfields = GetFieldName(columnIndex, listofheadingandMatcingField);
        switch (lstfields) {
            case "First_Number":
                nRow1.setANumber(RemoveSpecialSymbol(s));
                if (!checkNullOrEmpty(s)) {
                    keyFieldCount++;
                }
                break;
            case "Second_Number":
                nRow1.setBNumber(RemoveSpecialSymbol(s));
                if (!checkNullOrEmpty(s)) {
                    keyFieldCount++;
                }
                break;
            case "Date_1":
                // The date, parsed in day/month/year order, is rewritten as dd/MM/yyyy; parse
                // failures propagate to the reader.
                Date value = dt.DateFormat(RemoveSpecialSymbol(s), "date/month/year");
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

                nRow1.set_Date1(formatter.format(value));

                if (!checkNullOrEmpty(s)) {
                    keyFieldCount++;
                }

                break;
            case "Time_1":
                nRow1.setTime1(dt.TimeFormat(RemoveSpecialSymbol(s), "hour:minute:second").toString());
                if (!checkNullOrEmpty(s)) {
                    keyFieldCount++;
                }

                break;
            case "Duration":
                nRow1.set__duratationInInt(RemoveSpecialSymbol(s));
                break;
            case "IMEI":
                // Values of 15 or more characters keep the first 14: "123456789012345" becomes
                // "12345678901234".
                if (RemoveSpecialSymbol(s).length() >= 15) {
                    nRow1.setIMEI(RemoveSpecialSymbol(s).substring(0, 14));
                } else {
                    nRow1.setIMEI(RemoveSpecialSymbol(s));
                }
                break;
            case "IMSI":
                nRow1.setIMSI(RemoveSpecialSymbol(s));
                break;
            case "Call_Type":
                nRow1.setCallType(RemoveSpecialSymbol(s));
                break;
            case "SMSC":
                nRow1.setSMSC(s);
                break;
            case "Switch_Id":
                // Switch_Id is recognised but not stored.
                break;
            case "Pre_Post":
                nRow1.setPP_po(s);
                break;
            case "Roaming_Network":
                // Registers the network while the row is being filled, so its definition exists
                // before decodeCellIdAndUpdate looks the name up for this row.
                nRow1.set_RoamingNetwork(RemoveSpecialSymbol(s));
                addtoRoamingDictionary(RemoveSpecialSymbol(s));
                break;
            case "Second_CellId":
                nRow1.setSecondCellId(s);
                break;
            case "First_CellId":
                nRow1.setFirstCellId(s);
                break;
        }
        return keyFieldCount;
    }

    /**
     * Fills the first and second cell's address, coordinates, azimuth, company and circle on the
     * row. Each lookup key is "cellId:roamingNetwork", such as "501:N1". A miss is decoded once
     * and cached, so a cell repeated across a file costs one decode.
     */
    public void decodeCellIdAndUpdate(CDRFields cdrRow, String roamingNetwork, DatabaseAccess databaseAccess, HashMap<String, HashMap<String, String>> dicCellId, sqlDatabaseO db) {


        HashMap<String, String> firstCellInfo = dicCellId.get(cdrRow.getFirstCellId() + ":" + roamingNetwork);
        if (firstCellInfo != null) {
            cdrRow = setFirstCellIDAddressLatLong(cdrRow, firstCellInfo);
        } else {
            firstCellInfo = getDecodedCellIDAddressLatLongHashMap(cdrRow.getFirstCellId(), roamingNetwork, firstCellInfo, databaseAccess, db);
            cdrRow = setFirstCellIDAddressLatLong(cdrRow, firstCellInfo);
            dicCellId.put(cdrRow.getFirstCellId() + ":" + roamingNetwork, firstCellInfo);
        }


        HashMap<String, String> secondCellInfo = dicCellId.get(cdrRow.getSecondCellId() + ":" + roamingNetwork);
        if (secondCellInfo != null) {
            setSecondCellIDAddressLatLong(cdrRow, secondCellInfo);
        } else {
            secondCellInfo = getDecodedCellIDAddressLatLongHashMap(cdrRow.getSecondCellId(), roamingNetwork, secondCellInfo, databaseAccess, db);
            cdrRow = setSecondCellIDAddressLatLong(cdrRow, secondCellInfo);
            dicCellId.put(cdrRow.getSecondCellId() + ":" + roamingNetwork, secondCellInfo);
        }

    }

    /**
     * Decodes one cell id. A definition whose Roaming_Field matches the network supplies field,
     * circle and company. Without one, the company and circle guessed from the header are used
     * when both are set, else blanks. Empty or NA cell ids get a fixed map with address "Not
     * Available" and NA values, without calling the decoder.
     */
    private HashMap<String, String> getDecodedCellIDAddressLatLongHashMap(String cellID, String roamingNetwork, HashMap<String, String> cellInfo, DatabaseAccess databaseAccess, sqlDatabaseO db) {
        CellIdDefininition_decoding row = null;
        row = getCellIdDefininition_decodingForRoamingField(roamingNetwork, row);
        if (!checkNullOrEmptyOrNA(cellID)) {
            if (row != null) {
                cellInfo = CellIddecodeCellIds(cellID, row.Roaming_Field, row.Roaming_Circle, row.Roaming_Company, databaseAccess, db, getActivity());
            } else {
                if (!checkNullOrEmptyOrNA(CompanyByHeadingRow) && !checkNullOrEmptyOrNA(circlebyHeadingRow)) {
                    cellInfo = CellIddecodeCellIds(cellID, "", circlebyHeadingRow, CompanyByHeadingRow, databaseAccess, db, getActivity());
                } else {
                    cellInfo = CellIddecodeCellIds(cellID, "", "", "", databaseAccess, db, getActivity());
                }

            }
        } else {
            cellInfo = new HashMap<>();
            cellInfo.put("Cell_Address", "Not Available");
            cellInfo.put("Cell_Lat", "NA");
            cellInfo.put("Cell_Long", "NA");
            cellInfo.put("azimuth", "NA");
            cellInfo.put("ValueOperator", "NA");
            cellInfo.put("ValueCircle", "NA");
        }
        return cellInfo;
    }

    /**
     * Case-insensitive match on Roaming_Field. The loop does not stop, so with duplicates the last
     * definition wins; when nothing matches it returns the row passed in, which the caller gives
     * as null.
     */
    private CellIdDefininition_decoding getCellIdDefininition_decodingForRoamingField(String roamingNetwork, CellIdDefininition_decoding row) {
        for (CellIdDefininition_decoding definition : Dic_roaming_Network) {

            String networkName = definition.Roaming_Field.toLowerCase();
            String roamingNetworkName = roamingNetwork.toLowerCase();
            if (networkName.equals(roamingNetworkName)) {
                row = definition;
            }
        }
        return row;
    }

    /**
     * Copies the six decoded values onto the second-cell fields; setFirstCellIDAddressLatLong
     * below does the same for the first cell.
     */
    private CDRFields setSecondCellIDAddressLatLong(CDRFields cdrRow, HashMap<String, String> cellInfo) {
        cdrRow.setSecondCellIdAddress(cellInfo.get("Cell_Address"));
        cdrRow.setSLat(cellInfo.get("Cell_Lat"));
        cdrRow.setSLong(cellInfo.get("Cell_Long"));
        cdrRow.setLastCellOrientation(cellInfo.get("azimuth"));
        cdrRow.setSecondCellIdCompany(cellInfo.get("ValueOperator"));
        cdrRow.setSecondCellIdCircle(cellInfo.get("ValueCircle"));
        return cdrRow;
    }

    private CDRFields setFirstCellIDAddressLatLong(CDRFields cdrRow, HashMap<String, String> cellInfo) {
        cdrRow.setFirstCellIdAddress(cellInfo.get("Cell_Address"));
        cdrRow.setFLat(cellInfo.get("Cell_Lat"));
        cdrRow.setFLong(cellInfo.get("Cell_Long"));
        cdrRow.setFirstCellOrientation(cellInfo.get("azimuth"));
        cdrRow.setFirstCellIdCompany(cellInfo.get("ValueOperator"));
        cdrRow.setFirstCellIdCircle(cellInfo.get("ValueCircle"));
        return cdrRow;
    }

    /**
     * Creates one definition per distinct trimmed, non-empty network name. Only its field is set,
     * so company and circle come from the header guess when exactly one company or circle was
     * counted. If either is still empty or NA and the name is not NA, N/A, "-" or "[ ]", the name
     * goes into RoamingNetworkNotMapped, with NA turned into blanks.
     */
    private void addtoRoamingDictionary(String roamingNetwork) {
        String s = roamingNetwork.trim();
        CellIdDefininition_decoding roamingDefinition = new CellIdDefininition_decoding();
        if (!RoamingCellId.contains(s) && !s.isEmpty() && s != null) {
            roamingDefinition.setRoaming_Field(s);

            if ((roamingDefinition.Roaming_Company == null || roamingDefinition.Roaming_Company.isEmpty() || roamingDefinition.Roaming_Company.equals("NA") || roamingDefinition.Roaming_Company.equals("N/A")) && companycount == 1) {
                roamingDefinition.setRoaming_Company(CompanyByHeadingRow);
            }
            if ((roamingDefinition.Roaming_Circle == null || roamingDefinition.Roaming_Circle.isEmpty() || roamingDefinition.Roaming_Circle == "NA" || roamingDefinition.Roaming_Circle == "N/A") && circlecount == 1) {
                roamingDefinition.setRoaming_Circle(circlebyHeadingRow);
            }
            if (!s.equals("NA") && !s.equals("N/A")) {
                if (!s.equals("-")) {
                    if (!s.equals("[ ]")) {
                        if (checkNullOrEmptyOrNA(roamingDefinition.Roaming_Circle) || checkNullOrEmptyOrNA(roamingDefinition.Roaming_Company)) {
                            roamingDefinition.Roaming_Company = MakeEmptyIfNA(roamingDefinition.Roaming_Company);
                            roamingDefinition.Roaming_Circle = MakeEmptyIfNA(roamingDefinition.Roaming_Circle);
                            List<String> roamingValues = new ArrayList<>();
                            roamingValues.add(roamingDefinition.Roaming_Company);
                            roamingValues.add(roamingDefinition.Roaming_Circle);
                            RoamingNetworkNotMapped.put(s, roamingValues);
                        }
                    }
                }
            }
            Dic_roaming_Network.add(roamingDefinition);
            RoamingCellId.add(s);
        }
    }

    private String analyseHeadingDataCSV(String thisLine, BufferedReader reader1, CSVParser parser, int headerRow) throws IOException {
        for (int k = 1; k <= (headerRow - 1); k++) {
            String[] rowData = parser.parseLineMulti(reader1.readLine());
            for (int j = 0; j < rowData.length; j++) {
                if (!rowData[j].isEmpty() && rowData[j] != null) {
                    extradataupper += rowData[j] + " ";
                }
            }
        }

        List<String> punctuationArr = new ArrayList<>();
        for (int j = 0; j < extradataupper.length(); j++) {
            // Collects distinct separators in first-seen order, newline included.
            if (extradataupper.charAt(j) == ',' || extradataupper.charAt(j) == ';' || extradataupper.charAt(j) == ':' || extradataupper.charAt(j) == '\n') {
                if (!punctuationArr.contains(String.valueOf(extradataupper.charAt(j))))
                    punctuationArr.add(String.valueOf(extradataupper.charAt(j)));
            }
        }

        String[] words = new String[]{};
        HashMap<String, String[]> wordsByDelimiter = new HashMap<>();
        if (punctuationArr.size() > 0) {
            for (int j = 0; j < punctuationArr.size(); j++) {
                // Only the first separator is used, as a regex in which ',', ';', ':' and newline
                // are literal, so wordsByDelimiter holds at most one entry.
                words = extradataupper.split(punctuationArr.get(j));
                wordsByDelimiter.put(punctuationArr.get(j), words);
                break;
            }
        } else {
            words = extradataupper.split("[ ]");
        }

        if (wordsByDelimiter.size() > 0) {
            for (Map.Entry<String, String[]> item : wordsByDelimiter.entrySet()) {
                // checkMatchingCircleFromHeader returns two empty strings unless exactly one
                // company and one circle were counted, so an ambiguous header blanks both guesses.
                String[] circleCompanyByHeader = checkMatchingCircleFromHeader(item.getValue());
                if (circleCompanyByHeader != null) {
                    if (circleCompanyByHeader.length > 0) {
                        CompanyByHeadingRow = circleCompanyByHeader[0];
                        circlebyHeadingRow = circleCompanyByHeader[1];
                    }
                }
            }
        } else {
            if (words.length > 0) {
                String[] circleCompanyByHeader = checkMatchingCircleFromHeader(words);
                if (circleCompanyByHeader != null) {
                    if (circleCompanyByHeader.length > 0) {
                        CompanyByHeadingRow = circleCompanyByHeader[0];
                        circlebyHeadingRow = circleCompanyByHeader[1];
                    }

                }
            }
        }


        // Fallbacks when nothing was counted: any multi-word dictionary key or value contained in
        // the text sets the guess, with circles in the form "key-value".
        if (companycount == 0) {
            for (Map.Entry<String, String> item : DatabaseDictionaries.roaming_company.entrySet()) {

                if (extradataupper.toLowerCase().contains(item.getValue().toLowerCase())) {
                    if (item.getValue().contains(" ")) {
                        companycount++;
                        CompanyByHeadingRow = item.getValue();
                    }
                }
                if (extradataupper.toLowerCase().contains(item.getKey().toLowerCase())) {
                    if (item.getKey().contains(" ")) {
                        companycount++;
                        CompanyByHeadingRow = item.getValue();
                    }
                }
            }
        }

        if (circlecount == 0) {
            for (Map.Entry<String, String> item : DatabaseDictionaries.roaming_circle.entrySet()) {
                if (extradataupper.toLowerCase().contains(item.getValue().toLowerCase())) {
                    if (item.getValue().contains(" ")) {
                        circlecount++;
                        circlebyHeadingRow = item.getKey() + "-" + item.getValue();
                    }
                }
                if (extradataupper.toLowerCase().contains(item.getKey().toLowerCase())) {
                    if (item.getKey().contains(" ")) {
                        circlecount++;
                        circlebyHeadingRow = item.getKey() + "-" + item.getValue();
                    }
                }
            }
        }

        // && binds tighter than ||, so the first test reads: company empty, or circle empty with a
        // separator split. Either branch records the header words for the unmapped report.
        if (CompanyByHeadingRow.isEmpty() || (circlebyHeadingRow.isEmpty()) && wordsByDelimiter.size() > 0) {
            addToCompanyCircleNotMappedFromHeader(wordsByDelimiter, CompanyByHeadingRow, circlebyHeadingRow, null);
        } else if ((words.length > 0 && CompanyByHeadingRow.isEmpty()) || (circlebyHeadingRow.isEmpty())) {
            addToCompanyCircleNotMappedFromHeader(null, CompanyByHeadingRow, circlebyHeadingRow, words);
        }
        // The next line is the header line.
        return reader1.readLine();

    }

    /**
     * Sends the separator-split words, the space-split words, or both, to addToHeaderFieldHashMap.
     */
    private void addToCompanyCircleNotMappedFromHeader(HashMap<String, String[]> wordsByDelimiter, String companyByHeadingRow, String circlebyHeadingRow, String[] headerWords) {
        if (wordsByDelimiter != null && wordsByDelimiter.size() > 0) {
            for (String[] item : wordsByDelimiter.values()) {
                if (item.length > 0) {
                    addToHeaderFieldHashMap(item, companyByHeadingRow, circlebyHeadingRow);
                }
            }
        }
        if (headerWords != null && headerWords.length > 0) {
            addToHeaderFieldHashMap(headerWords, companyByHeadingRow, circlebyHeadingRow);
        }
    }

    /**
     * Stores words starting with a letter under "index|company|circle", the index counting only
     * stored words. Words "Zone", "12", "Area" with company c and circle r give "0|c|r" -> "Zone"
     * and "1|c|r" -> "Area".
     */
    private void addToHeaderFieldHashMap(String[] item, String comp, String cir) {
        int i = 0;
        for (String word : item) {
            if (!word.trim().isEmpty() && Character.isLetter(word.trim().charAt(0))) {
                headerFieldHashMap.put(String.valueOf(i) + "|" + comp + "|" + cir, word.trim());
                i++;
            }
        }
    }

    /**
     * Matches header words against the circle and company dictionaries, exactly first, then by
     * containment when nothing matched. Each match raises circlecount or companycount, and a pair
     * is returned only when both end at exactly 1. Those counters are fields, so they keep values
     * from earlier calls.
     */
    private String[] checkMatchingCircleFromHeader(String[] value) {

        String comp = "";
        String cir = "";
        for (String item : value) {
            if (item != null) {
                if (!item.isEmpty() && !item.toLowerCase().equals("del") && DatabaseDictionaries.roaming_circle.get(item.toLowerCase()) != null) {
                    cir += DatabaseDictionaries.roaming_circle.get(item.toLowerCase());
                    circlecount++;
                }
                if (!item.isEmpty() && DatabaseDictionaries.roaming_company.get(item.toLowerCase()) != null) {
                    comp += DatabaseDictionaries.roaming_company.get(item.toLowerCase());
                    companycount++;
                }
            }
        }

        if (circlecount == 0) {
            for (Map.Entry<String, String> roam_cir : DatabaseDictionaries.roaming_circle.entrySet()) {
                for (String item : value) {
                    // Containment lowercases the word but not the key, so only keys without
                    // capitals can match this test.
                    if (item.toLowerCase().contains(roam_cir.getKey())) {
                        cir += roam_cir.getValue();
                        circlecount++;
                    } else if (item.toLowerCase().contains(roam_cir.getValue().toLowerCase())) {
                        cir += roam_cir.getValue();
                        circlecount++;

                    }
                }
            }
        }

        if (companycount == 0) {

            for (Map.Entry<String, String> roam_comp : DatabaseDictionaries.roaming_company.entrySet()) {

                for (String item : value) {
                    if (item.toLowerCase().contains(roam_comp.getKey())) {
                        comp += roam_comp.getValue();
                        companycount++;

                    } else if (item.toLowerCase().contains(roam_comp.getValue().toLowerCase())) {
                        comp += roam_comp.getValue();
                        companycount++;
                    }
                }
            }
        }


        if (companycount == 1 && circlecount == 1) {
            return new String[]{comp, cir};

        } else {
            return new String[]{"", ""};
        }
    }


    /**
     * Normalises one row's call type. A non-empty num becomes CDRMSISDN, and where num is the B
     * number, A and B are swapped so num is always A. A mapping value has the form
     * "type|direction", and its first part replaces the call type. Without num, direction "in"
     * with needCallSwapping swaps the displayed numbers. Unmapped non-empty types are recorded
     * once; an exception leaves the row as it stood.
     */
    public static CDRFields changetoMainCallType(CDRFields nRow1, final HashMap<String, String> callTypeMappings, final List<String> calltypeNotFound, boolean needCallSwapping, String num) {
        try {
            if (num != null && !num.isEmpty()) {
                CDRMSISDN = num;
                if (!num.equals(nRow1.getANumber())) {
                    if (num.equals(nRow1.getBNumber())) {

                        nRow1.setBNumber(nRow1.getANumber());
                        nRow1.setANumber(num);
                    }
                }
                // Lookups use the lowercased, trimmed type, so "ABC " and "abc" share one mapping.
                String callType = nRow1.getCallType().toLowerCase().trim();
                if (callTypeMappings.get(callType) != null) {
                    nRow1.setCallType(callTypeMappings.get(callType).split("[|]")[0]);
                } else if (callType != null && !callType.trim().isEmpty()) {
                    if (!calltypeNotFound.contains(callType)) {
                        calltypeNotFound.add(callType);
                    }
                }
            } else {
                String callType = nRow1.getCallType().toLowerCase().trim();
                if (callTypeMappings.get(callType) != null) {
                    String[] callTypeParts = callTypeMappings.get(callType).split("[|]");
                    if (callTypeParts[1].toLowerCase().trim().equals("in") && needCallSwapping) {
                        String tem = nRow1.getANumberDisplay();
                        nRow1.setANumberDisplay(nRow1.getBNumberDisplay());
                        nRow1.setBNumberDisplay(tem);
                        nRow1.setCallType(callTypeParts[0]);

                    } else {
                        nRow1.setCallType(callTypeParts[0]);
                    }
                } else if (callTypeMappings.get(callType) == null) {
                    if (callType != null && !callType.trim().isEmpty()) {
                        if (!calltypeNotFound.contains(callType)) {
                            calltypeNotFound.add(callType);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return nRow1;
    }

    /**
     * Adds each heading that matched no field to FieldNotMapped for the unmapped-values report.
     */
    private void checkSpecsNotFoundForHeadingFields(List<HeadingAndMatchingFields> listofheadingandMatcingField) {

        int importantFieldMissing = 0;
        for (HeadingAndMatchingFields item : listofheadingandMatcingField) {
            if (item.getLstActualFields().size() == 0) {
                if (item.isImportant()) {
                    importantFieldMissing++;
                }
                FieldNotMapped.add(item.getHeadingField());
            }
        }
    }

    /**
     * Decodes a number into "type|display|mnc" parts and stores type, display text, circle and
     * company on the given side; country is set only for B. The lookup key is the lowercased type
     * followed by the MNC, so type "A" with MNC "12" looks up "a12". Unmatched codes are recorded
     * as "type:mnc". Fewer than three parts only clear circle and company.
     */
    public static void setAandBnumberCircleCompanyCountry(String party, CDRFields nRow1, String number) {
        makeCompanyCircleEmptyIfAlreadyAvailable(nRow1, party);
        String[] numberParts = decodephonenumber(RemoveSpecialSymbol(number)).split("[|]");

        if (numberParts.length >= 3) {
            String mnc = numberParts[2];
            MNCCodeFields CircleCompanyaccTomnc = null;

            CircleCompanyaccTomnc = DatabaseDictionaries.hashMapmnc.get(numberParts[0].trim().toLowerCase() + mnc.trim());

            switch (party) {
                case "A Number":
                    nRow1.setANumberType(numberParts[0]);

                    // An empty display part keeps the existing display text.
                    if (numberParts[1] != null && !numberParts[1].isEmpty()) {
                        nRow1.setANumberDisplay(numberParts[1]);
                    }

                    if (CircleCompanyaccTomnc != null) {
                        nRow1.setANumberCircle(CircleCompanyaccTomnc.getCircle());
                        nRow1.setANumberCompany(CircleCompanyaccTomnc.getCompany());
                    } else {
                        addToMNC_code_not_mapped(mnc.trim(), numberParts[0].trim() + ":" + mnc.trim());
                    }
                    break;

                case "B Number":
                    nRow1.setBNumberType(numberParts[0]);

                    if (numberParts[1] != null && !numberParts[1].isEmpty()) {
                        nRow1.setBNumberDisplay(numberParts[1]);
                    }

                    if (CircleCompanyaccTomnc != null) {
                        nRow1.setBNumberCircle(CircleCompanyaccTomnc.getCircle());
                        nRow1.setBNumberCompany(CircleCompanyaccTomnc.getCompany());
                        nRow1.setBNumberCountry(CircleCompanyaccTomnc.getCountry());
                    } else {
                        addToMNC_code_not_mapped(mnc.trim(), numberParts[0].trim() + ":" + mnc.trim());
                    }
                    break;
            }
        }
    }

    /**
     * Clears both circle and company when either is set, so a re-decode that finds no MNC entry
     * keeps no values from an earlier decode.
     */
    private static void makeCompanyCircleEmptyIfAlreadyAvailable(CDRFields nRow1, String party) {
        switch (party) {
            case "A Number":
                if (!(checkNullOrEmpty(nRow1.getANumberCircle())) || !(checkNullOrEmpty(nRow1.getANumberCompany()))) {
                    nRow1.setANumberCircle("");
                    nRow1.setANumberCompany("");
                }
                break;
            case "B Number":
                if (!(checkNullOrEmpty(nRow1.getBNumberCircle())) || !(checkNullOrEmpty(nRow1.getBNumberCompany()))) {
                    nRow1.setBNumberCircle("");
                    nRow1.setBNumberCompany("");
                }
                break;
        }
    }

    /**
     * Types "A" and "E" are not recorded.
     */
    private static void addToMNC_code_not_mapped(String value, String key) {

        if (!key.split(":")[0].equals("A") && !key.split(":")[0].equals("E")) {
            mnc_code_not_mapped.put(key, value);
        }
    }

    /**
     * Returns the first field matched by the heading at columnIndex, or "" when none matched.
     * addToCDRFields has no case for "", so that cell is ignored.
     */
    private String GetFieldName(int columnIndex, List<HeadingAndMatchingFields> listofheadingandMatcingField) {
        for (HeadingAndMatchingFields item : listofheadingandMatcingField) {
            if (item.getIndexNo() == columnIndex) {
                if (item.getLstActualFields().size() > 0)
                    return item.getLstActualFields().get(0);
            }
        }
        return "";
    }

    /**
     * Matches each heading, with its column index i, against all fourteen fields of every spec
     * model in DatabaseDictionaries.spectListModels. GetFieldName later reads the first entry of
     * getLstActualFields for a column.
     */
    private List<HeadingAndMatchingFields> compareheadingrow(List<HeadingAndMatchingFields> lstheadingRow) {

        int i = 0;
        String b = "";
        String b1 = "";

        for (HeadingAndMatchingFields item : lstheadingRow) {
            for (SpectListModel specs : DatabaseDictionaries.spectListModels) {

                CompareAndSetItemValue(item, specs.getFirst_Number(), "First_Number", i, b, b1);
                CompareAndSetItemValue(item, specs.getSecond_Number(), "Second_Number", i, b, b1);
                CompareAndSetItemValue(item, specs.getDate_1(), "Date_1", i, b, b1);
                CompareAndSetItemValue(item, specs.getTime_1(), "Time_1", i, b, b1);
                CompareAndSetItemValue(item, specs.getDuration(), "Duration", i, b, b1);
                CompareAndSetItemValue(item, specs.getIMEI(), "IMEI", i, b, b1);
                CompareAndSetItemValue(item, specs.getIMSI(), "IMSI", i, b, b1);
                CompareAndSetItemValue(item, specs.getCall_Type(), "Call_Type", i, b, b1);
                CompareAndSetItemValue(item, specs.getSMSC(), "SMSC", i, b, b1);
                CompareAndSetItemValue(item, specs.getSwitch_Id(), "Switch_Id", i, b, b1);
                CompareAndSetItemValue(item, specs.getPre_Post(), "Pre_Post", i, b, b1);
                CompareAndSetItemValue(item, specs.getRoaming_Network(), "Roaming_Network", i, b, b1);
                CompareAndSetItemValue(item, specs.getSecond_CellId(), "Second_CellId", i, b, b1);
                CompareAndSetItemValue(item, specs.getFirst_CellId(), "First_CellId", i, b, b1);
            }
            i++;
        }

        return lstheadingRow;
    }

    /**
     * Compares a heading with one spec name, both lowercased and trimmed; equal texts match. If
     * the heading is neither the spec's length nor one or two longer, characters above code 256
     * are blanked and the texts compared again, while nothing has matched yet. Otherwise
     * containment either way matches: spec "imei" and heading "imei_" match that way. A match
     * records field, index and importance.
     */
    private void CompareAndSetItemValue(HeadingAndMatchingFields item, String CompareString, String fieldName, int i, String a1, String a2) {

        String heading = item.getHeadingField().toLowerCase().trim();
        String specName = CompareString.toLowerCase().trim();

        if (heading.equalsIgnoreCase(specName) || heading.equals(specName) || heading.compareTo(specName) == 0 || heading.compareToIgnoreCase(specName) == 0) {
            item.setActualFields(fieldName);
            item.setIndexNo(i);
            item.setImportant(true);
        } else if (heading.length() != specName.length() && heading.length() != (specName.length() + 1) && heading.length() != (specName.length() + 2) && specName.length() != (specName.length() - 1) && specName.length() != (heading.length() - 2)) {
            if (item.getLstActualFields().size() == 0) {
                for (int j = 0; j < heading.length(); j++) {
                    if (heading.charAt(j) > 256) {
                        heading = heading.replace(heading.charAt(j), ' ').trim();
                    }
                }
                if (heading.equalsIgnoreCase(specName) || heading.equals(specName) || heading.compareTo(specName) == 0 || heading.compareToIgnoreCase(specName) == 0) {
                    item.setActualFields(fieldName);
                    item.setIndexNo(i);
                    item.setImportant(true);
                }
            }

        } else if (specName.contains(heading) || heading.contains(specName)) {
            item.setActualFields(fieldName);
            item.setIndexNo(i);
            item.setImportant(true);

        }
    }

    private int checkHeaderRow(String filePath) {
        BufferedReader reader1 = null;

        Uri uri = Uri.parse(filePath);
        try {
            InputStream inputStream = getContext().getContentResolver()
                    .openInputStream(uri);

            reader1 = new BufferedReader(new InputStreamReader(inputStream));

            int headerRow = 0;
            int columns = 0;
            int rows = 1;
            String data;
            String headingData = "";

            CSVParser csv = new CSVParser();
            if (reader1 != null) {
                do {
                    data = reader1.readLine();
                    if (data != null) {
                        if (rows > 100) {
                            break;
                        } else {


                            int length = 0;
                            String[] arr = csv.parseLineMulti(data);

                            for (String item : arr) {
                                if (!checkNullOrEmpty(item)) {
                                    if (!item.trim().isEmpty()) {

                                        length++;
                                    }
                                }
                            }

                            if (length > columns) {
                                columns = length;
                                headerRow = rows;
                                headingData = data;
                            }
                            rows++;

                        }

                    }

                } while (data != null);
                String[] headingCells = csv.parseLineMulti(headingData);
                if (headingCells.length > 0) {

                    //check if tabular data is present in first row
                    if (headingCells[0].equals("1") || headingCells[0].equals("0") || headingCells[0].isEmpty() || headingCells[0] == null) {
                        headerRow++;
                    } else if (headingCells[0].startsWith("1", 1)) {
                        headerRow++;
                    }
                    if (headingCells[0].equals("Dishnet Wireless Ltd")) {
                        headerRow++;
                    }
                }
                return headerRow;
            }

        } catch (FileNotFoundException e) {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable;
            runnable = new Runnable() {
                @Override
                public void run() {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setMessage("File not found");
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                    dialog.show();

                }
            };
            handler.post(runnable);

            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return 0;
    }

    /**
     * Forwards a URI to the host activity's listener when one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other host makes attach
        // throw.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Rewrites the CDR table around a chosen A party number. The database is reopened if needed,
     * the table emptied, and every row remapped with that number, re-decoded and written in
     * batches. Progress is rows done over total: 100 of 400 gives 25. CDRMSISDN is set first so
     * getOtherData will not replace it.
     */
    private void UpdateA_Party_And_B_Party(List<CDRFields> cdrdatalist, String anumber, FixANumberAndUpdateCDRReports fixANumberAndUpdateCDRReports) {
        if (!DatabaseAccess.database.isOpen())
            DatabaseAccess.open();
        OpencdrActivity.databaseAccess.deleteCDRData();
        int total = cdrdatalist.size();
        int i = 0;
        dataTobeCDRDATATABLE.clear();
        CDRMSISDN = anumber;
        for (CDRFields item : cdrdatalist) {
            item = changetoMainCallType(item, DatabaseDictionaries.callTypeMappings, callTypeNotFound, false, anumber);
            setAandBnumberCircleCompanyCountry("A Number", item, item.getANumber());
            setAandBnumberCircleCompanyCountry("B Number", item, item.getBNumber());
            dataTobeCDRDATATABLE.add(item);
            // The flush fires once the batch passes 200, so batches here hold 201 rows; the call
            // after the loop writes the rest.
            if (dataTobeCDRDATATABLE.size() > 200) {
                AddToDatabase(dataTobeCDRDATATABLE);
            }
            final int someprogress = Math.abs((i * 100) / total);
            fixANumberAndUpdateCDRReports.doProgress(someprogress);
            i++;
        }
        AddToDatabase(dataTobeCDRDATATABLE);
    }

    /**
     * Sends the company and circle groups of unresolved cells over a fresh sqlDatabaseO connection
     * while a progress dialog shows.
     */
    private class sendCellIDNotFoundReportToServer extends AsyncTask<HashMap<String, List<String>>, Integer, Boolean> {

        sqlDatabaseO db;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Sending...");
            progressDialog.show();
            db = new sqlDatabaseO();
        }

        @Override
        protected Boolean doInBackground(HashMap<String, List<String>>[] hashMaps) {
            db.Open();
            boolean sent = db.sendCellIdNotFoundReportToServer(hashMaps[0]);
            try {
                db.Close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return sent;
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            super.onPostExecute(sent);
            if (sent) {
                progressDialog.setMessage("Sent");
            } else {
                progressDialog.setMessage("Something went wrong");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Re-decodes every row's cells with a server connection after clearing the cell cache and the
     * CDR table, then rewrites the table and reloads the summary. oldMatchedPercentage is the
     * found share before the update; onPostExecute compares the new share with it to choose which
     * follow-up to offer.
     */
    private class UpdateCellIDFromServer extends AsyncTask<List<CDRFields>, Integer, String> {


        float oldMatchedPercentage;
        ProgressDialog progressDialog;
        sqlDatabaseO db;
        HashMap<String, List<String>> companyCircleHs = new HashMap<>();

        public UpdateCellIDFromServer(float oldMatchedPercentage, HashMap<String, List<String>> companyCircleHs) {
            this.oldMatchedPercentage = oldMatchedPercentage;
            this.companyCircleHs = companyCircleHs;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            db = new sqlDatabaseO();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressdialog));
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Preparing");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(List<CDRFields>[] lists) {
            String s = "";
            // Clearing the cache sends every cell through the decoder again, this time with db
            // set.
            dicCellId.clear();

            OpencdrActivity.databaseAccess.deleteCDRData();
            dataTobeCDRDATATABLE.clear();

            List<CDRFields> mainList = lists[0];
            int i = 0;
            final Date currentTime = Calendar.getInstance().getTime();
            for (CDRFields item : mainList) {
                // Connectivity is checked per row. On loss the task returns before the final flush
                // and the summary reload, so only batches flushed earlier reach the table.
                if (isInternetAvailableWithoutAlert(getActivity())) {
                    decodeCellIdAndUpdate(item, item.get_RoamingNetwork(), OpencdrActivity.databaseAccess, dicCellId, db);
                    dataTobeCDRDATATABLE.add(item);

                    if (dataTobeCDRDATATABLE.size() == 200) {
                        AddToDatabase(dataTobeCDRDATATABLE);
                    }

                    publishProgress(Common_Functions.getPercentage(mainList.size(), i, 100));
                    i++;
                } else {
                    s = "Connection lost";
                    return s;
                }
            }
            // mainList is the list handed to execute, so the master list is set to the same rows,
            // now carrying the updated addresses.
            cdrdatalist = mainList;
            AddToDatabase(dataTobeCDRDATATABLE);
            getOtherData(true);
            Date LastTime = Calendar.getInstance().getTime();
            summaryFragment.secs = (LastTime.getTime() - currentTime.getTime()) / 1000;
            s = "Updated";
            return s;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
            progressDialog.setMessage("Updating");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Closes the connection only when one exists and is still open.
                if (db.con != null) {
                    if (!db.con.isClosed()) {
                        db.Close();
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
            // Recomputes the unresolved share from the rebuilt cache; this also adds any newly
            // unresolved groups into companyCircleHs.
            int i = checkCellIdAddressNotFound(dicCellId);
            final int notFoundPercent = getPercentage(dicCellId.size(), i, 100);
            final int foundPercent = 100 - notFoundPercent;
            // If the found share rose, offers to download local cell data for each unresolved
            // company and circle. If not, but unresolved groups exist, offers to report them. The
            // summary refreshes in every case.
            if (foundPercent > oldMatchedPercentage) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                dialog.setMessage(foundPercent + "% of Cell ID's of this CDR are updated from server, would you like to update your local database for this CDR company and circle");
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isInternetAvailable(getActivity())) {
                            if (companyCircleHs.size() > 0) {
                                for (Map.Entry<String, List<String>> item : companyCircleHs.entrySet()) {
                                    String key = item.getKey();
                                    String comp = item.getValue().get(0);
                                    String cir = item.getValue().get(1);
                                    // Underscores become spaces; a group with NA, blank or bare
                                    // "Circle" values starts no download.
                                    if (comp.contains("_")) {
                                        comp = comp.replace("_", " ");
                                    }
                                    if (cir.contains("_")) {
                                        cir = cir.replace("_", " ");
                                    }
                                    if (comp != null) {
                                        if (!comp.equals("NA") && !cir.equals("NA") && !comp.trim().isEmpty()) {
                                            if (cir != null) {
                                                if (!cir.trim().isEmpty()) {
                                                    if (!cir.trim().equals("Circle")) {
                                                        // One downloadingCellIdService start per usable
                                                        // group, with company and circle passed as trimmed
                                                        // extras.
                                                        final Intent intent = new Intent(getActivity(), downloadingCellIdService.class);
                                                        intent.putExtra("company", comp.trim());
                                                        intent.putExtra("circle", cir.trim());
                                                        getActivity().startService(intent);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (companyCircleHs.size() > 0) {
                final AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).create();
                dialog1.setMessage("Cell id's not updated from server also,want to report to vendor ?");
                dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog1.dismiss();
                        if (isInternetAvailable(getActivity())) {
                            new sendCellIDNotFoundReportToServer().execute(companyCircleHs);
                        }
                    }
                });
                dialog1.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
            }
            updateSummeryReport(false);
        }
    }

    /**
     * Sends the unmapped values to the server on a background thread. Call types are always sent;
     * roaming networks, MNC codes, header words and unmatched headings only when they hold
     * anything.
     */
    private class sendCallTypeToServertask extends AsyncTask<List<String>, String, String> {
        sqlDatabaseO db;
        ProgressDialog dialog;
        HashMap<String, List<String>> roamingNetworkHS;
        HashMap<String, String> mnc_code_not_mappedHS;
        HashMap<String, String> headerFieldHashmap;
        private final List<String> fieldValueNotMapped;

        public sendCallTypeToServertask(HashMap<String, List<String>> roamingNetworkHS, HashMap<String, String> mnc_code_not_mapped, HashMap<String, String> headerfieldHashmap, List<String> fieldNotMapped) {
            this.roamingNetworkHS = roamingNetworkHS;
            mnc_code_not_mappedHS = mnc_code_not_mapped;
            headerFieldHashmap = headerfieldHashmap;
            fieldValueNotMapped = fieldNotMapped;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(getContext());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setMessage("Sending....");
            dialog.show();
            db = new sqlDatabaseO();
        }

        @Override
        protected String doInBackground(List<String>[] lists) {
            String s = "";
            db.Open();
            db.setCallTypeNotFoundServer(lists[0]);
            if (roamingNetworkHS.size() > 0) {
                db.setRoamingNetworkNotMapped(roamingNetworkHS);
            }
            if (mnc_code_not_mappedHS.size() > 0) {
                db.insertIntoMNC_code_not_mapped(mnc_code_not_mappedHS);
            }
            if (headerFieldHashmap.size() > 0) {
                db.insertIntoHeaderFieldInCdr(headerFieldHashmap);
            }
            if (fieldValueNotMapped != null) {
                if (fieldValueNotMapped.size() > 0) {
                    // FieldNotMapped is the fragment's list, the same object passed in as
                    // fieldNotMapped from updateSummeryReport.
                    db.setFieldValueNotMapped(FieldNotMapped);
                }
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The connection opened in doInBackground is closed on the main thread once the
                // work is done.
                db.Close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }
    }

    /**
     * Reads the CDR file in the background behind a horizontal progress dialog, records it as last
     * opened and times the work. Back on the main thread it asks for an A party number when
     * several were seen.
     */
    private class readCDRFileTask extends AsyncTask<String, Integer, List<CDRFields>> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressdialog));
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Preparing");
            progressDialog.show();
        }

        @Override
        protected List<CDRFields> doInBackground(String... strings) {
            String filePath = strings[0];
            String physicalPath = strings[1];
            String fileExtension = strings[2];
            // When the extension is neither csv nor xls, the suffix after the last '.' of the
            // physical path is used: "/x/calls.xlsx" gives "xlsx".
            if (!fileExtension.toLowerCase().equals("csv")) {
                if (!fileExtension.toLowerCase().equals("xls")) {
                    if (!fileExtension.toLowerCase().equals("xls")) {
                        fileExtension = physicalPath.substring(physicalPath.lastIndexOf(".") + 1, physicalPath.length());
                    }
                }
            }
            // The timing covers reading, the summary reload and the last-opened record.
            final Date currentTime = Calendar.getInstance().getTime();
            readCDR(fileExtension, filePath, this);
            // Reloads period, locations and reports now that the table holds the new rows.
            getOtherData(true);

            if (physicalPath != null) {
                DocumentFile documentFile = DocumentFile.fromFile(new File(physicalPath));
                OpencdrActivity.databaseAccess.AddToLastOpenedCdr(documentFile.getUri().toString(), physicalPath, getContext());
            }

            Date LastTime = Calendar.getInstance().getTime();
            // Integer division gives whole seconds: 2700 ms becomes 2.
            secs = (LastTime.getTime() - currentTime.getTime()) / 1000;
            return cdrdatalist;
        }

        private void readCDR(String fileExtension, String filePath, readCDRFileTask readTask) {

            Calendar calendar = Calendar.getInstance();
            try {
                // The match is exact and lowercase; any other extension leaves cdrdatalist as it
                // was.
                switch (fileExtension) {
                    case "csv":
                        cdrdatalist = readCSVCDRData(filePath, readTask, calendar);
                        break;
                    case "xls":
                        cdrdatalist = readExcelXLSCDR(filePath, readTask, calendar);
                        break;
                    case "xlsx":
                        cdrdatalist = readExcelXLSXCDR(filePath, readTask, calendar);
                        break;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(final List<CDRFields> list) {
            super.onPostExecute(list);
            progressDialog.setMessage("Finishing file reading");
            progressDialog.setMessage("Finished");
            progressDialog.dismiss();
            showVideoAndIntertitialAd();
            // More than one distinct A number means the file may hold several subscribers, so the
            // user picks one from a spinner before the reports are finalised.
            if (NumberWithOccurrenceHs.size() > 1) {

                // The spinner lists the A numbers in the order
                // getSortedListFromHashmapBasedOnValues gives by their counts.
                List<String> listOfAnumbers = getSortedListFromHashmapBasedOnValues(NumberWithOccurrenceHs, true);

                View spinnerView = getLayoutInflater().inflate(R.layout.custom_layout_for_spinner, null);
                final Spinner spinner = spinnerView.findViewById(R.id.A_number_spinner_custom);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, listOfAnumbers);
                spinner.setAdapter(adapter);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(spinnerView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setTitle("");
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setMessage("It seems to be multiple number CDR/IMEI report, manually choose A Party number");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Process", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        // Rewrites the table around the chosen number. That task ends in
                        // checkAndUpdateOtherValues, as Cancel does, so both paths reach the
                        // cell-id check.
                        new FixANumberAndUpdateCDRReports().execute(spinner.getSelectedItem().toString());

                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        checkAndUpdateOtherValues();
                    }
                });
                alertDialog.show();
            } else {
                checkAndUpdateOtherValues();
            }
        }

        /**
         * Exposes publishProgress, which is protected, so the outer reader methods can report
         * progress from the background thread.
         */
        public void doProgress(int value) {
            publishProgress(value);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage("Reading File");
            progressDialog.setProgress(values[0]);
        }
    }

    /**
     * Applies the user's chosen A party number to every row in the background, reloads the summary
     * data, then runs the cell-id check on the main thread.
     */
    public class FixANumberAndUpdateCDRReports extends AsyncTask<String, Integer, List<CDRFields>> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressdialog));
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Preparing");
            progressDialog.show();
        }

        @Override
        protected List<CDRFields> doInBackground(String... strings) {
            String Anumber = strings[0];
            UpdateA_Party_And_B_Party(cdrdatalist, Anumber, this);
            getOtherData(true);
            // The result is unused; onPostExecute works from the static fields.
            return null;
        }

        /**
         * Same role as readCDRFileTask.doProgress, here for UpdateA_Party_And_B_Party.
         */
        public void doProgress(int value) {
            publishProgress(value);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage("Updating CDR");
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(List<CDRFields> list) {
            super.onPostExecute(list);
            progressDialog.dismiss();
            checkAndUpdateOtherValues();

        }
    }
}
