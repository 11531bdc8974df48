/*
 * Gives an axis-aligned rectangle for an Item, centred on zero: the constructor picks four extents
 * by item kind, and each listed kind gets left equal to minus right and top equal to minus bottom.
 * For example, Bomb spans 200 by 200, ZhaYaoTong 300 by 240 and Stick 15.000001 by 16.
 */
package com.peldalor.games.model;

public final class Bounds {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Bounds(Item item) {
        super();
        // Several kinds share extents: LandMine, HandGun and MachineGun use ±50 by ±40, and Bomb
        // and Cannon both use ±100.
        switch (item) {
            case Stick:
                this.left = -7.5000005F;
                this.top = -8F;
                this.right = 7.5000005F;
                this.bottom = 8F;
                break;
            case LandMine:
                this.left = -50F;
                this.top = -40F;
                this.right = 50F;
                this.bottom = 40F;
                break;
            case Bomb:
                this.left = -100F;
                this.top = -100F;
                this.right = 100F;
                this.bottom = 100F;
                break;
            case HandGun:
                this.left = -50F;
                this.top = -40F;
                this.right = 50F;
                this.bottom = 40F;
                break;
            case ZhaYaoTong:
                this.left = -150F;
                this.top = -120F;
                this.right = 150F;
                this.bottom = 120F;
                break;
            case ICE:
                this.left = -150F;
                this.top = -140F;
                this.right = 150F;
                this.bottom = 140F;
                break;
            case MachineGun:
                this.left = -50F;
                this.top = -40F;
                this.right = 50F;
                this.bottom = 40F;
                break;
            case Cannon:
                this.left = -100F;
                this.top = -100F;
                this.right = 100F;
                this.bottom = 100F;
                break;
            case Rifle:
                this.left = -80F;
                this.top = -80F;
                this.right = 80F;
                this.bottom = 80F;
                break;
            // Any Item not named above keeps all four fields at their default 0, giving a
            // zero-size rectangle.
            default:
                break;
        }
    }
}
