/*
 * Holds one cell-site record, with its identifiers, circle, company, area code, address,
 * coordinates, azimuth, licence code and service type, all as strings. It implements Android
 * `Parcelable` so records can be passed between components. `writeToParcel` and the `Parcel`
 * constructor must handle the twelve fields in the same sequence, because a parcel stores values
 * without names. `CREATOR` is the static hook Android uses to rebuild instances and arrays from a
 * parcel.
 */
package com.dranelio.technofriend.asi_mobile;

import android.os.Parcel;
import android.os.Parcelable;

public class CellIdModel implements Parcelable {
    public String CellId;

    public String SpecialmappedCellId;
    public String Circle;
    public String Comapany;
    public String lac;


    public String address;
    public String address_short;
    public String lattitude;
    public String longitude;
    public String azimuth;
    public String CompanyLicsenceCode;
    public String typeOfService;

    /**
     * `SpecialmappedCellId` is the last argument here even though it is declared second among the
     * fields. Callers must pass the values in this parameter order.
     */
    public CellIdModel(String cellId, String circle, String comapany, String lac, String address, String address_short,
                       String lattitude, String longitude, String azimuth, String companyLicsenceCode,
                       String typeOfService,String SpecialmappedCellId) {
        CellId = cellId;
        Circle = circle;
        Comapany = comapany;
        this.lac = lac;
        this.address = address;
        this.address_short = address_short;
        this.lattitude = lattitude;
        this.longitude = longitude;
        this.azimuth = azimuth;
        CompanyLicsenceCode = companyLicsenceCode;
        this.typeOfService = typeOfService;
        this.SpecialmappedCellId = SpecialmappedCellId;
    }

    /**
     * Reads the fields back in exactly the order `writeToParcel` writes them. Adding, removing or
     * reordering a field in only one of the two methods shifts every later value into the wrong
     * field.
     */
    protected CellIdModel(Parcel in) {
        CellId = in.readString();
        Circle = in.readString();
        Comapany = in.readString();
        lac = in.readString();
        address = in.readString();
        address_short = in.readString();
        lattitude = in.readString();
        longitude = in.readString();
        azimuth = in.readString();
        CompanyLicsenceCode = in.readString();
        typeOfService = in.readString();
        SpecialmappedCellId = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CellId);
        dest.writeString(Circle);
        dest.writeString(Comapany);
        dest.writeString(lac);
        dest.writeString(address);
        dest.writeString(address_short);
        dest.writeString(lattitude);
        dest.writeString(longitude);
        dest.writeString(azimuth);
        dest.writeString(CompanyLicsenceCode);
        dest.writeString(typeOfService);
        dest.writeString(SpecialmappedCellId);
    }

    /**
     * Android looks this field up by name to recreate objects. `newArray` returns an array of
     * nulls for the framework to fill.
     */
    public static final Creator<CellIdModel> CREATOR = new Creator<CellIdModel>() {
        @Override
        public CellIdModel createFromParcel(Parcel in) {
            return new CellIdModel(in);
        }

        @Override
        public CellIdModel[] newArray(int size) {
            return new CellIdModel[size];
        }
    };
}
