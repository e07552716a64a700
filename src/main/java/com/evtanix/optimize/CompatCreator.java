/*
 * Adapts ParcelableCompatCreatorCallbacks to the plain Parcelable.Creator interface by forwarding
 * both of its calls.
 */
package com.evtanix.optimize;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public class CompatCreator<T> implements Parcelable.Creator<T> {
   final ParcelableCompatCreatorCallbacks<T> callbacks;

   public CompatCreator(ParcelableCompatCreatorCallbacks<T> callbacks) {
      this.callbacks = callbacks;
   }

   @Override
   public T createFromParcel(Parcel parcel) {
      // This interface never supplies a class loader, so null is always passed on.
      return this.callbacks.createFromParcel(parcel, (ClassLoader)null);
   }

   @Override
   public T[] newArray(int size) {
      return this.callbacks.newArray(size);
   }
}
