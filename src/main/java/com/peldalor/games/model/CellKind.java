/*
 * Six cell kinds, from NO_WAY through SPECIAL; ordinals follow this order.
 */
package com.peldalor.games.model;

public enum CellKind {
    NO_WAY,
    LAND_MINE,
    SHOU_JIA,
    NORMAL,
    HAS_FOOD,
    SPECIAL,
}
