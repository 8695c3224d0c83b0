package com.EvreTor;

import java.util.ArrayList;

/**
 * The interface Full callback.
 */
public interface FullCallback {
    /**
     * Result.
     *
     * @param permissionsGranted  the permissions granted
     * @param permissionsDenied   the permissions denied
     * @param permissionsDeniedForever the permissions denied forever
     * @param permissionsAsked    the permissions asked
     */
    void result(ArrayList<PermissionEnum> permissionsGranted,
                ArrayList<PermissionEnum> permissionsDenied,
                        ArrayList<PermissionEnum> permissionsDeniedForever,
                                ArrayList<PermissionEnum> permissionsAsked);
}
