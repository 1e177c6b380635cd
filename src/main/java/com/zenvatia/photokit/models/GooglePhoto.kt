/*
 * A Google Photos photo with a print quality score, which stays SCORE_UNSPECIFIED unless the
 * caller passes one.
 */
package com.zenvatia.photokit.models

import android.net.Uri

import com.zenvatia.photokit.SourceTypeEnum
import com.zenvatia.photokit.models.googlephotos.QualityScore

class GooglePhoto(
        id: String,
        imageUri: Uri,
        thumbnailUri: Uri,
        sourceTypeEnum: SourceTypeEnum?,
        var printScore: QualityScore = QualityScore.SCORE_UNSPECIFIED
) : Photo(id, imageUri, thumbnailUri, sourceTypeEnum)
