/*
 * Holds one recorded location fix, with optional accuracy and speed.
 */
package app.friends.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "own_points", indices = [Index("sent", "ts"), Index("ts")])
data class OwnPoint(
    @PrimaryKey val id: String,
    val lat: Double,
    val lon: Double,
    val accuracy: Float?,
    val speed: Float?,
    val ts: Long,
    val sent: Boolean,
)
