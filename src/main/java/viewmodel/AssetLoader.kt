package viewmodel

import android.content.res.AssetManager
import java.io.File

/** Copies the geo files shipped as assets into [dir] where they are not there yet. */
class AssetLoader(assets: AssetManager, dir: String) {
    init {
        val target = File(dir)
        target.mkdirs()
        for (name in assets.list("").orEmpty().filter { it.endsWith(".dat") }) {
            val file = File(target, name)
            if (!file.exists()) assets.open(name).use { input -> file.outputStream().use { input.copyTo(it) } }
        }
    }
}
