/*
 * Shows TOPcdrFields records as list rows in a two- or four-column layout. columnCount chooses the
 * layout, and ReportName chooses which record fields go into which column. getView inflates a
 * layout only when it has no view to reuse, then setValuesBasedOnreports fills the text views.
 * When the adapter is built with a search text and a column name, that column's value is drawn
 * with the first case-insensitive match in bold blue. The records come either from a list or from
 * a nested map that is flattened into the list.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CustomListViewAdaptorTopCDRFields extends BaseAdapter {

    List<TOPcdrFields> list;
    Context context;
    /**
     * Only 2 and 4 have a layout and bindings here; with any other count no row view is inflated.
     */
    int columnCount;
    /**
     * Matched exactly against "Off(Days)", "IMEI" and "IMEI(Pattern)". It must not be null, since
     * a switch on a null string throws, and the catch in getView then leaves the row unfilled.
     */
    private String ReportName;
    /**
     * Both of these stay null unless the six-argument constructor is used. Search mode needs both
     * to be non-empty.
     */
    private final String mSearchText;
    private final String columnName;
    private HashMap<String, HashMap<Integer,TOPcdrFields>> hashMapHashMap;

    public CustomListViewAdaptorTopCDRFields(List<TOPcdrFields> list, Context context, int columnCount, String ReportName) {
        this.list = list;
        this.context = context;
        this.columnCount = columnCount;
        this.ReportName = ReportName;
        this.columnName=null;
        this.mSearchText=null;
    }

    /**
     * The rows take HashMap iteration order, so their order is not sorted by either key.
     */
    public CustomListViewAdaptorTopCDRFields(HashMap<String, HashMap<Integer, TOPcdrFields>> hs, Context context, int columnCount, String ReportName) {
        this.hashMapHashMap=hs;
        // The rows are the records of every inner map.
        this.list = new ArrayList<>();
        // For example, two outer keys holding three records each give six rows. The outer and
        // inner keys themselves are not shown.
        for (HashMap<Integer, TOPcdrFields> rows : hs.values())
            this.list.addAll(rows.values());
        this.context = context;
        this.columnCount = columnCount;
        this.ReportName = ReportName;
        this.columnName=null;
        this.mSearchText=null;
    }

    /**
     * Search mode: columnName says which column gets mSearchText highlighted. The highlight needs
     * a non-null value in that column.
     */
    public CustomListViewAdaptorTopCDRFields(List<TOPcdrFields> list, Context context, int columnCount, String ReportName, String mSearchText, String columnName) {

        this.list = list;
        this.context = context;
        this.columnCount = columnCount;
        this.ReportName = ReportName;
        this.mSearchText=mSearchText;
        this.columnName=columnName;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try{
            if(convertView==null)
            {
                // With an unsupported columnCount the view stays null. findViewById then throws,
                // and the catch below leaves the row null.
                convertView=getViewInflatedAccToColumnCount(convertView);
                setValuesBasedOnreports(convertView, (TOPcdrFields) getItem(position));
            }
            else{
                setValuesBasedOnreports(convertView, (TOPcdrFields) getItem(position));
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return convertView;
    }

    private void setValuesBasedOnreports(View convertView, TOPcdrFields item) {

        // Plain binding, used when Common_Functions.checkNullOrEmpty reports either the search
        // text or the column name as empty.
        if(Common_Functions.checkNullOrEmpty(mSearchText) || Common_Functions.checkNullOrEmpty(columnName))//no search done
        {
            switch (ReportName)
            {
                case "Off(Days)":
                    // A report name or column count that matches no case sets nothing, so a
                    // recycled row keeps the text it had before.
                    switch (columnCount)
                    {
                        case 2:
                            ((TextView)convertView.findViewById(R.id.tv1)).setText(item.getA_Number());
                            ((TextView)convertView.findViewById(R.id.tv2)).setText(item.getOffDate());
                            break;
                    }
                    break;
                case "IMEI":
                    switch (columnCount)
                    {
                        case 4:
                            ((TextView)convertView.findViewById(R.id.tv1)).setText(item.getA_Number());
                            ((TextView)convertView.findViewById(R.id.tv2)).setText(item.getTopIMEI());
                            ((TextView)convertView.findViewById(R.id.tv3)).setText(item.getStartDate());
                            ((TextView)convertView.findViewById(R.id.tv4)).setText(item.getEndDate());

                            break;
                    }
                    break;
                // Binds the same four fields in the same order as the "IMEI" report.
                case "IMEI(Pattern)":
                    switch (columnCount)
                    {
                        case 4:
                            ((TextView)convertView.findViewById(R.id.tv1)).setText(item.getA_Number());
                            ((TextView)convertView.findViewById(R.id.tv2)).setText(item.getTopIMEI());
                            ((TextView)convertView.findViewById(R.id.tv3)).setText(item.getStartDate());
                            ((TextView)convertView.findViewById(R.id.tv4)).setText(item.getEndDate());
                            break;
                    }
                    break;
            }
        }
        else//search
        {
            switch (ReportName)
            {
                case "Off(Days)":
                    switch (columnCount)
                    {
                        case 2:
                            // "Number" highlights tv1 and "Date" highlights tv2. Any other column
                            // name leaves the row's text unchanged.
                            switch (columnName) {
                                case "Number":
                                    setHighLightedText(((TextView)convertView.findViewById(R.id.tv1)),item.getA_Number(),mSearchText);
                                    ((TextView)convertView.findViewById(R.id.tv2)).setText(item.getOffDate());
                                    break;
                                case "Date":
                                    ((TextView)convertView.findViewById(R.id.tv1)).setText(item.getA_Number());
                                    setHighLightedText(((TextView)convertView.findViewById(R.id.tv2)),item.getOffDate(),mSearchText);
                                    break;
                            }
                            break;
                    }
                    break;
                case "IMEI":
                    switch (columnCount)
                    {
                        case 4:

                            break;
                    }
                    break;
                case "IMEI(Pattern)":
                    switch (columnCount)
                    {
                        case 4:
                            // "Number", "IMEI", "start-date" and "end-date" pick tv1 to tv4 for
                            // the highlight; the other three columns get plain text.
                            switch (columnName) {

                                case "Number":
                                    setHighLightedText(((TextView)convertView.findViewById(R.id.tv1)),item.getA_Number(),mSearchText);
                                    ((TextView)convertView.findViewById(R.id.tv2)).setText(item.getTopIMEI());
                                    ((TextView)convertView.findViewById(R.id.tv3)).setText(item.getStartDate());
                                    ((TextView)convertView.findViewById(R.id.tv4)).setText(item.getEndDate());
                                    break;
                                case "IMEI":
                                    ((TextView)convertView.findViewById(R.id.tv1)).setText(item.getA_Number());
                                    setHighLightedText(((TextView)convertView.findViewById(R.id.tv2)),item.getTopIMEI(),mSearchText);
                                    ((TextView)convertView.findViewById(R.id.tv3)).setText(item.getStartDate());
                                    ((TextView)convertView.findViewById(R.id.tv4)).setText(item.getEndDate());
                                    break;
                                case "start-date":
                                    ((TextView)convertView.findViewById(R.id.tv1)).setText(item.getA_Number());
                                    ((TextView)convertView.findViewById(R.id.tv2)).setText(item.getTopIMEI());
                                    setHighLightedText(((TextView)convertView.findViewById(R.id.tv3)),item.getStartDate(),mSearchText);
                                    ((TextView)convertView.findViewById(R.id.tv4)).setText(item.getEndDate());
                                    break;
                                case "end-date":
                                    ((TextView)convertView.findViewById(R.id.tv1)).setText(item.getA_Number());
                                    ((TextView)convertView.findViewById(R.id.tv2)).setText(item.getTopIMEI());
                                    ((TextView)convertView.findViewById(R.id.tv3)).setText(item.getStartDate());
                                    setHighLightedText(((TextView)convertView.findViewById(R.id.tv4)),item.getEndDate(),mSearchText);
                                    break;
                            }
                            break;
                    }
                    break;
            }
        }

    }

    /**
     * The layout's column count must match columnCount, because the binding code looks up tv1 to
     * tv4 in the four-column layout but only tv1 and tv2 in the two-column one.
     */
    private View getViewInflatedAccToColumnCount(View convertView) {

        LayoutInflater inflater = LayoutInflater.from(context);
        switch (columnCount)
        {
            case 2:
                // Inflated with no parent, so the list view attaches the row itself.
                convertView= inflater.inflate(R.layout.twocolumn_listview_inflate_layout,null);
                break;
            case 4:
                convertView=inflater.inflate(R.layout.fourcolumn_listview_inflate_layout,null);
                break;
        }
        return convertView;
    }

    // shows the first case-insensitive match of the search text in bold blue
    private void setHighLightedText(TextView txt,String text,String searchText)
    {
        // Lower-casing both strings with Locale.US makes the match ignore case the same way
        // whatever locale the device uses.
        int start = text.toLowerCase(Locale.US).indexOf(searchText.toLowerCase(Locale.US));
        int len=searchText.length();
        // The end is exclusive. Text "98765" with search "76" gives start 2 and end 4, which spans
        // "76". Only the first match is marked.
        int end = start + len;
        // With no match the plain text is set. This also drops a highlight left on a recycled row.
        if (start != -1) {

            Spannable wordtoSpan = new SpannableString(text);
            // One empty state set matches every view state, so the highlight is blue in all
            // states.
            int[][] states = new int[][] { new int[] {}};
            int[] colors = new int[] {
                    Color.BLUE
            };
            ColorStateList csl=new ColorStateList(states,colors);
            // No font family, bold style, size -1 to keep the view's text size, the blue color
            // list, and no link color.
            TextAppearanceSpan highlightSpan= new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);

            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match out of the bold
            // blue span.
            wordtoSpan.setSpan(highlightSpan,start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txt.setText(wordtoSpan);
        }
        else
            txt.setText(text);
    }
}
