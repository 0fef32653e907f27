/*
 * Navigation route names, plus a builder that fills in the parameterised web route.
 */
package com.obvavex.mobile

import android.net.Uri

object Routes {
    const val Home = "home"
    const val History = "history"
    const val More = "more"
    const val Web = "web/{title}/{path}"

    const val StakeNow = "stake_now"
    const val ActiveStakes = "active_stakes"
    const val Withdraw = "withdraw"
    const val Referrals = "referrals"
    const val Bounty = "bounty"
    const val PromoMaterials = "promo_materials"
    const val Settings = "settings"
    const val FollowUs = "follow_us"

    /**
     * Both parts are URI-encoded, so a slash inside them stays within one segment. For example,
     * path "a/b" becomes "a%2Fb" and still matches {path}.
     */
    fun webRoute(title: String, path: String): String {
        return "web/${Uri.encode(title)}/${Uri.encode(path)}"
    }
}
