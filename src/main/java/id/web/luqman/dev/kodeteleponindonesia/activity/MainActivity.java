package id.web.luqman.dev.kodeteleponindonesia.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import id.web.luqman.dev.kodeteleponindonesia.R;
import id.web.luqman.dev.kodeteleponindonesia.adapter.NavDrawerAdapter;
import id.web.luqman.dev.kodeteleponindonesia.database.NomorDatabase;
import id.web.luqman.dev.kodeteleponindonesia.fragment.SearchKodeFragment;
import id.web.luqman.dev.kodeteleponindonesia.fragment.SearchWilayahFragment;

import java.io.IOException;

/**
 * Hosts the navigation drawer and the fragment container; onCreate always opens the region-search
 * fragment first.
 */
public class MainActivity extends AppCompatActivity {

	String[] navTitles;
	TypedArray navIcons;
	RecyclerView.Adapter adapter;
	RecyclerView recyclerView;
	public DrawerLayout drawerLayout;
	ActionBarDrawerToggle drawerToggle;

	Toolbar toolbar;

	/**
	 * startActivity throws ActivityNotFoundException if no installed app handles the link's
	 * scheme, for example market: on a device without a store app; catching it keeps the app open.
	 */
	private void openLink(String link) {
		Uri uriLink = Uri.parse(link);
		Intent goIntent = new Intent(Intent.ACTION_VIEW, uriLink);

		try {
			startActivity(goIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void showWilayahFragment() {
		SearchWilayahFragment fragment = new SearchWilayahFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.containerView, fragment, null);
		ft.commit();
	}

	public void showKodeFragment() {
		getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new SearchKodeFragment(), null).commit();
	}


	/**
	 * An IOException from createDatabase is only logged, so prepareDatabase and openDatabase still
	 * run. A SQLException from openDatabase is rethrown and escapes onCreate. Otherwise both
	 * connections are closed again; the fragments open their own helpers.
	 */
	public void initDatabase() {
		NomorDatabase db = new NomorDatabase(this);

		try {
			db.createDatabase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.prepareDatabase();
		try {
			db.openDatabase();
		} catch (SQLException e) {
			throw e;
		}
		db.closeDatabase();
	}

	/**
	 * Setup toolbar
	 */
	void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Setup drawer for toggle menu
	 */
	void setupDrawerToggle() {
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.app_name, R.string.app_name);
		drawerToggle.syncState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs before showWilayahFragment, whose view setup queries the database straight away
		// with an empty search.
		initDatabase();
		setupToolbar();

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerMainActivity);
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			// Hides the keyboard whenever the drawer changes state. getCurrentFocus() returns null
			// when no view has focus, and the empty catch swallows the resulting exception.
			@Override
			public void onDrawerStateChanged(int newState) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
				}
			}
		});
		navTitles = getResources().getStringArray(R.array.navDrawerItems);
		navIcons = getResources().obtainTypedArray(R.array.navDrawerIcons);

		adapter = new NavDrawerAdapter(navTitles, navIcons, this);
		//Assigning the adapter to RecyclerView
		recyclerView.setAdapter(adapter);
		//Setting the layout Manager
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Must come after both toolbar and drawerLayout are assigned, because the toggle's
		// constructor takes both.
		setupDrawerToggle();
		showWilayahFragment();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.action_overflow, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle presses on the action bar items
		switch (item.getItemId()) {
			case R.id.rate_us:
				openLink("market://details?id=com.example.kodeteleponindonesia");
				break;
			case R.id.visit_link:
				openLink("http://developer.example");
			default:
				break;
		}

		// Every item, including unknown ids, is reported as handled.
		return true;
	}

}
