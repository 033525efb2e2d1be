/*
 * Implemented by fragments that list the permission names they require.
 */
package io.sollanex.sollanex.inherit;

public interface PermissionsFragment {
    String[] requiredPermissions();
}
