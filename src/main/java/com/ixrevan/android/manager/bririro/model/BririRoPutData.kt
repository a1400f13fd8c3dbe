/*
 * Pairs one string key with one string value, and two instances are equal when both fields match.
 */
package com.ixrevan.android.manager.bririro.model

data class BririRoPutData(val key: String, val value: String)
