/*
 * Five animal states; ordinals follow this declaration order.
 */
package com.peldalor.games.model;

public enum AnimalState {
    InCell,
    BeRelease,
    Death,
    Lost,
    HOG,
}
