// Stand-in for the afinal library's FinalBitmap: loads a picture from a URL into an ImageView. The
// loading bitmap shows at once; the picture is fetched and decoded off the UI thread
// (HttpURLConnection + BitmapFactory) and set on the UI thread, or the failure bitmap when it
// cannot be had. Decoded pictures are kept in a small memory cache by URL.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(48);
	/** The URL each ImageView was last asked to show (UI thread only), so a recycled list row keeps its own picture. */
	private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context ctx) {
		return new FinalBitmap();
	}

	public void display(ImageView imageView, String uri) {
		display(imageView, uri, null, null);
	}

	public void display(final ImageView imageView, final String uri, Bitmap loadingBitmap, final Bitmap loadfailBitmap) {
		if (imageView == null) {
			return;
		}
		WANTED.put(imageView, uri);
		if (uri == null || uri.length() == 0) {
			if (loadfailBitmap != null) {
				imageView.setImageBitmap(loadfailBitmap);
			}
			return;
		}
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (loadingBitmap != null) {
			imageView.setImageBitmap(loadingBitmap);
		}
		FinalHttp.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							CACHE.put(uri, bitmap);
						}
						if (!uri.equals(WANTED.get(imageView))) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else if (loadfailBitmap != null) {
							imageView.setImageBitmap(loadfailBitmap);
						}
					}
				});
			}
		});
	}

	/** The decoded picture at uri, or null when it cannot be fetched or decoded. */
	private static Bitmap load(String uri) {
		URLConnection conn = null;
		try {
			conn = new URL(uri).openConnection();
			conn.setConnectTimeout(FinalHttp.CONNECT_TIMEOUT);
			conn.setReadTimeout(FinalHttp.READ_TIMEOUT);
			if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() >= 300) {
				return null;
			}
			InputStream in = new BufferedInputStream(conn.getInputStream());
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
		}
	}
}
