// Stand-in for the afinal library's HttpHandler: the handle of a running FinalHttp request. After
// stop() the request is abandoned and its callback hears nothing more.
package net.tsz.afinal.http;

public class HttpHandler<T> {
	private volatile boolean stopped;

	public void stop() {
		stopped = true;
	}

	public boolean isStop() {
		return stopped;
	}

	public boolean isCancelled() {
		return stopped;
	}
}
