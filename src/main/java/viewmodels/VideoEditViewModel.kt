package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the editor's video is playing. */
class VideoEditViewModel : ViewModel() {
    val isPlaying = MutableLiveData(false)
}
