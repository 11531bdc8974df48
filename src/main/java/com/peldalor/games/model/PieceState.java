/*
 * Two piece states: Normal or Gone.
 */
package com.peldalor.games.model;

public enum PieceState {
    Normal,
    Gone,
}
