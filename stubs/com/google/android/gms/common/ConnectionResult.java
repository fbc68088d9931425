// Stand-in for Google Play services' ConnectionResult: why a GoogleApiClient could not connect. Connecting
// cannot fail in this stand-in (there is no Play services app to reach), so none is ever made.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
