/*
 * Static helpers used across the app's screens: string cleanup and checks for null or "NA" values,
 * connectivity checks with or without an error dialog, toolbar and scroll-button visibility driven
 * by list scrolling, sorting of maps and record lists, parsing of "dd/MM/yyyy" dates and
 * "HH:mm:ss" times, a storage permission check and ad display. The class declares no fields, so
 * calls share no state and everything passes through arguments and views. Each showHideToolbar
 * variant returns firstVisibleItem so the caller can pass it back as mLastFirstVisibleItem on the
 * next scroll event. The fab variant sets an expand or collapse icon, and
 * setImmediateSelectionToTopAndToBottom later reads that icon to choose which end of the list to
 * jump to.
 */
package com.dranelio.technofriend.asi_mobile;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No constructor or fields are declared; isInternetNetworkActive is the only member that needs an
 * instance, and the rest are called on the class.
 */
class Common_Functions {
    /**
     * Removes single quotes, double quotes, tabs and NUL characters anywhere in the text, then
     * trims the ends, so "  it's\t ok " becomes "its ok". A null value makes the first contains
     * call throw, the empty catch swallows it, and null is returned unchanged.
     */
    public static String RemoveSpecialSymbol(String value) {
        try {
            if (value.contains("'"))
                value = value.replace("'", "");
            if (value.contains("\""))
                value = value.replace("\"", "");
            if (value.contains("\t")) // tab
                value = value.replace("\t", "");
            if (value.contains("\0"))
                value = value.replace("\0", "");
            if (value != null) {
                value = value.trim();
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns true when the mobile or Wi-Fi network reports CONNECTED; otherwise it shows a
     * "Connection error" dialog with an OK button and returns false. The dialog is created and
     * shown directly, so the context must be one that can host a dialog, such as an Activity, and
     * the call must run on the UI thread.
     */
    public static boolean isInternetAvailable(final Context context) {
        boolean Availabile = false;

        ConnectivityManager Connect =
                (ConnectivityManager) context.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only mobile and Wi-Fi networks are checked; any other connected network counts as
        // unavailable, and a type the device lacks (no mobile radio) counts as not connected.
        if (Connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && Connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                Connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && Connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            Availabile = true;
        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Connection error");
            alertDialog.setMessage("Internet Connection required.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            alertDialog.dismiss();

                        }
                    });

            alertDialog.show();

            Availabile = false;

        }

        return Availabile;
    }
//checking Internet availablity on async

    public static boolean isInternetAvailableAsync(final Context context) {
        // Checks the same mobile-or-Wi-Fi state as isInternetAvailable. The result is held in a
        // one-element array so the anonymous listener below can write to it, because inner classes
        // can only capture effectively final locals.
        final boolean[] internet = new boolean[1];
        ConnectivityManager Connect =
                (ConnectivityManager) context.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && Connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                Connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && Connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            internet[0] = true;
        } else {
            // The check runs on the calling thread, but the dialog is posted to the main looper,
            // so this can be called from a background thread; the method then returns false at
            // once without waiting for the dialog.
            Handler handler=new Handler(Looper.getMainLooper());
            Runnable r=new Runnable() {
                public void run() {
                    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Connection error");
                    alertDialog.setMessage("Internet Connection required.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    alertDialog.dismiss();
                                    internet[0]= false;
                                }
                            });
                    alertDialog.show();
                }
            };
            handler.post(r);
        }

        return internet[0];
    }


    /**
     * True only for null or zero-length text; a string of spaces counts as not empty.
     */
    public static boolean checkNullOrEmpty(String value){
        boolean isNullOrEmpty = true;
        if(value == null || value.isEmpty()){
            isNullOrEmpty = true;
        }
        else{
            isNullOrEmpty = false;
        }
        return isNullOrEmpty;
    }

    /**
     * Same mobile-or-Wi-Fi test as isInternetAvailable but shows no dialog, so any Context and any
     * thread will do.
     */
    public static boolean isInternetAvailableWithoutAlert(final Context context)
    {
        boolean Availabile = false;

        ConnectivityManager Connect =
                (ConnectivityManager)context.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && Connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                Connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && Connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
        {
            Availabile = true;
        }

        return Availabile ;
    }
    // checks whether the active network is connected
    private boolean isInternetNetworkActive(final Context context)
    {
        // Unlike the checks above, this looks at whichever network is active, whatever its type,
        // and gives false when there is none.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Scales orignalNumber by finalNumber/totalNumber in integer maths, multiplying first so the
     * fraction is not truncated to zero: total 200, original 50, final 100 gives 5000/200 = 25. A
     * zero total throws ArithmeticException, and a large product can overflow int.
     */
    public static int getPercentage(int totalNumber,int orignalNumber,int finalNumber){
        return  ((orignalNumber*finalNumber)/totalNumber) ; //find final number percentage
    }
    /**
     * Inclusive range test with finalNumber as the lower bound and currentNumber as the upper:
     * isBetween(5, 3, 7) and isBetween(3, 3, 7) are true, and if finalNumber exceeds currentNumber
     * no value passes.
     */
    public static boolean isBetween(int numberToBeChecked,int finalNumber,int currentNumber) {
        return finalNumber <= numberToBeChecked && numberToBeChecked <= currentNumber;
    }

    /**
     * Treats null, empty text and the placeholders "na", "n/a", "-" and "_" as missing. The
     * letters match in any case, so "N/A" counts, but spaces are not trimmed, so " na" is a real
     * value.
     */
    public static boolean checkNullOrEmptyOrNA(String value){
        boolean isNullOrEmptyOrNA = true;

        if(value == null || value.isEmpty()){
            isNullOrEmptyOrNA = true;
        }
        else {
            String val = value.toLowerCase();
            if(val.equals("na") || val.equals("n/a") || val.equals("-")|| val.equals("_")){
                isNullOrEmptyOrNA = true;
            }
            else {
                isNullOrEmptyOrNA = false;
            }
        }
        return isNullOrEmptyOrNA;
    }

    /**
     * Maps null, "na" in any case, and lowercase "n/a" to an empty string; other text, including
     * capital "N/A", "-" and "_", is returned as is.
     */
    public static String MakeEmptyIfNA(String value){
        String finalValue = value;
        if(value ==null || value.toLowerCase().equals("na") || value.equals("n/a")){
                finalValue = "";
        }
        return finalValue;
    }

    public static boolean ReverseBoolean(boolean bool){
        return !bool;
    }

    /**
     * Called on each scroll event. A larger firstVisibleItem than last time means scrolling down,
     * which always hides the toolbar and, on a fast scroll, swaps in the down button; a smaller
     * one shows the toolbar and the up button only when fast. The blocks run in order and later
     * ones win: with last 3, first 0, fast and completed, the toolbar is shown and then both
     * buttons are hidden. The buttons are touched only when both are non-null.
     */
    public static int showHideToolbar(int mLastFirstVisibleItem , int firstVisibleItem, boolean isFastScrolling, boolean isScrollCompleted , Toolbar toolbar , ImageButton btnScrollUp ,ImageButton btnScrollDown){
        Log.w("lastFirstVisibleItem" , String.valueOf(mLastFirstVisibleItem));
        Log.w("fItem" , String.valueOf(firstVisibleItem));
        Log.w("isfastScrolling" , String.valueOf(isFastScrolling));
        Log.w("scrollCompleted" , String.valueOf(isScrollCompleted));
        Log.w("visiblity" , String.valueOf(toolbar.getVisibility()));
        if(mLastFirstVisibleItem<firstVisibleItem)
        {
            if(isFastScrolling && btnScrollDown!=null && btnScrollUp!=null){
                btnScrollUp.setVisibility(View.GONE);
                btnScrollDown.setVisibility(View.VISIBLE);
            }
            toolbar.setVisibility(View.GONE); // Scrolling down
        }
        if(mLastFirstVisibleItem>firstVisibleItem && isFastScrolling)
        {
            toolbar.setVisibility(View.VISIBLE); // Scrolling up
            if(btnScrollDown!=null && btnScrollUp!=null){
                btnScrollDown.setVisibility(View.GONE);
                btnScrollUp.setVisibility(View.VISIBLE);
            }
        }
        if (firstVisibleItem == 0 && isScrollCompleted)
        {
            toolbar.setVisibility(View.VISIBLE);
        }

        if(isScrollCompleted && btnScrollDown!=null && btnScrollUp!=null){
            btnScrollDown.setVisibility(View.GONE);
            btnScrollUp.setVisibility(View.GONE);
        }
        return firstVisibleItem;
    }

    /**
     * Fades out whichever of the two buttons is visible and leaves hidden ones alone; both must be
     * non-null.
     */
    private static void setVisibilityGONE(ImageButton btnScrollDown, ImageButton btnScrollUp){
        if(btnScrollDown.getVisibility()==View.VISIBLE){
            fadeOffButton(btnScrollDown);
        }
        if(btnScrollUp.getVisibility()==View.VISIBLE){
            fadeOffButton(btnScrollUp);
        }
    }

    /**
     * Animates alpha from 1 to 0 over 300 ms and sets GONE when the animation ends; the listener
     * is added after start but still fires, since the end comes on a later frame. Alpha stays at 0
     * afterwards, so making the button VISIBLE again leaves it transparent until its alpha is set
     * back.
     */
    private static void fadeOffButton(final ImageButton myButton){
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(myButton, View.ALPHA,  1f, 0f);
        fadeOut.setDuration(300);
        fadeOut.start();
        fadeOut.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                myButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sorts the entries of the provided hashmap by value in ascending order.
     * @param numberWithOccurrenceHs the map to sort; it is not changed.
     * @return a LinkedHashMap holding the entries in that order.
     */

    public static HashMap<String, Integer> getSortedHashMapAccToValue(HashMap<String, Integer> numberWithOccurrenceHs) {
        // The sort is stable, so entries with equal counts keep the HashMap's iteration order,
        // which the map does not fix. A null value makes compareTo throw NullPointerException.
        ArrayList<Map.Entry<String, Integer>> entryArrayList =
                new ArrayList<>(numberWithOccurrenceHs.entrySet());

        Collections.sort(entryArrayList, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> obj1, Map.Entry<String, Integer> obj2)
            {
                return (obj1.getValue()).compareTo(obj2.getValue());    //ASC Order

            }

        });

        // A HashMap keeps no order, so the sorted entries go into a new LinkedHashMap; the
        // caller's map is left as it was.
        HashMap<String, Integer> sortedHs = new LinkedHashMap<>();

        // Each entry is also printed to standard output, which on Android goes to the log.
        for (Map.Entry<String, Integer> item : entryArrayList) {
            sortedHs.put(item.getKey(), item.getValue());
            System.out.println(item.getKey() + "   " + item.getValue());

        }
        return sortedHs;
    }

    /**
     * Gets sorted list from hashmap based on the value but the value here is provided by hashmap integer base.
     * @param numberWithOccurrenceHs — hashmap list which needs to be sorted.
     * @param sortingOrderByDESC — true to get data in decending order else in ascending.
     * @return the keys sorted by their values.
     */

    public static List<String> getSortedListFromHashmapBasedOnValues(HashMap<String, Integer> numberWithOccurrenceHs ,final boolean sortingOrderByDESC  ) {
        // Returns only the keys, ordered by their values: for {"a"=3, "b"=1, "c"=2}, descending
        // gives [a, c, b] and ascending gives [b, c, a]. Ties keep the HashMap's iteration order,
        // and the input map is not changed.
        ArrayList<Map.Entry<String, Integer>> entryArrayList = new ArrayList<>(numberWithOccurrenceHs.entrySet());

        Collections.sort(entryArrayList, new Comparator<Map.Entry<String, Integer>>(){
            @Override
            public int compare(Map.Entry<String, Integer> obj1, Map.Entry<String, Integer> obj2) {
                if (sortingOrderByDESC) {
                    return (obj2.getValue()).compareTo(obj1.getValue());
                }
                else {
                    return (obj1.getValue()).compareTo(obj2.getValue());
                }
            }
        });

        List<String> entrySortedList =  new ArrayList<>();
        for (Map.Entry<String, Integer> item : entryArrayList) {
            entrySortedList.add(item.getKey());
        }
        return entrySortedList;
    }


    /**
     * Sorts the given list itself by getDateTime1, earliest first, and returns that same list, so
     * the caller's list is reordered too and must be modifiable.
     */
    public static List<CDRFields> getSortedListOfCDRFieds(List<CDRFields> cdrdatalist){
        Collections.sort(cdrdatalist, new Comparator<CDRFields>() {
        @Override
        public int compare(CDRFields o1, CDRFields o2) {
            // Items with a null date go after all dated ones, and the list is sorted in place.
            if(o1.getDateTime1()!=null  && o2.getDateTime1() !=null){
                return  o1.getDateTime1().compareTo(o2.getDateTime1());
            }
            else {
                // When only one date is null this yields 1 or -1: o1 undated and o2 dated gives 1
                // - 0 = 1, which places o1 later; two undated items give 0.
                return  (o1.getDateTime1()==null ? 1 : 0) - (o2.getDateTime1()==null ? 1 : 0);
            }
        }
        });

    return cdrdatalist;
    }

    /**
     * Tries the interstitial first and falls back to the rewarded video only if no interstitial is
     * showing right after that call; a null advertisements object does nothing.
     */
    public static void showAds(Advertisements advertisements){
        if(advertisements!=null){
            advertisements.showInterstitialAd();
            if(!advertisements.isInterstitialAdShowing()){
                advertisements.showRewardedVideoAd();
            }
        }
    }

    /**
     * Turns every underscore and ampersand into a space, so "A_B&C" becomes "A B C", and text with
     * neither character comes back unchanged. Neither character is special in a regex, so
     * replaceAll treats them literally. Null text throws NullPointerException.
     */
    public static String replaceAllUnderscoreWithSpace(String text){
        if(text.contains("_") && !text.contains("&")){
            text = text.replaceAll("_"," ");
        }
        else if(text.contains("_") && text.contains("&")){
            text = text.replaceAll("_"," ");
            text = text.replaceAll("&"," ");
        }
        else if(text.contains("&")){
            text = text.replaceAll("&"," ");
        }
        return text;
    }

    /**
     * On M and later, storage write access is a runtime permission. If it is missing, the request
     * dialog is started with request code 1 and false is returned at once; the user's answer
     * arrives later in the Activity's onRequestPermissionsResult. The context must be an Activity,
     * or the cast throws ClassCastException.
     */
    public static boolean isStoragePermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted");
                return true;
            } else {

                Log.v("", "Permission is revoked");
                ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("", "Permission is granted");
            return true;
        }
    }

    /**
     * Parses both dates as "dd/MM/yyyy" and returns the absolute gap in whole days, dropping any
     * remainder, so argument order doesn't matter: "01/01/2020" and "11/01/2020" give 10 either
     * way. A parse failure is printed and 0 is returned, the same result as for equal dates.
     */
    public static int getDaysBetweenTwoDates(String previousDate ,String nextDate) {
        //Dates to compare
        int getDaysDifference = 0 ;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date d1 = null;
            Date d2 = null;

            d1 = simpleDateFormat.parse(previousDate);
            d2 = simpleDateFormat.parse(nextDate);

            //in milliseconds
            long diff = d1.getTime() - d2.getTime();

            // 24*60*60*1000 is the 86,400,000 milliseconds in a day; it fits in int, and the long
            // difference is divided before the cast.
            getDaysDifference = (int) (Math.abs(diff/(24*60*60*1000)));

            Long differenceDates = Math.abs(diff/(24*60*60*1000));
            String dayDifference = Long.toString(differenceDates);
            Log.e("HERE","HERE: " + dayDifference);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return getDaysDifference;
    }

    /**
     * Returns the days strictly between the two dates, with both ends excluded: a start of 1 March
     * and an end of 4 March give 2 and 3 March. Each result keeps the start's time of day, and an
     * end no more than one day after the start, or before it, gives an empty list.
     */
    public static List<Date> getDaysBetweenDates(Date startdate, Date enddate)
    {
        List<Date> dates = new ArrayList<Date>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startdate);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(enddate);

        calendar.add(Calendar.DATE, 1);
        while (calendar.before(endCalendar)) {
            // getTime makes a new Date on each call, so the stored items are separate objects that
            // the later add does not change.
            Date result = calendar.getTime();
            if(!calendar.getTime().equals(endCalendar.getTime() )){
                dates.add(result);
                calendar.add(Calendar.DATE, 1);
            }
            else {
                break;
            }
        }
        return dates;
    }

    /**
     * Splits a "dd/MM/yyyy" string at its first and last slash and returns {year, month, day},
     * year first: "05/11/2021" gives {2021, 11, 5}. The month stays 1-based as written, unlike
     * Calendar.MONTH. Parts that are not integers throw NumberFormatException.
     */
    public static int[] getYearMonthDayFromDate(String previousdate) {
        int year  = Integer.parseInt(previousdate.substring(previousdate.lastIndexOf("/")+1,previousdate.length()));
        int month = Integer.parseInt(previousdate.substring(previousdate.indexOf("/")+1,previousdate.lastIndexOf("/")));
        int day   = Integer.parseInt(previousdate.substring(0,previousdate.indexOf("/")));
        return new int[]{year,month,day};
    }

    /**
     * Splits "HH:mm:ss" at its first and last colon into {hour, minute, second}: "09:45:30" gives
     * {9, 45, 30}. Two colons are needed; with only one, the minute substring ends before it
     * starts and throws.
     */
    public static int[] getHourMinuteSecondFromTime(String time) {
        int hour  = Integer.parseInt(time.substring(0,time.indexOf(":")));
        int minute = Integer.parseInt(time.substring(time.indexOf(":")+1,time.lastIndexOf(":")));
        int second   = Integer.parseInt(time.substring(time.lastIndexOf(":")+1,time.length()));

        return new int[]{hour,minute,second};
    }

    /**
     * Replaces only the last match: the negative lookahead rejects any match that has another
     * match after it, and (?s) lets that search cross line breaks. For example,
     * replaceLast("a-b-c", "-", "+") gives "a-b+c". regex is a pattern and replacement follows
     * replaceFirst's rules, so literal ".", "$" or "\" must be escaped.
     */
    public static String replaceLast(String text, String regex, String replacement) {
        return text.replaceFirst("(?s)" + regex + "(?!.*?" + regex + ")", replacement);
    }

    /**
     * The context must be an Activity. With no parent given, the root's layout_ attributes are not
     * applied until the view is added to a container.
     */
    public static View getMenuView(Context context) {
        LayoutInflater menuLayoutInflater = ((Activity)context).getLayoutInflater();
        // Inflate the custom layout/view
        return menuLayoutInflater.inflate(R.layout.custommenudialoglayout,null);
    }

    /**
     * Applies the same scroll rules as the ImageButton variant, but with one floating action
     * button in place of two. Last 10, first 14, fast and not completed hides the toolbar and
     * shows the fab with the expand icon. setImmediateSelectionToTopAndToBottom relies on the icon
     * set here.
     */
    public static int showHideToolbar(final Context context,int mLastFirstVisibleItem , int firstVisibleItem,
                                      boolean isFastScrolling, boolean isScrollCompleted , Toolbar toolbar ,FloatingActionButton fab){
        Log.w("lastFirstVisibleItem" , String.valueOf(mLastFirstVisibleItem));
        Log.w("fItem" , String.valueOf(firstVisibleItem));
        Log.w("isfastScrolling" , String.valueOf(isFastScrolling));
        Log.w("scrollCompleted" , String.valueOf(isScrollCompleted));
        Log.w("visiblity" , String.valueOf(toolbar.getVisibility()));
        if(mLastFirstVisibleItem<firstVisibleItem)
        {
            if(isFastScrolling && fab!=null){
                fab.setImageDrawable(context.getResources().getDrawable(R.drawable.expand)); // when scrolling down on fast down set the button downarrow
                fab.setVisibility(View.VISIBLE);
            }
            toolbar.setVisibility(View.GONE); // Scrolling down
        }
        if(mLastFirstVisibleItem>firstVisibleItem && isFastScrolling)
        {
            toolbar.setVisibility(View.VISIBLE); // Scrolling up
            if(fab!=null){
                fab.setImageDrawable(context.getResources().getDrawable(R.drawable.collapse)); // when scrolling up on fast up set the button uparrow
                fab.setVisibility(View.VISIBLE);
            }
        }
        if (firstVisibleItem == 0 && isScrollCompleted)
        {
            toolbar.setVisibility(View.VISIBLE);
        }

        // Runs last, so a completed scroll always shows the toolbar and hides the fab, if any.
        if(isScrollCompleted){
            try {
                if(fab!=null)
                    fab.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return firstVisibleItem;
    }

    /**
     * Keys are ids of label TextViews and values are ids of the EditTexts shown in their place in
     * the header. Each visible EditText is cleared and hidden and its label shown. Every id must
     * exist in headerView, or findViewById returns null and the call throws.
     */
    public static void hideEditTextIfIsShowingINHeading(HashMap<Integer,Integer> txtlist, View headerView){
        for (HashMap.Entry<Integer,Integer> item : txtlist.entrySet()) {
            if((headerView.findViewById(item.getValue())).getVisibility() ==View.VISIBLE){  // hiding the last edit text in toolbar
                TextView headingfilter;
                headingfilter = headerView.findViewById(item.getKey());
                headingfilter.setVisibility(View.VISIBLE); // label visible.
                EditText editTextBox = headerView.findViewById(item.getValue());
                editTextBox.setText("");
                editTextBox.setVisibility(View.GONE); // editext is hidden
            }
        }
    }

    /**
     * Sorts the list in place by the dates that type names and returns the same list; decending
     * set to true puts later dates first. Type names must match exactly, so "endDate" with a
     * capital D counts as unknown.
     */
    public static List<TOPcdrFields> getSortedListOfTOPCDRFields(List<TOPcdrFields> topCdrFields , final String type , final boolean decending){
        Collections.sort(topCdrFields, new Comparator<TOPcdrFields>() {
            public int compare(TOPcdrFields o1, TOPcdrFields o2) {
                int result = 0;
                // An unknown type leaves every pair equal, so the list keeps its order; a null
                // type throws NullPointerException. "startendDate" compares the starts, then the
                // ends of items that start together.
                switch (type) {
                    case "startDate":
                        result = comaprefield(o1.getStart(), o2.getStart(), decending);
                        break;
                    case "enddate":
                        result = comaprefield(o1.getEnd(), o2.getEnd(), decending);
                        break;
                    case "startendDate":
                        result = comaprefield(o1.getStart(), o2.getStart(), decending);
                        if (result == 0)
                            result = comaprefield(o1.getEnd(), o2.getEnd(), decending);
                        break;
                }

                return result;
            }
        });
        return topCdrFields;
    }
    /**
     * Compares ascending, or descending when mode is true, by swapping the operands. If either
     * date is null, the pair counts as equal.
     */
    private static int comaprefield(Date d1 , Date d2 , boolean mode){
        if(d1!=null  && d2 !=null){
            return  mode ? d2.compareTo(d1) : d1.compareTo(d2);
        }
        else {
            return  0;
        }
    }

    /**
     * Moves the list to one end according to the fab's current icon: the expand icon selects the
     * last item and the collapse icon the first. Icons are matched by ConstantState against a
     * fresh copy of each resource, since drawables loaded from the same resource share one. Either
     * list may be null, and failures such as a missing adapter are printed and ignored.
     */
    public static void setImmediateSelectionToTopAndToBottom(FloatingActionButton fab, ListView listview, ExpandableListView expandableListView, Context context){
        if(fab.getDrawable().getConstantState() == context.getResources().getDrawable(R.drawable.expand).getConstantState()){
            try{
                if(listview!=null)
                    listview.setSelection(listview.getAdapter().getCount()-1); // down arrow shown: move the selection of the list to the last item
                if(expandableListView!=null)
                    expandableListView.setSelection(expandableListView.getAdapter().getCount()-1); // down arrow shown: move the selection of the list to the last item
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        if(fab.getDrawable().getConstantState() == context.getResources().getDrawable(R.drawable.collapse).getConstantState()){
            try{
                if(listview!=null)
                    listview.setSelection(0); // up arrow shown: move the selection of the list to the first item
                if(expandableListView!=null)
                    expandableListView.setSelection(0); // up arrow shown: move the selection of the list to the first item
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Plain int addition; a sum above Integer.MAX_VALUE wraps around to a negative number.
     */
    public static int AdddTwoNumers(int a,int b)
    {
        return a+b;
    }
}
