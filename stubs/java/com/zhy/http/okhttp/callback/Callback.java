// Stand-in for okhttputils (com.zhy:okhttputils), which no registry serves: only the members this
// app calls; hands the request to OkHttp.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** 工作线程中调用：返回 false 时走 onError */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** 工作线程中调用：把响应解析成结果 */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** 主线程 */
    public abstract void onError(Call call, Exception e, int id);

    /** 主线程 */
    public abstract void onResponse(T response, int id);
}
