// TEMPORARY placeholder so that the settings and routing screens compile until this screen joins the build; to be removed.
package com.ixrevan.android.ui.activity; public class PerAppProxyActivity extends base.BaseActivity {}
