/*
 * Runs block inside database.useConnection, passing readOnly to the connection request and
 * wrapping block, with the transaction flag, in a ConnectionBlock; returns whatever useConnection
 * returns.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** 데이터베이스 연결을 잡은 채로 작업 블록을 실행한다. */
class ActionCollectCoroutine(
    private val block: suspend () -> Any?,
    private val database: Database,
    private val readOnly: Boolean,
    private val inTransaction: Boolean,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        database.useConnection(readOnly, ConnectionBlock(block, database, inTransaction, readOnly))
}
