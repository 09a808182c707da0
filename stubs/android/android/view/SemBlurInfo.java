// Stand-in for the vendor platform's real-time blur description, which the framework jar lacks:
// it keeps what the builder is given; no view draws it (see SemView.kt).
package android.view;

public class SemBlurInfo {
    private final int mode;
    private final int radius;
    private final float[] cornerRadii;
    private final float[] colorCurve;
    private final int backgroundColor;

    private SemBlurInfo(Builder builder) {
        mode = builder.mode;
        radius = builder.radius;
        cornerRadii = builder.cornerRadii;
        colorCurve = builder.colorCurve;
        backgroundColor = builder.backgroundColor;
    }

    public static class Builder {
        private final int mode;
        private int radius;
        private float[] cornerRadii = new float[4];
        private float[] colorCurve = new float[6];
        private int backgroundColor;

        public Builder(int mode) {
            this.mode = mode;
        }

        public Builder setBackgroundCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
            cornerRadii = new float[] {topLeft, topRight, bottomLeft, bottomRight};
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setColorCurve(float saturation, float curve, float minX, float maxX, float minY, float maxY) {
            colorCurve = new float[] {saturation, curve, minX, maxX, minY, maxY};
            return this;
        }

        public SemBlurInfo build() {
            return new SemBlurInfo(this);
        }
    }
}
