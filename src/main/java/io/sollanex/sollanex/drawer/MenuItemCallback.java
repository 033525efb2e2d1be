/*
 * Notified with the nav item list and the newly selected position.
 */
package io.sollanex.sollanex.drawer;

import java.util.List;

public interface MenuItemCallback {
    void menuItemClicked(List<NavItem> navItemList, int newPosition, boolean fromTap);
}
