/*
 * Shared sealed base type for all holders created by ThresholdAdapter.
 */
package pl.miberen.miberen.ui.main.details.pages.limits.utils

import android.view.View

import androidx.recyclerview.widget.RecyclerView

sealed class ThresholdViewHolder(view: View) : RecyclerView.ViewHolder(view)
