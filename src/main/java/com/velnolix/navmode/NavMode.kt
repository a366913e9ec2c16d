/*
 * Enumerates three values: NONE, WALKNAVI and BIKENAVI.
 */
package com.velnolix.navmode

enum class NavMode {
    NONE,
    WALKNAVI,
    BIKENAVI
}
