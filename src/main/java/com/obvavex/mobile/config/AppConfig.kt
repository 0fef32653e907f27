package com.obvavex.mobile.config

/**
 * Source of truth for OBVAVEX runtime configuration.
 *
 * Keep host/base URL values here only. Network layers should depend on these
 * values instead of hardcoding domains.
 */
object AppConfig {
    /**
     * Display name only; no URL below is built from it.
     */
    const val APP_NAME: String = "OBVAVEX"

    /**
     * The JVM system property obvavex.baseUrl, when set, replaces the base URL (the stand-in server
     * of stubs/ on this machine); both allowed hosts then follow its host.
     */
    private val baseUrlSetting: String? = System.getProperty("obvavex.baseUrl")

    val baseUrl: String = baseUrlSetting ?: "https://www.platform.example/"
    val allowedHost: String = baseUrlSetting?.let { java.net.URI(it).host } ?: "platform.example"
    val allowedHostWww: String = baseUrlSetting?.let { java.net.URI(it).host } ?: "www.platform.example"

    val rootUrl: String = "https://$allowedHost/"

    val wwwUrl: String = "https://$allowedHostWww/"

    fun absoluteUrl(pathOrUrl: String): String {
        val value = pathOrUrl
        if (value.startsWith("http://") || value.startsWith("https://")) {
            return value
        }
        val normalizedBase = baseUrl.removeSuffix("/")
        val normalizedPath = if (value.startsWith('/')) value else "/$value"
        return normalizedBase + normalizedPath
    }

    /**
     * Exact, case-sensitive match against the two hosts only; subdomains, null and blank input are
     * rejected.
     */
    fun isAllowedHost(host: String?): Boolean {
        return host != null && host.isNotBlank() && (host == allowedHost || host == allowedHostWww)
    }

    fun allBaseUrls(): List<String> = listOf(baseUrl, rootUrl, wwwUrl).distinct()

    /**
     * The request URL, when given, comes first; later duplicates are dropped.
     */
    fun cookieCandidateUrls(requestUrl: String? = null): List<String> {
        val urls = mutableListOf<String>()
        if (!requestUrl.isNullOrBlank()) urls.add(requestUrl)
        urls.addAll(allBaseUrls())
        return urls.distinct()
    }
}
