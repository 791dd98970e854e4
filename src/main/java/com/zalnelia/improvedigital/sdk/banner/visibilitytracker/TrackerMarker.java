/*
 * Declares an empty final class with no members at all.
 */
package com.zalnelia.improvedigital.sdk.banner.visibilitytracker;

public final class TrackerMarker {
}
