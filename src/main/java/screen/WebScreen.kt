package screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** The web page's title bar. */
object WebScreen {
    /** The page title, with a close action. */
    @JvmStatic
    @Composable
    fun Content(modifier: Modifier?, title: String, onClose: () -> Unit) {
        Row(
            (modifier ?: Modifier).fillMaxWidth().height(56.dp).background(Color.White).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(R.string.vip_close), modifier = Modifier.clickable(onClick = onClose).padding(end = 16.dp))
            Text(title, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
