/*
 * Combines Parcelable and Releasable for holders typed by a parcelable value.
 */
package com.drabedex.android.app.data;

import android.os.Parcelable;

import lifecycle.Releasable;

public interface LiveDataHolder<T extends Parcelable> extends Parcelable, Releasable
{
}
