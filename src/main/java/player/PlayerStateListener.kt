package player

import com.synerix.android.engine.codec.AxMediaPlayer
import com.synerix.android.tiktok.ui.activity.VideoEditActivity

/** Keeps the editor's playing state with the player's. */
class PlayerStateListener(private val activity: VideoEditActivity) : AxMediaPlayer.Listener {
    override fun onPlayingChanged(playing: Boolean) {
        activity.binding.viewModel?.isPlaying?.postValue(playing)
    }
}
