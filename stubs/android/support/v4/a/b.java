// Stand-in for the support library's context helper, under the short name the app was built against.
package android.support.v4.a;

import android.content.Context;

public class b {
    /** A colour resource's value. */
    public static int b(Context context, int id) {
        // This always calls Context.getColor, unlike ContextCompat.
        return context.getColor(id);
    }
}
