/*
 * Lets a NotificationsKey travel in an Android Parcel. Only an integer identity id is written, not
 * field values. read and write each use an IdentityCollection, so an instance met twice in one
 * pass is stored once and comes back as the same object.
 */
package pl.miberen.miberen.ui.main.notification

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `NotificationsKey$$Parcelable`(private var parcel: NotificationsKey) : Parcelable,
    ParcelWrapper<NotificationsKey> {

    override fun getParcel(): NotificationsKey = parcel

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = write(parcel, out, flags, IdentityCollection())

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<`NotificationsKey$$Parcelable`> = object : Parcelable.Creator<`NotificationsKey$$Parcelable`> {
            override fun createFromParcel(source: Parcel) = `NotificationsKey$$Parcelable`(
                read(source, IdentityCollection())
            )

            override fun newArray(size: Int): Array<`NotificationsKey$$Parcelable`?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun read(parcel: Parcel, collection: IdentityCollection): NotificationsKey {
            // An id already in the collection means this key was read earlier in the same pass.
            val id = parcel.readInt()

            if (collection.containsKey(id)) {
                // A reserved id marks an object that is still being built. Reading then stops with
                // an exception instead of returning an unfinished instance.
                if (collection.isReserved(id))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")

                return collection[id] as NotificationsKey
            }

            val key = NotificationsKey()

            // The key is stored under a newly reserved slot and under its own id, so a later
            // occurrence of that id returns this same instance.
            collection.put(collection.reserve(), key)
            collection.put(id, key)

            return key
        }

        @JvmStatic
        fun write(key: NotificationsKey, parcel: Parcel, parcelFlags: Int, collection: IdentityCollection) {
            // getKey gives -1 for an instance not yet written. A key written twice in one pass
            // therefore writes its first id both times.
            val existingId = collection.getKey(key)
            if (existingId != -1) {
                parcel.writeInt(existingId)
                return
            }
            parcel.writeInt(collection.put(key))
        }
    }
}
