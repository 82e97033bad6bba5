package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Builds marker info contents from the single CellIdModel given at construction, so every marker
 * using this adapter shows the same cell.
 */
public class InfoWindowAdaptor implements GoogleMap.InfoWindowAdapter {
	
	
	Context context;
	CellIdModel md;
	String address;
	String lac;
	String cell;
	String company;
	String circle;
	LayoutInflater inflater;

	public InfoWindowAdaptor(Context context, CellIdModel md) {
		this.context = context;
		this.md = md;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		// Returning null keeps the default window frame and uses getInfoContents for the body.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.map_info_window_inflate_layout, null);
		// If lac, licence code and service type are all empty, only the cell id is shown. If only
		// a special mapped id exists, it is shown with the service type. Otherwise the label is
		// licence-lac-cell plus service type. A null in any checked field throws.
		if(md.lac.isEmpty() && md.CompanyLicsenceCode.isEmpty() && md.typeOfService.isEmpty()){
			((TextView) v.findViewById(R.id.map_infoinflate_cell_id)).setText(md.CellId);
		}
		else if(!md.SpecialmappedCellId.isEmpty() && md.CellId.isEmpty() )
		{
			((TextView) v.findViewById(R.id.map_infoinflate_cell_id)).setText(md.SpecialmappedCellId+", "+md.typeOfService);

		}
		else {
			((TextView) v.findViewById(R.id.map_infoinflate_cell_id)).setText(md.CompanyLicsenceCode+ "-"+md.lac + "-" + md.CellId+", "+md.typeOfService);
		}
		((TextView) v.findViewById(R.id.map_infoinflate_Company)).setText(md.Comapany);
		((TextView) v.findViewById(R.id.map_infoinflate_Cicle)).setText(md.Circle);

		// The azimuth is appended only when it is present.
		if(md.azimuth.isEmpty()) {
			((TextView) v.findViewById(R.id.map_infoinflate_address)).setText(md.address + ",  " + md.address_short + ", " + md.lattitude + "-" + md.longitude);
		}
		else
		{
			((TextView) v.findViewById(R.id.map_infoinflate_address)).setText(md.address + ",  " + md.address_short + ", " + md.lattitude + "-" + md.longitude+", Az : "+md.azimuth);

		}
		return v;
	}


}
