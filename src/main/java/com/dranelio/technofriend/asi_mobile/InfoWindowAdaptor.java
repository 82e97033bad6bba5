/*
 * Builds the body of a Google Maps marker info window from the single CellIdModel given at
 * construction; the marker argument is ignored, so every marker shows the same model.
 * getInfoWindow returns null, so the map keeps its default frame and uses getInfoContents inside
 * it.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class InfoWindowAdaptor implements GoogleMap.InfoWindowAdapter {
	
	
	Context context;
	CellIdModel model;
	String address;
	String lac;
	String cell;
	String company;
	String circle;
	LayoutInflater inflater;

	public InfoWindowAdaptor(Context context, CellIdModel model) {
		this.context = context;
		this.model = model;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// A new view is inflated with no parent on every call.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.map_info_window_inflate_layout, null);
		// Three cases: if lac, licence code and service are all empty, only CellId is shown;
		// otherwise, if a special mapped id exists and CellId is empty, "special, service" is
		// shown; otherwise "code-lac-cell, service", e.g. "A-1-2, S". Each of these fields must be
		// non-null.
		if(model.lac.isEmpty() && model.CompanyLicsenceCode.isEmpty() && model.typeOfService.isEmpty()){
			((TextView) v.findViewById(R.id.map_infoinflate_cell_id)).setText(model.CellId);
		}
		else if(!model.SpecialmappedCellId.isEmpty() && model.CellId.isEmpty() )
		{
			((TextView) v.findViewById(R.id.map_infoinflate_cell_id)).setText(model.SpecialmappedCellId+", "+model.typeOfService);

		}
		else {
			((TextView) v.findViewById(R.id.map_infoinflate_cell_id)).setText(model.CompanyLicsenceCode+ "-"+model.lac + "-" + model.CellId+", "+model.typeOfService);
		}
		((TextView) v.findViewById(R.id.map_infoinflate_Company)).setText(model.Comapany);
		((TextView) v.findViewById(R.id.map_infoinflate_Cicle)).setText(model.Circle);

		// A non-empty azimuth is appended as ", Az : " plus its value.
		if(model.azimuth.isEmpty()) {
			((TextView) v.findViewById(R.id.map_infoinflate_address)).setText(model.address + ",  " + model.address_short + ", " + model.lattitude + "-" + model.longitude);
		}
		else
		{
			((TextView) v.findViewById(R.id.map_infoinflate_address)).setText(model.address + ",  " + model.address_short + ", " + model.lattitude + "-" + model.longitude+", Az : "+model.azimuth);

		}
		return v;
	}


}
