/*
 * Filters a list of report rows off the main thread and hands the result to the screen that owns
 * that report. FilterReport is built with the full list, the search text, the column to match and
 * the report name. doInBackground returns the full list when Common_Functions.checkNullOrEmpty
 * accepts the search text, and otherwise returns the rows whose chosen column contains that text.
 * onPostExecute then uses the same report name to pick which screen's static setFilterdList
 * receives the list.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Class contains Asynctask utils, which are used in the App
 */

public class AsynctaskUtils {

    public static class FilterReport extends AsyncTask<Void, Void, List<TOPcdrFields>> {

        private Context                context;
        private List<TOPcdrFields>     mainList;
        private List<TOPcdrFields>     filterdList;
        private String                 mSearchText;
        private String                 columnName;
        private String                 reportName;

        public FilterReport(Context context, List<TOPcdrFields> mainList, List<TOPcdrFields> filterdList,
                            String mSearchText, String columnName, String reportName) {
            this.context = context;
            this.mainList = mainList;
            this.filterdList = filterdList;
            this.mSearchText = mSearchText;
            this.columnName = columnName;
            this.reportName = reportName;
        }

        @Override
        protected List<TOPcdrFields> doInBackground(Void... voids) {
            if(Common_Functions.checkNullOrEmpty(mSearchText)){
                return mainList;
            } else {
                // A new ArrayList is filled and then assigned to filterdList, so the list object
                // the caller passed to the constructor is never written to.
                filterdList = getFilteredList(mainList, mSearchText, columnName, new ArrayList<TOPcdrFields>(), reportName);
                return filterdList;
            }
        }

        private List<TOPcdrFields> getFilteredList(List<TOPcdrFields> mainList, String mSearchText,
                                                   String columnName, List<TOPcdrFields> filterdList, String reportName) {

            filterdList.clear();
            for (TOPcdrFields item : mainList) {
                // The report name and column are matched as exact, case-sensitive strings for
                // every row. An unknown report or column name adds nothing, so the result is
                // empty. For example, report "IMEI" with column "Calls" compares the getTotalCalls
                // text.
                switch (reportName) {
                    case "Off(Days)":
                        switch (columnName) {
                            case "Number":
                                filterFields(filterdList, mSearchText, item.getA_Number(), item);
                                break;

                            case "Date":
                                filterFields(filterdList, mSearchText, item.getOffDate(), item);
                                break;
                        }
                        break;

                    case "IMEI":
                        switch (columnName) {
                            case "Number":
                                filterFields(filterdList, mSearchText, item.getA_Number(), item);
                                break;

                            case "IMEI":
                                filterFields(filterdList, mSearchText, item.getTopIMEI(), item);
                                break;

                            case "Calls":
                                filterFields(filterdList, mSearchText, item.getTotalCalls(), item);
                                break;
                        }
                        break;

                    case "IMEI(Pattern)":
                        switch (columnName) {
                            case "Number":
                                filterFields(filterdList, mSearchText, item.getA_Number(), item);
                                break;
                            case "IMEI":
                                filterFields(filterdList, mSearchText, item.getTopIMEI(), item);
                                break;

                            case "start-date":
                                filterFields(filterdList, mSearchText, item.getStartDate(), item);
                                break;

                            case "end-date":
                                filterFields(filterdList, mSearchText, item.getEndDate(), item);
                                break;
                        }
                        break;
                }
            }
            return filterdList;
        }

        private void filterFields(List<TOPcdrFields> filterdList, String searchText, String fieldValue,
                                  TOPcdrFields item) {
            // Any text that equals, starts with or ends with the search text also contains it, so
            // together the four tests act as one case-sensitive contains. With search "98", the
            // values "9812", "1298" and "1983" all match, while "9 8" does not. A null field value
            // throws NullPointerException inside the background task.
            if (fieldValue.equals(searchText)) {
                filterdList.add(item);
            } else if (fieldValue.startsWith(searchText)) {
                filterdList.add(item);
            } else if (fieldValue.endsWith(searchText)) {
                filterdList.add(item);
            } else if (fieldValue.contains(searchText)) {
                filterdList.add(item);
            }
        }

        @Override
        protected void onPostExecute(List<TOPcdrFields> list) {
            super.onPostExecute(list);
            // Runs on the main thread and delivers the result through static setters on the three
            // screen classes, passing back the search text and column with the list. An unknown
            // report name drops the result.
            switch (reportName) {
                case "Off(Days)":
                    OffReport.setFilterdList(list, mSearchText, columnName);
                    break;

                case "IMEI":
                    IMEI_Detailed_Fragment.setFilterdList(list, mSearchText, columnName);
                    break;

                case "IMEI(Pattern)":
                    IMEI_Pattern_Fragment.setFilterdList(list, mSearchText, columnName);
                    break;
            }
        }
    }
}
