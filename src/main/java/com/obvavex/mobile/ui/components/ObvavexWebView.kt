/*
 * Hosts a WebView inside Compose and keeps it on the app's own site in one of two modes. In auth
 * mode only sign-in pages are allowed, and reaching /dashboard fires onDashboardDetected once. In
 * in-app mode only the dashboard is allowed, and landing on a sign-in page is reported to
 * UnauthorizedBus. Navigation is checked in three places: shouldOverrideUrlLoading before a load,
 * onPageFinished after it, and an injected script that hooks history and link clicks for
 * client-side routing. Remembered state is shared across these callbacks: the WebView reference
 * for disposal, the pending file-chooser callback, the one-shot dashboard and host-fallback flags,
 * and the spinner flag.
 */
package com.obvavex.mobile.ui.components

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import com.obvavex.mobile.auth.UnauthorizedBus
import com.obvavex.mobile.config.AppConfig

import kotlin.text.isNullOrBlank

/**
 * startPathOrUrl goes through AppConfig.absoluteUrl. authMode picks which path rules apply.
 * Because dashboardNotified is remembered and never reset, onDashboardDetected runs at most once
 * for as long as this call stays in the composition.
 */
@Composable
fun ObvavexWebView(
    startPathOrUrl: String,
    modifier: Modifier = Modifier,
    authMode: Boolean = false,
    onDashboardDetected: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // This is null when the context chain holds no Activity, and in that case onShowFileChooser
    // declines every request.
    val activity = context.findActivity()
    val cookieManager = remember { CookieManager.getInstance() }
    // The key recomputes startUrl when the argument changes, but the factory has already loaded
    // the old URL. The new value is only used by update, and only when the WebView has no URL yet.
    val startUrl = remember(startPathOrUrl) { AppConfig.absoluteUrl(startPathOrUrl) }

    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    // Holds at most one WebView file callback at a time, from the moment the chooser opens until
    // its activity result arrives, the chooser is replaced, or the composable is disposed.
    val pendingFileCallback = remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
    val dashboardNotified = remember { mutableStateOf(false) }
    // Never reset, so a host-lookup failure triggers the www retry only once for the lifetime of
    // this composable, not once per page.
    val attemptedHostFallback = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(true) }
    val mainHandler = remember { Handler(Looper.getMainLooper()) }

    // A bridge exists only in auth mode with a callback supplied. The factory registers whichever
    // bridge exists when it runs, and it runs once.
    val bridge = if (authMode && onDashboardDetected != null) {
        remember(onDashboardDetected) {
            DashboardJsBridge {
                // Posting to the main looper puts the flag write and the callback on the main
                // thread, whatever thread the bridge calls from.
                mainHandler.post {
                    notifyDashboardDetected(authMode, onDashboardDetected, dashboardNotified)
                }
            }
        }
    } else {
        null
    }

    val fileChooserLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val results = WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
        pendingFileCallback.value?.onReceiveValue(results)
        // Clearing the callback after delivery lets the page open the chooser again. Each WebView
        // callback must be answered exactly once.
        pendingFileCallback.value = null
    }

    // The same background value is used by the WebView and the loading overlay, so nothing of
    // another colour shows between them.
    Box(modifier = modifier.background(Color(0xFF0B0E11))) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { viewContext ->
                WebView(viewContext).apply {
                    // Kept so onDispose can destroy this exact instance.
                    webViewRef.value = this

                    setBackgroundColor(AndroidColor.parseColor("#0B0E11"))
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.cacheMode = WebSettings.LOAD_DEFAULT
                    // Pages are never allowed to load http subresources into https pages.
                    settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    settings.loadsImagesAutomatically = true
                    settings.allowFileAccess = false
                    settings.allowContentAccess = true
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    // The marker is appended only if it is missing, so the user agent never gains
                    // a duplicate suffix.
                    if (!settings.userAgentString.contains("ObvavexMobileApp/1.0")) {
                        settings.userAgentString = settings.userAgentString + " ObvavexMobileApp/1.0"
                    }

                    cookieManager.setAcceptCookie(true)
                    // Cookie acceptance is set process-wide through the shared CookieManager;
                    // third-party cookies are enabled only for this WebView.
                    cookieManager.setAcceptThirdPartyCookies(this, true)

                    if (bridge != null) {
                        // Becomes window.ObvavexBridge in page script. The auth lock script calls
                        // its onDashboardReady when the path starts with /dashboard.
                        addJavascriptInterface(bridge, "ObvavexBridge")
                    }

                    // Hands file downloads to the system DownloadManager. The WebView's cookies
                    // for the URL and its user agent are copied onto the request, so the server
                    // sees the same session.
                    setDownloadListener { url, userAgent, contentDisposition, mimetype, _ ->
                        try {
                            val request = DownloadManager.Request(Uri.parse(url)).apply {
                                setMimeType(mimetype)
                                setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                                setDescription("Downloading from Obvavex")
                                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                // Saves into the app-specific Downloads folder. The name is
                                // guessed again from the same three inputs, so it matches the
                                // title.
                                setDestinationInExternalFilesDir(
                                    context,
                                    Environment.DIRECTORY_DOWNLOADS,
                                    URLUtil.guessFileName(url, contentDisposition, mimetype),
                                )
                                val cookie = cookieManager.getCookie(url)
                                if (cookie != null) {
                                    addRequestHeader("Cookie", cookie)
                                }
                                if (!userAgent.isNullOrBlank()) {
                                    addRequestHeader("User-Agent", userAgent)
                                }
                            }
                            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                            manager.enqueue(request)
                            Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show()
                        } catch (_: Throwable) {
                            Toast.makeText(context, "Unable to download file", Toast.LENGTH_SHORT).show()
                        }
                    }

                    webChromeClient = object : WebChromeClient() {
                        // Returning true promises the WebView that filePathCallback will be
                        // answered later. Returning false leaves the request unhandled and the
                        // callback is not kept.
                        override fun onShowFileChooser(
                            webView: WebView?,
                            filePathCallback: ValueCallback<Array<Uri>>?,
                            fileChooserParams: FileChooserParams?,
                        ): Boolean {
                            if (activity == null || filePathCallback == null || fileChooserParams == null) {
                                return false
                            }

                            // Any earlier unanswered callback is cancelled with null before being
                            // replaced, so that older request is not left waiting.
                            pendingFileCallback.value?.onReceiveValue(null)
                            pendingFileCallback.value = filePathCallback

                            return try {
                                val intent = fileChooserParams.createIntent()
                                fileChooserLauncher.launch(intent)
                                true
                            } catch (_: ActivityNotFoundException) {
                                // No app can pick files, so the stored callback is dropped and
                                // false reports that no chooser opened.
                                pendingFileCallback.value = null
                                false
                            }
                        }
                    }

                    webViewClient = object : WebViewClient() {
                        // The checks run in order, and the first match decides the result.
                        // Returning true cancels the navigation; returning false lets the WebView
                        // load the URL.
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?,
                        ): Boolean {
                            val requestUri = request?.url ?: return false
                            val host = requestUri.host
                            // A link to any host AppConfig rejects leaves the WebView and goes to
                            // whatever app handles ACTION_VIEW.
                            if (!AppConfig.isAllowedHost(host)) {
                                openExternal(context, requestUri.toString())
                                return true
                            }

                            val path = requestUri.encodedPath ?: "/"
                            // This applies in both modes and before the mode rules. It is a prefix
                            // test, so "/administrator" is blocked as well.
                            if (path.startsWith("/admin") || path.startsWith("/api/admin")) {
                                Toast.makeText(context, "Admin routes are blocked in mobile app", Toast.LENGTH_SHORT).show()
                                return true
                            }
                            // Example: in auth mode, "/pricing" matches no allowed prefix, so that
                            // navigation is cancelled and /login is loaded instead.
                            if (authMode && !isAllowedAuthPath(path)) {
                                isLoading.value = true
                                view?.loadUrl(AppConfig.absoluteUrl("/login"))
                                return true
                            }
                            // The dashboard navigation is allowed to proceed. The callback fires
                            // now, and notifyDashboardDetected ignores any later repeats.
                            if (authMode && path.startsWith("/dashboard")) {
                                notifyDashboardDetected(authMode, onDashboardDetected, dashboardNotified)
                                return false
                            }
                            // In in-app mode, a sign-in page means the session is gone. The
                            // navigation is cancelled and the bus is told.
                            if (!authMode && isAuthOnlyPath(path)) {
                                UnauthorizedBus.notifyUnauthorized()
                                return true
                            }
                            // Sign-in paths have already returned above, so only /dashboard and
                            // /api/auth prefixes get past here. Example: "/settings" is sent to
                            // /dashboard.
                            if (!authMode && !isAllowedInAppPath(path)) {
                                isLoading.value = true
                                view?.loadUrl(AppConfig.absoluteUrl("/dashboard"))
                                return true
                            }
                            return false
                        }

                        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                            super.onPageStarted(view, url, favicon)
                            // onPageStarted, onPageCommitVisible and onPageFinished together drive
                            // the spinner: it shows on start and hides once content is visible or
                            // the load ends.
                            isLoading.value = true
                        }

                        override fun onPageCommitVisible(view: WebView?, url: String?) {
                            super.onPageCommitVisible(view, url)
                            isLoading.value = false
                        }

                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            // If the URL cannot be parsed, the path falls back to "/". That path
                            // fails both allow-lists, so it redirects to /login in auth mode or to
                            // /dashboard otherwise.
                            val path = runCatching { Uri.parse(url).encodedPath ?: "/" }.getOrDefault("/")
                            // Loads started with loadUrl, including startUrl, do not pass through
                            // shouldOverrideUrlLoading, so the same rules are checked again on
                            // each finished page.
                            if (authMode && !isAllowedAuthPath(path)) {
                                isLoading.value = true
                                view?.loadUrl(AppConfig.absoluteUrl("/login"))
                                return
                            }
                            if (!authMode && isAuthOnlyPath(path)) {
                                UnauthorizedBus.notifyUnauthorized()
                                isLoading.value = false
                                return
                            }
                            if (!authMode && !isAllowedInAppPath(path)) {
                                isLoading.value = true
                                view?.loadUrl(AppConfig.absoluteUrl("/dashboard"))
                                return
                            }
                            // When the dashboard is first reached in auth mode, the callback fires
                            // and no lock script is injected for that page.
                            if (authMode && onDashboardDetected != null && !dashboardNotified.value && path.startsWith("/dashboard")) {
                                notifyDashboardDetected(authMode, onDashboardDetected, dashboardNotified)
                                isLoading.value = false
                                return
                            }
                            // Injection runs on every finished page. The flags set by each script
                            // keep its hooks from being installed twice in the same document.
                            if (authMode) {
                                injectAuthLockScript(view)
                            } else {
                                injectDashboardLockScript(view)
                            }
                            isLoading.value = false
                        }

                        // Client-side route changes made with pushState add history entries
                        // without a page load, so this is where an in-app jump to /dashboard is
                        // noticed in auth mode.
                        override fun doUpdateVisitedHistory(
                            view: WebView?,
                            url: String?,
                            isReload: Boolean,
                        ) {
                            super.doUpdateVisitedHistory(view, url, isReload)
                            if (!authMode) return
                            val path = runCatching { Uri.parse(url).encodedPath ?: "/" }.getOrDefault("/")
                            if (path.startsWith("/dashboard")) {
                                notifyDashboardDetected(authMode, onDashboardDetected, dashboardNotified)
                            }
                        }

                        override fun onReceivedError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            error: WebResourceError?,
                        ) {
                            super.onReceivedError(view, request, error)
                            // Errors on subresources are ignored and leave the spinner alone. Only
                            // a failed main page triggers a retry or clears the spinner.
                            if (request?.isForMainFrame == true) {
                                if (error?.errorCode == WebViewClient.ERROR_HOST_LOOKUP && !attemptedHostFallback.value) {
                                    val failing = request.url?.toString().orEmpty()
                                    if (failing.isNotBlank()) {
                                        val fallback = failing
                                            .replace("https://${AppConfig.allowedHost}", "https://${AppConfig.allowedHostWww}")
                                            .replace("http://${AppConfig.allowedHost}", "https://${AppConfig.allowedHostWww}")
                                        if (fallback != failing) {
                                            // The flag is set before retrying, so a second lookup
                                            // failure on the www host falls through and simply
                                            // clears the spinner.
                                            attemptedHostFallback.value = true
                                            isLoading.value = true
                                            view?.loadUrl(fallback)
                                            return
                                        }
                                    }
                                }
                                isLoading.value = false
                            }
                        }
                    }

                    loadUrl(startUrl)
                }
            },
            update = { webView ->
                if (webView.url.isNullOrBlank()) {
                    isLoading.value = true
                    webView.loadUrl(startUrl)
                }
            },
        )

        // Drawn after the AndroidView in the same Box, so it sits on top and covers the page until
        // isLoading clears.
        if (isLoading.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF0B0E11)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            }
        }
    }

    // Keyed on Unit, so this runs once, when the composable leaves composition. It answers any
    // open chooser with null and destroys the WebView.
    DisposableEffect(Unit) {
        onDispose {
            pendingFileCallback.value?.onReceiveValue(null)
            pendingFileCallback.value = null
            webViewRef.value?.destroy()
            webViewRef.value = null
        }
    }
}

/**
 * The flag is set before the callback runs. That makes a repeated or re-entrant call, whether from
 * the bridge, a navigation or a history update, return early.
 */
private fun notifyDashboardDetected(
    authMode: Boolean,
    onDashboardDetected: (() -> Unit)?,
    dashboardNotified: MutableState<Boolean>,
) {
    if (!authMode || dashboardNotified.value || onDashboardDetected == null) return
    dashboardNotified.value = true
    onDashboardDetected()
}

/**
 * Prefix matching, so "/login-help" and "/dashboard/anything" pass as well. /api/auth is included
 * so auth requests that navigate are not redirected.
 */
private fun isAllowedAuthPath(path: String): Boolean {
    return path.startsWith("/login") ||
        path.startsWith("/signup") ||
        path.startsWith("/forgot-password") ||
        path.startsWith("/reset-password") ||
        path.startsWith("/dashboard") ||
        path.startsWith("/api/auth")
}

/**
 * Since isAllowedAuthPath already includes /dashboard, this accepts exactly the same prefixes.
 */
private fun isAllowedInAppPath(path: String): Boolean {
    return path.startsWith("/dashboard") || isAllowedAuthPath(path)
}

/**
 * The sign-in pages alone, without /dashboard or /api/auth. In in-app mode a hit here is treated
 * as a lost session.
 */
private fun isAuthOnlyPath(path: String): Boolean {
    return path.startsWith("/login") ||
        path.startsWith("/signup") ||
        path.startsWith("/forgot-password") ||
        path.startsWith("/reset-password")
}

/**
 * The script's allow-list and host set mirror isAllowedAuthPath and AppConfig. It hides links that
 * point to the site root or read "home" or "back to home". A disallowed path is swapped for /login
 * with location.replace, which adds no history entry. Its click guard runs in the capture phase,
 * so it cancels a link before the page's own handlers see it.
 */
private fun injectAuthLockScript(webView: WebView?) {
    // This script is re-injected on every finished page. The __obvavexAuthLockApplied flag
    // installs the history hooks, the capture-phase click guard and the MutationObserver once per
    // document. The enforce function itself is redefined each time. Enforcement is deferred with
    // setTimeout so it runs after the page's own handler returns. The observer re-hides home links
    // whenever the DOM changes.
    val script = """
(function() {
  try {
    var allowedPrefixes = ['/login', '/signup', '/forgot-password', '/reset-password', '/dashboard', '/api/auth'];
    var rootHosts = {'${AppConfig.allowedHost}': true, '${AppConfig.allowedHostWww}': true};
    var cssId = '__obvavexAuthCss';

    var normalizePath = function(pathname) { return pathname || '/'; };
    var isAllowedPath = function(pathname) {
      pathname = normalizePath(pathname);
      return allowedPrefixes.some(function(p) { return pathname.indexOf(p) === 0; });
    };

    var ensureCss = function() {
      if (document.getElementById(cssId)) return;
      var style = document.createElement('style');
      style.id = cssId;
      style.textContent = '' +
        'a[data-obvavex-locked="1"]{display:none !important;visibility:hidden !important;pointer-events:none !important;}' +
        '.hidden.lg\\:block.relative.w-0.flex-1{display:none !important;}' +
        'body{overscroll-behavior:none !important;}';
      document.head.appendChild(style);
    };

    var notifyNativeDashboard = function() {
      try {
        var p = window.location && window.location.pathname ? window.location.pathname : '/';
        if (p.indexOf('/dashboard') === 0 && window.ObvavexBridge && typeof window.ObvavexBridge.onDashboardReady === 'function') {
          window.ObvavexBridge.onDashboardReady();
        }
      } catch (_) {}
    };

    var hideRootAndHomeLinks = function() {
      Array.prototype.slice.call(document.querySelectorAll('a[href]')).forEach(function(el) {
        try {
          var href = el.getAttribute('href') || '';
          var txt = (el.textContent || '').trim().toLowerCase();
          var u = new URL(href, window.location.origin);
          if (!rootHosts[u.host]) return;
          var isRoot = (u.pathname || '/') === '/';
          var isBackHome = txt.indexOf('back to home') !== -1 || txt === 'home';
          if (isRoot || isBackHome) {
            el.setAttribute('data-obvavex-locked', '1');
            el.removeAttribute('href');
            el.style.display = 'none';
            el.style.visibility = 'hidden';
            el.style.pointerEvents = 'none';
          }
        } catch (_) {}
      });
    };

    window.__obvavexEnforceAuthPath = function() {
      try {
        ensureCss();
        hideRootAndHomeLinks();
        notifyNativeDashboard();
        if (!isAllowedPath(window.location.pathname)) {
          window.location.replace('/login');
        }
      } catch (_) {}
    };

    if (!window.__obvavexAuthLockApplied) {
      window.__obvavexAuthLockApplied = true;

      var originalPush = history.pushState;
      history.pushState = function() {
        var result = originalPush.apply(history, arguments);
        setTimeout(window.__obvavexEnforceAuthPath, 0);
        return result;
      };

      var originalReplace = history.replaceState;
      history.replaceState = function() {
        var result = originalReplace.apply(history, arguments);
        setTimeout(window.__obvavexEnforceAuthPath, 0);
        return result;
      };

      window.addEventListener('popstate', function() {
        setTimeout(window.__obvavexEnforceAuthPath, 0);
      });

      document.addEventListener('click', function(e) {
        var target = e.target;
        var link = target && target.closest ? target.closest('a[href]') : null;
        if (!link) return;
        try {
          var u = new URL(link.href, window.location.origin);
          if (!rootHosts[u.host]) return;
          if (!isAllowedPath(u.pathname)) {
            e.preventDefault();
            e.stopPropagation();
            window.location.href = '/login';
          }
        } catch (_) {}
      }, true);

      var root = document.documentElement || document.body;
      if (root && !window.__obvavexAuthObserver) {
        window.__obvavexAuthObserver = new MutationObserver(function() {
          window.__obvavexEnforceAuthPath();
        });
        window.__obvavexAuthObserver.observe(root, { childList: true, subtree: true, attributes: true });
      }
    }

    notifyNativeDashboard();
    window.__obvavexEnforceAuthPath();
  } catch (_) {}
})();
""".trimIndent()
    // The result callback is null, so the script's return value is ignored. The script acts on
    // whatever document is current when it runs, which is why it is called from onPageFinished.
    webView?.evaluateJavascript(script, null)
}

/**
 * The in-app counterpart of the auth lock, with no CSS, link hiding, popstate listener or
 * observer. Its list allows only /dashboard and /api/auth, so a client-side route to /login is
 * replaced with /dashboard in script. A full page load of /login is instead reported through
 * UnauthorizedBus by onPageFinished.
 */
private fun injectDashboardLockScript(webView: WebView?) {
    val script = """
(function() {
  try {
    var allowedPrefixes = ['/dashboard', '/api/auth'];
    var rootHosts = {'${AppConfig.allowedHost}': true, '${AppConfig.allowedHostWww}': true};

    var isAllowedPath = function(pathname) {
      pathname = pathname || '/';
      return allowedPrefixes.some(function(p) { return pathname.indexOf(p) === 0; });
    };

    var enforce = function() {
      try {
        if (!isAllowedPath(window.location.pathname)) {
          window.location.replace('/dashboard');
        }
      } catch (_) {}
    };

    if (!window.__obvavexDashboardLockApplied) {
      window.__obvavexDashboardLockApplied = true;

      document.addEventListener('click', function(e) {
        var t = e.target;
        var a = t && t.closest ? t.closest('a[href]') : null;
        if (!a) return;
        try {
          var u = new URL(a.href, window.location.origin);
          if (!rootHosts[u.host]) return;
          if (!isAllowedPath(u.pathname)) {
            e.preventDefault();
            e.stopPropagation();
            window.location.href = '/dashboard';
          }
        } catch (_) {}
      }, true);

      var originalPush = history.pushState;
      history.pushState = function() {
        var result = originalPush.apply(history, arguments);
        setTimeout(enforce, 0);
        return result;
      };

      var originalReplace = history.replaceState;
      history.replaceState = function() {
        var result = originalReplace.apply(history, arguments);
        setTimeout(enforce, 0);
        return result;
      };
    }

    enforce();
  } catch (_) {}
})();
""".trimIndent()
    // As with the auth script, this runs in the page just finished and discards its result.
    webView?.evaluateJavascript(script, null)
}

/**
 * Any failure to start the viewer, including no app to handle the URL, is reported with a toast
 * instead of being thrown back into the WebView callback.
 */
private fun openExternal(context: Context, url: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (_: Throwable) {
        Toast.makeText(context, "Unable to open external link", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Compose may supply a wrapper around the Activity, so the loop follows baseContext until it finds
 * one. Example: a ContextWrapper around an Activity returns that Activity. It returns null when
 * the chain ends without one.
 */
private fun Context.findActivity(): Activity? {
    var current = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return current as? Activity
}
