package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the storage permissions are granted. */
class StoragePermissionViewModel : ViewModel() {
    @JvmField
    val permissionGranted = MutableLiveData<Boolean>()
}
