// Stand-in for afinal's AjaxCallBack: the callbacks FinalHttp answers a request with, on the main thread.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t, String url) {
		onSuccess(t);
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg, String url) {
		onFailure(t, strMsg);
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
