// Marker stand-in for the Distant Horizons mod's API class: only its presence on the classpath is read.
package com.seibel.distanthorizons.api;

public final class DhApi {
    private DhApi() {
    }
}
