package app.network

import kotlinx.coroutines.delay
import viewmodel.MainViewModel

internal suspend fun MainViewModel.delayedRefresh(): Unit {
   // Waits 350 ms before reading the network type.
   delay(350L);
   // Refresh only when the network type has changed
   val networkType: NetworkType = currentNetworkType();
   if (networkType == this.lastNetworkType) {
      return;
   } else {
      // Stored before the refresh so a repeat call with the same type returns early.
      this.lastNetworkType = networkType;
      this.refreshServers();
      return;
   }
}
