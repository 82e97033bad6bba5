/*
 * Turns report column headings into filter inputs. The map pairs each heading TextView id with an
 * EditText id. Initialize registers a long-click listener on each heading and a text watcher on
 * each edit, so it must run before the user interacts. A long press hides any open edit, shows the
 * paired edit with the heading text as its hint, focuses it and hides the heading. Each text
 * change is routed by reportName and edit id to that report's static setSearchTextAndFilterReport,
 * together with a column name.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitializeHeadingFieldsAndFilterData implements View.OnLongClickListener {

    private Context context;
    private View view;
    /**
     * Heading id to edit id; the map is shared with the caller, and every id must exist in the
     * view.
     */
    private HashMap<Integer, Integer> hsTextViewEditText;
    private List<TextView> textViewList = new ArrayList<>();
    private List<EditText> editTextList = new ArrayList<>();
    private String reportName;

    public InitializeHeadingFieldsAndFilterData(Context context, View view, HashMap<Integer, Integer> hs, String reportName) {

        this.context = context;
        this.view = view;
        this.hsTextViewEditText = hs;
        this.reportName = reportName;
    }

    /**
     * initialize fields or views
     */

    public void Initialize() {
        // HashMap order is unspecified. A pair that fails is printed and skipped, and one failing
        // partway can leave its heading registered without its edit.
        for (Map.Entry<Integer, Integer> item : hsTextViewEditText.entrySet()) {
            try {
                ((TextView) view.findViewById(item.getKey())).setOnLongClickListener(this);
                textViewList.add((TextView) view.findViewById(item.getKey()));
                ((EditText) view.findViewById(item.getValue())).addTextChangedListener(new MyTextWatcher((EditText) view.findViewById(item.getValue())));
                editTextList.add((EditText) view.findViewById(item.getValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //////////===== for the filter views ====================/////////////.............

    /**
     * show the edit text of the long-clicked heading, hiding any other visible one.
     * @param v
     * @return false
     */

    @Override
    public boolean onLongClick(View v) {

        // The text is read from the heading view with the same id; returning false reports the
        // long click as not consumed.
        showEditText(v.getId(), ((TextView) view.findViewById(v.getId())).getText().toString());
        return false;
    }

    /**
     * show the edit text
     * @param id
     * @param heading
     */

    private void showEditText(int id, String heading) {

        // Hiding first ensures that only one filter field is open at a time.
        Common_Functions.hideEditTextIfIsShowingINHeading(hsTextViewEditText, view); //hide other visible edit texts
            // The id always has an entry, because only headings from the map get this listener;
            // any other id would throw when unboxed.
            EditText edt = view.findViewById(hsTextViewEditText.get(id));
            edt.setVisibility(View.VISIBLE);
            edt.setHint(heading);
            edt.requestFocus(); //ask for focus ..
            ((TextView) view.findViewById(id)).setVisibility(View.GONE); // hide the visible textView
    }

    /**
     * Keeps its own EditText so that onTextChanged can tell which column is being typed into.
     */
    public class MyTextWatcher implements TextWatcher {
        private EditText view;

        public MyTextWatcher(EditText view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Only "IMEI", "Off(Days)" and "IMEI(Pattern)" lead to filtering; any other report
            // name ignores typing. Every change sends the whole current text, including the empty
            // string after the field is cleared.
            switch (reportName) {

                case "IMEI":
                    switch (view.getId()) {

                        case R.id.edt_IMEI_det_Anumber_heading:
                            IMEI_Detailed_Fragment.setSearchTextAndFilterReport(s.toString(), "Number");
                            break;

                        case R.id.edt_IMEI_det_IMEI_heading:
                            IMEI_Detailed_Fragment.setSearchTextAndFilterReport(s.toString(), "IMEI");
                            break;

                        case R.id.edt_IMEI_det_calls_heading:
                            IMEI_Detailed_Fragment.setSearchTextAndFilterReport(s.toString(), "Calls");
                            break;

                        default:
                            break;
                    }
                    break;

                case "Off(Days)":
                    switch (view.getId()) {

                        case R.id.edt_offreport_Anumber_heading:
                            OffReport.setSearchTextAndFilterReport(s.toString(), "Number");
                            break;

                        case R.id.edt_offreport_DateTime_heading:
                            OffReport.setSearchTextAndFilterReport(s.toString(), "Date");
                            break;

                        default:
                            break;
                    }
                    break;

                case "IMEI(Pattern)":
                    switch (view.getId()) {

                        case R.id.edt_IMEI_pattern_Anumber_heading:
                            IMEI_Pattern_Fragment.setSearchTextAndFilterReport(s.toString(), "Number");
                            break;

                        case R.id.edt_IMEI_pattern_IMEI_heading:
                            IMEI_Pattern_Fragment.setSearchTextAndFilterReport(s.toString(), "IMEI");
                            break;

                        case R.id.edt_IMEI_pattern_enddate_heading:
                            IMEI_Pattern_Fragment.setSearchTextAndFilterReport(s.toString(), "end-date");
                            break;

                        case R.id.edt_IMEI_pattern_startdate_heading:
                            IMEI_Pattern_Fragment.setSearchTextAndFilterReport(s.toString(), "start-date");
                            break;

                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    ///////////// ============== end =====================================////////......................
}
