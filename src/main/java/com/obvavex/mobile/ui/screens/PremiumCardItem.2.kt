package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.obvavex.mobile.network.LanguageInfo
import com.obvavex.mobile.network.RetrofitProvider
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.SettingsRepository
import com.obvavex.mobile.ui.SessionViewModel
import com.obvavex.mobile.ui.components.CategoryButton
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.SectionHeader

import kotlinx.coroutines.launch

@OptIn(
    ExperimentalMaterial3Api::class,
    ExperimentalMaterial3Api::class,
    ExperimentalMaterial3Api::class,
    ExperimentalLayoutApi::class
)
@Composable
fun SettingsScreen(
    sessionViewModel: SessionViewModel,
    onLogout: () -> Unit,
    fromDrawer: Boolean = false,
    modifier: Modifier = Modifier
) {
    val scope = rememberCoroutineScope()
    // Built once per composition with no keys, so a different sessionViewModel passed later keeps
    // the repository holding the first tokenStore.
    val repository = remember {
        SettingsRepository(
            settingsApi = RetrofitProvider.settingsApi(),
            authApi = RetrofitProvider.authApi(),
            tokenStore = sessionViewModel.tokenStore
        )
    }

    // Tab indices 0, 1 and 2 must match both the label order in the TabRow and the branches of the
    // when below.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    var profileName by rememberSaveable { mutableStateOf("") }
    var oldPassword by rememberSaveable { mutableStateOf("") }
    var newPassword by rememberSaveable { mutableStateOf("") }
    // Plain remember, not saveable: the list is not restored from saved state and is filled again
    // by the LaunchedEffect when the screen is recreated.
    var languages by remember { mutableStateOf<List<LanguageInfo>>(emptyList()) }
    // Defaults to "auto", which matches the first fallback chip, so a chip shows as selected
    // before any list loads.
    var selectedLanguage by rememberSaveable { mutableStateOf("auto") }
    var info by rememberSaveable { mutableStateOf("") }

    // Keyed on Unit, so the language fetch runs once each time this screen enters composition, not
    // on tab switches.
    LaunchedEffect(Unit) {
        when (val result = repository.languages()) {
            is ApiResult.Success -> languages = result.data
            is ApiResult.Error -> info = result.message
            // Here an expired session logs out, while the profile and password actions only show a
            // message.
            ApiResult.Unauthorized -> onLogout()
        }
    }

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            PremiumCard(modifier = Modifier.fillMaxWidth()) {
                // background comes before padding in the chain, so the gradient fills the 16.dp
                // padding as well.
                Column(
                    modifier = Modifier
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF7C3AED),
                                    Color(0xFF2563EB)
                                )
                            )
                        )
                        .padding(16.dp)
                ) {
                    Text(
                        text = "Settings",
                        color = Color.White
                    )
                    Text(
                        text = "Profile, routing and integrations",
                        color = Color(0xFFDDD6FE)
                    )
                    TabRow(
                        selectedTabIndex = selectedTab,
                        modifier = Modifier.padding(top = 8.dp)
                    ) {
                        listOf("Workspace", "Profile", "Security").forEachIndexed { index, label ->
                            Tab(
                                selected = selectedTab == index,
                                onClick = { selectedTab = index },
                                text = { Text(label) }
                            )
                        }
                    }
                }
            }
        }
        // The gradient header item stays first, and only the items after it change with the
        // selected tab.
        when (selectedTab) {
            0 -> {
                item {
                    PremiumCard(modifier = Modifier.fillMaxWidth()) {
                        Column {
                            SectionHeader("ASR Auto Language")
                            // horizontalScroll measures its content with unbounded width, so the
                            // FlowRow never wraps and the chips form one scrollable row.
                            FlowRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .horizontalScroll(rememberScrollState()),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // Fallback choices while the language list is empty
                                (
                                        languages.ifEmpty {
                                            // Shown whenever the fetched list is empty, whether it
                                            // is still loading, failed or came back with no
                                            // entries.
                                            listOf(
                                                LanguageInfo(
                                                    key = "auto",
                                                    name = "Auto",
                                                    status = "available"
                                                ),
                                                LanguageInfo(
                                                    key = "en",
                                                    name = "English",
                                                    status = "available"
                                                ),
                                                LanguageInfo(key = "hi", name = "Hindi", status = "available")
                                            )
                                        }
                                        ).forEach { item ->
                                    FilterChip(
                                        selected = selectedLanguage == item.key,
                                        onClick = { selectedLanguage = item.key },
                                        label = { Text(item.name) }
                                    )
                                }
                            }
                        }
                    }
                }
                item {
                    PremiumCard(modifier = Modifier.fillMaxWidth()) {
                        Column {
                            CategoryButton(
                                title = "API Tokens",
                                modifier = Modifier.fillMaxWidth(),
                                onClick = { selectedTab = 1 }
                            )
                            CategoryButton(
                                title = "Webhooks",
                                modifier = Modifier.fillMaxWidth(),
                                onClick = { selectedTab = 1 }
                            )
                        }
                    }
                }
                item {
                    PremiumCard(modifier = Modifier.fillMaxWidth()) {
                        Button(
                            onClick = {
                                scope.launch {
                                    // Sends the chip key as it stands, including "auto".
                                    when (val result =
                                        repository.updateAsrDefaultAutoLanguage(selectedLanguage)
                                    ) {
                                        is ApiResult.Success -> info = "ASR auto language saved"
                                        is ApiResult.Error -> info = result.message
                                        ApiResult.Unauthorized -> onLogout()
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) { Text("Save ASR Defaults") }
                    }
                }
            }

            1 -> {
                item {
                    PremiumCard(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            SectionHeader("Profile Name")
                            OutlinedTextField(
                                value = profileName,
                                onValueChange = { profileName = it },
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text("Name") }
                            )
                            Button(
                                onClick = {
                                    scope.launch {
                                        when (val result =
                                            repository.updateProfileName(profileName.trim())
                                        ) {
                                            is ApiResult.Success -> info = result.data.message
                                            is ApiResult.Error -> info = result.message
                                            // The user stays on this screen, and onLogout is not
                                            // called.
                                            ApiResult.Unauthorized -> info =
                                                "Session expired. Please login again."
                                        }
                                    }
                                }
                            ) { Text("Save Profile") }
                        }
                    }
                }
            }

            2 -> {
                item {
                    PremiumCard(modifier = Modifier.fillMaxWidth()) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            SectionHeader("Change Password")
                            OutlinedTextField(
                                value = oldPassword,
                                onValueChange = { oldPassword = it },
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text("Current Password") }
                            )
                            OutlinedTextField(
                                value = newPassword,
                                onValueChange = { newPassword = it },
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text("New Password") }
                            )
                            Button(
                                onClick = {
                                    scope.launch {
                                        // Runs before the length rule, so eight spaces report
                                        // "required", not "too short".
                                        if (oldPassword.isBlank() || newPassword.isBlank()) {
                                            info = "Both password fields are required"
                                            return@launch
                                        }
                                        // Counts UTF-16 chars of the untrimmed value: "abcdefg"
                                        // (7) is rejected, and "abcdefgh" or "  abcdef" (8)
                                        // passes.
                                        if (newPassword.length < 8) {
                                            info = "New password must be at least 8 characters"
                                            return@launch
                                        }
                                        when (val result =
                                            repository.changePassword(oldPassword, newPassword)
                                        ) {
                                            is ApiResult.Success -> info =
                                                result.data.error ?: "Password updated"

                                            is ApiResult.Error -> info = result.message
                                            ApiResult.Unauthorized -> info =
                                                "Session expired. Please login again."
                                        }
                                    }
                                }
                            ) { Text("Update Password") }
                            Text(
                                text = "Password updates based on Admin entity",
                                color = Color(0xFF64748B)
                            )
                        }
                    }
                }
            }
        }
    }
}
