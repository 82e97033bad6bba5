/*
 * Lists recently opened call-record files loaded from the local database and reopens them in the
 * viewer. The list field is the data behind customAdaptor: a tap opens a row, and a long press
 * offers Open or Remove. Remove deletes the database record and the in-memory row together, then
 * refreshes the adapter.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class lastOpenedCDRActivity extends AppCompatActivity {

    String licenceType;
    ListView listView;
    /**
     * Replaced in onCreate by the database query result; the adapter and both click handlers index
     * into it by position.
     */
    List<Last_opened_cdr_model> list = new ArrayList<>();
    DatabaseAccess databaseAccess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.last_opened_cdr_layout);
        licenceType = getIntent().getExtras().getString("type");

        databaseAccess = new DatabaseAccess(getApplicationContext());
        // The database is opened only if the helper already holds a database object that is
        // closed.
        if (databaseAccess.database != null && !databaseAccess.database.isOpen())
            databaseAccess.open();

        list = databaseAccess.getLastOpenedCDRData();
        listView = findViewById(R.id.lst_last_opened_cdr_list);
        customAdaptor adaptor = new customAdaptor();
        listView.setAdapter(adaptor);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rebuilds the viewer arguments from the stored row: the extension is the text
                // after the last '.', and the size is read from the file on disk in KB (0 if the
                // file no longer exists).
                String filename = list.get(position).getName();
                File file = new File(list.get(position).getFilepath());
                FileIntent fin = new FileIntent(lastOpenedCDRActivity.this);
                fin.postIntentToCDRActivity(filename.substring(filename.lastIndexOf(".") + 1,
                        filename.length()),
                        Uri.parse(list.get(position).getUri()),
                        list.get(position).getFilepath(),
                        file.length() / 1024,
                        licenceType,
                        filename
                );

            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                OpenMenuDialog(view,position);
                return true;

            }
        });

    }

    /**
     * Shows a two-entry menu for the row at pos. Selection is matched on the displayed label, so
     * the strings in the adapter and the case labels must stay identical.
     */
    private void OpenMenuDialog(View view,int pos) {
        final View menuView = getMenuView();
        ListView menuListView = menuView.findViewById(R.id.customlstmenu);
        menuListView.setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                new String[]{"Open", "Remove from list"}));
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(menuView)
                .create();

        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = list.get(pos).getName();
                dialog.dismiss();
                switch (menuListView.getItemAtPosition(position).toString()) {
                    case "Open":
                        try {
                            File file = new File(list.get(pos).getFilepath());
                            FileIntent fin = new FileIntent(lastOpenedCDRActivity.this);
                            fin.postIntentToCDRActivity(filename
                                            .substring(filename.lastIndexOf(".") + 1,
                                                    filename.length()),
                                    Uri.parse(list.get(pos).getUri()),
                                    list.get(pos).getFilepath(), file.length() / 1024,
                                    licenceType,
                                    filename);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "Remove from list":
                        try {
                            String path = list.get(pos).getUri();
                            String date = list.get(pos).getDate();
                            // The database row is removed by name, URI and date before the
                            // in-memory entry, so the list and table stay in step;
                            // notifyDataSetChanged then redraws.
                            databaseAccess.RemovelastOpenedCDRItem(filename, path, date);
                            list.remove(pos);
                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }

            }
        });
        dialog.show();

    }

    private View getMenuView() {
        return getLayoutInflater().inflate(R.layout.custommenudialoglayout, null);
    }

    public class customAdaptor extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Last_opened_cdr_model getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handlers use position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                convertView = getLayoutInflater().inflate(R.layout.last_opened_cdr_inflate_layout,
                        parent, false);
                String filename = getItem(position).getName();
                String extension = filename.substring(filename.lastIndexOf(".") + 1,
                        filename.length());
                ImageView imageView = convertView.findViewById(R.id.txt_inflate_last_opened_cdr_fileicon);
                switch (extension) {
                    case "xls":
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.xlsicon));
                        break;
                    case "xlsx":
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.xlsxicon));
                        break;
                    case "csv":
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.csvicon));
                        break;
                }
                ((TextView) convertView.findViewById(R.id.txt_inflate_last_opened_cdr_filename))
                        .setText(getItem(position).getName());
                ((TextView) convertView.findViewById(R.id.txt_inflate_last_opened_cdr_date))
                        .setText(getItem(position).getDate());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
}
