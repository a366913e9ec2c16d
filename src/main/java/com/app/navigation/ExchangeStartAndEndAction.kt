/*
 * Invokable callback that only calls the fragment's exchangeStartAndEnd.
 */
package com.app.navigation

internal class ExchangeStartAndEndAction(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        fragment.exchangeStartAndEnd()
    }
}
