/*
 * Invokable callback that only calls the fragment's startNavigation.
 */
package com.app.navigation

internal class StartNavigationAction(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        fragment.startNavigation()
    }
}
