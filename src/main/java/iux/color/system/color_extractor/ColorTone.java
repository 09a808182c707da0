/*
 * Tone labels; ToneClassifier.classify only ever returns DARK or LIGHT.
 */
package iux.color.system.color_extractor;

/**
 * 颜色调性：深、浅、灰
 */
public enum ColorTone {
    NONE,
    DARK,
    LIGHT,
    GRAY,
}
