// TEMPORARY placeholder so that the routing screen compiles until the QR scanner joins the build; to be removed.
package com.ixrevan.android.ui.activity; public class ScannerActivity extends base.BaseActivity {}
