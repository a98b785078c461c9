/*
 * Groups five int move-type constants, 0 through 4, with a source-retained IntDef annotation that
 * limits annotated ints to those five values; only fixed is package-private.
 */
package cz.briterex.playergsy1.view.floatutil;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MoveType {
    
    static final int fixed = 0;
    public static final int free = 1;
    public static final int active = 2;
    public static final int slide = 3;
    public static final int back = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({fixed, free, active, slide, back})
    @interface MOVE_TYPE {}
}
