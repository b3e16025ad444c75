// Stand-in for the map fragment. The renderer is not rebuilt: the map view is a plain placeholder.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    public final b a = new b();

    public static final class b {
        /** Null until the fragment has made its map. */
        public c a;
        /** Callbacks waiting for the map. */
        public final List<e> e = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(170, 211, 223));
        a.a = new c();
        // The callbacks run inside onCreateView, not when a real map loads.
        for (e callback : a.e) a.a.a(callback);
        a.e.clear();
        return view;
    }
}
