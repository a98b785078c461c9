// Stand-in for the unserved FloatingView library: told when the floating icon is tapped or
// removed.
package com.imuxuan.floatingview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
