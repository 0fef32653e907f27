/*
 * Builds MainViewModel for ViewModelProvider, passing the shared AuthSessionManager into it.
 */
package com.obvavex.mobile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obvavex.mobile.auth.AuthSessionManager

class MainViewModelFactory(
    private val authSessionManager: AuthSessionManager
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts MainViewModel or a supertype of it, and throws IllegalArgumentException for any
        // other class.
        if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
            return MainViewModel(authSessionManager) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
