// Stand-in for AMap search SDK's GeocodeResult (not served): only a listener parameter type; the
// app sends no forward geocoding, so the stand-in never makes one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
