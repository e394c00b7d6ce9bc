/*
 * Resolves point-of-interest kinds and types to display styles and labels, and turns a map
 * bounding box into a list of fixed-size grid cells measured in degrees. Lookups never fail: an
 * unknown kind gets the generic style, and a type label falls back to the kind's title. Cell
 * listing refuses to return anything for boxes that would need more than the cell cap.
 */
package app.friends.data

import kotlin.math.floor

/** Presentation and tiling tables for points of interest. */
object Poi {
    /** Grid cell size in degrees. */
    const val CELL = 0.01
    const val MIN_ZOOM = 16.0
    const val LABEL_ZOOM = 17.0
    /**
     * A box needing more cells than this yields no cells at all, not a truncated list.
     */
    const val MAX_CELLS = 24

    /**
     * Colors are written as unsigned ARGB literals because 0xFF… exceeds Int.MAX_VALUE; toInt
     * keeps the same bits as a negative Int.
     */
    private val STYLES = mapOf(
        "grocery" to PoiStyle("🛒", 0xFF16A34Au.toInt(), "Продукты", 0),
        "pharmacy" to PoiStyle("💊", 0xFF0EA371u.toInt(), "Аптека", 1),
        "cafe" to PoiStyle("☕", 0xFFB45309u.toInt(), "Кафе", 2),
        "food" to PoiStyle("🍴", 0xFFF97316u.toInt(), "Еда", 3),
        "bar" to PoiStyle("🍺", 0xFFD97706u.toInt(), "Бар", 5),
        "shop" to PoiStyle("🛍", 0xFF8B5CF6u.toInt(), "Магазин", 4),
        "bank" to PoiStyle("💳", 0xFF2563EBu.toInt(), "Банк", 6),
        "health" to PoiStyle("🏥", 0xFFEF4444u.toInt(), "Медицина", 6),
        "fuel" to PoiStyle("⛽", 0xFF475569u.toInt(), "Заправка", 7),
        "culture" to PoiStyle("🎭", 0xFFDB2777u.toInt(), "Досуг", 7),
        "post" to PoiStyle("✉", 0xFF0EA5E9u.toInt(), "Почта", 8),
    )
    /**
     * Used for any kind missing from STYLES.
     */
    private val OTHER = PoiStyle("📍", 0xFF6B7280u.toInt(), "Место", 9)

    /** POI `type` → display label. */
    private val TYPES = mapOf(
        "supermarket" to "Супермаркет", "convenience" to "Продукты у дома",
        "bakery" to "Пекарня", "greengrocer" to "Овощи и фрукты",
        "butcher" to "Мясная лавка", "clothes" to "Одежда", "shoes" to "Обувь",
        "cafe" to "Кафе", "restaurant" to "Ресторан", "fast_food" to "Фастфуд",
        "ice_cream" to "Мороженое", "bar" to "Бар", "pub" to "Паб",
        "pharmacy" to "Аптека", "bank" to "Банк", "atm" to "Банкомат",
        "bureau_de_change" to "Обмен валют", "fuel" to "АЗС", "cinema" to "Кинотеатр",
        "theatre" to "Театр", "library" to "Библиотека", "hospital" to "Больница",
        "clinic" to "Клиника", "dentist" to "Стоматология", "post_office" to "Почта",
        "marketplace" to "Рынок", "beauty" to "Салон красоты",
        "hairdresser" to "Парикмахерская", "electronics" to "Электроника",
        "mobile_phone" to "Телефоны", "florist" to "Цветы", "alcohol" to "Алкоголь",
        "books" to "Книги", "hardware" to "Хозтовары", "cosmetics" to "Косметика",
        "optician" to "Оптика", "pet" to "Зоотовары", "toys" to "Игрушки",
        "sports" to "Спорттовары", "furniture" to "Мебель", "jewelry" to "Ювелирный",
        "department_store" to "Универмаг", "mall" to "Торговый центр",
        "kiosk" to "Киоск", "gift" to "Подарки", "tobacco" to "Табак",
        "computer" to "Компьютеры", "car_repair" to "Автосервис",
        "laundry" to "Прачечная", "dry_cleaning" to "Химчистка",
        "chemist" to "Бытовая химия", "wine" to "Вино",
        "confectionery" to "Кондитерская", "coffee" to "Кофе",
        "tea" to "Чай", "variety_store" to "Всё по одной цене",
    )

    fun style(kind: String): PoiStyle = STYLES[kind] ?: OTHER

    /**
     * A specific type wins over the kind: type "bakery" gives "Пекарня", an unlisted type with
     * kind "cafe" gives "Кафе", and both unknown give "Место".
     */
    fun typeLabel(p: PoiDto): String = TYPES[p.type] ?: style(p.kind).title

    /**
     * The grid cells (col,row) covering the given bounds, or empty when they
     * would need more than [MAX_CELLS] cells.
     */
    fun cellsFor(south: Double, west: Double, north: Double, east: Double): List<Pair<Int, Int>> {
        // floor rather than toInt so negative coordinates land in the cell below: west -0.005
        // gives -1, not 0. Example: west 37.615, east 37.642 give columns 3761..3764; south
        // 55.751, north 55.768 give rows 5575..5576.
        val c0 = floor(west / CELL).toInt()
        val c1 = floor(east / CELL).toInt()
        val r0 = floor(south / CELL).toInt()
        val r1 = floor(north / CELL).toInt()
        // A box whose east edge is numerically below its west edge, such as one crossing the 180°
        // meridian, gives an empty list.
        if (c1 < c0 || r1 < r0) return emptyList()
        // In the example, 4 columns × 2 rows = 8 cells, within the cap; a 5×5 box (25) returns
        // nothing.
        if ((c1 - c0 + 1) * (r1 - r0 + 1) > MAX_CELLS) return emptyList()
        return buildList {
            // Column-major order: every row of the first column, then the next column.
            for (c in c0..c1) for (r in r0..r1) add(c to r)
        }
    }
}
