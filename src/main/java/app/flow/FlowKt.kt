/*
 * Flow helpers for collecting and draining. collectSafely runs a collection through a
 * SafeCollector that shares a Ref with it, then picks which failure to return or rethrow. sendAll
 * emits each channel element and can cancel the channel. first treats an a_2 carrying its own
 * collector as a normal end and then reads the stored element.
 */
package app.flow

import V4.A_2
import c6.a_2
import c6.q_2
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Two shared A_2 values built with the same arguments apart from their name.
 */
@JvmField
public val noneState: A_2 = A_2("NONE", false, 2)

@JvmField
public val pendingState: A_2 = A_2("PENDING", false, 2)

// Collects into [collector]; returns the failure that ended collection when it is not rethrown,
// or null when collection completed normally.
@OptIn(InternalCoroutinesApi::class)
public suspend fun <T> Flow<T>.collectSafely(collector: FlowCollector<T>): Throwable? {
  // SafeCollector gets this Ref and may record a failure in it; it is read only after collect
  // throws.
  val catastrophe: Ref.ObjectRef<Throwable?> = Ref.ObjectRef()
  val safeCollector: SafeCollector<T> = SafeCollector(collector, catastrophe)
  val closeException: Throwable = try {
    this@collectSafely.collect(collector = safeCollector)
    // Normal completion returns here, so every line below runs only on failure.
    return null
  } catch (it: Throwable) {
    it
  }
  val catastropheValue: Throwable? = catastrophe.element
  // When the recorded failure is the one that ended collect, it is rethrown unchanged.
  if (catastropheValue != null && catastropheValue == closeException) {
    throw closeException
  }
  val currentJob: Job? = coroutineContext[Job]
  // This coroutine's own cancellation also propagates unchanged.
  if (currentJob != null && currentJob.isCancelled && currentJob.getCancellationException() ==
      closeException) {
    throw closeException
  }
  // With no recorded failure, the exception is returned to the caller instead of thrown.
  if (catastropheValue == null) return closeException
  // With both present, a cancellation is suppressed into the recorded failure, which is thrown;
  // any other close failure is thrown and carries the recorded one.
  if (closeException is CancellationException) {
    catastropheValue.addSuppressed(closeException)
    throw catastropheValue
  }
  closeException.addSuppressed(catastropheValue)
  throw closeException
}

public fun <T> ServiceState<T>.asSafeFlow(): ServiceState<T> {
  // An existing SafeServiceState or NativeDetectorApi is returned as is, so repeated calls never
  // wrap twice.
  val safeflow: ServiceState<T> = if (this is SafeServiceState<*>) {
    this
  } else {
    if (this is NativeDetectorApi<*>) this else NativeDetectorApi(this)
  }
  return safeflow
}

public suspend fun <T> FlowCollector<T>.sendAll(
  channel: ReceiveChannel<T>,
  consume: Boolean,
): Unit {
  try {
    for (element in channel) {
      emit(element)
    }
  } catch (e: Throwable) {
    if (consume) {
      // Any other failure is wrapped with e as its cause so the channel gets a
      // CancellationException; e itself is still rethrown.
      var closeException: CancellationException? = e as? CancellationException
      if (closeException == null) {
        closeException = CancellationException("Channel was consumed, consumer had failed")
        closeException.initCause(e)
      }
      channel.cancel(cause = closeException)
    }
    throw e
  }
  if (consume) {
    // After a normal end, a consuming caller cancels the channel with no cause.
    channel.cancel(cause = null)
  }
}

public suspend fun <T> Flow<T>.first(): T {
  val result: Ref.ObjectRef<Any?> = Ref.ObjectRef()
  // q_2.a marks that no element has been stored yet.
  result.element = q_2.a
  val collector = EmailType(result, 0)
  try {
    collect(collector = collector)
  } catch (e: a_2) {
    // An abort raised for another collector is not ours to swallow.
    if (e.O !== collector) throw e
    // Throws if the coroutine was cancelled meanwhile.
    coroutineContext.ensureActive()
  }
  @Suppress("UNCHECKED_CAST")
  return when (result.element) {
    // Still holding the marker means the flow ended without storing any element.
    q_2.a -> throw NoSuchElementException("Expected at least one element")
    else -> result.element as T
  }
}
