/*
 * Declares an empty interface that classes can implement to share one common type.
 */
package com.drabedex.preference;

public interface PreferenceMarker {}
