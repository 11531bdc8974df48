/*
 * Mutable public record; a new one starts at step 1 with a one-space label.
 */
package com.peldalor.games.model;

public class LevelProgress {
    public boolean active;

    public int count;

    public int total;

    public int best;

    public int deaths;

    public int rank;

    public int step;

    public String label;

    public LevelProgress() {
        step = 1;
        label = " ";
    }
}
