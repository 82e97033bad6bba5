/*
 * Holds a fixed set of named String values in a plain mutable object, with a getter and setter
 * pair for each field and no other behaviour. Every field starts null because only the implicit
 * no-argument constructor exists. Each setter stores the given reference unchanged, so null, empty
 * or repeated values are kept exactly as passed. No setter reads or changes any field but its own,
 * so calls may come in any order and any subset may be left unset. Equality and hashing fall back
 * to Object identity because neither is overridden.
 */
package com.dranelio.technofriend.asi_mobile;

/**
 * Callers build an instance with the implicit no-argument constructor and then fill it one field
 * at a time. Nothing here sets several values at once or copies another instance.
 */
public class SpectListModel {
    /**
     * All of these are private Strings declared in one statement. Values such as dates, times or
     * durations are kept as text and are never parsed or checked here. A field added to this list
     * is reachable from outside only once a matching getter and setter are written below.
     */
    private String First_CellId, Second_CellId, Call_Type, Duration, IMEI, IMSI, Time_1, Date_1, Third_Number, Second_Number, First_Number, Company_Name, Heading_Row, Type_Comes, Type_Original,
            Spec_Name, Circle_Name, Date_Format, Time_Format, A_Number_Swap, IMEI_Swap, No_CallType, CellId_Swap, Pre_Post,
            SMSC, Roming_denotion_Field, Parent_Circle, Roaming_Circle, Switch_Id, LRN,
            Other1,
            Other2, Other3, Other4, Other5, Other6, Other7, Other8, Other9, Other10, Other11, Other12, Other13, Other14,
            Other15, Other16, Other17, Other18, Other19, Other20, Other21, Other22, Other23, Other24, Other25, Other26,
            Other27, Other28, Other29, Other30, Other31, Other32, Other33, Other34, Other35, Other36, Other37, Other38,
            Other39, Other40, Other41, Other42, Other43, Other44, Other45, Other46, Other47, Other48, Other49, Other50,Other0,
            Roaming_Network;

    /**
     * Returns the stored reference, or null if setSpec_Name was never called; no default value is
     * substituted.
     */
    public String getSpec_Name() {
        return Spec_Name;
    }

    /**
     * Stores the argument as is. Passing null clears a value set earlier, and a second call simply
     * overwrites the first.
     */
    public void setSpec_Name(String spec_Name) {
        this.Spec_Name = spec_Name;
    }

    public String getCircle_Name() {
        return Circle_Name;
    }

    public void setCircle_Name(String circle_Name) {
        this.Circle_Name = circle_Name;
    }

    public String getCompany_Name() {
        return Company_Name;
    }

    public void setCompany_Name(String company_Name) {
        this.Company_Name = company_Name;
    }

    /**
     * Type_Comes and Type_Original are separate fields, and setting one never updates the other.
     */
    public String getType_Comes() {
        return Type_Comes;
    }

    public void setType_Comes(String type_Comes) {
        this.Type_Comes = type_Comes;
    }

    public String getType_Original() {
        return Type_Original;
    }

    public void setType_Original(String type_Original) {
        this.Type_Original = type_Original;
    }

    /**
     * Kept as one String; nothing here splits it into separate parts.
     */
    public String getHeading_Row() {
        return Heading_Row;
    }

    public void setHeading_Row(String heading_Row) {
        this.Heading_Row = heading_Row;
    }

    /**
     * First_Number, Second_Number and Third_Number are independent slots. Setting one does not
     * shift into or fill the others.
     */
    public String getFirst_Number() {
        return First_Number;
    }

    public void setFirst_Number(String first_Number) {
        this.First_Number = first_Number;
    }

    public String getSecond_Number() {
        return Second_Number;
    }

    public void setSecond_Number(String second_Number) {
        this.Second_Number = second_Number;
    }

    public String getThird_Number() {
        return Third_Number;
    }

    public void setThird_Number(String third_Number) {
        this.Third_Number = third_Number;
    }

    /**
     * Returns the same text Date_1 was set with. Date_Format is a separate field, and nothing here
     * applies it to this value.
     */
    public String getDate_1() {
        return Date_1;
    }

    public void setDate_1(String date_1) {
        this.Date_1 = date_1;
    }

    public String getTime_1() {
        return Time_1;
    }

    public void setTime_1(String time_1) {
        this.Time_1 = time_1;
    }

    /**
     * Duration is a String, so any arithmetic on it needs parsing by the caller, and a non-numeric
     * value is accepted here without complaint.
     */
    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        this.Duration = duration;
    }

    public String getIMEI() {
        return IMEI;
    }

    /**
     * Uses this. because the parameter has exactly the same name as the field. Without it the
     * assignment would only reassign the parameter and leave the field null.
     */
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public String getCall_Type() {
        return Call_Type;
    }

    public void setCall_Type(String call_Type) {
        this.Call_Type = call_Type;
    }

    /**
     * First_CellId and Second_CellId are stored independently; neither setter touches the other
     * field.
     */
    public String getFirst_CellId() {
        return First_CellId;
    }

    public void setFirst_CellId(String first_CellId) {
        this.First_CellId = first_CellId;
    }

    public String getSecond_CellId() {
        return Second_CellId;
    }

    public void setSecond_CellId(String second_CellId) {
        this.Second_CellId = second_CellId;
    }

    public String getRoaming_Network() {
        return Roaming_Network;
    }

    /**
     * Assigns without this. because the parameter differs from the field only in the case of its
     * first letter, and Java names are case-sensitive. Renaming the parameter to Roaming_Network
     * would make this line assign the parameter to itself and leave the field unchanged.
     */
    public void setRoaming_Network(String roaming_Network) {
        Roaming_Network = roaming_Network;
    }

    public String getDate_Format() {
        return Date_Format;
    }

    /**
     * Only keeps the pattern text; no formatter is built and the pattern is not validated.
     */
    public void setDate_Format(String date_Format) {
        Date_Format = date_Format;
    }

    public String getTime_Format() {
        return Time_Format;
    }

    public void setTime_Format(String time_Format) {
        Time_Format = time_Format;
    }

    /**
     * Setting this field only stores its text. No other field's value is exchanged or rewritten.
     */
    public String getA_Number_Swap() {
        return A_Number_Swap;
    }

    public void setA_Number_Swap(String a_Number_Swap) {
        A_Number_Swap = a_Number_Swap;
    }

    public String getIMEI_Swap() {
        return IMEI_Swap;
    }

    public void setIMEI_Swap(String IMEI_Swap) {
        this.IMEI_Swap = IMEI_Swap;
    }

    public String getNo_CallType() {
        return No_CallType;
    }

    /**
     * No_CallType is kept apart from Call_Type, so setting one leaves the other as it was.
     */
    public void setNo_CallType(String no_CallType) {
        No_CallType = no_CallType;
    }

    public String getCellId_Swap() {
        return CellId_Swap;
    }

    public void setCellId_Swap(String cellId_Swap) {
        CellId_Swap = cellId_Swap;
    }

    /**
     * Stored as free text; no set of allowed values is enforced.
     */
    public String getPre_Post() {
        return Pre_Post;
    }

    public void setPre_Post(String pre_Post) {
        Pre_Post = pre_Post;
    }

    public String getSMSC() {
        return SMSC;
    }

    public void setSMSC(String SMSC) {
        this.SMSC = SMSC;
    }

    public String getRoming_denotion_Field() {
        return Roming_denotion_Field;
    }

    public void setRoming_denotion_Field(String roming_denotion_Field) {
        Roming_denotion_Field = roming_denotion_Field;
    }

    public String getParent_Circle() {
        return Parent_Circle;
    }

    public void setParent_Circle(String parent_Circle) {
        Parent_Circle = parent_Circle;
    }

    public String getRoaming_Circle() {
        return Roaming_Circle;
    }

    public void setRoaming_Circle(String roaming_Circle) {
        Roaming_Circle = roaming_Circle;
    }

    public String getSwitch_Id() {
        return Switch_Id;
    }

    public void setSwitch_Id(String switch_Id) {
        Switch_Id = switch_Id;
    }

    public String getLRN() {
        return LRN;
    }

    /**
     * The parameter again matches the field name exactly, so this. is required here, as in
     * setIMEI.
     */
    public void setLRN(String LRN) {
        this.LRN = LRN;
    }

    /**
     * The numbered OtherN fields have identical getter and setter pairs with no shared indexing.
     * Code that fills them from a list must call each setter by name, and an index outside 0 to 50
     * has no field to land in.
     */
    public String getOther1() {
        return Other1;
    }

    public void setOther1(String other1) {
        Other1 = other1;
    }

    public String getOther2() {
        return Other2;
    }

    public void setOther2(String other2) {
        Other2 = other2;
    }

    public String getOther3() {
        return Other3;
    }

    public void setOther3(String other3) {
        Other3 = other3;
    }

    public String getOther4() {
        return Other4;
    }

    public void setOther4(String other4) {
        Other4 = other4;
    }

    public String getOther5() {
        return Other5;
    }

    public void setOther5(String other5) {
        Other5 = other5;
    }

    public String getOther6() {
        return Other6;
    }

    public void setOther6(String other6) {
        Other6 = other6;
    }

    public String getOther7() {
        return Other7;
    }

    public void setOther7(String other7) {
        Other7 = other7;
    }

    public String getOther8() {
        return Other8;
    }

    public void setOther8(String other8) {
        Other8 = other8;
    }

    public String getOther9() {
        return Other9;
    }

    public void setOther9(String other9) {
        Other9 = other9;
    }

    public String getOther10() {
        return Other10;
    }

    public void setOther10(String other10) {
        Other10 = other10;
    }

    public String getOther11() {
        return Other11;
    }

    public void setOther11(String other11) {
        Other11 = other11;
    }

    public String getOther12() {
        return Other12;
    }

    public void setOther12(String other12) {
        Other12 = other12;
    }

    public String getOther13() {
        return Other13;
    }

    public void setOther13(String other13) {
        Other13 = other13;
    }

    public String getOther14() {
        return Other14;
    }

    public void setOther14(String other14) {
        Other14 = other14;
    }

    public String getOther15() {
        return Other15;
    }

    public void setOther15(String other15) {
        Other15 = other15;
    }

    public String getOther16() {
        return Other16;
    }

    public void setOther16(String other16) {
        Other16 = other16;
    }

    public String getOther17() {
        return Other17;
    }

    public void setOther17(String other17) {
        Other17 = other17;
    }

    public String getOther18() {
        return Other18;
    }

    public void setOther18(String other18) {
        Other18 = other18;
    }

    public String getOther19() {
        return Other19;
    }

    public void setOther19(String other19) {
        Other19 = other19;
    }

    public String getOther20() {
        return Other20;
    }

    public void setOther20(String other20) {
        Other20 = other20;
    }

    public String getOther21() {
        return Other21;
    }

    public void setOther21(String other21) {
        Other21 = other21;
    }

    public String getOther22() {
        return Other22;
    }

    public void setOther22(String other22) {
        Other22 = other22;
    }

    public String getOther23() {
        return Other23;
    }

    public void setOther23(String other23) {
        Other23 = other23;
    }

    public String getOther24() {
        return Other24;
    }

    public void setOther24(String other24) {
        Other24 = other24;
    }

    public String getOther25() {
        return Other25;
    }

    public void setOther25(String other25) {
        Other25 = other25;
    }

    public String getOther26() {
        return Other26;
    }

    public void setOther26(String other26) {
        Other26 = other26;
    }

    public String getOther27() {
        return Other27;
    }

    public void setOther27(String other27) {
        Other27 = other27;
    }

    public String getOther28() {
        return Other28;
    }

    public void setOther28(String other28) {
        Other28 = other28;
    }

    public String getOther29() {
        return Other29;
    }

    public void setOther29(String other29) {
        Other29 = other29;
    }

    public String getOther30() {
        return Other30;
    }

    public void setOther30(String other30) {
        Other30 = other30;
    }

    public String getOther31() {
        return Other31;
    }

    public void setOther31(String other31) {
        Other31 = other31;
    }

    public String getOther32() {
        return Other32;
    }

    public void setOther32(String other32) {
        Other32 = other32;
    }

    public String getOther33() {
        return Other33;
    }

    public void setOther33(String other33) {
        Other33 = other33;
    }

    public String getOther34() {
        return Other34;
    }

    public void setOther34(String other34) {
        Other34 = other34;
    }

    public String getOther35() {
        return Other35;
    }

    public void setOther35(String other35) {
        Other35 = other35;
    }

    public String getOther36() {
        return Other36;
    }

    public void setOther36(String other36) {
        Other36 = other36;
    }

    public String getOther37() {
        return Other37;
    }

    public void setOther37(String other37) {
        Other37 = other37;
    }

    public String getOther38() {
        return Other38;
    }

    public void setOther38(String other38) {
        Other38 = other38;
    }

    public String getOther39() {
        return Other39;
    }

    public void setOther39(String other39) {
        Other39 = other39;
    }

    public String getOther40() {
        return Other40;
    }

    public void setOther40(String other40) {
        Other40 = other40;
    }

    public String getOther41() {
        return Other41;
    }

    public void setOther41(String other41) {
        Other41 = other41;
    }

    public String getOther42() {
        return Other42;
    }

    public void setOther42(String other42) {
        Other42 = other42;
    }

    public String getOther43() {
        return Other43;
    }

    public void setOther43(String other43) {
        Other43 = other43;
    }

    public String getOther44() {
        return Other44;
    }

    public void setOther44(String other44) {
        Other44 = other44;
    }

    public String getOther45() {
        return Other45;
    }

    public void setOther45(String other45) {
        Other45 = other45;
    }

    public String getOther46() {
        return Other46;
    }

    public void setOther46(String other46) {
        Other46 = other46;
    }

    public String getOther47() {
        return Other47;
    }

    public void setOther47(String other47) {
        Other47 = other47;
    }

    public String getOther48() {
        return Other48;
    }

    public void setOther48(String other48) {
        Other48 = other48;
    }

    public String getOther49() {
        return Other49;
    }

    public void setOther49(String other49) {
        Other49 = other49;
    }

    /**
     * Other50 is the highest-numbered slot. Other0 below completes the set of 51 Other fields.
     */
    public String getOther50() {
        return Other50;
    }

    public void setOther50(String other50) {
        Other50 = other50;
    }

    public String getOther0() {
        return Other0;
    }

    /**
     * The bare assignment works only because the lower-case parameter name differs from the field
     * Other0.
     */
    public void setOther0(String other0) {
        Other0 = other0;
    }
}
