package com.quanera.app.globe;

/**
 * PM2.5 bands (µg/m³, 24-hour breakpoints of the Chinese air-quality standard) in rising order;
 * a value belongs to the first band whose right bound it does not exceed.
 */
public enum AirStandardEnum {
    First(35),
    Second(75),
    Third(115),
    Fourth(150),
    Fifth(250),
    Sixth(500);

    private final int right;

    AirStandardEnum(int right) {
        this.right = right;
    }

    public int getRight() {
        return right;
    }
}
