/*
 * Contract for pager pages that provide an icon and accept the connected sensor.
 */
package pl.miberen.miberen.ui.main.details.utils

import androidx.annotation.DrawableRes
import pl.miberen.miberen.domain.model.Sensor

interface DetailsPagerSubView {

    @get:DrawableRes
    val iconId: Int

    fun onConnected(sensor: Sensor)
}
