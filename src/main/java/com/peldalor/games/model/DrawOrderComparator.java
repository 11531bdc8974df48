/*
 * Raw Comparator that casts both arguments to TileActor, so sorting anything else throws
 * ClassCastException.
 */
package com.peldalor.games.model;

import com.peldalor.games.balance.TileActor;

import java.util.Comparator;

public final class DrawOrderComparator implements Comparator {
    public DrawOrderComparator() {
    }

    // Orders by depth descending; between columns 3 and 2 the speed decides instead.
    @Override
    public final int compare(Object obj, Object obj1) {
        TileActor item = (TileActor) obj;
        TileActor item1 = (TileActor) obj1;
        // Within one column, larger posY sorts first, and equal posY returns 0, the only case that
        // does.
        if (item.column == item1.column) {
            if (item.posY < item1.posY)
                return 1;
            else
                return item.posY > item1.posY ? -1 : 0;
        }
        if (item.column == 3 && item1.column == 2) {
            float f = item.getSpeed();
            float f2 = item1.getSpeed();
            // On equal speeds the column test is false (3 > 2), so the column-3 actor sorts after.
            if (f > f2 || !(f < f2) && item.column <= item1.column)
                return -1;
            return 1;
        }
        if (item1.column == 3 && item.column == 2) {
            float f = item.getSpeed();
            float f3 = item1.getSpeed();
            // Here the column test holds, so on equal speeds the column-2 actor still sorts first.
            if (f > f3 || !(f < f3) && item.column <= item1.column)
                return -1;
            return 1;
        }
        float f4 = item.posY;
        float f6 = item1.posY;
        // Equal posY across columns is broken by column, lower first.
        if (f4 > f6 || !(f4 < f6) && item.column <= item1.column)
            return -1;
        return 1;
    }
}
