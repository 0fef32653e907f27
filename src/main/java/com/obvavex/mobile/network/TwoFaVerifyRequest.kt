package com.obvavex.mobile.network

data class TwoFaVerifyRequest(val token: String)
