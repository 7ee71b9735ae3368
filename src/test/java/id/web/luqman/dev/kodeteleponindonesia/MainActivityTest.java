/*
 * Checks MainActivity under Robolectric, once it has started: the default title, the two drawer
 * rows, and the full row count of the result list before anything is typed. It also checks that
 * each overflow item starts an ACTION_VIEW intent and that a link no app can open does not crash
 * the app.
 */
package id.web.luqman.dev.kodeteleponindonesia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import id.web.luqman.dev.kodeteleponindonesia.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startCopiesTheAssetAndListsEveryRowInCariWilayah() {
		MainActivity activity = Screens.start();

		assertEquals("Cari Wilayah", activity.getSupportActionBar().getTitle().toString());
		RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.recyclerView);
		// Two rows, because getItemCount returns the length of the title array.
		assertEquals(2, drawer.getAdapter().getItemCount());
		assertEquals("Cari Wilayah", Screens.drawerRow(activity, 0).getText().toString());
		assertEquals("Cari Kode Nomor", Screens.drawerRow(activity, 1).getText().toString());
		// every row of the bundled nomor_db.sqlite
		assertEquals(49, ((ListView) activity.findViewById(R.id.lvResult)).getAdapter().getCount());
	}

	@Test
	public void overflowMenuOpensRateAndVisitLinks() {
		MainActivity activity = Screens.start();
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolBar)).getMenu();

		menu.performIdentifierAction(R.id.rate_us, 0);
		// getNextStartedActivity removes the recorded intent as it returns it, so each check sees
		// the intent of the item just chosen.
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.example.kodeteleponindonesia", rate.getDataString());

		menu.performIdentifierAction(R.id.visit_link, 0);
		Intent visit = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals("http://developer.example", visit.getDataString());

		// no app handles market: links, so startActivity throws; the app must not crash
		shadowOf(activity.getApplication()).checkActivities(true);
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity resolves. The test passes only if the menu handler catches it.
		menu.performIdentifierAction(R.id.rate_us, 0);
	}

}
