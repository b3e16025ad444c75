// Stand-in for the map-ready callback, under the short name the app was built against.
package com.google.android.gms.maps;

public interface e {
    void a(c map);
}
