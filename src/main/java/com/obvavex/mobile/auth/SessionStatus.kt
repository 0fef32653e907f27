/*
 * The sign-in states the UI observes, with LOADING meaning unresolved.
 */
package com.obvavex.mobile.auth

enum class SessionStatus {
    LOADING,
    AUTHENTICATED,
    UNAUTHENTICATED
}
