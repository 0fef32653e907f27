/*
 * Hosts the Compose UI. It lazily builds the dependency graph, gets MainViewModel through a
 * factory given the session manager, and sets ObvavexApp inside the theme.
 */
package com.obvavex.mobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.obvavex.mobile.ui.theme.ObvavexTheme

class MainActivity : ComponentActivity() {
    private val dependencies by lazy {
        AppDependencies.create(applicationContext)
    }

    /**
     * The factory runs only when this owner's ViewModelStore has no MainViewModel, so after a
     * configuration change the existing one is reused.
     */
    private val mainViewModel: MainViewModel by viewModels {
        MainViewModelFactory(dependencies.authSessionManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires this call before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContent {
            ObvavexTheme {
                ObvavexApp(
                    dependencies = dependencies,
                    mainViewModel = mainViewModel
                )
            }
        }
    }
}
