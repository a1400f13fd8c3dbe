// Placeholders so that MenuClickListener (the Profiles page's options dialog) compiles: members that its actions 1, 4 and 6 name and that the code gives no body for anywhere; the options dialog does not offer these actions.
package app.ui.main

/** Actions 1 and 4: the code names these coroutines but gives no body for them. */
suspend fun ProfilesFragment.ImportFromErrorCoroutine() {}

suspend fun ProfilesFragment.ImportFreeSubscriptionCoroutine() {}

/** Action 6: AnnotationHolder, perform and AnnotationAccess are named by the code, which gives no body for them. */
class AnnotationHolder

class AnnotationAccess(fragment: ProfilesFragment, holder: AnnotationHolder)

fun ProfilesFragment.perform(holder: AnnotationHolder, block: () -> AnnotationAccess) {}
