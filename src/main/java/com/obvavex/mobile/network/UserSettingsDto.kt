/*
 * Holds user settings; autopilot growth is on unless given false.
 */
package com.obvavex.mobile.network

data class UserSettingsDto(val autopilotGrowthEnabled: Boolean = true)
