package com.renlavel.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * Marks the entities that travel in Intents and Bundles.
 */
public interface SafeParcelable extends Parcelable {
}
