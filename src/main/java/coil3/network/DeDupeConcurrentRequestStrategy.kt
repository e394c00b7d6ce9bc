/*
 * Collapses concurrent fetches that share a key. The first caller becomes the initiator: it
 * registers a CompletableDeferred and runs block while later callers await it. On success, each
 * waiter then runs block itself. On failure, waiters loop and race to register as the next
 * initiator.
 */
package coil3.network

import coil3.fetch.FetchResult
import kotlinx.coroutines.CompletableDeferred

/**
 * A [ConcurrentRequestStrategy] that dedupes concurrent requests.
 */
internal class DeDupeConcurrentRequestStrategy : ConcurrentRequestStrategy {

    // Guarded by lock.
    private val concurrentRequests = mutableMapOf<String, CompletableDeferred<Boolean>>()

    private val lock = Any()

    override suspend fun apply(key: String, block: suspend () -> FetchResult): FetchResult {
        while (true) {
            // getOrPut runs its default lambda only when the key is absent, which is what flips
            // this flag.
            var isInitiator = false
            val deferred = synchronized(lock) {
                concurrentRequests.getOrPut(key) {
                    isInitiator = true
                    CompletableDeferred()
                }
            }

            if (isInitiator) {
                val result: FetchResult
                try {
                    result = block()
                } catch (throwable: Throwable) {
                    // The entry is removed before completion, so retrying waiters cannot pick up
                    // this finished deferred again.
                    synchronized(lock) { concurrentRequests.remove(key) }
                    deferred.complete(false)
                    throw throwable
                }

                synchronized(lock) { concurrentRequests.remove(key) }
                deferred.complete(true)

                return result
            }

            // A false result means the initiator threw; the loop retries, and this caller may
            // become the initiator.
            if (deferred.await()) {
                // The initiating request succeeded; execute `block` for this caller.
                return block()
            }
        }
    }
}
