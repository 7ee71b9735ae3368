/*
 * Lets the user search phone code entries by code, listing what NomorDatabase.findByCodePrefix
 * returns through WilayahResultAdapter. onCreateView builds the view, sets the action bar title,
 * starts banner and interstitial ads, runs an empty search and re-runs search on each text change.
 * Tapping a result opens a detail dialog. Its SALIN button passes the code, city and province to
 * copyResult, which copies them either at once or after a loaded interstitial closes. The static
 * clipboard manager is set in onCreateView and used by copyToClipboard.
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
import id.web.luqman.dev.kodeteleponindonesia.adapter.WilayahResultAdapter;
import id.web.luqman.dev.kodeteleponindonesia.database.KeyboardUtils;
import id.web.luqman.dev.kodeteleponindonesia.database.NomorDatabase;
import id.web.luqman.dev.kodeteleponindonesia.model.PhoneCode;

import java.util.ArrayList;
import java.util.List;

public class SearchWilayahFragment extends Fragment {

	/**
	 * Holds the list from the latest search; the dialog handlers index into it by the tapped
	 * position when they run.
	 */
	ArrayList<PhoneCode> results = new ArrayList<>();
	List<PhoneCode> entries;
	EditText kodeInput;
	NomorDatabase db;
	ListView resultList;
	TextView statusLabel;
	View rootView;

	/**
	 * Static and shared across instances; copyToClipboard fails to reach a clipboard unless
	 * onCreateView has assigned this.
	 */
	private static ClipboardManager clipboardManager;
	private static ClipData clipData;

	private InterstitialAd interstitialAd;

	/**
	 * Wraps the text in a plain-text clip labelled "text" and makes it the primary clip.
	 */
	public static void copyToClipboard(String text) {
		clipData = ClipData.newPlainText("text", text);
		clipboardManager.setPrimaryClip(clipData);
	}

	/**
	 * Calls getActivity() and getString(), so the fragment must be attached; creates the
	 * interstitial and requests its first ad.
	 */
	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_interstitial_wilayah));
		loadAdRequest();
	}

	/**
	 * A new default request per call; copyResult calls this after each copy so the next
	 * interstitial starts loading.
	 */
	public void loadAdRequest() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached to container here; the fragment manager adds the returned view.
		rootView = inflater.inflate(R.layout.layout_cariwilayah, container, false);
		clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

		kodeInput = (EditText) rootView.findViewById(R.id.inpKode);
		statusLabel = (TextView) rootView.findViewById(R.id.lblStatus);
		resultList = (ListView) rootView.findViewById(R.id.lvResult);

        Spanned htmlText = null;
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // The title is passed as HTML so it shows small white text.
        htmlText = Html.fromHtml("<small><font color='#FFFFFF' >Cari Wilayah</font></small>");
		actionBar.setTitle(htmlText);
		
        htmlText = Html.fromHtml("<small><font color='#FFFFFF'>Kode Telepon Indonesia</font></small>");
		actionBar.setSubtitle(htmlText);

		db = new NomorDatabase(getActivity());

		entries = new ArrayList<>();

		// loadBannerAd searches rootView for the AdView, so rootView must already be inflated.
		loadBannerAd();
		loadInterstitialAd();

		kodeInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				try {
					// Enter on key-down hides the soft keyboard and returns true so the key goes
					// no further; any other key returns false. Exceptions are swallowed and the
					// key is then not consumed.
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

		// Shows a first result list before any typing, from whatever findByCodePrefix returns for
		// an empty string; the text watcher is added only afterwards.
		search("");

		//Live filter search
		kodeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit triggers a new database query.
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
		results = db.findByCodePrefix(s.toString().replaceAll("'", ""));

		// No results: the message is shown and the list hidden, and the item click listener from
		// the previous search is kept.
		if (results.size() == 0) {
			statusLabel.setVisibility(View.VISIBLE);
			statusLabel.setText("Wilayah dengan kode nomor '" + s.toString() + "' tidak ditemukan!");
			resultList.setVisibility(View.INVISIBLE);
		} else {
			statusLabel.setVisibility(View.INVISIBLE);
			resultList.setVisibility(View.VISIBLE);
			// Each search gets its own new adapter over the new list.
			WilayahResultAdapter adapter = new WilayahResultAdapter(getActivity(), results);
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

					// When the province is "Operator Seluler", ignoring case, the captions change;
					// the three values are set identically either way.
					if (results.get(position).getProvince().equalsIgnoreCase("Operator Seluler")) {
						labelKota.setText("Operator");
						labelProvinsi.setText("Keterangan");
					}

					kodeLabel.setText(results.get(position).getCode());
					kotaLabel.setText(results.get(position).getCity());
					provinsiLabel.setText(results.get(position).getProvince());

					myAlert.setView(view_dialog);
					myAlert.setCancelable(true);

					// The empty listener means OK only dismisses the dialog.
					myAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					AlertDialog dialog = myAlert.create();
					// The negative button copies code, city and province joined by " - ", e.g.
					// code "021", city "A", province "B" gives "021 - A - B".
					dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "SALIN", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							copyResult(results.get(position).getCode() + " - " + results.get(position).getCity() + " - " + results.get(position).getProvince());
						}
					});

					dialog.show();
				}
			});
		}
		// Replaced on each search; stopping the parent from intercepting lets the list keep its
		// own scroll gesture, and returning false keeps the list's normal touch handling.
		resultList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	/**
	 * If interstitialAd.isLoaded() is true, copying, requesting a new ad and the toast wait for the
	 * listener's onAdClosed() callback. Otherwise they run immediately.
	 */
	public void copyResult(final String text) {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					loadAdRequest();
					copyToClipboard(text);
					Toast toast = Toast.makeText(getActivity(), "Detail wilayah berhasil disalin!", Toast.LENGTH_LONG);
					toast.show();
				}

				@Override
				public void onAdLoaded() {
				}
			});
		} else {
			// Requests another ad as well, so each copy made while no interstitial is loaded
			// starts a new load.
			loadAdRequest();
			copyToClipboard(text);
			Toast toast = Toast.makeText(getActivity(), "Detail wilayah berhasil disalin!", Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
