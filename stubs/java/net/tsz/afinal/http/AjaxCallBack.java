// Stand-in for the afinal library's AjaxCallBack: the listener of a FinalHttp request. FinalHttp
// calls these on the UI thread; callers override the ones they need and call super.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** The request is about to start. */
	public void onStart() {
	}

	/** Bytes received so far (current) of count; count is the reply's length when the server gives one. */
	public void onLoading(long count, long current) {
	}

	/** The reply: its text for a post, the written File for a download. */
	public void onSuccess(T t) {
	}

	/** The request failed: errorNo is the HTTP status, or 0 when no reply came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
