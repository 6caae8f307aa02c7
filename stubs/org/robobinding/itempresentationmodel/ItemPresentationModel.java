// Stand-in for RoboBinding's ItemPresentationModel: the PM of one list row.
package org.robobinding.itempresentationmodel;

public interface ItemPresentationModel<T> {
    void updateData(int index, T bean);
}
