/*
 * Shows a scrollable screen of promotional files in three sections, each a list of cards whose
 * button opens the file's URL in another app. Three fixed lists of PromoAsset entries feed
 * PromoMaterialsScreen, which renders a header item and then one PromoAssetCard per entry. Each
 * card's callback passes the asset's path to openLink, which turns it into an ACTION_VIEW intent
 * and shows a toast if launching fails.
 */
package com.obvavex.mobile.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.config.AppConfig
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.ScreenContainer

/**
 * Paths keep spaces written as %20 because the resolved URL goes to Uri.parse, which does not
 * percent-encode its input.
 */
private val socialMediaAssets = listOf(
    PromoAsset("Promo Post 1", "Square social image for Telegram and X.", "/social%20media/1.jpg"),
    PromoAsset("Promo Post 5", "High-contrast campaign post.", "/social%20media/5.jpg"),
    PromoAsset("Promo Post 10", "Global-ready post for channels and stories.", "/social%20media/10.jpg"),
    PromoAsset("Promo Post 15", "Announcement post for rewards and community updates.", "/social%20media/15.jpg")
)

/**
 * Titles double as LazyColumn keys, so they must stay unique across all three lists; a repeated
 * key makes the lazy list throw at runtime.
 */
private val bannerAssets = listOf(
    PromoAsset("300x250 Banner", "Animated medium rectangle banner.", "/banners/medium-rectangle-300-by-250.gif"),
    PromoAsset("320x100 Banner", "Large mobile animated banner.", "/banners/large-mobile-320-by-100.gif"),
    PromoAsset("728x90 Banner", "Desktop leaderboard banner.", "/banners/leaderboard-728-by-90.gif"),
    PromoAsset("970x250 Banner", "Billboard hero animated banner.", "/banners/billboard-970-by-250.gif")
)

private val presentationAssets = listOf(
    PromoAsset("Presentation (EN)", "English PDF presentation deck.", "/ObvavexEN.pdf"),
    PromoAsset("Presentation (DE)", "German PDF presentation deck.", "/ObvavexDE.pdf"),
    PromoAsset("Presentation (ES)", "Spanish PDF presentation deck.", "/ObvavexES.pdf"),
    PromoAsset("Presentation (RU)", "Russian PDF presentation deck.", "/ObvavexRU.pdf")
)

/**
 * runCatching catches any failure while resolving the URL or starting the activity, such as
 * ActivityNotFoundException when no installed app can view it. The user then gets a short toast
 * instead of a crash.
 */
internal fun openLink(context: Context, path: String) {
    runCatching {
        val url = AppConfig.absoluteUrl(path)
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }.onFailure {
        Toast.makeText(context, "Unable to open asset", Toast.LENGTH_SHORT).show()
    }
}

@Composable
fun PromoMaterialsScreen(onBack: (() -> Unit)? = null) {
    val context = LocalContext.current
    ScreenContainer(
        title = "Promo Materials",
        onBack = onBack,
        subtitle = "Ready-to-share campaign assets",
        showBack = onBack != null
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The order of these calls sets the display order: each section is a header item
            // followed by its assets.
            item(content = socialMediaHeaderItem)
            // Keying by title keeps each card's identity stable across recompositions and list
            // changes.
            items(socialMediaAssets, key = { it.title }) { asset ->
                PromoAssetCard(asset = asset, onOpen = { openLink(context, asset.path) })
            }
            item(content = bannersHeaderItem)
            items(bannerAssets, key = { it.title }) { asset ->
                PromoAssetCard(asset = asset, onOpen = { openLink(context, asset.path) })
            }
            item(content = presentationsHeaderItem)
            items(presentationAssets, key = { it.title }) { asset ->
                PromoAssetCard(asset = asset, onOpen = { openLink(context, asset.path) })
            }
        }
    }
}

/**
 * The card only forwards onOpen to its button, so it never deals with paths or URLs itself.
 */
@Composable
private fun PromoAssetCard(asset: PromoAsset, onOpen: () -> Unit) {
    PremiumCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(asset.title, fontWeight = FontWeight.SemiBold)
            Text(asset.description)
            OutlinedButton(
                onClick = onOpen,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Open")
            }
        }
    }
}
