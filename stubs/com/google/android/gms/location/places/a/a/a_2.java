// Stand-in for the place picker's intent builder, under the short name the app was built against. The picker is
// Google's screen and server and is not rebuilt: its answer is a RESULT_OK Intent whose extra "selected_place"
// holds a marshalled PlaceEntity.
package com.google.android.gms.location.places.a.a;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;

public class a_2 {
    /** The Intent that asks for the picker. */
    public Intent a(Activity activity) throws d, c {
        // This never throws and ignores the activity.
        return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
    }
}
