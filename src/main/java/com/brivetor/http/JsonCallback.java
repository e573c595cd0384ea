/*
 * Turns a string HTTP reply into an object of the class given at construction and hands it to
 * subclasses through onSuccess, or passes failures to onError(Exception). Before sending, the
 * request side may attach a loading dialog and a tag. The error path and a non-empty reply both
 * dismiss that dialog and drop the reference. A reply containing the XML declaration is first
 * rewritten into a brace-wrapped string, using the response class's simple name to find where the
 * payload starts, before Gson parses it.
 */
package com.brivetor.http;

import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import com.brivetor.loading.LoadingDialog;

import okhttp3.Call;
import okhttp3.Response;

public abstract class JsonCallback<T> extends StringCallback {
    /**
     * Global switch read here and by NetRequest; when true, each outgoing body and each reply is
     * written to the debug log.
     */
    public static boolean debug = false;

    private String logTag = "ResponseCallback";
    private String className;

    /**
     * Only replies containing this exact declaration string are rewritten by unwrapXml; any other
     * reply goes to Gson unchanged.
     */
    private String xmlHeader =
            "<?xml version='1.0' encoding=\"UTF-8\"?>";

    /**
     * Set before the request runs and nulled after dismissal, so a later error or reply does not
     * dismiss it a second time.
     */
    protected LoadingDialog loadingDialog;
    private String requestTag;
    /**
     * Gson's target type, and the source of the simple name that unwrapXml searches for.
     */
    public Class<T> responseClass;

    public JsonCallback(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) {
        return super.parseNetworkResponse(response, id);
    }

    @Override
    public boolean validateReponse(Response response, int id) {
        return super.validateReponse(response, id);
    }

    /**
     * Closes the dialog first, then forwards to the one-argument onError that subclasses override.
     */
    @Override
    public void onError(Call call, Exception error, int id) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        onError(error);
    }

    @Override
    public void onResponse(String xmlJson, int id) {
        // className is refreshed on every reply before unwrapXml reads it.
        if (responseClass != null) {
            this.className = responseClass.getSimpleName();
        }

        if (JsonCallback.debug) {
            Log.d(logTag, "onResponse: "
                    + requestTag + " -- " + className
                    + "--" + (xmlJson));
        }

        // An empty body goes to the error path, which closes the dialog and calls onError.
        if (TextUtils.isEmpty(xmlJson)) {
            onError(null, new Exception("Empty response body"), id);
            return;
        }
        // The dialog is closed before parsing, so it is already gone when onSuccess runs or when
        // parsing fails.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (!TextUtils.isEmpty(xmlJson)) {
            try {
                String json = unwrapXml(xmlJson);
                // A Gson failure or an exception thrown inside onSuccess both land in the catch
                // and reach onError(e).
                T t = new Gson().fromJson(json, responseClass);
                onSuccess(t);
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    /**
     * Example with className Foo and the body <?xml version='1.0' encoding="UTF-8"?><Foo a=1
     * b=2/>. The payload starts one character past Foo, skipping the space. The last two
     * characters, />, are dropped, leaving a=1 b=2. Spaces become commas, giving {a=1,b=2}.
     */
    private String unwrapXml(String originXml) {
        if (TextUtils.isEmpty(originXml)) {
            return null;
        }
        if (originXml.contains(xmlHeader)) {
            int index = originXml.indexOf(className);
            String baodies = originXml.substring(
                    index + className.length() + 1,
                    originXml.length() - 2);
            String json = "{" + baodies.replace(" ", ",") + "}";
            return json;
        }
        return originXml;
    }

    /**
     * The id is used only in this class's debug log line.
     */
    public void setTag(String tag) {
        this.requestTag = tag;
    }

    public abstract void onSuccess(T t);

    /**
     * Receives transport errors, the empty-body exception, parse errors and exceptions from
     * onSuccess. It does nothing unless overridden.
     */
    public void onError(Exception e) {
    }

}
