/*
 * Package-private callback interface with three no-argument hooks: show, hide, and a step after
 * hiding.
 */
package cz.briterex.playergsy1.view.floatutil;

interface LifecycleListener {
    void onShow();
    void onHide();
    void onPostHide();
}
