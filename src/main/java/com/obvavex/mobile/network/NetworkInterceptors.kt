/*
 * True only for exact uppercase POST, PUT, PATCH or DELETE, because the comparison is
 * case-sensitive.
 */
package com.obvavex.mobile.network

internal fun String.isMutatingHttpMethod(): Boolean {
    return this == "POST" || this == "PUT" || this == "PATCH" || this == "DELETE"
}
