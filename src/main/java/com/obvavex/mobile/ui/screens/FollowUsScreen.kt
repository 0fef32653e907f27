package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.ScreenContainer
import com.obvavex.mobile.ui.components.SectionHeader

/** The official channels; the url doubles as the item key, so each must be distinct. */
private val socialChannels = listOf(
    SocialChannel("Telegram", "@exampleco", "Announcements and the community chat.", "https://t.me/exampleco"),
    SocialChannel("X", "@exampleco", "News, campaigns and reward updates.", "https://x.com/exampleco"),
    SocialChannel("YouTube", "@exampleco", "Platform reviews and guides.", "https://www.youtube.com/@exampleco"),
)

@Composable
fun FollowUsScreen(onBack: (() -> Unit)? = null) {
    val context = LocalContext.current
    ScreenContainer(title = "Follow Us", onBack = onBack, subtitle = "Official channels") { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item(content = followUsHeaderItem)
            items(socialChannels, key = { it.url }) { channel ->
                PremiumCard(modifier = Modifier.fillMaxWidth()) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        SectionHeader(channel.title, channel.handle)
                        Text(channel.description)
                        OutlinedButton(
                            onClick = { openLink(context, channel.url) },
                            modifier = Modifier.fillMaxWidth(),
                            content = openChannelLabel
                        )
                    }
                }
            }
        }
    }
}
