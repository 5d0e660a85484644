/*
 * Lets a DocumentKey travel in a Parcel. writeToParcel and CREATOR pass the work to write and
 * read, which put the fields into the parcel and take them back out in the same order. An
 * IdentityCollection is shared across one pass, so a key met again in that pass is stored only as
 * its id, and reading that id returns the same instance.
 */
package pl.miberen.miberen.ui.main.document

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DocumentKey$$Parcelable`(private val documentKey: DocumentKey) : Parcelable, ParcelWrapper<DocumentKey> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each top-level write starts with a fresh collection, so ids are only unique within one
        // parcel.
        write(documentKey, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): DocumentKey {
        return documentKey
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags apply.
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`DocumentKey$$Parcelable`> = object : Parcelable.Creator<`DocumentKey$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DocumentKey$$Parcelable` {
                return `DocumentKey$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DocumentKey$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, complete: IdentityCollection): DocumentKey {
            // The id always comes first, because write puts it in front of the fields or uses it
            // alone.
            val id = parcel.readInt()
            var _documentKey: DocumentKey? = null
            // A known id that is still reserved means its object is only partly built.
            if (complete.containsKey(id)) {
                if (complete.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return complete.get(id) as DocumentKey
                }
            } else {
                // Reserving before the fields are read keeps the slot taken while this key is
                // being filled in.
                val reservation = complete.reserve()
                val documentKey = DocumentKey()
                complete.put(reservation, documentKey)
                // Fields are read in the order write() puts them: fileName, then titleId.
                documentKey.fileName = parcel.readString() ?: ""
                documentKey.titleId = parcel.readInt()
                _documentKey = documentKey
                complete.put(id, _documentKey)
                return _documentKey
            }
        }

        @JvmStatic
        fun write(documentKey: DocumentKey, parcel: Parcel, flags: Int, complete: IdentityCollection) {
            // -1 means this instance was not written yet in this pass.
            val existingId = complete.getKey(documentKey)
            if (existingId != -1) {
                parcel.writeInt(existingId)
            } else {
                // The new id is written before the fields, in the order read expects: id,
                // fileName, titleId.
                val id = complete.put(documentKey)
                parcel.writeInt(id)
                parcel.writeString(documentKey.fileName)
                parcel.writeInt(documentKey.titleId)
            }
        }
    }
}
