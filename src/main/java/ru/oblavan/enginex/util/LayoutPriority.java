package ru.oblavan.enginex.util;

/**
 * Fill order of a GridLayout: HORIZONTAL fills rows left to right, VERTICAL fills columns top to
 * bottom.
 */
public enum LayoutPriority {
    HORIZONTAL,
    VERTICAL
}
