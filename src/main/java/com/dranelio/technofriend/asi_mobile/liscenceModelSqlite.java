/*
 * Holds one licence record as a plain bean: the fields named like the licence.xml elements, plus
 * the licence type, hardware, motherboard and guid identifiers, request flags and a status. Every
 * member is a private field with a getter and setter and no other logic.
 */
package com.dranelio.technofriend.asi_mobile;

public class liscenceModelSqlite {

   /**
    * These names match the element names in licence.xml; updateLicenceFile copies Name, PhoneNum,
    * Email, Place and AlterPhoneNum from here into the file.
    */
   private String LicenceCode;
   private String DI;
   private String Name;
   private String PhoneNum;
   private String Email;
   private String Place;
   private String M1;

   private String G1;
   private String H1;
   private String D1;
   private String D2;
   private String AlterPhoneNum;


   private String licenceType;

    public String getLicenceType() {
        return licenceType;
    }

    public void setLicenceType(String licenceType) {
        this.licenceType = licenceType;
    }

    public String getHardwareID() {
        return HardwareID;
    }

    public void setHardwareID(String hardwareID) {
        HardwareID = hardwareID;
    }

    private String HardwareID;

   private boolean isNewRequest;

    public boolean isNewRequest() {
        return isNewRequest;
    }

    public void setNewRequest(boolean newRequest) {
        isNewRequest = newRequest;
    }

    public boolean isRenevalRequest() {
        return isRenevalRequest;
    }

    public void setRenevalRequest(boolean renevalRequest) {
        isRenevalRequest = renevalRequest;
    }

    private  boolean isRenevalRequest;
    /**
     * checkLicenceStatus trims this and compares it case-sensitively with "Granted" and "Pending";
     * any other value produces "status not found".
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMotherBoardID() {
        return motherBoardID;
    }

    public void setMotherBoardID(String motherBoardID) {
        this.motherBoardID = motherBoardID;
    }

    private String motherBoardID;


    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    private String guid;

    /**
     * A null or empty code on a Granted record makes checkLicenceStatus return "status not found"
     * rather than update the file.
     */
    public String getLicenceCode() {
        return LicenceCode;
    }

    public void setLicenceCode(String licenceCode) {
        LicenceCode = licenceCode;
    }

    public String getDI() {
        return DI;
    }

    public void setDI(String DI) {
        this.DI = DI;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }

    public String getM1() {
        return M1;
    }

    public void setM1(String m1) {
        M1 = m1;
    }

    public String getG1() {
        return G1;
    }

    public void setG1(String g1) {
        G1 = g1;
    }

    public String getH1() {
        return H1;
    }

    public void setH1(String h1) {
        H1 = h1;
    }

    public String getD1() {
        return D1;
    }

    public void setD1(String d1) {
        D1 = d1;
    }

    public String getD2() {
        return D2;
    }

    public void setD2(String d2) {
        D2 = d2;
    }

    public String getAlterPhoneNum() {
        return AlterPhoneNum;
    }

    public void setAlterPhoneNum(String alterPhoneNum) {
        AlterPhoneNum = alterPhoneNum;
    }
}
