/*
 * Tracks the app-wide session status as a StateFlow that starts at LOADING. AuthSessionManager
 * resolves it on creation, and it drops to UNAUTHENTICATED whenever UnauthorizedBus fires. The
 * listener is registered in init and removed in onCleared.
 */
package com.obvavex.mobile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvavex.mobile.auth.AuthSessionManager
import com.obvavex.mobile.auth.SessionStatus
import com.obvavex.mobile.auth.UnauthorizedBus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MainViewModel(
    private val authSessionManager: AuthSessionManager
) : ViewModel() {
    private val _sessionStatus = MutableStateFlow(SessionStatus.LOADING)
    val sessionStatus: StateFlow<SessionStatus> = _sessionStatus.asStateFlow()

    /**
     * Kept as a single field so that unregister receives the same lambda instance that register
     * added.
     */
    private val unauthorizedListener: () -> Unit = {
        _sessionStatus.value = SessionStatus.UNAUTHENTICATED
    }

    init {
        UnauthorizedBus.register(unauthorizedListener)
        refreshSession()
    }

    /**
     * Each call first sets LOADING so observers see a pending state. If calls overlap, whichever
     * coroutine writes last decides the final value.
     */
    fun refreshSession() {
        viewModelScope.launch {
            _sessionStatus.value = SessionStatus.LOADING
            val hasValid = authSessionManager.hasValidSession()
            _sessionStatus.value = if (hasValid) SessionStatus.AUTHENTICATED else SessionStatus.UNAUTHENTICATED
        }
    }

    /**
     * Sets AUTHENTICATED directly, without any server check.
     */
    fun markAuthenticated() {
        _sessionStatus.value = SessionStatus.AUTHENTICATED
    }

    fun signOut() {
        viewModelScope.launch {
            _sessionStatus.value = SessionStatus.LOADING
            authSessionManager.signOutAndClear()
            // Becomes UNAUTHENTICATED whatever signOutAndClear returns, because the cookies are
            // cleared either way.
            _sessionStatus.value = SessionStatus.UNAUTHENTICATED
        }
    }

    override fun onCleared() {
        UnauthorizedBus.unregister(unauthorizedListener)
        super.onCleared()
    }
}
