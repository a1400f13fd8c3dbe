package app.bririro

import app.vault.VaultValue

public data class VaultResponse(
  public val status: VaultStatus,
  public val message: String? = null,
  public val key: String? = null,
  public val value: VaultValue? = null,
) {
  /**
   * Prints the label BririRoResponse; message, key and value print as null when unset.
   */
  public override fun toString(): String = "BririRoResponse(status=" +
      "${this@VaultResponse.status}, message=${this@VaultResponse.message}, " +
      "key=${this@VaultResponse.key}, value=${this@VaultResponse.value})"
}
