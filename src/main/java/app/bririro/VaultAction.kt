/*
 * Lists the five operations a VaultRequest can carry as its action.
 */
package app.bririro

public enum class VaultAction {
  GET,
  PUT,
  REMOVE,
  SUBSCRIBE,
  UNSUBSCRIBE,
}
