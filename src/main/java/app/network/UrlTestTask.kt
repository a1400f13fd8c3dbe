/*
 * Measures latency to host and port with LatencyTester, then passes it and the profile to
 * onUrlTestResult on the main dispatcher.
 */
package app.network

import app.subscription.ProfileItem
import app.util.LatencyTester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import viewmodel.MainViewModel

internal suspend fun MainViewModel.urlTestTask(host: String, port: Int, config: ProfileItem): Unit {
   val latency: Long = LatencyTester.measure(host, port);
   withContext(Dispatchers.Main) {
      onUrlTestResult(config, latency);
   };
   return;
}
