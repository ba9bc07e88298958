/*
 * Tags the origin of a location; GPS fixes in this package are tagged Gps.
 */
package com.zaldalor.shipping.general.timeAndLocation.location;

public enum LocationSource {
    Fused,
    Gps,
    Undefined
}
