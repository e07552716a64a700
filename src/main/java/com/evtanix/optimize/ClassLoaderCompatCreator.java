/*
 * Adapts ParcelableCompatCreatorCallbacks to the platform ClassLoaderCreator interface so that
 * Parcel reads can pass a class loader along. Each call goes unchanged to the wrapped callbacks.
 */
package com.evtanix.optimize;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class ClassLoaderCompatCreator<T> implements Parcelable.ClassLoaderCreator<T> {
   private final ParcelableCompatCreatorCallbacks<T> callbacks;

   public ClassLoaderCompatCreator(ParcelableCompatCreatorCallbacks<T> callbacks) {
      this.callbacks = callbacks;
   }

   @Override
   public T createFromParcel(Parcel parcel) {
      // This overload has no loader, so it passes null and leaves the choice of loader to the
      // callbacks.
      return this.callbacks.createFromParcel(parcel, (ClassLoader)null);
   }

   @Override
   public T createFromParcel(Parcel parcel, ClassLoader loader) {
      return this.callbacks.createFromParcel(parcel, loader);
   }

   @Override
   public T[] newArray(int size) {
      return this.callbacks.newArray(size);
   }
}
