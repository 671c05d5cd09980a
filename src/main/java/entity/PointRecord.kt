package entity

/**
 * 一条待上报的埋点：type 1 为互动埋点（PointWork），2 为普通埋点（PointNormal），content 为埋点的 JSON。
 */
data class PointRecord(
    val id: String,
    val type: Int,
    val content: String,
)
