package viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The title of the page shown. */
class WebViewModel : ViewModel() {
    @JvmField
    val titleFlow = MutableStateFlow("")
}
