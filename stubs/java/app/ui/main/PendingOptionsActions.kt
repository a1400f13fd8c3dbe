// TEMPORARY placeholders so that MenuClickListener (the Profiles page's options dialog) compiles until the issues that own these members bring them; the options dialog does not offer these actions; to be removed.
package app.ui.main

import viewmodel.MainViewModel

/** Action 3, "update all": issue 6 (subscriptions) brings MainViewModel.updateAllConfigFromSubscriptions. */
fun MainViewModel.updateAllConfigFromSubscriptions() {}

/** Actions 1 and 4: the code names these coroutines but gives no body for them. */
suspend fun ProfilesFragment.ImportFromErrorCoroutine() {}

suspend fun ProfilesFragment.ImportFreeSubscriptionCoroutine() {}

/** Action 6: AnnotationHolder, perform and AnnotationAccess are named by the code, which gives no body for them. */
class AnnotationHolder

class AnnotationAccess(fragment: ProfilesFragment, holder: AnnotationHolder)

fun ProfilesFragment.perform(holder: AnnotationHolder, block: () -> AnnotationAccess) {}
