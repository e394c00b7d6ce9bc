/*
 * Upserts a received batch, then stamps delivery and queues receipts for messages first seen from
 * others.
 */
package app.friends.data

/**
 * Lida com bloco de mensagens recebidas:
 * - UPSERT imediato no DAO,
 * - coleta "novas recebidas" (para ACK),
 * - marca DELIVERED localmente e enfileira receipts DELIVERED (batch).
 */
private suspend fun Repo.handleIncomingBlock(batch: List<MessageDto>, dao: MessageDao, newIncoming: ArrayList<MessageEntity>) {
    for (m in batch) {
        val existing = dao.get(m.id)
        val ent = m.toEntity(myId, existing)
        dao.upsert(ent)
        // Counts as new only when no row existed before this upsert and someone else sent it.
        if (existing == null && m.senderId != myId) newIncoming.add(ent)
    }
    if (newIncoming.isNotEmpty()) {
        // Takes every entry in newIncoming, including any added before this call, under one
        // timestamp.
        val ids = newIncoming.map { it.id }
        dao.markDelivered(ids, System.currentTimeMillis())
        for (mid in ids) db.receipts().add(ReceiptOut(mid, "delivered"))
    }
}
