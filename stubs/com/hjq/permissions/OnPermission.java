// Stand-in for the unserved XXPermissions library: the callback of a permission request, as the
// project's code implements it. Own code, written from the callers.
package com.hjq.permissions;

import java.util.List;

/**
 * Result of {@link XXPermissions#request(OnPermission)}.
 */
public interface OnPermission {

    /**
     * Some or all of the requested permissions are granted.
     *
     * @param granted the granted permissions
     * @param isAll   true when every requested permission is granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * Some of the requested permissions are denied.
     *
     * @param denied the denied permissions
     * @param quick  true when the system will not ask again for at least one of them (denied for
     *               good, "never ask again"); only the app's settings page can grant it then
     */
    void noPermission(List<String> denied, boolean quick);
}
