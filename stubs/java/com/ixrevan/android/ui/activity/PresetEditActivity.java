// TEMPORARY placeholder so that the preset list compiles until the preset editor joins the build; to be removed.
package com.ixrevan.android.ui.activity; public class PresetEditActivity extends base.BaseActivity {}
