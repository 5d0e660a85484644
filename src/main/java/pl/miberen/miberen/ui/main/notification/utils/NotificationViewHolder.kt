/*
 * Sealed base type for the notification list's RecyclerView view holders.
 */
package pl.miberen.miberen.ui.main.notification.utils

import android.view.View

import androidx.recyclerview.widget.RecyclerView

sealed class NotificationViewHolder(item: View) : RecyclerView.ViewHolder(item)
