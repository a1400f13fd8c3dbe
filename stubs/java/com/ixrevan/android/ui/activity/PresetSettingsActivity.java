// TEMPORARY placeholder so that the About page compiles until this screen joins the build; to be removed.
package com.ixrevan.android.ui.activity; public class PresetSettingsActivity extends base.BaseActivity {}
