/*
 * Hides the soft keyboard for the window that the given token identifies, and ignores any
 * exception the hide request throws.
 */
package id.web.luqman.dev.kodeteleponindonesia.database;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // Flags 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(windowToken, 0);
        } catch (Exception e) {

        }
    }

}
