/*
 * Carries a status with a key and value that, unlike in VaultResponse, can never be null.
 */
package app.bririro

import app.vault.VaultValue

public data class VaultUpdateMessage(
  public val status: VaultStatus,
  public val key: String,
  public val value: VaultValue,
) {
  /**
   * Prints under the label BririRoUpdateMessage.
   */
  public override fun toString(): String = "BririRoUpdateMessage(status=" +
      "${this@VaultUpdateMessage.status}, key=${this@VaultUpdateMessage.key}, " +
      "value=${this@VaultUpdateMessage.value})"
}
