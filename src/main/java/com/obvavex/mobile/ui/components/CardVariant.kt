package com.obvavex.mobile.ui.components

/**
 * Border/surface variants of a card.
 */
enum class CardVariant { Default, Primary, Success, Accent }
