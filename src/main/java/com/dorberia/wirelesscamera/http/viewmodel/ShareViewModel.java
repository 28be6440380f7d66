/*
 * Runs the device-sharing requests (granting a device to an account, revoking a grant, answering a
 * request, and paging through grants) and publishes each reply through its own LiveData. Each
 * request method reads the saved "token" preference at call time, passes it to ApiRepository,
 * composes RxSchedulers.rx_io_main and subscribes a DefaultObserver. That observer puts its
 * Disposable in the inherited compositeDisposable and writes the reply on success. On failure it
 * builds a bean with code 40000004 and the failure text, so failures reach the same observers as
 * replies.
 */
package com.dorberia.wirelesscamera.http.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dorberia.wirelesscamera.http.api.ApiRepository;
import com.dorberia.wirelesscamera.http.api.DefaultObserver;
import com.dorberia.wirelesscamera.http.api.RxSchedulers;
import com.dorberia.wirelesscamera.http.bean.AuthorizeBean;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

import io.reactivex.disposables.Disposable;

public class ShareViewModel extends BaseViewModel {

    /**
     * Holds the latest reply of authorizeDevice; a newer call overwrites it, and an observer
     * attached later is handed the stored value.
     */
    private MutableLiveData<BaseBean> authorizeDeviceData = new MutableLiveData<>();
    private MutableLiveData<BaseBean> unauthorizeData = new MutableLiveData<>();
    private MutableLiveData<BaseBean> authorizeResponseData = new MutableLiveData<>();
    private MutableLiveData<AuthorizeBean> authorizeLiveData = new MutableLiveData<>();

    public ShareViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<BaseBean> getAuthorizeDeviceData() {
        return this.authorizeDeviceData;
    }

    /**
     * The token is read on every call, so a token saved after this model was created is still
     * picked up. A failure such as onFail("timeout") arrives as a BaseBean with code 40000004 and
     * comments "timeout", so observers must tell failures apart by the code, not by which LiveData
     * fired.
     */
    public void authorizeDevice(String deviceId, String account) {
        ApiRepository.authorizeDevice(deviceId, account,
                PreferencesUtils.getString(getApplication(), "token")
        ).compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    // Adding the Disposable to compositeDisposable keeps the request in this
                    // model's shared container rather than leaving it unreferenced.
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // setValue must run on the main thread, so the rx_io_main transformer
                        // composed above has to deliver this callback there.
                        authorizeDeviceData.setValue(baseBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(msg);
                        authorizeDeviceData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getUnauthorizeData() {
        return this.unauthorizeData;
    }

    /**
     * Takes two numeric ids, unlike authorizeDevice, which takes a string device id and an
     * account.
     */
    public void unauthorized(int deviceId, int userId) {
        ApiRepository.unauthorized(deviceId, userId,
                PreferencesUtils.getString(getApplication(), "token")
        ).compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        unauthorizeData.setValue(baseBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(msg);
                        unauthorizeData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getAuthorizeResponseData() {
        return this.authorizeResponseData;
    }

    /**
     * Sends the given result for a request id; the reply lands in authorizeResponseData with the
     * same failure shape as the other calls.
     */
    public void authorizeResponse(int requestId, int result) {
        ApiRepository.authorizeResponse(requestId, result,
                PreferencesUtils.getString(getApplication(), "token")
        ).compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        authorizeResponseData.setValue(baseBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(msg);
                        authorizeResponseData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<AuthorizeBean> getAuthorizeLiveData() {
        return this.authorizeLiveData;
    }

    /**
     * pageNumber and pageSize go to the repository unchanged, and each page replaces the previous
     * value in authorizeLiveData, so a caller that wants a merged list must keep earlier pages
     * itself.
     */
    public void getAuthorizedList(int pageNumber, int pageSize) {
        ApiRepository.getAuthorizedList(pageNumber, pageSize,
                PreferencesUtils.getString(getApplication(), "token")
        ).compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<AuthorizeBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(AuthorizeBean authorizeBean) {
                        authorizeLiveData.setValue(authorizeBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        // This stream carries AuthorizeBean rather than BaseBean, so the failure
                        // path builds an AuthorizeBean with code 40000004 to keep the stream's
                        // type.
                        AuthorizeBean authorizeBean = new AuthorizeBean();
                        authorizeBean.setCode(40000004);
                        authorizeBean.setComments(msg);
                        authorizeLiveData.setValue(authorizeBean);
                    }
                });
    }

}
