/*
 * Outcome kinds for VaultResponse and VaultUpdateMessage: success, error or update.
 */
package app.bririro

public enum class VaultStatus {
  SUCCESS,
  ERROR,
  UPDATE,
}
