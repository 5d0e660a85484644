/*
 * Converts Flow history keys to and from Parcelables by wrapping and unwrapping them with
 * Parceler's Parcels.
 */
package pl.miberen.miberen.ui.main.utils

import android.os.Parcelable
import flow.KeyParceler
import org.parceler.Parcels

class FlowKeyParceler : KeyParceler {
    override fun toKey(parcelable: Parcelable): Any {
        return Parcels.unwrap(parcelable)
    }

    override fun toParcelable(key: Any): Parcelable {
        return Parcels.wrap<Any>(key)
    }
}
