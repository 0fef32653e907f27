/*
 * Picks and draws a small round logo for a crypto symbol, and turns ISO date-time strings into
 * readable local text. CryptoLogo normalizes the symbol into a lookup key for the bundled
 * drawables in logoMap. If no drawable matches, it loads the API icon as a remote image when it is
 * an http(s) URL, and otherwise shows a one-word text fallback. formatIsoDateTime tries three ISO
 * parsers in turn and returns the first successful result.
 */
package com.obvavex.mobile.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.obvavex.mobile.R
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Keys are uppercase letters and digits only, the same shape CryptoLogo builds, so several network
 * or name aliases can share one drawable.
 */
private val logoMap: Map<String, Int> = mapOf(
    "BTC" to R.drawable.crypto_btc,
    "BITCOIN" to R.drawable.crypto_btc,
    "ETH" to R.drawable.crypto_eth,
    "ETHEREUM" to R.drawable.crypto_eth,
    "USDT" to R.drawable.crypto_usdt,
    "USDTTRC20" to R.drawable.crypto_usdt,
    "USDTERC20" to R.drawable.crypto_usdt,
    "USDC" to R.drawable.crypto_usdc,
    "USDCERC20" to R.drawable.crypto_usdc,
    "BNB" to R.drawable.crypto_bnb,
    "TRX" to R.drawable.crypto_trx,
    "TRON" to R.drawable.crypto_trx,
    "SOL" to R.drawable.crypto_sol,
    "POL" to R.drawable.crypto_pol,
    "MATIC" to R.drawable.crypto_pol,
    "LTC" to R.drawable.crypto_ltc,
    "DOGE" to R.drawable.crypto_doge,
    "DASH" to R.drawable.crypto_dash,
    "BCH" to R.drawable.crypto_bch,
    "XRP" to R.drawable.crypto_xrp,
    "XLM" to R.drawable.crypto_xlm,
    "ADA" to R.drawable.crypto_ada,
    "TON" to R.drawable.crypto_ton,
    "SHIB" to R.drawable.crypto_shib,
)

/**
 * Applied after uppercasing, so it removes only separators and other symbols, never lowercase
 * letters.
 */
private val symbolKeyRegex = Regex("[^A-Z0-9]")

@Composable
fun CryptoLogo(
    symbol: String?,
    apiIcon: String?,
    size: Dp = 20.dp,
    modifier: Modifier = Modifier,
) {
    val normalizedSymbol = (symbol ?: "").trim().uppercase(Locale.US)
    // For example, " usdt-trc20 " becomes "USDT-TRC20" and then the key "USDTTRC20", which is
    // found in logoMap.
    val key = normalizedSymbol.replace(symbolKeyRegex, "")
    val bundledRes = logoMap[key]
    val remoteUrl = apiIcon
        ?.trim()
        ?.takeIf { it.startsWith("https://", ignoreCase = true) || it.startsWith("http://", ignoreCase = true) }
    // Uses the raw icon string when it is neither blank nor exactly "- ". Otherwise it uses the
    // symbol's first character, or "?" when the symbol is null or blank.
    val fallbackText = apiIcon?.takeIf { it.isNotBlank() && it != "- " } ?: normalizedSymbol.take(1).ifBlank { "?" }

    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f), CircleShape)
            .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.4f), CircleShape)
            .padding(1.dp),
        contentAlignment = Alignment.Center,
    ) {
        // A bundled drawable wins over a remote URL, so known symbols never load an image over the
        // network.
        when {
            bundledRes != null -> Image(
                painter = painterResource(id = bundledRes),
                contentDescription = "$normalizedSymbol logo",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )

            remoteUrl != null -> AsyncImage(
                model = remoteUrl,
                contentDescription = "$normalizedSymbol logo",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )

            else -> Text(
                text = fallbackText,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

fun formatIsoDateTime(isoValue: String?): String {
    // Null or blank input gives "-".
    if (isoValue.isNullOrBlank()) return "-"
    // The zone is needed so the formatter can print an Instant. The output follows the device
    // locale and time zone.
    val formatter = DateTimeFormatter
        .ofPattern("MMM d, yyyy HH:mm", Locale.getDefault())
        .withZone(ZoneId.systemDefault())

    // Handles UTC strings that end in "Z".
    val instantParsed = runCatching { Instant.parse(isoValue) }.getOrNull()
    if (instantParsed != null) return formatter.format(instantParsed)

    // Strings that carry an offset are converted to an instant and shown in the system zone.
    val offsetParsed = runCatching { OffsetDateTime.parse(isoValue) }.getOrNull()
    if (offsetParsed != null) return formatter.format(offsetParsed.toInstant())

    // A value with no zone is taken as already local, so it is formatted without the zoned
    // formatter.
    val localParsed = runCatching { LocalDateTime.parse(isoValue) }.getOrNull()
    if (localParsed != null) {
        return localParsed.format(
            DateTimeFormatter.ofPattern("MMM d, yyyy HH:mm", Locale.getDefault())
        )
    }

    // Input that no parser accepts is returned unchanged.
    return isoValue
}
