// Stand-in for the unserved uCrop library: the crop screen. It decodes the source image, crops it
// centrally to the requested aspect ratio, writes it (JPEG unless told otherwise) to the output
// Uri and returns RESULT_OK with the output, or UCrop.RESULT_ERROR with the error. A plain screen
// with a progress spinner, built in code. Own code, written from the project's callers.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops with no user step, unlike the uCrop library's screen, where the user moves, zooms and
 * rotates the crop before confirming. This stub shows only a spinner. It decodes a copy whose
 * longest side is halved down to at most 2048, turns it upright from EXIF, then cuts and writes
 * the largest centred rectangle of the requested ratio. The result carries only the output Uri or
 * the error, not the crop size and offsets the library also returns.
 */
public class UCropActivity extends Activity {

    /** Longest side of the decoded image. */
    private static final int MAX_SIZE = 2048;

    private Thread mThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        ProgressBar progressBar = new ProgressBar(this);
        layout.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);

        final Intent intent = getIntent();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Intent result = new Intent();
                int resultCode;
                try {
                    Uri output = crop(intent);
                    result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
                    resultCode = RESULT_OK;
                } catch (Exception | OutOfMemoryError e) {
                    result.putExtra(UCrop.EXTRA_ERROR, e);
                    resultCode = UCrop.RESULT_ERROR;
                }
                final int code = resultCode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            setResult(code, result);
                            finish();
                        }
                    }
                });
            }
        }, "ucrop");
        mThread.start();
    }

    private Uri crop(Intent intent) throws IOException {
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (input == null || output == null) {
            throw new IllegalArgumentException("缺少图片输入或输出路径");
        }
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        String formatName = intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
        Bitmap.CompressFormat format = formatName == null
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
        int quality = intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90);

        Bitmap bitmap = decode(input);
        int rotation = readRotation(input);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }

        // The largest centred rectangle with the requested ratio.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        // For example, a 4000x3000 source decodes at sample size 2 to 2000x1500. With a 1:1 ratio,
        // 1.33 is greater than 1, so cropWidth becomes 1500 and the cut starts at x = 250. Without
        // a ratio the whole image is kept.
        if (ratioX > 0 && ratioY > 0) {
            if ((float) width / height > ratioX / ratioY) {
                cropWidth = Math.max(1, Math.round(height * ratioX / ratioY));
            } else {
                cropHeight = Math.max(1, Math.round(width * ratioY / ratioX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap,
                (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);

        OutputStream out = getContentResolver().openOutputStream(output);
        if (out == null) {
            throw new FileNotFoundException("无法写入: " + output);
        }
        try {
            if (!cropped.compress(format, quality, out)) {
                throw new IOException("图片压缩失败");
            }
        } finally {
            out.close();
            cropped.recycle();
            if (cropped != bitmap) {
                bitmap.recycle();
            }
        }
        return output;
    }

    private Bitmap decode(Uri input) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = open(input);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("无法读取图片: " + input);
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        in = open(input);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("无法读取图片: " + input);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /** Degrees the image must turn to stand upright, from its EXIF orientation. */
    private int readRotation(Uri input) {
        try (InputStream in = open(input)) {
            int orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private InputStream open(Uri uri) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("无法打开: " + uri);
        }
        return in;
    }
}
