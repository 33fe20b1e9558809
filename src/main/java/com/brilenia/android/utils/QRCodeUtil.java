/*
 * Encodes text as a QR bitmap with zxing and copies the bit matrix into ARGB pixels, black for set
 * modules and white for the rest. It can paint a logo in the centre, shows the result in an
 * ImageView while the activity is alive, and writes a PNG. Every step after generation is
 * optional; the boolean reports whether generation and, when a path is given, saving both worked.
 */
package com.brilenia.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码 (zxing)
 */
public class QRCodeUtil {

    /**
     * 生成 width x height 的二维码, logo 不为空时画在中间 (边长为宽的 1/5),
     * 显示到 imageView 并以 PNG 存到 filePath.
     *
     * @return 已生成并保存
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo,
                                        String filePath, ImageView imageView, Activity activity) {
        // Empty content or a non-positive size is rejected before zxing is called, so none of
        // these reach the encoder.
        if (StringUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return false;
        }
        Bitmap bitmap;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level H keeps the highest redundancy, so the code stays readable with part of its
            // centre covered by the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of 1 keeps a one-module quiet zone instead of zxing's wider default border.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The pixel array is row-major: for a width of 300, the module at x = 5, y = 2
                    // lands at index 2 * 300 + 5 = 605.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            LogUtils.e("QRCodeUtil", "二维码生成失败: " + e);
            return false;
        }
        if (logo != null) {
            // A bitmap made from a pixel array is immutable, so a mutable copy is needed before a
            // Canvas can draw on it.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            float side = width / 5f;
            // Trace for 500 x 500: side = 100, left = top = (500 - 100) / 2 = 200, so the logo
            // covers 200..300 on both axes. The side follows width only, so a non-square code
            // still gets a square logo.
            float left = (width - side) / 2, top = (height - side) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new RectF(left, top, left + side, top + side), null);
        }
        // Setting the image is skipped when the activity is missing or finishing, but the code is
        // still saved below.
        if (activity != null && !activity.isFinishing() && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (StringUtils.isEmpty(filePath)) {
            // Without a path the bitmap is only shown, and that counts as success.
            return true;
        }
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // try-with-resources closes the stream whether compress succeeds or throws; compress's
            // own result becomes the return value.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.e("QRCodeUtil", "二维码保存失败: " + e);
            return false;
        }
    }
}
