/*
 * Seven constants: six two-letter position codes plus GONE.
 */
package com.peldalor.games.model;

public enum AnchorPosition {
    LT,
    RT,
    LB,
    RB,
    CT,
    CB,
    GONE,
}
