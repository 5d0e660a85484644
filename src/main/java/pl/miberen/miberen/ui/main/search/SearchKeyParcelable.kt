/*
 * Wraps a SearchKey for a Parcel by writing only an identity number, since the key has no state of
 * its own. One IdentityCollection, used for a whole write or read, maps numbers to instances, so a
 * key met twice is written as the same number and read back as the same object.
 */
package pl.miberen.miberen.ui.main.search

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `SearchKey$$Parcelable`(private val searchKey: SearchKey) : Parcelable, ParcelWrapper<SearchKey> {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(searchKey, parcel, flags, IdentityCollection())
    }

    override fun getParcel() = searchKey

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`SearchKey$$Parcelable`> = object : Parcelable.Creator<`SearchKey$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `SearchKey$$Parcelable` {
                return `SearchKey$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`SearchKey$$Parcelable`?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun read(parcel: Parcel, collection: IdentityCollection): SearchKey {
            // read must consume exactly the single int that write emits.
            val id = parcel.readInt()
            if (collection.containsKey(id)) {
                // A reserved id means that instance is still being built, so meeting it again
                // would be a reference cycle.
                if (collection.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return collection[id] as SearchKey
            } else {
                // Storing the new key under both the reserved slot and the parcel's id lets later
                // reads of that id return this instance.
                val key = collection.reserve()
                val searchKey = SearchKey()
                collection.put(key, searchKey)
                collection.put(id, searchKey)
                return searchKey
            }
        }

        @JvmStatic
        fun write(searchKey: SearchKey, parcel: Parcel, flags: Int, collection: IdentityCollection) {
            val id = collection.getKey(searchKey)
            // -1 means this collection has not seen the instance yet.
            if (id != -1) {
                parcel.writeInt(id)
            } else {
                val newId = collection.put(searchKey)
                parcel.writeInt(newId)
            }
        }
    }
}
