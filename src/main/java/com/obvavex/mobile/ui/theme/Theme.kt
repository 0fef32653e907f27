/*
 * Defines the app's single dark Material 3 colour scheme and the ObvavexTheme wrapper that applies
 * it.
 */
package com.obvavex.mobile.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * These two colours are public so screens can use them directly; the rest stay private to the
 * scheme.
 */
val Secondary = Color(0xFF38BDF8)
val MetricPositive = Color(0xFF22C55E)

// The background is the one ObvavexWebView paints, so native screens and web pages match.
private val Background = Color(0xFF0B0E11)
private val Surface = Color(0xFF151A21)
private val SurfaceVariant = Color(0xFF1E252E)
private val OnSurface = Color(0xFFE6EAF0)

/**
 * Text on the bright primary stays white, while on secondary, tertiary and error it uses the dark
 * background colour. All three surfaceContainer levels reuse the two surface shades.
 */
private val ObvavexColors = darkColorScheme(
    primary = Color(0xFF8B5CF6),
    onPrimary = Color.White,
    secondary = Secondary,
    onSecondary = Background,
    tertiary = Color(0xFFF59E0B),
    onTertiary = Background,
    background = Background,
    onBackground = OnSurface,
    surface = Surface,
    onSurface = OnSurface,
    surfaceVariant = SurfaceVariant,
    onSurfaceVariant = Color(0xFF9AA4B2),
    surfaceContainer = Surface,
    surfaceContainerHigh = SurfaceVariant,
    surfaceContainerHighest = SurfaceVariant,
    outline = Color(0xFF3A4450),
    error = Color(0xFFF87171),
    onError = Background,
)

/**
 * Always applies the dark scheme, whatever the system setting.
 */
@Composable
fun ObvavexTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = ObvavexColors, content = content)
}
