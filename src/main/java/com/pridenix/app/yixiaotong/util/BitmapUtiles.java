/*
 * Image helpers: one fetches and decodes a bitmap over HTTP, the other crops a bitmap to its
 * centre square and masks it to a circle.
 */
package com.pridenix.app.yixiaotong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers for the avatar.
 */
public class BitmapUtiles {

	/**
	 * The centre square of the bitmap cut to a circle.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Side of the largest centred square: for 300×200, side 200, left 50, top 0.
		int side = Math.min(width, height);
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		// ARGB_8888 keeps an alpha channel, so the area outside the circle stays transparent.
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first as the destination; SRC_IN then keeps bitmap pixels only where
		// the circle is opaque.
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Source rectangle is the centred square of the input, copied 1:1 into the output.
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
		return output;
	}

	/**
	 * Downloads and decodes the image at url; null when it is not an image.
	 */
	public static Bitmap getNetBitmap(String url, Context context) throws IOException {
		// Blocks on the network, so it must run off the UI thread; context is not used.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		InputStream in = conn.getInputStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			// Stream closed and connection dropped whether decoding succeeds or not.
			in.close();
			conn.disconnect();
		}
	}
}
