/*
 * Decodes the text of a QR or Code 39 barcode from a bitmap or an image file, and returns null
 * when nothing is found. A file path is first loaded at a size reduced to about screen height. The
 * pixels then go through ZXing with the shared hints, first with a hybrid binarizer and, if that
 * throws, once more with a global histogram binarizer.
 */
package com.cyderix.qctt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class QRCodeDecoder {

	/**
	 * Shared decode hints, filled once by the static block: the formats to try, the UTF-8
	 * character set and the try-harder flag.
	 */
	public static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

	static {
		List<BarcodeFormat> allFormats = new ArrayList<>();
		allFormats.add(BarcodeFormat.CODE_39);
		allFormats.add(BarcodeFormat.QR_CODE);

		HINTS.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
		HINTS.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
		HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
	}

	private QRCodeDecoder() {

	}

	public static String syncDecodeQRCode(String path) {
		return syncDecodeQRCode(getDecodeAbleBitmap(path));
	}

	public static String syncDecodeQRCode(Bitmap bitmap) {
		Result result = null;
		RGBLuminanceSource source = null;
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Holds one packed ARGB int per pixel, in rows of width. A null bitmap throws here;
			// the catch then has no source to retry with, so the result is null.
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			source = new RGBLuminanceSource(width, height, pixels);

			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
			result = new MultiFormatReader().decode(binaryBitmap, HINTS);
		}  catch (Exception e) {
			e.printStackTrace();

			// 混合二值化失败时改用全局直方图二值化再试一次
			if (source != null) {
				try {
					BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
					result = new MultiFormatReader().decode(binaryBitmap, HINTS);
				} catch (Throwable e2) {
					e2.printStackTrace();
				}
			}
		}

		return result != null ? result.getText() : null;
	}

	private static Bitmap getDecodeAbleBitmap(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// Integer ratio of image height to screen height. A 4000 px tall photo on a 1920 px
			// screen gives 2, and any image shorter than the screen gives 0, which is raised to 1
			// (full size).
			int sampleSize = options.outHeight / DisplayUtils.getScreenHeight();
			if (sampleSize <= 0) {
				sampleSize = 1;
			}
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			return null;
		}
	}
}
