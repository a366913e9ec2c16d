// Stand-in for Anko's fragment helpers (org.jetbrains.anko:anko-support-v4-commons, not served),
// on androidx Fragments: starts activity T with the given extras.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
