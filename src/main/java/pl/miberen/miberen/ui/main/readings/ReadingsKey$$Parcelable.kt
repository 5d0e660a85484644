/*
 * Serializes a ReadingsKey into an Android Parcel through Parceler's ParcelWrapper contract.
 * Because the key holds no fields, only an identity number is written. Reading maps that number
 * back to one instance per IdentityCollection, so repeated references within one parcel resolve to
 * the same object. Each writeToParcel and createFromParcel call starts with a fresh registry.
 */
package pl.miberen.miberen.ui.main.readings

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `ReadingsKey$$Parcelable`(private val readingsKey: ReadingsKey?) : Parcelable, ParcelWrapper<ReadingsKey> {
    override fun getParcel() = readingsKey

    override fun writeToParcel(dest: Parcel, flags: Int) {
        Companion.write(readingsKey, dest, flags, IdentityCollection())
    }

    override fun describeContents() = 0

    companion object {
        @JvmStatic
        fun read(parcel: Parcel, registry: IdentityCollection): ReadingsKey {
            val id = parcel.readInt()
            // A number already seen returns the stored instance, while a number that is still
            // reserved means that object is still being built, which is reported as a loop.
            if (registry.containsKey(id)) {
                if (registry.isReserved(id)) {
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot " +
                                "continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                    )
                }
                return registry.get<Any>(id) as ReadingsKey
            }
            // The new instance is stored under a freshly reserved key as well as under the
            // parcel's number, so later lookups of either id find it.
            val reservedId = registry.reserve()
            val obj = ReadingsKey()
            registry.put(reservedId, obj)
            registry.put(id, obj)
            return obj
        }

        @JvmStatic
        fun write(key: ReadingsKey?, parcel: Parcel, flags: Int, registry: IdentityCollection) {
            val id = registry.getKey(key)
            // getKey yields -1 for an unregistered key; otherwise the existing number is written
            // so that readers reuse the earlier instance.
            if (id != -1) {
                parcel.writeInt(id)
                return
            }
            parcel.writeInt(registry.put(key))
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`ReadingsKey$$Parcelable`> =
            object : Parcelable.Creator<`ReadingsKey$$Parcelable`> {
                override fun newArray(size: Int): Array<`ReadingsKey$$Parcelable`?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(source: Parcel): `ReadingsKey$$Parcelable` {
                    return `ReadingsKey$$Parcelable`(read(source, IdentityCollection()))
                }
            }
    }

}
