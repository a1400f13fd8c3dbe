package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import java.io.File

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /** Where the assets that the core reads (the geo files) are kept. */
    fun assetConfig(): File = File(getApplication<Application>().filesDir, "assets")
}
