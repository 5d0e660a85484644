/*
 * Wraps a SettingsKey so it can pass through an Android Parcel using Parceler's IdentityCollection
 * scheme. Only an integer id is written. write reuses the id already known for the instance or
 * registers the instance to get a new one. read returns the instance already registered for an id,
 * or builds a new SettingsKey for an unseen id. The collection makes repeated references within
 * one parcel resolve to a single object.
 */
package pl.miberen.miberen.ui.main.settings

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `SettingsKey$$Parcelable`(private val settingsKey_: SettingsKey?) : Parcelable, ParcelWrapper<SettingsKey> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(settingsKey_, dest, flags, IdentityCollection())
    }

    /**
     * Zero declares that the parcel contains no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun getParcel(): SettingsKey? = settingsKey_

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<`SettingsKey$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `SettingsKey$$Parcelable` {
                return `SettingsKey$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`SettingsKey$$Parcelable`?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun read(parcel: Parcel, `$$collection`: IdentityCollection): SettingsKey? {
            val `$$id` = parcel.readInt()
            if (`$$collection`.containsKey(`$$id`)) {
                // A reserved id belongs to an instance that is still being built, so returning it
                // would close a reference loop.
                if (`$$collection`.isReserved(`$$id`)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return `$$collection`.get(`$$id`) as SettingsKey?
            }
            val settingsKey_ = SettingsKey()
            // The new instance is registered under both a reserved slot and the parcel's id, so
            // later reads of the same id return this object.
            val `$$reservedId` = `$$collection`.reserve()
            `$$collection`.put(`$$reservedId`, settingsKey_)
            `$$collection`.put(`$$id`, settingsKey_)
            return settingsKey_
        }

        @JvmStatic
        fun write(settingsKey_: SettingsKey?, parcel: Parcel, flags: Int, `$$collection`: IdentityCollection) {
            val `$$id` = `$$collection`.getKey(settingsKey_)
            // -1 means this instance has not been written yet in this parcel.
            if (`$$id` != -1) {
                parcel.writeInt(`$$id`)
                return
            }
            parcel.writeInt(`$$collection`.put(settingsKey_))
        }
    }
}
