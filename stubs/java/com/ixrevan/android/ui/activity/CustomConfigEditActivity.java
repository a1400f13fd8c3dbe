// TEMPORARY placeholder so that the profile rows compile until this editor (issue of J5) joins the build; to be removed.
package com.ixrevan.android.ui.activity; public class CustomConfigEditActivity extends base.BaseActivity {}
