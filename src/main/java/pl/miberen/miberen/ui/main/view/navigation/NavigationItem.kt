/*
 * Holds the icon and text resource ids and the click action for one navigation row.
 */
package pl.miberen.miberen.ui.main.view.navigation

class NavigationItem(var iconId: Int, var textId: Int, var onClick: () -> Unit)
