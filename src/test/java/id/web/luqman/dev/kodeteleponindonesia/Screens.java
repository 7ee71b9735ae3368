/*
 * Shared by the three test classes to drive MainActivity through Robolectric. Each action that
 * posts work to the main looper is followed by idle(), so its effects are in place before the
 * caller asserts.
 */
package id.web.luqman.dev.kodeteleponindonesia;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import id.web.luqman.dev.kodeteleponindonesia.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives MainActivity as a user would: start, drawer taps, typing, row taps, dialog buttons. */
final class Screens {

	static MainActivity start() {
		// setup() takes the activity through create, start and resume and makes it visible; idle()
		// then runs the work those callbacks posted to the main looper.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Robolectric draws no frames: runs the drawer's slide frame by frame. */
	static void settleDrawer(MainActivity activity) {
		// 20 steps of 50 ms move the clock on by one second in all. computeScroll after each step
		// lets the drawer's scroller advance.
		for (int frame = 0; frame < 20; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			activity.drawerLayout.computeScroll();
		}
	}

	static TextView drawerRow(MainActivity activity, int position) {
		RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.recyclerView);
		// findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
		// throws NullPointerException before the drawer has been laid out.
		return (TextView) drawer.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rowTitle);
	}

	/**
	 * Clicks the parent of the title view. This works only if that parent is the row's itemView,
	 * which holds NavDrawerAdapter's click listener.
	 */
	static void tapDrawerRow(MainActivity activity, int position) {
		((View) drawerRow(activity, position).getParent()).performClick();
		idle();
	}

	/**
	 * Both search screens share the result list with id lvResult.
	 */
	static ListView type(MainActivity activity, int inputId, String text) {
		((EditText) activity.findViewById(inputId)).setText(text);
		return (ListView) activity.findViewById(R.id.lvResult);
	}

	/** The two lines that row shows. */
	static String rowText(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, independent of what the ListView
		// has laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(android.R.id.text1)).getText() + " / "
				+ ((TextView) row.findViewById(android.R.id.text2)).getText();
	}

	static AlertDialog tapRow(ListView list, int position) {
		// performItemClick takes a view, a position and an id; the position is passed as the id
		// too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
		// Returns the most recently shown dialog, cast to the support AlertDialog that the row
		// click opens.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String copy(AlertDialog dialog) {
		// On both screens the negative button is the copy button. The clipboard is read back only
		// after idle() has run the click.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		ClipboardManager clipboard = (ClipboardManager) dialog.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private Screens() {
	}

}
