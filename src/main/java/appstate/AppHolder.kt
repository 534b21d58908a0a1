package appstate

import androidx.lifecycle.MutableLiveData

/** App-wide state shared by screens. */
class AppHolder private constructor() {
    /** Whether a discount offer is due. */
    val showDiscount = MutableLiveData<Boolean>()

    companion object {
        // Made once with the class, so getInstance always returns the same holder.
        private val instance = AppHolder()

        fun getInstance(): AppHolder = instance
    }
}
