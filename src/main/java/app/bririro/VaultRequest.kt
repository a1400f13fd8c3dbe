package app.bririro

import app.vault.VaultValue

public data class VaultRequest(
  public val action: VaultAction,
  public val key: String? = null,
  public val value: VaultValue? = null,
) {
  /**
   * Prints the label BririRoRequest; unset key and value print as null.
   */
  public override fun toString(): String = "BririRoRequest(action=" +
      "${this@VaultRequest.action}, key=${this@VaultRequest.key}, " +
      "value=${this@VaultRequest.value})"
}
