package app.network

/** The kind of the active network, which the server list's network filter goes by. */
enum class NetworkType { WIFI, CELLULAR, OTHER }
