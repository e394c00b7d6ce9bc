/*
 * Serves one of two roles, chosen by the constructor. With a TextLineLayout it memoizes a single
 * horizontal-position lookup. With a ScrollHandler it totals the distance the handler consumed.
 * Each method casts source to the type it needs, so an instance must only be used through the
 * method that matches its constructor.
 */
package unnamed

/**
 * 텍스트 레이아웃의 가로 위치를 한 칸 캐시하거나, 스크롤 처리기가 소비한 거리를 누적한다.
 */
class ScrollOffsetTracker {
    var value: Float = 0.0f
    var cachedKey: Int
    val source: Any

    constructor(layout: TextLineLayout) {
        source = layout
        cachedKey = -1
    }

    constructor(cachedKey: Int, handler: ScrollHandler) {
        this.cachedKey = cachedKey
        source = handler
    }

    /**
     * [offset]의 가로 위치를 돌려준다. 줄 경계 여부와 primary/secondary 구분을 키에 넣어,
     * 같은 요청이 반복되면 캐시된 값을 쓴다.
     */
    fun horizontalPosition(offset: Int, upstream: Boolean, cache: Boolean, primary: Boolean): Float {
        val layout = source as TextLineLayout
        // Only upstream lookups check whether the offset is at its line's start or end; downstream
        // lookups never count as a boundary.
        val atLineBoundary =
            if (upstream) {
                val line = lineForOffset(layout.layout, offset, upstream)
                val lineStart = layout.layout.getLineStart(line)
                val lineEnd = layout.getLineEnd(line)
                offset == lineStart || offset == lineEnd
            } else {
                false
            }
        val variant =
            if (primary) {
                if (atLineBoundary) 0 else 1
            } else {
                if (atLineBoundary) 2 else 3
            }
        // The low two bits hold the variant. For example, offset 5, primary and not at a boundary
        // gives 5*4+1 = 21.
        val key = (offset shl 2) + variant
        if (cachedKey == key) {
            return value
        }
        val result =
            if (primary) {
                layout.getPrimaryHorizontal(offset, upstream)
            } else {
                layout.getSecondaryHorizontal(offset, upstream)
            }
        // With cache false, the result is returned and the single cached entry is left unchanged.
        if (cache) {
            cachedKey = key
            value = result
        }
        return result
    }

    /** 처리기가 소비한 스크롤 거리를 [value]에 더한다. */
    suspend fun accumulate(delta: Float) {
        val handler = source as ScrollHandler
        // This adds what scrollBy returns, not the requested delta.
        value += handler.scrollBy(delta)
    }
}
