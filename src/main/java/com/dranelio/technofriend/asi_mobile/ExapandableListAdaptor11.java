/*
 * Backs an expandable list of call-record reports and highlights search matches in it. reportName
 * picks the data source: "CDR" reads CDRFields from list, and "IMEI" reads TOPcdrFields from
 * reportList. Each group row is one record and has exactly one child, which is the same record
 * shown with more detail. getGroupView and getChildView reuse or inflate a layout for the report
 * and then fill its TextViews. When a search text and column are set, the matching column is
 * filled through setHighLightedText, which bolds and colours the first case-insensitive match.
 */
package com.dranelio.technofriend.asi_mobile;

import android.annotation.SuppressLint;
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Every getter switches on reportName, so the constructor used must fill the list that matches the
 * report: "CDR" reads list, and any other name reads reportList.
 */
class ExapandableListAdaptor11 extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Read only when reportName is "CDR"; the constructors that take TOPcdrFields leave it null.
     */
    private List<CDRFields> list;
    /**
     * Read for every report other than "CDR"; the CDRFields constructor leaves it null.
     */
    private List<TOPcdrFields> reportList;
    private int headerCols;
    private int childCols;

    private String reportName;
    /**
     * Empty by default, so the two shorter constructors give views with no highlighting.
     */
    String mSearchText = "";
    String columnName = "";

    /**
     * Leaves list null, so it suits only a report name other than "CDR".
     */
    public ExapandableListAdaptor11(Context context,List<TOPcdrFields> reportList,String report)
    {
        this.context = context;
        this.reportList = reportList;
        this.reportName =report;
    }

    public ExapandableListAdaptor11(Context context,List<TOPcdrFields> reportList,String report,String mSearchText,String columnName)
    {
        this.context = context;
        this.reportList = reportList;
        this.reportName =report;
        this.mSearchText = mSearchText;
        this.columnName = columnName;
    }

    /**
     * Leaves reportList null, so it suits only the "CDR" report.
     */
    public ExapandableListAdaptor11(List<CDRFields> list, Context context, String mSearchText, String columnName,
                                    String report) {
        this.list = list;
        this.context = context;
        this.mSearchText = mSearchText;
        this.columnName = columnName;
        this.reportName = report;
    }

    @Override
    public int getGroupCount() {
        return reportName.equals("CDR") ? list.size() : reportList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child; the IMEI child layout and the CDR sub-items show the
        // rest of the group's record.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return reportName.equals("CDR") ? list.get(groupPosition) : reportList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because the only child is the group's own record.
        return reportName.equals("CDR") ? list.get(groupPosition) : reportList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds returns false, so the list cannot keep expansion or
        // selection by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // If getHeaderView throws, the assignment is skipped and the incoming convertView, which
        // may be null, is returned unchanged.
        try {
            convertView = getHeaderView(convertView,isExpanded,groupPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;

    }

    private View getHeaderView(View convertView,boolean isExpanded,int groupPosition) {

        LayoutInflater inflater = null;
        try {
            inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only "CDR" and "IMEI" have a layout here. A recycled convertView is reused as it is and
        // a new one is inflated only when it is null.
        switch (reportName){

            case "CDR":
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.custom_expandable_header_items, null);
                }

                setGroupTextBaseOnSearchText(convertView, ((CDRFields) getGroup(groupPosition)), mSearchText,
                        this.columnName,reportName);
                break;

            case "IMEI":

                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.threecolumn_fourfourtwo_layout, null);
                }

                // Both branches set the indicator, because a recycled row may still show the icon
                // of the group it last displayed.
                if (isExpanded) {
                    ((ImageView) convertView.findViewById(R.id.indicator))
                            .setImageDrawable(context.getResources().getDrawable(
                                    R.drawable.collapse));
                }else {
                    ((ImageView) convertView.findViewById(R.id.indicator))
                            .setImageDrawable(context.getResources().getDrawable(
                                    R.drawable.expand));
                }

                setGroupTextBaseOnSearchTextReports(convertView, ((TOPcdrFields) getGroup(groupPosition)),
                        mSearchText,this.columnName,3,reportName);
                break;
        }

        // Background reflects whether the group is expanded
        if(isExpanded){
            // Both states set the background for the same recycling reason as the indicator icon.
            convertView.setBackgroundResource(R.color.group_expanded);
        }else{
            convertView.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    /**
     * Fills the three-column IMEI row. With no search input every field is plain text; otherwise
     * columnName picks the one field passed through setHighLightedText.
     */
    private void setGroupTextBaseOnSearchTextReports(View view, TOPcdrFields item,
                                                     String mSearchText, String columnName,int columnCount,String report) {
        // -1 means no case applies, so no text is set.
        int caseIndex = -1;

        // Either check alone is enough to skip highlighting, because a search text without a
        // column has no field to search.
        if (Common_Functions.checkNullOrEmpty(mSearchText)
                || Common_Functions.checkNullOrEmpty(columnName)) {

            switch (report) {
                case "IMEI":
                    caseIndex = 0;
                    break;

                default:
                    break;
            }

            switch (caseIndex) {
                case 0:
                    ((TextView) view.findViewById(R.id.txt1)).setText(item.getA_Number());
                    ((TextView) view.findViewById(R.id.txt2)).setText(item.getTopIMEI());
                    ((TextView) view.findViewById(R.id.txt3)).setText(item.getTotalCalls());

                    break;
                default:
                    break;

            }

        } else {
            switch (report) {


                case "IMEI":
                    // Maps the column title shown to the user onto a field: "Number" goes to txt1,
                    // "IMEI" to txt2 and "Calls" to txt3.
                    switch (columnName) {

                        case "Number":
                            caseIndex = 0;
                            break;

                        case "IMEI":
                            caseIndex = 1;
                            break;

                        case "Calls":
                            caseIndex = 2;
                            break;

                    }

                    // Each case sets all three TextViews, so no field keeps stale text from a
                    // recycled row.
                    switch (caseIndex) {
                        case 0:
                            setHighLightedText(((TextView) view
                                            .findViewById(R.id.txt1)),
                                    item.getA_Number(), mSearchText);
                            ((TextView) view.findViewById(R.id.txt2)).setText(item.getTopIMEI());
                            ((TextView) view.findViewById(R.id.txt3)).setText(item.getTotalCalls());

                            break;
                        case 1:
                            ((TextView) view.findViewById(R.id.txt1)).setText(item.getA_Number());
                            setHighLightedText(((TextView) view
                                            .findViewById(R.id.txt2)),
                                    item.getTopIMEI(), mSearchText);
                            ((TextView) view.findViewById(R.id.txt3)).setText(item.getTotalCalls());

                            break;
                        case 2:
                            ((TextView) view.findViewById(R.id.txt1)).setText(item.getA_Number());
                            ((TextView) view.findViewById(R.id.txt2)).setText(item.getTopIMEI());


                            setHighLightedText(((TextView) view
                                            .findViewById(R.id.txt3)),
                                    item.getTotalCalls(), mSearchText);
                            break;

                    }
                    break;

                default:
                    break;

            }

        }

    }

    /**
     * Fills the four CDR header fields. Date and time are joined with a space into one field, so a
     * "Call Date" search is matched against that whole string and can hit either part.
     */
    private void setGroupTextBaseOnSearchText(View view,
                                              CDRFields item, String mSearchText, String columnName,String report) {

        int caseIndex = -1;

        // The search text is checked here directly rather than through Common_Functions, and a
        // null columnName skips the whole highlighting branch.
        if (mSearchText != null && !mSearchText.isEmpty()) {

            if(columnName != null) {

                    switch (report) {


                        case "CDR":
                            // The case labels are the column titles offered for searching: B
                            // Number, Call Date, Duration and Call Type, in the order of the
                            // layout fields.
                            switch (columnName) {
                                case "B Number":
                                    caseIndex = 0;
                                    break;
                                case "Call Date":
                                    caseIndex = 1;
                                    break;
                                case "Duration":
                                    caseIndex = 2;
                                    break;
                                case "Call Type":
                                    caseIndex = 3;
                                    break;
                            }

                            // As in the IMEI version, every case rewrites all four fields and
                            // differs only in which one is highlighted.
                            switch (caseIndex) {
                                case 0:
                                    //cdr mapping
                                    setHighLightedText(((TextView) view
                                                    .findViewById(R.id.exp_Bnumber)),
                                            item.getBNumber(), mSearchText);
                                    ((TextView) view.findViewById(R.id.exp_CallDateTime)).setText(
                                            item.get_Date1()+" "+item.getTime1());
                                    ((TextView) view.findViewById(R.id.exp_Dur)).setText(
                                            item.get__duratationInInt());
                                    ((TextView) view.findViewById(R.id.exp_CallType)).setText(
                                            item.getCallType());
                                    break;
                                case 1:
                                    ((TextView) view.findViewById(R.id.exp_Bnumber)).setText(
                                            item.getBNumber());
                                    setHighLightedText(((TextView) view
                                                    .findViewById(R.id.exp_CallDateTime)),
                                            item.get_Date1()+" "+item.getTime1(), mSearchText);
                                    ((TextView) view.findViewById(R.id.exp_Dur)).setText(
                                            item.get__duratationInInt());
                                    ((TextView) view.findViewById(R.id.exp_CallType)).setText(
                                            item.getCallType());
                                    break;
                                case 2:
                                    ((TextView) view.findViewById(R.id.exp_Bnumber)).setText(
                                            item.getBNumber());
                                    ((TextView) view.findViewById(R.id.exp_CallDateTime)).setText(
                                            item.get_Date1()+" "+item.getTime1());
                                    setHighLightedText(((TextView) view
                                                    .findViewById(R.id.exp_Dur)),
                                            item.get__duratationInInt(), mSearchText);
                                    ((TextView) view.findViewById(R.id.exp_CallType)).setText(
                                            item.getCallType());


                                    break;
                                case 3:
                                    ((TextView) view.findViewById(R.id.exp_Bnumber)).setText(
                                            item.getBNumber());
                                    ((TextView) view.findViewById(R.id.exp_CallDateTime)).setText(
                                            item.get_Date1()+" "+item.getTime1());
                                    ((TextView) view.findViewById(R.id.exp_Dur)).setText(
                                            item.get__duratationInInt());
                                    setHighLightedText(((TextView) view
                                                    .findViewById(R.id.exp_CallType)),
                                            item.getCallType(), mSearchText);

                                    break;
                            }


                            break;


                        default:
                            break;

                    }

            }


        } else {

            ((TextView) view.findViewById(R.id.exp_Bnumber)).setText(
                    item.getBNumber());
            ((TextView) view.findViewById(R.id.exp_CallDateTime)).setText(
                    item.get_Date1()+" "+item.getTime1());
            ((TextView) view.findViewById(R.id.exp_Dur)).setText(
                    item.get__duratationInInt());
            ((TextView) view.findViewById(R.id.exp_CallType)).setText(
                    item.getCallType());

        }

    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        try {
            convertView = getChildrenView(convertView,groupPosition,childPosition);
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Fills the one child row. A CDR child shows IMEI, roaming network and both cell sites, and an
     * IMEI child shows total time and the start and end dates.
     */
    private View getChildrenView(View convertView,int groupPosition,int childPosition){

        LayoutInflater inflater = null;
        try {
            inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (reportName){

            case "CDR":
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.custom_expandable_list_subitems, null);
                }
                setTextOfTextFiedsINCDR(convertView,((CDRFields) getChild(groupPosition, childPosition)));
                break;
            case "IMEI":
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.custom_expandable_list_subitems_imei_det, null);
                }
                ((TextView) convertView
                        .findViewById(R.id.exp_child_duration))
                        .setText(((TOPcdrFields) getChild(groupPosition, childPosition)).getTotalTime());
                ((TextView) convertView
                        .findViewById(R.id.exp_child_end_date))
                        .setText(((TOPcdrFields) getChild(groupPosition, childPosition)).getEndDate());
                ((TextView) convertView
                        .findViewById(R.id.exp_child_start_date))
                        .setText(((TOPcdrFields) getChild(groupPosition, childPosition)).getStartDate());


                break;

        }
        return convertView;

    }

    /**
     * Joins fields into display strings. For example, IMEI "X" and network "Y" give "X/ Y", and a
     * cell line is the id, a comma with two spaces and the address, then on a new line the
     * latitude and longitude joined by "-", such as "24.8-67.0".
     */
    private void setTextOfTextFiedsINCDR(View view,CDRFields item)
    {

        ((TextView) view
                .findViewById(R.id.exp_child_IMEI))
                .setText(item.getIMEI() + "/ " + item.getRoamingNetwork());
        ((TextView) view
                .findViewById(R.id.exp_child_first_cell_id_address))
                .setText(item.getFirstCellId() + ",  "
                        + item.getFirstCellIdAddress() + "\n" + item.getFLat() + "-" +
                        item.getFLong());
        ((TextView) view
                .findViewById(R.id.exp_child_second_cell_id_address))
                .setText(item.getSecondCellId() + ",  "
                        + item.getSecondCellIdAddress() + "\n" + item.getSLat() + "-" +
                        item.getSLong());

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children only show details, so taps on them are not treated as selections.
        return false;
    }

    // Shows the first case-insensitive match of highlighterText in bold blue
    private void setHighLightedText(TextView tv, String textToHighlight,
                                    String highlighterText) {

        // Both strings are lowercased with Locale.US, so matching does not change with the device
        // locale. Example: text "0300ABC" and search "abc" give start 4, and the span covers 4..7,
        // which is "ABC" in the original casing.
        int start = textToHighlight.toLowerCase(Locale.US).indexOf(
                highlighterText.toLowerCase(Locale.US), 0);

        // The span length comes from the search text; lowercasing with Locale.US keeps that length
        // the same for plain ASCII input.
        int hlen = highlighterText.length();

        if (start != -1) {
            Spannable WordtoSpan = new SpannableString(textToHighlight);

            // A single empty state set matches every view state, so the match stays blue when
            // pressed or focused.
            ColorStateList blueColor = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{Color.BLUE});
            // A null family keeps the current font, and a size of -1 leaves the text size
            // unchanged, so only the style and colour change.
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null,
                    Typeface.BOLD, -1, blueColor, null);
            // EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the match from joining the
            // span.
            WordtoSpan.setSpan(highlightSpan, start, start + hlen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(WordtoSpan);
        } else {
            tv.setText(textToHighlight);
        }

    }


}
