/*
 * Shows a list of updateRecordFields records as rows in a list view. Each row gets the record's
 * name, its total record count, its last-updated value turned into day/month/year by
 * formatIntoDate, and a status label. getView reuses the row view it is given or inflates a new
 * one, then overwrites all four text views. Any exception while binding is printed, and the row is
 * returned as it stands.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomDetailListAdapator extends BaseAdapter{

    private List<updateRecordFields> list;
    private Context context;
    private String lastUpdatedDate;

    public CustomDetailListAdapator(List<updateRecordFields> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public updateRecordFields getItem(int position) {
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
                // A row view is only inflated when the list view has none to recycle; a recycled
                // row keeps its old text until the setText calls below replace it.
                convertView = LayoutInflater.from(context).inflate(R.layout.updated_software_listview_inflate_layout,null);
            }

            ((TextView)convertView.findViewById(R.id.data_name)).setText(getItem(position).getName());
            ((TextView)convertView.findViewById(R.id.total_record)).setText("Total Records - "+getItem(position).getTotal_records());
            // lastUpdatedDate holds only the date of the row bound last; every call overwrites it.
            lastUpdatedDate=formatIntoDate(getItem(position).getLast_Updated());
            ((TextView)convertView.findViewById(R.id.last_updated)).setText("Last updated - "+lastUpdatedDate);

            // The status strings are matched exactly and with case. Any other value, null
            // included, sets the label to empty, so a recycled row never shows a stale status.
            if("update available".equals(getItem(position).getUpdate_status()))
                ((TextView)convertView.findViewById(R.id.update_available_or_not)).setText("Update available");
            else if("Updated".equals(getItem(position).getUpdate_status())) {
                ((TextView) convertView.findViewById(R.id.update_available_or_not)).setText("Updated");
            }
            else
                ((TextView)convertView.findViewById(R.id.update_available_or_not)).setText("");
        }
        catch(Exception e)
        {
            // Swallowing the exception lets the list keep drawing even when one record fails to
            // bind.
            e.printStackTrace();
        }
        return convertView;
    }

    // turns a yyyyMMdd (or 7-digit yyyyMdd) string into day/month/year; other input is returned unchanged
    private String formatIntoDate(String dd) {
        String day,month,year;
        // In the 8-character form, characters 0–3 are the year, 4–5 the month and 6–7 the day.
        if(dd!=null && dd.length()==8)
        {
            year = dd.substring(0, 4);
            month = dd.substring(4, 6);
            day = dd.substring(6, dd.length());
            dd = day + "/" + month + "/" + year;
        }
        else if(dd!=null && dd.length()==7)
        {
            year = dd.substring(0, 4);
            month = dd.substring(4, 5);
            day = dd.substring(5, dd.length());
            dd = day + "/" + month + "/" + year;
        }
        return dd;
    }
}
