/*
 * Turns camera and picture server requests into LiveData results the UI can observe. Each public
 * action method takes an Observable from ApiRepository, applies the shared
 * RxSchedulers.rx_io_main() transformer and subscribes an anonymous DefaultObserver. That observer
 * puts its Disposable into the inherited compositeDisposable and writes the outcome into the one
 * MutableLiveData paired with that action. Success and failure go into the same LiveData, so
 * observers tell them apart by the bean's code, with failures always carrying 40000004 and the
 * failure message. Apart from the base class's disposable container, the only state held is these
 * LiveData fields, one result slot per request kind.
 */
package com.dorberia.wirelesscamera.http.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dorberia.wirelesscamera.http.api.ApiRepository;
import com.dorberia.wirelesscamera.http.api.DefaultObserver;
import com.dorberia.wirelesscamera.http.api.RxSchedulers;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.CameraBean;
import com.dorberia.wirelesscamera.http.bean.CameraSequenceData;
import com.dorberia.wirelesscamera.http.bean.OperatorListBean;
import com.dorberia.wirelesscamera.http.bean.PictureBean;
import com.dorberia.wirelesscamera.http.bean.SettingsBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Each request kind follows the same pattern: a private MutableLiveData field, a getter returning
 * that same instance, and an action method whose observer writes into it. To add a request, copy
 * that pattern. Reusing another action's LiveData would mix two kinds of result in one stream and
 * confuse its observers.
 */
public class DeviceViewModel extends BaseViewModel {

    /**
     * Each field holds only the latest result of its request. LiveData replays that value to any
     * observer that attaches later, so a screen created after a response still receives it. A
     * result left over from an earlier call is replayed in the same way.
     */
    private MutableLiveData<BaseBean> addDeviceLiveData = new MutableLiveData();
    private MutableLiveData<CameraBean> cameraListLiveData = new MutableLiveData();
    private MutableLiveData<CameraBean> myCameraListLiveData = new MutableLiveData();
    private MutableLiveData<PictureBean> pictureListLiveData = new MutableLiveData();

    /**
     * Removal of a camera and reordering of cameras get separate streams, so a screen observing
     * one does not react to the other's response.
     */
    private MutableLiveData<BaseBean> deleteCameraLiveData = new MutableLiveData();
    private MutableLiveData<BaseBean> sequenceCameraLiveData = new MutableLiveData();

    /**
     * Image deletion has a single stream for both the single-image and the all-images variant
     * chosen in deleteCameraImg, so an observer here cannot tell which variant produced a value.
     */
    private MutableLiveData<BaseBean> deleteCameraImgLiveData = new MutableLiveData();
    private MutableLiveData<BaseBean> cameraSettingsLiveData = new MutableLiveData();

    /**
     * The settings write result is a plain BaseBean, while the settings read on the next field is
     * a SettingsBean. Writing and reading therefore report through different streams and types.
     */
    private MutableLiveData<BaseBean> downloadFullImageLiveData = new MutableLiveData();
    private MutableLiveData<SettingsBean> settingsLiveData = new MutableLiveData();

    private MutableLiveData<BaseBean> formatSdcardLiveData = new MutableLiveData();
    private MutableLiveData<BaseBean> updateFirmwareLiveData = new MutableLiveData();

    /**
     * The operator list keeps its own bean type, so its failure value is also built as an
     * OperatorListBean and its observers never receive a plain BaseBean.
     */
    private MutableLiveData<OperatorListBean> operatorListLiveData = new MutableLiveData();
    private MutableLiveData<BaseBean> uploadConfigLiveData = new MutableLiveData();

    /**
     * Likeability and category updates on an image each report separately. Setting a category and
     * deleting one can therefore run side by side without overwriting each other's result.
     */
    private MutableLiveData<BaseBean> setImgLikeabilityLiveData = new MutableLiveData();
    private MutableLiveData<BaseBean> setImgCategoryLiveData = new MutableLiveData();
    private MutableLiveData<BaseBean> delImgCategoryLiveData = new MutableLiveData();

    /**
     * Photo capture and live start and stop report on three independent streams. A closeLive
     * response never replaces the value an openLive observer is holding.
     */
    private MutableLiveData<BaseBean> takePhotoLiveData = new MutableLiveData();
    private MutableLiveData<BaseBean> openLiveLiveData = new MutableLiveData();
    private MutableLiveData<BaseBean> closeLiveLiveData = new MutableLiveData();

    /**
     * Only passes the Application to the base class. All LiveData fields are created by their
     * initializers before any action can run, so no getter ever returns null.
     */
    public DeviceViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the field itself, not a copy, so a caller holding it can also call setValue on it.
     * Observers must handle values that did not come from addDevice.
     */
    public MutableLiveData<BaseBean> getAddDeviceLiveData() {
        return addDeviceLiveData;
    }

    /**
     * All six arguments go unchanged to ApiRepository.addCamera. Nothing is checked here, so empty
     * or null strings reach the repository as given. Each call makes a new subscription, and when
     * calls overlap, the response that arrives last is the value left in addDeviceLiveData.
     */
    public void addDevice(String token, String name, String id, String password, String resolution, String quality) {
        ApiRepository.addCamera(token, name, id, password, resolution, quality)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    // Registering the Disposable with the inherited compositeDisposable ties the
                    // request's lifetime to the view model's disposable container. Without this
                    // step, nothing held in this class could cancel an in-flight request.
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        // setValue is the LiveData method that must run on the main thread. This
                        // relies on the rx_io_main() transformer delivering callbacks there; if
                        // that transformer changed, the call would need to become postValue.
                        addDeviceLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        // A fresh BaseBean is built because onFail supplies only a message string.
                        // Any bean field other than code and comments keeps whatever the
                        // constructor leaves it as.
                        BaseBean baseBean = new BaseBean();
                        // Every onFail in this class uses this same code value. For example, a
                        // failure with message m puts a bean with code 40000004 and comments m
                        // into the stream. Observers therefore compare against this code, not
                        // against the stream, to detect a failure.
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        addDeviceLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<CameraBean> getCameraListLiveData() {
        return cameraListLiveData;
    }

    /**
     * Only the token is sent. The result, either the server's CameraBean or a failure CameraBean,
     * lands in cameraListLiveData. That field is separate from myCameraListLiveData, although both
     * hold the same bean type.
     */
    public void getCameraList(String token) {
        ApiRepository.getCameraList(token)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<CameraBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(CameraBean bean) {
                        cameraListLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        // The failure value must be a CameraBean, not a BaseBean, to match the
                        // LiveData's type parameter. It is named baseBean but only carries code
                        // and comments, so any list it holds is whatever the CameraBean
                        // constructor sets.
                        CameraBean baseBean = new CameraBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        cameraListLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<CameraBean> getMyCameraListLiveData() {
        return myCameraListLiveData;
    }

    /**
     * This has the same flow as getCameraList but calls ApiRepository.getMyCameraList and writes
     * to its own stream. A screen can therefore show both camera lists without one response
     * overwriting the other.
     */
    public void getMyCameraList(String token) {
        ApiRepository.getMyCameraList(token)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<CameraBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(CameraBean bean) {
                        myCameraListLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        CameraBean baseBean = new CameraBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        myCameraListLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<PictureBean> getPictureListLiveData() {
        return pictureListLiveData;
    }

    /**
     * All filter and paging values are strings passed through unchanged, offset included. For
     * example, calling with offset "0" and then "20" makes two requests, and pictureListLiveData
     * ends up holding whichever response arrives last. Callers that page must guard against that
     * order.
     */
    public void getPictureList(String token, String cameraid,
                               String startdate, String starttime,
                               String enddate, String endtime,
                               String category, String likeability,
                               String offset) {
        // The argument order here must match the repository method's parameter order exactly. All
        // nine parameters are Strings, so swapping two of them would still compile but would send
        // the wrong filters.
        ApiRepository.getPictureList(token, cameraid, startdate, starttime, enddate, endtime, category, likeability, offset)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<PictureBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(PictureBean bean) {
                        pictureListLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        PictureBean baseBean = new PictureBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        pictureListLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getDeleteCameraLiveData() {
        return deleteCameraLiveData;
    }

    /**
     * The id string goes directly to ApiRepository.deleteCameraList. The outcome is a plain
     * BaseBean, so observers learn only the code and comments, not which camera was removed.
     */
    public void deleteCameraList(String token, String id) {
        ApiRepository.deleteCameraList(token, id)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        deleteCameraLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        deleteCameraLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getSequenceCameraLiveData() {
        return sequenceCameraLiveData;
    }

    /**
     * The list of CameraSequenceData is passed before the token, which is the reverse of every
     * other action here, and it is passed to the repository without being copied. Changing the
     * list before the request is built may change what is sent.
     */
    public void cameraSequence(List<CameraSequenceData> listSequence, String token) {
        ApiRepository.cameraSequence(listSequence, token)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        sequenceCameraLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        sequenceCameraLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getDeleteCameraImgLiveData() {
        return deleteCameraImgLiveData;
    }

    /**
     * The isAll flag selects the repository call. With true, imgId goes to deleteCameraImgs; with
     * false, it goes to deleteCameraImg. Both results go to deleteCameraImgLiveData.
     */
    public void deleteCameraImg(String token, String imgId, boolean isAll) {
        // The null start value is always replaced, because the if and else branches each assign an
        // Observable before it is used at the compose step.
        Observable<BaseBean> observable = null;
        if (isAll) {
            observable = ApiRepository.deleteCameraImgs(token, imgId);
        } else {
            observable = ApiRepository.deleteCameraImg(token, imgId);
        }
        // The observable already holds whichever variant was chosen, so the scheduling and
        // observer steps below are shared rather than repeated in each branch.
        observable
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        deleteCameraImgLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        deleteCameraImgLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getCameraSettingsLiveData() {
        return cameraSettingsLiveData;
    }

    /**
     * The setting argument is one string passed as given. Any format it must follow is decided by
     * the repository and server, not checked here.
     */
    public void cameraSettings(String token, String cameraid, String setting) {
        ApiRepository.cameraSettings(token, cameraid, setting)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        cameraSettingsLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        cameraSettingsLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getDownloadFullImageLiveData() {
        return downloadFullImageLiveData;
    }

    /**
     * The request sent is ApiRepository.uploadFullCommand, called with the token and imgId. Its
     * BaseBean outcome lands in downloadFullImageLiveData, which carries only code and comments,
     * not image data.
     */
    public void downloadFullImage(String token, String imgId) {
        ApiRepository.uploadFullCommand(token, imgId)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        downloadFullImageLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        downloadFullImageLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<SettingsBean> getSettingsLiveData() {
        return settingsLiveData;
    }

    /**
     * This reads one camera's settings by id into settingsLiveData. It is separate from
     * cameraSettings, which writes settings and reports through cameraSettingsLiveData.
     */
    public void getCameraSetting(String token, String id) {
        ApiRepository.getCameraSetting(token, id)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<SettingsBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(SettingsBean bean) {
                        settingsLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        // The bean is built as a SettingsBean so it fits settingsLiveData.
                        // Observers must check the code before reading any settings fields from
                        // it, because only code and comments are set.
                        SettingsBean baseBean = new SettingsBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        settingsLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getFormatSdcardLiveData() {
        return formatSdcardLiveData;
    }

    /**
     * The token and cameraid go to ApiRepository.formatSdCard. The view model neither asks for
     * confirmation nor repeats the request, so each call sends exactly one request.
     */
    public void formatSdcard(String token, String cameraid) {
        ApiRepository.formatSdCard(token, cameraid)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        formatSdcardLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        formatSdcardLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getUpdateFirmwareLiveData() {
        return updateFirmwareLiveData;
    }

    /**
     * There is one request per call with no retry. On failure, updateFirmwareLiveData receives the
     * standard failure bean and the caller decides whether to call again.
     */
    public void updateCameraFirmware(String token, String cameraid) {
        ApiRepository.updateCameraFirmware(token, cameraid)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        updateFirmwareLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        updateFirmwareLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<OperatorListBean> getOperatorListLiveData() {
        return operatorListLiveData;
    }

    /**
     * The method is named getOpeartorList but calls ApiRepository.getOperatorList. Callers must
     * use the name exactly as spelled here.
     */
    public void getOpeartorList(String token) {
        ApiRepository.getOperatorList(token)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<OperatorListBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(OperatorListBean bean) {
                        operatorListLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        // The failure value uses the OperatorListBean type so it matches
                        // operatorListLiveData.
                        OperatorListBean baseBean = new OperatorListBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        operatorListLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getUploadConfigLiveData() {
        return uploadConfigLiveData;
    }

    /**
     * The fileurl string is passed straight through. Its outcome arrives in uploadConfigLiveData
     * as a plain BaseBean.
     */
    public void uploadConfigFile(String token, String fileurl) {
        ApiRepository.uploadConfigFile(token, fileurl)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        uploadConfigLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        uploadConfigLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getSetImgLikeabilityLiveData() {
        return setImgLikeabilityLiveData;
    }

    /**
     * Likeability is sent as a string. After the call, pictureListLiveData is not updated, so a
     * shown picture list changes only when getPictureList is called again.
     */
    public void setImgLikeability(String token, String imgId, String likeability) {
        ApiRepository.setImgLikeability(token, imgId, likeability)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        setImgLikeabilityLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        setImgLikeabilityLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getSetImgCategoryLiveData() {
        return setImgCategoryLiveData;
    }

    /**
     * The category id and its label are sent as two separate strings in that order. Each call
     * yields one setImgCategoryLiveData value.
     */
    public void setImgCategory(String token, String imgId, String catgId, String catgLabel) {
        ApiRepository.setImgCategory(token, imgId, catgId, catgLabel)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        setImgCategoryLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        setImgCategoryLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getDelImgCategoryLiveData() {
        return delImgCategoryLiveData;
    }

    /**
     * A category is removed by categoryName, not by the id that setImgCategory uses. Callers must
     * therefore keep the name to undo a set.
     */
    public void delImgCategory(String token, String imgId, String categoryName) {
        ApiRepository.delImgCategory(token, imgId, categoryName)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        delImgCategoryLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        delImgCategoryLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getTakePhotoLiveData() {
        return takePhotoLiveData;
    }

    /**
     * One request per call. Its outcome, the standard failure bean when onFail runs, goes to
     * takePhotoLiveData, separate from the live-view streams.
     */
    public void takePhoto(String token, String cameraId) {
        ApiRepository.takePhoto(token, cameraId)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        takePhotoLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        takePhotoLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getOpenLiveLiveData() {
        return openLiveLiveData;
    }

    /**
     * The token and cameraId go to ApiRepository.openLive. openLiveLiveData receives the outcome,
     * which never changes closeLiveLiveData.
     */
    public void openLive(String token, String cameraId) {
        ApiRepository.openLive(token, cameraId)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        openLiveLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        openLiveLiveData.setValue(baseBean);
                    }
                });
    }

    public MutableLiveData<BaseBean> getCloseLiveLiveData() {
        return closeLiveLiveData;
    }

    /**
     * This mirrors openLive with ApiRepository.closeLive. Calling both in quick succession gives
     * two independent results whose arrival order is decided by the responses, not by the call
     * order.
     */
    public void closeLive(String token, String cameraId) {
        ApiRepository.closeLive(token, cameraId)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void subscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        closeLiveLiveData.setValue(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        // As in every action here, the failure message is delivered as a bean in
                        // the same stream as successes.
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(40000004);
                        baseBean.setComments(message);
                        closeLiveLiveData.setValue(baseBean);
                    }
                });
    }
}
