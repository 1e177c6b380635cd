/*
 * Print quality levels for a Google photo, which Gson maps from these exact strings.
 */
package com.zenvatia.photokit.models.googlephotos

import com.google.gson.annotations.SerializedName

enum class QualityScore {
    @SerializedName("HIGH")
    HIGH,

    @SerializedName("NORMAL")
    NORMAL,

    @SerializedName("SCORE_UNSPECIFIED")
    SCORE_UNSPECIFIED
}
