/*
 * Feeds the drawer's RecyclerView from two parallel sources, a title array and a TypedArray of
 * icons, both indexed by adapter position. A tap on a row calls back into MainActivity to swap the
 * shown fragment and then close the drawer through the activity's drawerLayout field.
 */
package id.web.luqman.dev.kodeteleponindonesia.adapter;

import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.web.luqman.dev.kodeteleponindonesia.R;
import id.web.luqman.dev.kodeteleponindonesia.activity.MainActivity;

/**
 * Drawer rows, an icon and a title each, in the order of navDrawerItems: a tap on the first shows
 * Cari Wilayah, on the second Cari Kode Nomor, and closes the drawer.
 */
public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.ViewHolder> {

	private final String[] titles;
	/**
	 * Read by the same position as titles, so it must hold at least as many entries as titles;
	 * getItemCount counts titles only.
	 */
	private final TypedArray icons;
	private final MainActivity activity;

	public NavDrawerAdapter(String[] titles, TypedArray icons, MainActivity activity) {
		this.titles = titles;
		this.icons = icons;
		this.activity = activity;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView title;

		ViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.rowIcon);
			title = (TextView) itemView.findViewById(R.id.rowTitle);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nav_drawer, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.title.setText(titles[position]);
		holder.icon.setImageDrawable(icons.getDrawable(position));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read when the tap happens, not captured at bind time, so it
				// follows the holder if it is rebound. Every position other than 0, including -1
				// for a holder no longer in the adapter, goes to the else branch.
				if (holder.getAdapterPosition() == 0) {
					activity.showWilayahFragment();
				} else {
					activity.showKodeFragment();
				}
				// drawerLayout is read from the activity, so it must be set before any row can be
				// tapped.
				activity.drawerLayout.closeDrawers();
			}
		});
	}

	@Override
	public int getItemCount() {
		return titles.length;
	}

}
