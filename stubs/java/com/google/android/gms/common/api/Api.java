// Stands in for Google Play services' Api: names an API a GoogleApiClient uses.
package com.google.android.gms.common.api;

public class Api {
}
