// TEMPORARY placeholder so that the preset settings screen compiles until the routing rule editor joins the build; to be removed.
package com.ixrevan.android.ui.activity; public class RoutingEditActivity extends base.BaseActivity {}
