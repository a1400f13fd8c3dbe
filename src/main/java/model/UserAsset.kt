package model

/**
 * A user geo file: its file name in the asset folder (remarks), where it is downloaded from (url,
 * "file" for one picked from a file), when it was added and last downloaded (-1: never).
 */
data class UserAsset(
    val remarks: String,
    val url: String,
    val addedTime: Long = System.currentTimeMillis(),
    val lastUpdated: Long = -1,
)
