/*
 * Drives the account screens: login, registration, verification codes, password change, sign-out,
 * account deletion, notification settings and category tags. Each public action builds an
 * ApiRepository request, composes RxSchedulers.rx_io_main and subscribes a DefaultObserver whose
 * Disposable goes into the inherited compositeDisposable. A reply is written to that action's own
 * LiveData. A failure becomes a bean of the same type with code 40000004 and the failure text in
 * comments, so the UI reads both outcomes from one stream. Login, register, code and password
 * requests send Constants.brand and no session token; the rest read the saved "token" preference
 * at call time.
 */
package com.dorberia.wirelesscamera.http.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dorberia.wirelesscamera.http.api.ApiRepository;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.api.DefaultObserver;
import com.dorberia.wirelesscamera.http.api.RxSchedulers;
import com.dorberia.wirelesscamera.http.bean.AddTagBean;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.LoginBean;
import com.dorberia.wirelesscamera.http.bean.NotificationConfigData;
import com.dorberia.wirelesscamera.http.bean.SetNotificationConfigData;
import com.dorberia.wirelesscamera.http.bean.SignOutData;
import com.dorberia.wirelesscamera.http.bean.TagBean;
import com.dorberia.wirelesscamera.util.LogUtil;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

import io.reactivex.disposables.Disposable;

public class UserViewModel extends BaseViewModel {

    /**
     * Each field below is a separate stream for one action; LiveData keeps only the latest value,
     * so repeated calls overwrite earlier results and an observer attached later receives the
     * stored one.
     */
    private MutableLiveData<LoginBean> loginLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseBean> registerLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseBean> activationCodeLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseBean> updateUserPsdLiveData = new MutableLiveData<>();
    private MutableLiveData<SignOutData> signOutLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseBean> logOffData = new MutableLiveData<>();
    private MutableLiveData<NotificationConfigData> notificationConfigLiveData =
            new MutableLiveData<>();
    private MutableLiveData<SetNotificationConfigData> setNotificationConfigLiveData =
            new MutableLiveData<>();
    private MutableLiveData<TagBean> tagLiveData = new MutableLiveData<>();
    private MutableLiveData<AddTagBean> addTagLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseBean> delCategoryLiveData = new MutableLiveData<>();

    public UserViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the mutable instance itself rather than a read-only LiveData, so any code holding it
     * can also write values.
     */
    public MutableLiveData<LoginBean> getLoginLiveData() {
        return loginLiveData;
    }

    /**
     * Logs the language at error level before sending. The request carries the literal 3, the
     * stored "arn" preference, Constants.brand and the language, but no session token.
     */
    public void login(String account, String password, String language) {
        LogUtil.e("language: ", language);
        ApiRepository.loginRepository(account, password, 3,
                PreferencesUtils.getString(getApplication(), "arn"), Constants.brand, language)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<LoginBean>() {
                    // Registering here lets the shared compositeDisposable hold every in-flight
                    // request of this model.
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(LoginBean resultBean) {
                        // setValue must run on the main thread, so this relies on the rx_io_main
                        // transformer delivering the callback there.
                        loginLiveData.setValue(resultBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        // For example, onFail("no network") yields a LoginBean with code 40000004
                        // and comments "no network". Other LoginBean fields keep whatever the
                        // no-arg constructor gives, so observers should check the code before
                        // reading them.
                        LoginBean loginBean = new LoginBean();
                        loginBean.setCode(40000004);
                        loginBean.setComments(msg);
                        loginLiveData.setValue(loginBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getRegisterLiveData() {
        return registerLiveData;
    }

    /**
     * Sends the verification code with the account, password and brand; nothing is read from
     * preferences here.
     */
    public void register(String account, String password, String verificationCode) {
        ApiRepository.register(account, password, verificationCode, Constants.brand)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        registerLiveData.setValue(baseBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        BaseBean registerBean = new BaseBean();
                        registerBean.setCode(40000004);
                        registerBean.setComments(msg);
                        registerLiveData.setValue(registerBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getActivationCodeLiveData() {
        return this.activationCodeLiveData;
    }

    /**
     * Despite the get prefix this returns nothing: it calls ApiRepository.sendActivationCode with
     * the account, type and brand, and the outcome arrives in activationCodeLiveData.
     */
    public void getActivationCode(String account, String type) {
        ApiRepository.sendActivationCode(account, type, Constants.brand)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        activationCodeLiveData.setValue(baseBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(msg);
                        activationCodeLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getUpdateUserPsdLiveData() {
        return this.updateUserPsdLiveData;
    }

    /**
     * tokenKey and code are passed through exactly as given; the saved "token" preference is not
     * used here, unlike signOut and the calls after it.
     */
    public void updateUserPassword(String account, String password, String tokenKey, String code) {
        ApiRepository.updateUserPassword(account, password, tokenKey, code, Constants.brand)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        updateUserPsdLiveData.setValue(baseBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(msg);
                        updateUserPsdLiveData.setValue(baseBean);
                    }
                });
    }

    /**
     * Exposes signOutLiveData under the name getSignOuLiveData; observers of sign-out results must
     * use that exact name.
     */
    public MutableLiveData<SignOutData> getSignOuLiveData() {
        return signOutLiveData;
    }

    /**
     * Only sends the request with the stored token. Nothing here clears the token or any other
     * preference, so local cleanup has to be driven by whoever observes signOutLiveData.
     */
    public void signOut() {
        ApiRepository.signOut(
                PreferencesUtils.getString(getApplication(), "token")
        ).compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<SignOutData>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(SignOutData signOutData) {
                        signOutLiveData.setValue(signOutData);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed sign-out is a hand-built SignOutData, recognisable only by code
                        // 40000004 and the message in comments.
                        SignOutData signOutData = new SignOutData();
                        signOutData.setCode(40000004);
                        signOutData.setComments(msg);
                        signOutLiveData.setValue(signOutData);
                    }
                });
    }

    public MutableLiveData<BaseBean> getLogOffData() {
        return this.logOffData;
    }

    /**
     * Calls ApiRepository.deleteUser with the stored token and reports through logOffData; like
     * signOut, it leaves local preferences untouched.
     */
    public void logOff() {
        ApiRepository.deleteUser(
                PreferencesUtils.getString(getApplication(), "token")
        ).compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        logOffData.setValue(baseBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(msg);
                        logOffData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<NotificationConfigData> getNotificationConfigLiveData() {
        return this.notificationConfigLiveData;
    }

    /**
     * Reads the current settings into notificationConfigLiveData. setNotificationConfig writes to
     * a different stream and does not refresh this one, so call this again to see the saved state.
     */
    public void getNotificationConfig() {
        ApiRepository.getNotificationConfigData(
                PreferencesUtils.getString(getApplication(), "token")
        ).compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<NotificationConfigData>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(NotificationConfigData notificationConfigData) {
                        notificationConfigLiveData.setValue(notificationConfigData);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed read yields a NotificationConfigData with only code and
                        // comments set, so any settings fields stay at their defaults and must not
                        // be shown as real settings.
                        NotificationConfigData notificationConfigData = new NotificationConfigData();
                        notificationConfigData.setCode(40000004);
                        notificationConfigData.setComments(msg);
                        notificationConfigLiveData.setValue(notificationConfigData);
                    }
                });
    }

    /**
     * Only a getter despite its name: it returns the stream that setNotificationConfig writes to
     * and changes nothing.
     */
    public MutableLiveData<SetNotificationConfigData> setNotificationConfigLiveData() {
        return this.setNotificationConfigLiveData;
    }

    /**
     * The json string is passed after the token without parsing or checks here, so a malformed
     * body shows up only through the reply or onFail.
     */
    public void setNotificationConfig(String json) {
        ApiRepository.setNotificationConfigData(
                PreferencesUtils.getString(getApplication(), "token"), json
        ).compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<SetNotificationConfigData>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(SetNotificationConfigData setNotificationConfigData) {
                        setNotificationConfigLiveData.setValue(setNotificationConfigData);
                    }

                    @Override
                    public void onFail(String msg) {
                        SetNotificationConfigData setNotificationConfigData = new SetNotificationConfigData();
                        setNotificationConfigData.setCode(40000004);
                        setNotificationConfigData.setComments(msg);
                        setNotificationConfigLiveData.setValue(setNotificationConfigData);
                    }
                });
    }

    public MutableLiveData<TagBean> getTagLiveData() {
        return this.tagLiveData;
    }

    /**
     * Fetches the category list into tagLiveData. addCategory and delCategory report to their own
     * streams and do not update this list, so call this again after either to refresh it.
     */
    public void getCategoryList() {
        ApiRepository.getCategory(
                PreferencesUtils.getString(getApplication(), "token")
        ).compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<TagBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(TagBean tagBean) {
                        tagLiveData.setValue(tagBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        TagBean tagBean = new TagBean();
                        tagBean.setCode(40000004);
                        tagBean.setComments(msg);
                        tagLiveData.setValue(tagBean);
                    }
                });
    }

    public MutableLiveData<AddTagBean> getAddTagLiveData() {
        return this.addTagLiveData;
    }

    /**
     * The created entry comes back as an AddTagBean in addTagLiveData, not as a fresh TagBean
     * list.
     */
    public void addCategory(String name) {
        ApiRepository.addCategory(
                name, PreferencesUtils.getString(getApplication(), "token")
        ).compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<AddTagBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(AddTagBean tagBean) {
                        addTagLiveData.setValue(tagBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        AddTagBean tagBean = new AddTagBean();
                        tagBean.setCode(40000004);
                        tagBean.setComments(msg);
                        addTagLiveData.setValue(tagBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getDelCategoryLiveData() {
        return this.delCategoryLiveData;
    }

    /**
     * Takes the id as a String, so a caller holding a numeric id must convert it first; the reply
     * is a plain BaseBean in delCategoryLiveData.
     */
    public void delCategory(String id) {
        ApiRepository.delCategory(id,
                PreferencesUtils.getString(getApplication(), "token")
        ).compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        delCategoryLiveData.setValue(baseBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        // As in the other failure paths, only the code and the failure text are
                        // set, so observers compare the code with 40000004 to tell this from a
                        // server reply.
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(msg);
                        delCategoryLiveData.setValue(baseBean);
                    }
                });
    }
}
