// Stand-in for the unserved zxing scanner library: the QR-scan screen. The camera is a device this
// stand-in does not drive, so the screen stays open and decodes nothing; going back answers
// RESULT_CANCELED, and a scan's text would come back as RESULT_OK with the String extra
// Constant.CODED_CONTENT. Own code, written from the callers.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
    }
}
