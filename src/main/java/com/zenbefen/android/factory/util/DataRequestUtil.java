/*
 * Wraps network calls behind callback interfaces: two overloads put Volley string requests on the
 * queue taken from VolleyRequestUtil, one a GET and one a form POST with a map, and a third posts
 * AjaxParams through afinal's FinalHttp with progress reporting. Each Volley request is tagged
 * with the class name of the stored context, which lets cancel() drop them all together. Success
 * hands the listener the raw response body as a string, and failure hands it a message string.
 * getInstance keeps the context from its first call, so later callers share that instance and its
 * tag.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Volley数据请求封装类;
 *
 */
public class DataRequestUtil {
    private static DataRequestUtil mInstance;
    private Context mContext;
    private RequestQueue mRequestQueue;

    public DataRequestUtil(Context context) {
        mContext = context;
        mRequestQueue = VolleyRequestUtil.getInstance(mContext)
                .getRequestQueue();
    }

    /**
     * Creates the shared instance lazily under the class lock. A context passed on any later call
     * is ignored.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DataRequestUtil(context);
        }
        return mInstance;
    }

    public void request(String url, final
                        SuccessResponseListener successResponseListener,
                        final ErrorResponseListener errorResponseListener) {
        if (!TextUtils.isEmpty(url)
                && (url.startsWith("http://") || url.startsWith("https://"))) {
            url = ConvertUtils.convertChinese(url);
            // This StringRequest constructor takes no method argument, so the request is a GET.
            StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (successResponseListener != null) {
                        successResponseListener.successResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (errorResponseListener != null) {
                        // String concatenation turns a null message into the text "null", so the
                        // listener never receives null.
                        errorResponseListener.errorResponse(""
                                + error.getMessage());
                    }
                }
            });
            // The tag has to match what cancel() passes to cancelAll. A request with any other tag
            // would survive a cancel.
            stringRequest.setTag(mContext.getClass().getName());
            mRequestQueue.add(stringRequest);
        }
    }

    public void request(String url, final
                        SuccessResponseListener successResponseListener,
                        final ErrorResponseListener errorResponseListener, final HashMap<String, String> map) {
        if (!TextUtils.isEmpty(url)
                && (url.startsWith("http://") || url.startsWith("https://"))) {
            url = ConvertUtils.convertChinese(url);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (successResponseListener != null) {
                        successResponseListener.successResponse(response);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (errorResponseListener != null) {
                        errorResponseListener.errorResponse("" + error.getMessage());
                    }
                }
            }) {
                // Volley form-encodes the returned map as the POST body when the request is sent.
                // The caller's map is returned as is, so changes made to it after queuing still
                // reach the body.
                @Override
                protected HashMap<String, String> getParams() throws AuthFailureError {
                    return map;
                }
            };
            stringRequest.setTag(mContext.getClass().getName());
            mRequestQueue.add(stringRequest);
        }
    }

    public void request(FinalHttp fh,
                        String url, final
                        SuccessResponseListener successResponseListener,
                        final ErrorResponseListener errorResponseListener,
                        final ProgressResponseListener progressResponseListener,
                        AjaxParams uploadParams
    ) {
        // Any non-empty URL is accepted here, not only http or https ones. All three listeners are
        // called without null checks, so callers must supply each of them.
        if (!TextUtils.isEmpty(url)) {
            // A null FinalHttp falls back to the shared one from Util.
            if (fh == null) fh = Util.getFinalHttp();
            fh.post(url, uploadParams, new AjaxCallBack<String>() {

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    // The percentage is truncated toward zero by the int cast. For example, count
                    // 2000 and current 500 give 25.
                    progressResponseListener.progressResponse((int) (current * 1.0 / count * 100));
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    successResponseListener.successResponse(t);

                }


                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    errorResponseListener.errorResponse(strMsg);
                }

            });
        }
    }

    /**
     * Cancels queued and in-flight Volley requests that carry the stored context's class name as
     * their tag. FinalHttp uploads get no tag, so this call does not reach them.
     */
    public void cancel() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(mContext.getClass().getName());
        }
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    public interface SuccessResponseListener {
        void successResponse(String json);
    }

    public interface StartResponseListener {
        void startResponse();
    }


    public interface ProgressResponseListener {
        void progressResponse(int progressType);
    }

}
