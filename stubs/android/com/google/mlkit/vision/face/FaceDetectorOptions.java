// Stands in for ML Kit's face detector options (no package can run it here).
package com.google.mlkit.vision.face;

/**
 * Every builder setter ignores its argument here, while the real builder keeps each setting for
 * the detector.
 */
public final class FaceDetectorOptions {
    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CONTOUR_MODE_NONE = 1;
    public static final int LANDMARK_MODE_NONE = 1;
    public static final int PERFORMANCE_MODE_FAST = 1;

    FaceDetectorOptions() {
    }

    public static final class Builder {
        public Builder setClassificationMode(int mode) {
            return this;
        }

        public Builder setContourMode(int mode) {
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            return this;
        }

        public Builder setPerformanceMode(int mode) {
            return this;
        }

        public Builder setMinFaceSize(float size) {
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
