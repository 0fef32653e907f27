package com.obvavex.mobile.network

data class ProfileUpdateRequest(val name: String)
