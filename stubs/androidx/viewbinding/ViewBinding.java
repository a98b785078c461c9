// Stand-in for the unserved androidx.databinding:viewbinding library (not on Maven Central): the
// one interface that powermenu's generated layout bindings implement. Own code, written from the
// classes that use it.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A class bound to one inflated layout; {@link #getRoot()} is that layout's outermost view.
 */
public interface ViewBinding {

    @NonNull
    View getRoot();
}
