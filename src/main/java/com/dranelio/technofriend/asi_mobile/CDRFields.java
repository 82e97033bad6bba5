/*
 * Holds one call detail record as text fields with getters and setters, plus a parsed date-time
 * and two int values. Several accessors pass text through Common_Functions.RemoveSpecialSymbol,
 * some when storing and some when reading, so which form a caller gets depends on the path used.
 * The Display setters store text as given, and the plain setters for the A number, cell id from
 * the database and first cell id clean it before storing it in the same field. Most text fields
 * start as empty strings. The second cell id, date text, duration, time, PP_po and the public cell
 * company, circle and lac fields start null.
 */
package com.dranelio.technofriend.asi_mobile;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CDRFields {
    PhoneNumberFormat1 pnf1 = new PhoneNumberFormat1();
    private String __ANumberDisplay = new String();
    private String __ANumberCompany =   new String();
    private String __ANumberType =  new String();
    private String __ANumberCircle =  new String();
    private String __BNumberDisplay =  new String();
    private String __BNumberCountry =  new String();
    private String __BNumberType =  new String();
    private String __BNumberCompany =  new String();
    private String __BNumberCircle =  new String();
    private String __NameAddress_Name =  new String();
    private String __NameAddress_Address =  new String();
    private String __NameAddress_DateOfActivation =  new String();
    dateTimeFormat dtf1 = new dateTimeFormat();
    private String _CallType =  new String();
    private String __Day1 =  new String();
    /**
     * Kept as text and only passed through set__duratationInInt and get__duratationInInt; nothing
     * here converts it to a number.
     */
    private String __duratationInInt;

    private String _IMEI =  new String();
    private String _IMSI =  new String();
    private String __cellIdFromDbDisplay =  new String();

    private String __FirstCellIdDisplay =  new String();
    private String __FirstCellIdAddress =  new String();
    private String __FLat =  new String();
    private String __FLong =  new String();

    private String _SecondCellId;

    private String __SecondCellIdAddress =  new String();
    private String __SLat =  new String();
    private String __SLong =  new String();

    private String ___RoamingNetwork =  new String();
    private String __FirstCellOrientation =  new String();
    private String __LastCellOrientation =  new String();

    private String ___Date1;
    private String _SMSC =  new String();
    private String PP_po;
    private int __DateValue;
    private int __TimeValue;
    /**
     * These fields are public, so callers can also read and write them directly instead of through
     * their getters and setters below.
     */
    public boolean manualCompanyCircle;
    public String FirstCellIdCompany;
    public String FirstCellIdCircle;
    public String FirstCellIdlac;
    public String SecondCellIdCompany;
    public String SecondCellIdCircle;
    public String SecondCellIdlac;
    public Date _DateTime1;
    public String Time1;


    public String getANumber(){
        return getANumberDisplay();
    }
    /**
     * Cleans the value before storing it, so getANumber and getANumberDisplay both return the
     * cleaned text; setANumberDisplay stores it unchanged.
     */
    public void  setANumber(String value) throws Exception {
        setANumberDisplay(Common_Functions.RemoveSpecialSymbol(value));
    }

    public String getANumberDisplay(){
        return __ANumberDisplay;
    }
    public void setANumberDisplay(String value)  {
        __ANumberDisplay = value;
    }

    public String getANumberCompany(){
        return __ANumberCompany;
    }
    public void  setANumberCompany(String value)  {
        __ANumberCompany = value;
    }

    public String getANumberType(){
        return __ANumberType;
    }
    public void setANumberType(String value)  {
        __ANumberType = value;
    }

    public String getANumberCircle(){

        return __ANumberCircle;
    }
    public void setANumberCircle(String value)  {
        __ANumberCircle = value;
    }

    public  String getBNumberDisplay(){
        return __BNumberDisplay;
    }
    public void setBNumberDisplay(String value)  {
        __BNumberDisplay = value;
    }

    public String getBNumberCountry(){
        return __BNumberCountry;
    }
    public void setBNumberCountry(String value) {
        __BNumberCountry = value;
    }

    public String getBNumberType(){
        return __BNumberType;
    }
    public void setBNumberType(String value) {
        __BNumberType = value;
    }

    public String getBNumber(){

        return getBNumberDisplay();
    }
    /**
     * Like setANumber: the cleaned value lands in the display field that getBNumber and
     * getBNumberDisplay both read.
     */
    public void setBNumber(String value) throws Exception {

        setBNumberDisplay(Common_Functions.RemoveSpecialSymbol(value));

    }

    public String getBNumberCompany(){
        return __BNumberCompany;
    }
    public void setBNumberCompany(String value){
        __BNumberCompany = value;
    }

    public String getBNumberCircle(){
        return __BNumberCircle;
    }
    public void setBNumberCircle(String value){
        __BNumberCircle = value;
    }

    public String getNameAddress_Name(){
        return __NameAddress_Name;
    }
    public void setNameAddress_Name(String value) {
        __NameAddress_Name = value;
    }

    public String getNameAddress_Address() {
        return __NameAddress_Address;
    }
    public void setNameAddress_Address(String value) {
        __NameAddress_Address = value;

    }

    public String getNameAddress_DateOfActivation(){
        return __NameAddress_DateOfActivation;
    }
    public void setNameAddress_DateOfActivation(String value){
        __NameAddress_DateOfActivation = value;
    }

    public String get_Date1(){
        return ___Date1;
    }
    public void set_Date1(String value){
        ___Date1 = value;
    }

    /**
     * Parses the stored dd-MM-yyyy text and returns Date.toString in the default time zone,
     * followed by one added space. It throws if ___Date1 is null or does not fit that pattern.
     */
    public String getDate1() throws Exception {

        SimpleDateFormat formatter=new SimpleDateFormat("dd-MM-yyyy");
        Date date=formatter.parse(get_Date1());
        return date.toString()+" ";

    }
    /**
     * Stores the parsed value again as dd-MM-yyyy text, the form getDate1 reads. A parse failure
     * is swallowed and the previous value is kept.
     */
    public void setDate1(String value) throws Exception {

        try{

            SimpleDateFormat formatter=new SimpleDateFormat("dd-MM-yyyy");
            Date date=formatter.parse(value);
            // Formatting the parsed Date normalizes the text: a single-digit day or month gains a
            // leading zero, and because the parser is lenient, an out-of-range day such as 32
            // rolls into the next month.
            set_Date1(formatter.format(date));


        }
        catch (Exception e){}


    }

    public Date getDateTime1(){
        return  _DateTime1;
    }
    /**
     * date is read as day/month/year, split on the first and last '/'. time is read as
     * hour:minute:second, split on the first and last ':'.
     */
    public void setDateTime1(String date, String time,Calendar cal) {
        try {

            // The year is the text after the last '/', the day is the text before the first '/',
            // and the month is the text in between minus one, because Calendar months start at 0.
            // So day 7 of month 11 is set as month 10.
            int year= Integer.parseInt(date.substring(date.lastIndexOf("/")+1,date.length()));
            int month= Integer.parseInt(date.substring(date.indexOf("/") + 1, date.lastIndexOf("/")))-1;
            int dayOfMonth= Integer.parseInt(date.substring(0,date.indexOf("/")));
            // For the time "14:05:09", this gives hr 14, min 5 and second 9; a time with only one
            // ':' gives an empty minute string, and parsing it throws.
            int hr=Integer.parseInt(time.substring(0,time.indexOf(":")));
            int min=Integer.parseInt(time.substring(time.indexOf(":") + 1, time.lastIndexOf(":")));
            int second=Integer.parseInt(time.substring(time.lastIndexOf(":")+1,time.length()));

            // The caller's calendar is changed in place, and fields not set here, such as
            // milliseconds, keep whatever cal already held. The calendar is lenient, so an
            // out-of-range value rolls over.
            cal.set(year,month,dayOfMonth,hr,min,second);
            _DateTime1=cal.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Separate from _DateTime1: setDateTime1 does not update Time1.
     */
    public String getTime1(){
        return  Time1;
    }
    public void setTime1(String time1){
        this.Time1=time1;
    }

    /**
     * Both int values start at 0 until set; nothing here derives them from the date or time text.
     */
    public int getDateValue(){
        return __DateValue;
    }
    public void setDateValue(int value)
    {
        __DateValue = value;

    }

    /**
     * Cleans on read, while setCallType stores the raw text, so only the cleaned form can be read
     * back.
     */
    public String getCallType(){

        return Common_Functions.RemoveSpecialSymbol(_CallType);
    }
    public void setCallType(String value) throws Exception {
        _CallType=value;

    }

    public int getTimeValue(){
        return __TimeValue;
    }

    public void setTimeValue(int value){
        __TimeValue = value;
    }

    public String get__duratationInInt() {
        return __duratationInInt;
    }

    public void set__duratationInInt(String __duratationInInt) {
        this.__duratationInInt = __duratationInInt;
    }

    public String getDay1(){
        return __Day1;
    }
    public void setDay1(String value) {
        __Day1 = value;
    }

    public String getIMEI(){

        // Cleaned on read; setIMEI stores the value unchanged.
        return  Common_Functions.RemoveSpecialSymbol(_IMEI);
    }
    public void setIMEI(String value)  {
        _IMEI = value;
    }

    public String getIMSI() throws Exception {

        // Same as getIMEI: cleaned on read, stored raw by setIMSI.
        return  Common_Functions.RemoveSpecialSymbol(_IMSI);
    }
    public void setIMSI(String value) throws Exception {
        _IMSI = value;
    }

    public  String getcellIdFromDbDisplay(){
        return __cellIdFromDbDisplay;
    }
    public void setcellIdFromDbDisplay(String value) {
        __cellIdFromDbDisplay = value;
    }

    /**
     * Returns the stored text unchanged; cleaning happens only when the value goes in through
     * setcellIdFromDb.
     */
    public String getcellIdFromDb() throws Exception {
        return getcellIdFromDbDisplay();
    }
    public void setcellIdFromDb(String value) throws Exception {
        setcellIdFromDbDisplay(Common_Functions.RemoveSpecialSymbol(value));
    }

    public String getFirstCellIdDisplay(){
        return __FirstCellIdDisplay;
    }

    public String getFirstCellId(){
        return getFirstCellIdDisplay();
    }

    public void setFirstCellId(String value) { setFirstCellIdDisplay(Common_Functions.RemoveSpecialSymbol(value));
    }
    public void setFirstCellIdDisplay(String value){
        __FirstCellIdDisplay = value;
    }

    public String getFirstCellIdAddress(){
        return __FirstCellIdAddress;
    }
    public void setFirstCellIdAddress(String value){
        __FirstCellIdAddress = value;
    }

    public  String getFLat(){
        return __FLat;
    }
    public void setFLat(String value){
        __FLat = value;
    }

    public  String getFLong(){
        return __FLong;
    }
    public void setFLong(String value){
        __FLong = value;
    }


    public String getSecondCellId(){
        // Cleaned on write and again on read. Before any set, the null field is what gets passed
        // to RemoveSpecialSymbol.
        return Common_Functions.RemoveSpecialSymbol(_SecondCellId);

    }
    public void setSecondCellId(String value) throws Exception {
        _SecondCellId = Common_Functions.RemoveSpecialSymbol(value);
    }

    public String getSecondCellIdAddress(){
        return __SecondCellIdAddress;
    }
    public void setSecondCellIdAddress(String value) {
        __SecondCellIdAddress = value;
    }

    public String getSLat(){
        return __SLat;
    }
    public void setSLat(String value){
        __SLat = value;
    }

    public String getSLong(){
        return __SLong;
    }
    public void setSLong(String value){
        __SLong = value;
    }

    public String get_RoamingNetwork(){
        return ___RoamingNetwork;
    }
    public void set_RoamingNetwork(String value){
        ___RoamingNetwork = value;
    }

    public String getRoamingNetwork()
    {
        // Cleans on read too, so text stored raw through set_RoamingNetwork is still returned
        // cleaned here.
        return Common_Functions.RemoveSpecialSymbol(get_RoamingNetwork());
    }
    public void setRoamingNetwork(String value)
    {set_RoamingNetwork(Common_Functions.RemoveSpecialSymbol(value));

    }

    public  String getFirstCellOrientation(){
        return __FirstCellOrientation;
    }
    public  void setFirstCellOrientation(String value){
        __FirstCellOrientation = value;
    }

    public String getLastCellOrientation(){
        return __LastCellOrientation;
    }
    public void setLastCellOrientation(String value){
        __LastCellOrientation = value;
    }

    public String getSMSC(){
        // Cleaned on read; setSMSC stores the value unchanged.
        return Common_Functions.RemoveSpecialSymbol(_SMSC);
    }
    public void setSMSC(String value){
        _SMSC = value;
    }

    public String getPP_po() {
        return PP_po;
    }

    public void setPP_po(String PP_po) {
        this.PP_po = PP_po;
    }

    /**
     * These accessors wrap the public fields above without any cleaning; each returns null until
     * set.
     */
    public String getFirstCellIdCompany() {
        return FirstCellIdCompany;
    }

    public void setFirstCellIdCompany(String firstCellIdCompany) {
        FirstCellIdCompany = firstCellIdCompany;
    }

    public String getFirstCellIdCircle() {
        return FirstCellIdCircle;
    }

    public void setFirstCellIdCircle(String firstCellIdCircle) {
        FirstCellIdCircle = firstCellIdCircle;
    }

    public String getFirstCellIdlac() {
        return FirstCellIdlac;
    }

    public void setFirstCellIdlac(String firstCellIdlac) {
        FirstCellIdlac = firstCellIdlac;
    }

    public String getSecondCellIdCompany() {
        return SecondCellIdCompany;
    }

    public void setSecondCellIdCompany(String secondCellIdCompany) {
        SecondCellIdCompany = secondCellIdCompany;
    }

    public String getSecondCellIdCircle() {
        return SecondCellIdCircle;
    }

    public void setSecondCellIdCircle(String secondCellIdCircle) {
        SecondCellIdCircle = secondCellIdCircle;
    }

    public String getSecondCellIdlac() {
        return SecondCellIdlac;
    }

    public void setSecondCellIdlac(String secondCellIdlac) {
        SecondCellIdlac = secondCellIdlac;
    }
}
