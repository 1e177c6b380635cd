/*
 * Print metadata of a photo, carrying only a nullable quality score.
 */
package com.zenvatia.photokit.models.googlephotos

class PrintMetadata(val qualityScore: QualityScore?)
