/*
 * Tests Cari Wilayah, the screen shown at start. A code prefix lists regions, and the detail
 * dialog shows code, city and province under a Kota label and copies all three joined by " - ". A
 * quote in the input is dropped, an unknown code hides the list, and Enter hides the keyboard. An
 * operator row relabels the dialog, and its positive button closes it.
 */
package id.web.luqman.dev.kodeteleponindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import id.web.luqman.dev.kodeteleponindonesia.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchWilayahFragmentTest {

	@Test
	public void codePrefixListsRegionsAndSalinCopiesCodeCityProvince() {
		MainActivity activity = Screens.start();

		ListView list = Screens.type(activity, R.id.inpKode, "02");
		assertEquals(10, list.getAdapter().getCount());
		// Stays -1 if no row starts with Bandung; the later rowText call with -1 then fails the
		// test.
		int bandung = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String row = Screens.rowText(list, i);
			// Each row reads "city, province / code", and every code must begin with the typed 02,
			// so a search here matches codes by prefix.
			assertTrue(row, row.matches(".+, .+ / 02\\d*"));
			if (row.startsWith("Bandung")) {
				bandung = i;
			}
		}
		assertEquals("Bandung, Jawa Barat / 022", Screens.rowText(list, bandung));

		AlertDialog dialog = Screens.tapRow(list, bandung);
		assertEquals("022", Screens.text(dialog, R.id.txtKode));
		assertEquals("Bandung", Screens.text(dialog, R.id.txtKota));
		assertEquals("Jawa Barat", Screens.text(dialog, R.id.txtProvinsi));
		assertEquals("Kota", Screens.text(dialog, R.id.lblKota));
		assertEquals("022 - Bandung - Jawa Barat", Screens.copy(dialog));
		assertEquals("Detail wilayah berhasil disalin!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quoteIsStrippedNoMatchHidesTheListAndEnterHidesTheKeyboard() {
		MainActivity activity = Screens.start();

		// "0'21" still gives the single Jakarta row for 021, so the quote is removed before the
		// lookup instead of breaking it.
		ListView list = Screens.type(activity, R.id.inpKode, "0'21");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Jakarta, DKI Jakarta / 021", Screens.rowText(list, 0));

		Screens.type(activity, R.id.inpKode, "0999");
		TextView status = (TextView) activity.findViewById(R.id.lblStatus);
		assertEquals("Wilayah dengan kode nomor '0999' tidak ditemukan!", status.getText().toString());
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(View.INVISIBLE, list.getVisibility());

		EditText input = (EditText) activity.findViewById(R.id.inpKode);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, 0);
		// dispatchKeyEvent answers true only when Enter was handled, and the keyboard must be
		// hidden afterwards.
		assertTrue(input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void operatorSelulerRowRelabelsTheDetailAndOkClosesIt() {
		MainActivity activity = Screens.start();

		// The first row for "0811" is the Telkomsel entry, whose province is "Operator Seluler",
		// so the labels change to Operator and Keterangan.
		AlertDialog dialog = Screens.tapRow(Screens.type(activity, R.id.inpKode, "0811"), 0);
		assertEquals("Operator", Screens.text(dialog, R.id.lblKota));
		assertEquals("Keterangan", Screens.text(dialog, R.id.lblProvinsi));
		assertEquals("Telkomsel", Screens.text(dialog, R.id.txtKota));

		// idle() lets the dismissal run before isShowing is checked.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertFalse(dialog.isShowing());
	}

}
