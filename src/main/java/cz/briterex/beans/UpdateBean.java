/*
 * Holds the latest app version, its message and a force flag, read through getters only.
 */
package cz.briterex.beans;

/**
 * 版本更新信息；is_force 1 = 强制更新。
 */
public class UpdateBean {

    private String app_version;
    private String app_msg;
    /**
     * Raw int, so compare it with 1 rather than reading it as a boolean.
     */
    private int is_force;

    public String getApp_version() {
        return app_version;
    }

    public String getApp_msg() {
        return app_msg;
    }

    public int getIs_force() {
        return is_force;
    }
}
