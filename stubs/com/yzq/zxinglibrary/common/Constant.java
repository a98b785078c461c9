// Stand-in for the unserved zxing scanner library: the result extra's name, as the project's code
// reads it. Own code, written from the callers.
package com.yzq.zxinglibrary.common;

public final class Constant {

    /** String extra of a RESULT_OK scan result: the decoded text. */
    public static final String CODED_CONTENT = "codedContent";

    private Constant() {
    }
}
