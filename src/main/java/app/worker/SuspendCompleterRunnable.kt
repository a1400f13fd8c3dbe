/*
 * Runs block in scope and settles completer with the outcome. The result goes to completer.b, and
 * any other throwable goes to completer.c. On cancellation it sets d, then clears a, b and c only
 * if b's P.cancel(true) succeeds.
 */
package app.worker

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun <T> suspendCompleterRunnable(completer: Z.i_2, block: suspend CoroutineScope.() -> T, scope: CoroutineScope) {
   try {
      val result: Any? = scope.block();
      completer.b(result);
   } catch (e: CancellationException) {
      // Mark the completer as settled and cancel its future
      completer.d = true;
      val future: Z.l_2? = completer.b;
      if (future != null && future.P.cancel(true)) {
         completer.a = null;
         completer.b = null;
         completer.c = null;
      }
   } catch (e: Throwable) {
      completer.c(e);
   }
}
