// Stand-in for the unserved XXPermissions library: the permission names the project's code
// passes to XXPermissions. Own code, written from the callers.
package com.hjq.permissions;

import android.Manifest;

/**
 * Runtime permission names.
 */
public final class Permission {

    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Permission() {
    }

    /**
     * Permissions asked for together.
     */
    public static final class Group {

        /** 存储权限 */
        public static final String[] STORAGE = new String[]{
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
