/*
 * Tests Cari Kode Nomor, reached through the second drawer row. A region name lists matching
 * codes, and one match opens a detail dialog whose negative button copies the code and shows a
 * toast. An unknown name shows a status message and hides the list. Opening the drawer hides the
 * keyboard, and the first row switches back to Cari Wilayah and closes the drawer.
 */
package id.web.luqman.dev.kodeteleponindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import id.web.luqman.dev.kodeteleponindonesia.activity.MainActivity;
import id.web.luqman.dev.kodeteleponindonesia.fragment.SearchKodeFragment;
import id.web.luqman.dev.kodeteleponindonesia.fragment.SearchWilayahFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchKodeFragmentTest {

	@Test
	public void regionNameListsCodesAndSalinCopiesTheCode() {
		MainActivity activity = Screens.start();
		Screens.tapDrawerRow(activity, 1);
		assertEquals("Cari Kode Nomor", activity.getSupportActionBar().getTitle().toString());

		ListView list = Screens.type(activity, R.id.inpWilayah, "jawa");
		assertEquals(10, list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every row must read "code / city, province", with a code of 0 and digits and a
			// province starting with Jawa, so the lowercase "jawa" matched regardless of case. The
			// row text is the failure message.
			assertTrue(Screens.rowText(list, i), Screens.rowText(list, i).matches("0\\d+ / .+, Jawa .+"));
		}

		list = Screens.type(activity, R.id.inpWilayah, "bandung");
		// The count falls from 10 to 1, so a new query replaces the earlier results instead of
		// adding to them.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("022 / Bandung, Jawa Barat", Screens.rowText(list, 0));
		AlertDialog dialog = Screens.tapRow(list, 0);
		assertEquals("Bandung", Screens.text(dialog, R.id.txtKota));
		// Only the code is copied here, while the Cari Wilayah dialog copies code, city and
		// province.
		assertEquals("022", Screens.copy(dialog));
		assertEquals("Kode Nomor berhasil disalin!", ShadowToast.getTextOfLatestToast());

		Screens.type(activity, R.id.inpWilayah, "atlantis");
		TextView status = (TextView) activity.findViewById(R.id.lblStatus);
		assertEquals("Kode Nomor wilayah 'atlantis' tidak ditemukan!", status.getText().toString());
		// The list must be INVISIBLE, not GONE, so it keeps its place in the layout while the
		// status text shows.
		assertEquals(View.INVISIBLE, list.getVisibility());
	}

	@Test
	public void drawerSwitchesBackToCariWilayahAndCloses() {
		MainActivity activity = Screens.start();
		Screens.tapDrawerRow(activity, 1);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof SearchKodeFragment);

		View input = activity.findViewById(R.id.inpWilayah);
		// Robolectric moves no focus by itself, so the input is made the activity's focused view
		// before the keyboard is shown.
		shadowOf(activity).setCurrentFocus(input);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, 0);
		// The keyboard is checked right after openDrawer, before settleDrawer runs, so it must be
		// hidden as soon as the drawer starts to move.
		activity.drawerLayout.openDrawer(GravityCompat.START);
		// the drawer's state change hid the keyboard
		assertFalse(shadowOf(imm).isSoftInputVisible());
		Screens.settleDrawer(activity);
		assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

		// closeDrawers animates the slide, so the drawer counts as closed only after settleDrawer
		// has run it.
		Screens.tapDrawerRow(activity, 0);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof SearchWilayahFragment);
		assertEquals("Cari Wilayah", activity.getSupportActionBar().getTitle().toString());
		Screens.settleDrawer(activity);
		assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
	}

}
