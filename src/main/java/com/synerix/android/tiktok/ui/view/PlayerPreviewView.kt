/*
 * Shows a player's video on a TextureView, with an ImageView on top that can hold a still frame.
 * The texture's listener callbacks create and release a Surface and pass it to whatever player is
 * set. Setting a player clears the still and hands it the current surface. The player gets the
 * surface whichever of the two arrives first, and onResume can hand it over once more.
 */
package com.synerix.android.tiktok.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.ImageView
import com.synerix.android.engine.codec.AxMediaPlayer

/** Shows a player's video, or a still frame until the player is set. */
class PlayerPreviewView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), TextureView.SurfaceTextureListener {
    /**
     * The TextureView is added before the ImageView, so the still frame is drawn above the video.
     */
    private val texture = TextureView(context).also { addView(it) }
    private val still = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }.also { addView(it) }
    /**
     * The surface is non-null only between onSurfaceTextureAvailable and
     * onSurfaceTextureDestroyed.
     */
    private var surface: Surface? = null

    var player: AxMediaPlayer? = null
        set(value) {
            field = value
            // Setting a player, or null, clears the still frame. The player then gets the current
            // surface, which is null until the texture becomes available.
            still.setImageDrawable(null)
            value?.setSurface(surface)
        }

    init {
        texture.surfaceTextureListener = this
    }

    fun setStill(frame: Bitmap?) = still.setImageBitmap(frame)

    /** Hands the surface to the player again, after the screen comes back. */
    fun onResume() {
        player?.setSurface(surface)
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        player?.setSurface(surface)
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        // The player is detached before the surface is released, so it stops drawing into a
        // surface that is about to be released.
        player?.setSurface(null)
        surface?.release()
        surface = null
        // Returning true lets the TextureView release its SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
