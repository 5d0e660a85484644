/*
 * Wraps a DetailsKey so it can travel in an Android Parcel: write emits an id and then the fields,
 * and read rebuilds the key from them. A shared IdentityCollection makes repeated references to
 * one instance resolve to a single object. The field order in write and read must match.
 */
package pl.miberen.miberen.ui.main.details

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DetailsKey$$Parcelable`(private val detailsKey: DetailsKey) : Parcelable, ParcelWrapper<DetailsKey> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each top-level write starts with a fresh IdentityCollection, so ids are only unique
        // within this one parcel.
        write(detailsKey, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): DetailsKey {
        return detailsKey
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`DetailsKey$$Parcelable`> = object : Parcelable.Creator<`DetailsKey$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DetailsKey$$Parcelable` {
                return `DetailsKey$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DetailsKey$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, complete: IdentityCollection): DetailsKey {
            val id = parcel.readInt()
            var _detailsKey: DetailsKey? = null
            if (complete.containsKey(id)) {
                if (complete.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return complete.get(id) as DetailsKey
                }
            } else {
                // The slot is reserved before the fields are read, so a nested reference back to
                // this key can be detected.
                val reservation = complete.reserve()
                val detailsKey = DetailsKey()
                complete.put(reservation, detailsKey)
                // Booleans travel as an int, and only 1 reads as true.
                detailsKey.isBinary = parcel.readInt().equals(1)
                detailsKey.sensorId = parcel.readLong()
                _detailsKey = detailsKey
                complete.put(id, _detailsKey)
                return _detailsKey
            }
        }

        @JvmStatic
        fun write(detailsKey: DetailsKey, parcel: Parcel, flags: Int, complete: IdentityCollection) {
            val existingId = complete.getKey(detailsKey)
            // An instance already written in this pass is written as its id alone: writing the
            // same key twice emits the id, 1 or 0 and the sensorId, then only the id.
            if (existingId != -1) {
                parcel.writeInt(existingId)
            } else {
                val id = complete.put(detailsKey)
                parcel.writeInt(id)
                parcel.writeInt(if (detailsKey.isBinary) 1 else 0)
                parcel.writeLong(detailsKey.sensorId)
            }
        }
    }
}
