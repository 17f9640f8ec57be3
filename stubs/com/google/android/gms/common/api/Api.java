// Stand-in for Play services base's Api (play-services-base is not served here): names an API a client adds.
package com.google.android.gms.common.api;

public final class Api<O> {
}
