/*
 * Custom view that shows the settings preference fragments in androidx.preference's content
 * container through the activity's fragment manager. When attached, it either restores the last
 * shown fragment or clears the back stack and starts at the main settings fragment. A tapped
 * preference opens its target fragment on top of the stack. Back presses pop one level and exit
 * toolbar action mode until only one entry remains. At that point they return false, so the caller
 * handles the press.
 */
package pl.miberen.miberen.ui.main.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import pl.miberen.miberen.ui.main.OnBackPressedListener
import pl.miberen.miberen.ui.main.settings.fragments.MainSettingsFragment
import pl.miberen.miberen.ui.main.view.navigation.MiberenToolbar
import pl.miberen.miberen.utils.extensions.getActivity

class SettingsScreen @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attr, defStyle), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, OnBackPressedListener {

    /**
     * Read only when the view is attached, and honoured only if a fragment already sits in the
     * content container.
     */
    var showPreviouslyDisplayedFragment: Boolean = false

    private fun displayDefaultFragment() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the main fragment starts
        // a fresh stack.
        getActivity().supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        showFragment(MainSettingsFragment())
    }

    private fun displayLastFragment() {
        // A trick to display the last displayed fragment (dont go back to the first fragment of settings with just popBackStackImmediate)
        showFragment(Fragment())
        getActivity().supportFragmentManager.popBackStackImmediate()
    }

    private fun showFragment(fragment: Fragment) {
        getActivity().supportFragmentManager
            .beginTransaction()
            .replace(androidx.preference.R.id.content, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (showPreviouslyDisplayedFragment && getActivity().supportFragmentManager.findFragmentById(androidx.preference.R.id.content) != null) {
            displayLastFragment()
        } else {
            displayDefaultFragment()
        }
    }

    override fun onBackPressed(): Boolean {
        // A count of one means only the first settings fragment is left; returning false passes
        // the back press on.
        return if (getActivity().supportFragmentManager.backStackEntryCount == 1) {
            false
        } else {
            getActivity().supportFragmentManager.popBackStackImmediate()
            val toolbar = getActivity().findViewById<MiberenToolbar>(pl.miberen.miberen.R.id.toolbar)
            toolbar.exitActionMode()
            true
        }
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // Builds the fragment class named by the preference through the fragment factory and gives
        // it the preference's extras as arguments; returning true marks the click as handled.
        val fragment = getActivity().supportFragmentManager.fragmentFactory.instantiate(getActivity().classLoader, pref.fragment)
        fragment.arguments = pref.extras
        showFragment(fragment)
        return true
    }
}
