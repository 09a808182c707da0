package androidx.glance.oneui.template;

/**
 * Immutable value holder: one icon ratio, plus a cell width and height for portrait and for
 * landscape.
 */
public final class CellSizeRatios {
    public final float cellHeightLand;
    public final float cellHeightPort;
    public final float cellWidthLand;
    public final float cellWidthPort;
    public final int iconRatio;

    /**
     * Arguments run icon ratio, then portrait width and height, then landscape width and height;
     * swapping two floats still compiles.
     */
    public CellSizeRatios(int iconRatio, float cellWidthPort, float cellHeightPort, float cellWidthLand, float cellHeightLand) {
        this.iconRatio = iconRatio;
        this.cellWidthPort = cellWidthPort;
        this.cellHeightPort = cellHeightPort;
        this.cellWidthLand = cellWidthLand;
        this.cellHeightLand = cellHeightLand;
    }

    public final float getCellHeightLand() {
        return this.cellHeightLand;
    }

    public final float getCellHeightPort() {
        return this.cellHeightPort;
    }

    public final float getCellWidthLand() {
        return this.cellWidthLand;
    }

    public final float getCellWidthPort() {
        return this.cellWidthPort;
    }

    public final int getIconRatio() {
        return this.iconRatio;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CellSizeRatios)) {
            return false;
        }
        CellSizeRatios cellSizeRatios = (CellSizeRatios) object;
        // Float.compare treats NaN as equal to itself and 0.0f as unequal to -0.0f, unlike ==, so
        // equals agrees with Float.hashCode.
        return this.iconRatio == cellSizeRatios.iconRatio && Float.compare(this.cellWidthPort, cellSizeRatios.cellWidthPort) == 0 && Float.compare(this.cellHeightPort, cellSizeRatios.cellHeightPort) == 0 && Float.compare(this.cellWidthLand, cellSizeRatios.cellWidthLand) == 0 && Float.compare(this.cellHeightLand, cellSizeRatios.cellHeightLand) == 0;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in the order equals checks them, multiplying by 31 each step, so equal
        // objects always give equal hashes.
        return (((((((Integer.hashCode(this.iconRatio) * 31) + Float.hashCode(this.cellWidthPort)) * 31) + Float.hashCode(this.cellHeightPort)) * 31) + Float.hashCode(this.cellWidthLand)) * 31) + Float.hashCode(this.cellHeightLand);
    }

    @Override
    public String toString() {
        return "CellSizeRatios(iconRatio=" + this.iconRatio + ", cellWidthPort=" + this.cellWidthPort + ", cellHeightPort=" + this.cellHeightPort + ", cellWidthLand=" + this.cellWidthLand + ", cellHeightLand=" + this.cellHeightLand + ")";
    }
}
