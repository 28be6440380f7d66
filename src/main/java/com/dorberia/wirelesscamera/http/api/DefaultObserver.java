/*
 * Adapts an RxJava Observer to three abstract callbacks. onSubscribe passes the Disposable to
 * subscribe, each onNext value goes to onSuccess, and onError turns the exception type into an
 * English message before calling onFail. onComplete does nothing. onException is a separate helper
 * that logs a reason and shows a short toast from a string resource, and onError never calls it,
 * so subclasses or callers must invoke it themselves.
 */
package com.dorberia.wirelesscamera.http.api;

import android.util.Log;
import android.widget.Toast;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.util.MyToast;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class DefaultObserver<T> implements Observer<T> {

    private static final String TAG = "DefaultObserver";

    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR
    }


    @Override
    public void onSubscribe(Disposable d) {
        subscribe(d);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // String.valueOf keeps a null exception message from breaking the log call; it logs the
        // text "null" instead.
        Log.d("Retrofit", String.valueOf(e.getMessage()));
        // Stays null for any throwable not matched below, for example an IllegalStateException, so
        // onFail can receive null.
        String message = null;
        if (e instanceof UnknownHostException) {
            message = "Network connection failed. Please check the network";
        } else if (e instanceof HttpException) {
            message = "Server exception.";
        } else if (e instanceof SocketTimeoutException) {
            message = "Network connection timeout.";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            message = "Data parsing error.";
        } else if (e instanceof ConnectException) {
            message = "Connection Fail.";
        }
        onFail(message);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Called once with the Disposable from onSubscribe; subclasses can keep it to cancel the
     * request.
     */
    public abstract void subscribe(Disposable d);

    public abstract void onSuccess(T t);

    /**
     * errorMsg is null for exception types that onError does not recognise.
     */
    public abstract void onFail(String errorMsg);

    /**
     * 根据异常原因提示用户
     */
    public void onException(ExceptionReason reason) {
        // The default branch also handles UNKNOWN_ERROR, and a null reason throws
        // NullPointerException at the switch.
        switch (reason) {
            case CONNECT_ERROR:
                Log.d(TAG, "onException: 网络连接失败,请检查网络");
                MyToast.showToast(R.string.connect_error, Toast.LENGTH_SHORT);
                break;

            case CONNECT_TIMEOUT:
                Log.d(TAG, "onException: 连接超时,请稍后再试");
                MyToast.showToast(R.string.connect_timeout, Toast.LENGTH_SHORT);
                break;

            case BAD_NETWORK:
                Log.d(TAG, "onException: 服务器异常");
                MyToast.showToast(R.string.bad_network, Toast.LENGTH_SHORT);
                break;

            case PARSE_ERROR:
                Log.d(TAG, "onException: 解析服务器响应数据失败");
                MyToast.showToast(R.string.parse_error, Toast.LENGTH_SHORT);
                break;

            default:
                Log.d(TAG, "onException: 未知错误");
                MyToast.showToast(R.string.unknown_error, Toast.LENGTH_SHORT);
                break;
        }
    }
}
