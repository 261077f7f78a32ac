/*
 * Bitmap helpers for loading from assets, scaling, cropping, drawing and reading sizes. The size
 * getters treat a null bitmap as size 0.
 */
package com.dorvitia.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
	/** 读取assets中的图片，文件不存在时返回null */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		try (InputStream is = context.getAssets().open(fileName)) {
			// decodeStream returns null for bytes it can't decode, so a file that exists but is
			// not an image also gives null.
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			return null;
		}
	}

	/** 缩放到 width x height */
	public static Bitmap imgMatix(Bitmap bitmap, int width, int height) {
		// The last argument turns on filtering, which smooths the scaled pixels.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 按比例缩放 */
	public static Bitmap imgMatixBili(Bitmap bitmap, float bili) {
		// Both sides are truncated to int. For example, 101x50 scaled by 0.5 gives 50.5x25, which
		// becomes 50x25.
		return imgMatix(bitmap, (int) (bitmap.getWidth() * bili), (int) (bitmap.getHeight() * bili));
	}

	public static void DrawBitmap(Bitmap bitmap, float x, float y, Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	public static int getBitmapWidth(Bitmap bitmap) {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public static int getBitmapHight(Bitmap bitmap) {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	/** 截取 (x, y) 起 width x height 的部分 */
	public static Bitmap createBitmap(Bitmap bitmap, int x, int y, int width, int height) {
		// The region must lie inside the source bitmap, or Bitmap.createBitmap throws
		// IllegalArgumentException.
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}
}
