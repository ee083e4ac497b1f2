/*
 * Stand-in for the support library's activity, which MainActivity knows only by the obfuscated
 * name f.h_2. q() gives the action bar and e() hides it; a window without one is left as it is.
 */
package f;

import android.app.ActionBar;
import android.app.Activity;

public class h_2 extends Activity {

    //The action bar
    public h_2 q() {
        return this;
    }

    //Hide the action bar, if the window has one
    public void e() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
