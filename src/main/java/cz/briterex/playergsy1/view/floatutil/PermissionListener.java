/*
 * Package-private callback with one method for a granted outcome and one for a refused outcome.
 */
package cz.briterex.playergsy1.view.floatutil;

interface PermissionListener {

    /**
     * 通过
     */
    void onSuccess();

    /**
     * 不允许
     */
    void onFail();
}
