package W3

/** The sources offered for the built-in geo files (geosite.dat, geoip.dat): folders of the files. */
object AssetCatalog {
    @JvmField
    val urls: List<String> = listOf(
        "https://geo.api.example/geo-rules/releases/latest/download/",
        "https://geo2.api.example/geo-files/releases/latest/download/",
    )
}
