/*
 * Builds two-line list rows from PhoneCode items: ArrayAdapter inflates the row or reuses a
 * recycled one, and getView then writes both text lines itself.
 */
package id.web.luqman.dev.kodeteleponindonesia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import id.web.luqman.dev.kodeteleponindonesia.model.PhoneCode;

import java.util.ArrayList;

/**
 * Rows of Cari Kode Nomor: the code first, its region (city, province) below.
 */
public class KodeResultAdapter extends ArrayAdapter<PhoneCode> {

	public KodeResultAdapter(Context context, ArrayList<PhoneCode> results) {
		// ArrayAdapter first fills text1 with the item's toString(). getView overwrites that line,
		// and text2 is set only in getView.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		PhoneCode phoneCode = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(phoneCode.getCode());
		((TextView) row.findViewById(android.R.id.text2)).setText(phoneCode.getCity() + ", " + phoneCode.getProvince());
		return row;
	}

}
