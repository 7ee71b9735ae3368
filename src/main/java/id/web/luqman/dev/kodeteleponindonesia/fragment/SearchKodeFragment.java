/*
 * Lets the user search phone code entries by typing, showing each result of
 * NomorDatabase.searchByRegion in a list through KodeResultAdapter. onCreateView inflates the
 * layout, starts a banner and an interstitial ad, sets the action bar title, runs an initial empty
 * search and then re-runs search on every text change. Tapping a result opens a detail dialog
 * whose SALIN button calls copyResult. copyResult copies the code to the clipboard, either at once
 * or after a loaded interstitial is closed. The clipboard manager is static and set in
 * onCreateView, so copying depends on that having run first.
 */
package id.web.luqman.dev.kodeteleponindonesia.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import id.web.luqman.dev.kodeteleponindonesia.R;
import id.web.luqman.dev.kodeteleponindonesia.adapter.KodeResultAdapter;
import id.web.luqman.dev.kodeteleponindonesia.database.KeyboardUtils;
import id.web.luqman.dev.kodeteleponindonesia.database.NomorDatabase;
import id.web.luqman.dev.kodeteleponindonesia.model.PhoneCode;

import java.util.ArrayList;
import java.util.List;

public class SearchKodeFragment extends Fragment {

	/**
	 * Holds the list from the latest search; the item click and SALIN handlers read it when
	 * tapped, so a position matches the adapter built from this same list.
	 */
	ArrayList<PhoneCode> results = new ArrayList<PhoneCode>();
	List<PhoneCode> entries;
	EditText kodeInput;
	NomorDatabase db;
	ListView resultList;
	TextView statusLabel;
	View rootView;

	/**
	 * Static, so it is shared by every instance of this fragment; onCreateView assigns it, and
	 * copyToClipboard relies on that.
	 */
	private static ClipboardManager clipboardManager;
	private static ClipData clipData;

	private InterstitialAd interstitialAd;

	/**
	 * Builds a plain-text clip labelled "text" and makes it the primary clip, replacing what the
	 * clipboard held.
	 */
	public static void copyToClipboard(String text) {
		clipData = ClipData.newPlainText("text", text);
		clipboardManager.setPrimaryClip(clipData);
	}

	/**
	 * Uses getActivity() and getString(), so it must run while the fragment is attached; it
	 * creates the interstitial and starts its first load.
	 */
	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_interstitial_wilayah));
		loadAdRequest();
	}

	/**
	 * Each call builds a fresh default request; copyResult calls this after every copy so another
	 * interstitial starts loading.
	 */
	public void loadAdRequest() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.layout_carikode, container, false);
		clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

		// loadBannerAd looks up the AdView inside rootView, so it has to come after the inflate.
		loadBannerAd();
		loadInterstitialAd();

        Spanned htmlText = null;
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // Small white text is given as HTML so the title span carries its size and color.
        htmlText = Html.fromHtml("<small><font color='#FFFFFF' >Cari Kode Nomor</font></small>");
		actionBar.setTitle(htmlText);

        htmlText = Html.fromHtml("<small><font color='#FFFFFF'>Kode Telepon Indonesia</font></small>");
		actionBar.setSubtitle(htmlText);

		kodeInput = (EditText) rootView.findViewById(R.id.inpWilayah);
		statusLabel = (TextView) rootView.findViewById(R.id.lblStatus);
		resultList = (ListView) rootView.findViewById(R.id.lvResult);
		db = new NomorDatabase(getActivity());

		entries = new ArrayList<>();

		// Fills the list before any typing, with whatever searchByRegion returns for an empty
		// string; it needs db, statusLabel and resultList, which are all assigned above.
		search("");

		kodeInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				try {
					// Only a key-down Enter is consumed: the soft keyboard is hidden and true
					// stops the key going further. Other keys return false and reach the EditText,
					// and any exception is swallowed with the key left unconsumed.
					if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
						InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						return true;
					}
				} catch (Exception e) {
				}
				return false;
			}
		});

		//Live filter search
		kodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A new database query runs on every change to the text.
				search(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return rootView;
	}

	public void loadBannerAd() {
		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	public void search(CharSequence s) {
		//Filtering search
		results = db.searchByRegion(s.toString().replaceAll("'", ""));

		// With no results the message is shown and the list hidden; the item click listener is
		// only replaced in the other branch.
		if (results.size() == 0) {
			statusLabel.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.INVISIBLE);
			statusLabel.setText("Kode Nomor wilayah '" + s.toString() + "' tidak ditemukan!");
		} else {
			statusLabel.setVisibility(View.INVISIBLE);
			resultList.setVisibility(View.VISIBLE);
			// A new adapter is built for every search instead of updating the previous one.
			KodeResultAdapter adapter = new KodeResultAdapter(getActivity(), results);
			resultList.setAdapter(adapter);
			resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					KeyboardUtils.hideKeyboard(getActivity(), rootView.getWindowToken());
					AlertDialog.Builder myAlert = new AlertDialog.Builder(getActivity());

					LayoutInflater inflater = getActivity().getLayoutInflater();
					View view_dialog = inflater.inflate(R.layout.dialog_detail, null);

					TextView kodeLabel = (TextView) view_dialog.findViewById(R.id.txtKode);
					TextView kotaLabel = (TextView) view_dialog.findViewById(R.id.txtKota);
					TextView provinsiLabel = (TextView) view_dialog.findViewById(R.id.txtProvinsi);
					TextView labelKota = (TextView) view_dialog.findViewById(R.id.lblKota);
					TextView labelProvinsi = (TextView) view_dialog.findViewById(R.id.lblProvinsi);

					// Entries whose province equals "Operator Seluler", in any letter case, get
					// different captions; the values are filled the same way in both cases.
					if (results.get(position).getProvince().equalsIgnoreCase("Operator Seluler")) {
						labelKota.setText("Operator");
						labelProvinsi.setText("Keterangan");
					}

                    kodeLabel.setText(results.get(position).getCode());
                    kotaLabel.setText(results.get(position).getCity());
                    provinsiLabel.setText(results.get(position).getProvince());

					myAlert.setView(view_dialog);
					myAlert.setCancelable(true);

					// The OK listener does nothing, so the button only dismisses the dialog.
					myAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					AlertDialog dialog = myAlert.create();
					// Added to the built dialog as the negative button; it copies only the code of
					// the tapped entry.
					dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "SALIN", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							copyResult(results.get(position).getCode());
						}
					});

					dialog.show();
				}
			});
		}
		// Set again on every search. Asking the parent not to intercept keeps it from taking the
		// gesture, so the list scrolls itself; returning false leaves the touch to the list's
		// normal handling.
		resultList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	/**
	 * When interstitialAd.isLoaded() is true, the copy, the new ad request and the toast happen only
	 * inside the listener's onAdClosed() callback. Otherwise all three happen at once.
	 */
	public void copyResult(final String text) {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					loadAdRequest();
					copyToClipboard(text);
					Toast toast = Toast.makeText(getActivity(), "Kode Nomor berhasil disalin!", Toast.LENGTH_LONG);
					toast.show();
				}

				@Override
				public void onAdLoaded() {
				}
			});
		} else {
			// A new ad request is started here too, so each copy made without a loaded
			// interstitial begins another load.
			loadAdRequest();
			copyToClipboard(text);
			Toast toast = Toast.makeText(getActivity(), "Kode Nomor berhasil disalin!", Toast.LENGTH_LONG);
			toast.show();
		}
	}

}
