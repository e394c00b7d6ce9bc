/*
 * Replaces any relation between fromId and toId by deleting the existing rows, then inserting one
 * new row and returning the insert's result.
 */
package unnamed

/** 두 항목 사이의 기존 관계를 지우고 새 관계를 저장한다. */
class ItemLoadCoroutine(
    private val repository: RelationRepository,
    private val fromId: Long,
    private val toId: Long,
    private val type: RelationType,
    private val createdAt: Long,
) : suspend () -> Long {
    override suspend fun invoke(): Long {
        val dao = repository.dao
        dao.deleteBetween(fromId, toId)
        return dao.insert(Relation(0L, fromId, toId, type, createdAt))
    }
}
