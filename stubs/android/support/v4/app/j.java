// Stand-in for the support library's fragment activity, under the short name the app was built against.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;

public class j extends Activity {

    /** The fragment manager: here the platform's. */
    public final Fragments d() {
        return new Fragments();
    }

    public final class Fragments {
        /** The fragment that the layout inflated with this id, or null. */
        public Fragment a(int id) {
            // These are platform fragments, not support ones.
            return getFragmentManager().findFragmentById(id);
        }
    }
}
