// Stand-in for the support library's app-compat activity, under the short name the app was built against.
package android.support.v7.a;

import android.app.ActionBar;
import android.support.v4.app.j;

public class d extends j {

    /** The app-compat delegate: it hands on to the platform action bar. */
    public final Delegate e() {
        return new Delegate();
    }

    public final class Delegate {
        /** The action bar, or null when the window has none. */
        public Bar a() {
            // This uses the platform action bar, not AppCompat's.
            ActionBar actionBar = getActionBar();
            return actionBar == null ? null : new Bar(actionBar);
        }
    }

    public static final class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void a(CharSequence title) {
            actionBar.setTitle(title);
        }
    }
}
