/*
 * Turns each server request into a call. A ParamsHelper builder, or for uploadConfigFile a map
 * built here, makes the fields; form strips the null values; and api() supplies the ApiService for
 * the current server. Each method returns the Retrofit Observable unsubscribed, so nothing is sent
 * until a caller subscribes, normally after composing RxSchedulers.rx_io_main. Because api() is
 * looked up for every request, a server switch applies to the next request built.
 */
package com.dorberia.wirelesscamera.http.api;

import com.dorberia.wirelesscamera.http.bean.AddTagBean;
import com.dorberia.wirelesscamera.http.bean.AuthorizeBean;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.BriroLinBean;
import com.dorberia.wirelesscamera.http.bean.CameraBean;
import com.dorberia.wirelesscamera.http.bean.CameraSequenceData;
import com.dorberia.wirelesscamera.http.bean.LoginBean;
import com.dorberia.wirelesscamera.http.bean.NotificationConfigData;
import com.dorberia.wirelesscamera.http.bean.OperatorListBean;
import com.dorberia.wirelesscamera.http.bean.PictureBean;
import com.dorberia.wirelesscamera.http.bean.SetNotificationConfigData;
import com.dorberia.wirelesscamera.http.bean.SettingsBean;
import com.dorberia.wirelesscamera.http.bean.SignOutData;
import com.dorberia.wirelesscamera.http.bean.TagBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * One method per server request. Each builds its form fields with ParamsHelper, in the order its
 * callers pass the arguments, and leaves out the fields whose value is null (a form cannot carry
 * a null).
 */
public class ApiRepository {

    /**
     * Not cached here, so a change of Constants.BASE_URL is seen by ApiClient on the very next
     * request.
     */
    private static ApiService api() {
        return ApiClient.getApiService();
    }

    /**
     * Changes and returns the same map, so every builder must hand back a modifiable map. Empty
     * strings are kept, so an empty filter is still sent as an empty field.
     */
    private static Map<String, String> form(Map<String, String> params) {
        // Removing through the values view removes whole entries: {token=t, fileurl=null} leaves
        // only token. Retrofit's FieldMap rejects a null value, so without this step the request
        // would fail before it is sent.
        params.values().removeIf(value -> value == null);
        return params;
    }

    public static Observable<LoginBean> loginRepository(String email, String password, int platType,
                                                        String arn, String brand, String language) {
        // platType goes in as an int; turning it into a form string is left to the builder.
        return api().login(form(ParamsHelper.buildLoginParams(email, password, platType, arn, brand, language)));
    }

    public static Observable<BaseBean> register(String email, String password, String code, String brand) {
        return api().register(form(ParamsHelper.buildRegisterParams(email, password, code, brand)));
    }

    public static Observable<BaseBean> sendActivationCode(String email, String sendType, String brand) {
        return api().sendActivationCode(form(ParamsHelper.buildSendActivationCodeParams(email, sendType, brand)));
    }

    public static Observable<BaseBean> updateUserPassword(String email, String newPassword,
                                                          String confirmNewPassword, String code, String brand) {
        return api().updateUserPassword(form(ParamsHelper.buildUpdateUserPasswordParams(email, newPassword,
                confirmNewPassword, code, brand)));
    }

    public static Observable<SignOutData> signOut(String token) {
        // signOut, getNotificationConfigData and getCategory all send only the token map from
        // getTokenParams; they differ in the endpoint and reply type.
        return api().signOut(form(ParamsHelper.getTokenParams(token)));
    }

    public static Observable<BaseBean> deleteUser(String token) {
        return api().deleteUser(form(ParamsHelper.buildDeleteUser(token)));
    }

    public static Observable<NotificationConfigData> getNotificationConfigData(String token) {
        return api().getNotificationConfig(form(ParamsHelper.getTokenParams(token)));
    }

    public static Observable<SetNotificationConfigData> setNotificationConfigData(String token, String settings) {
        // settings goes as one text field, so the server receives it as a single URL-encoded
        // string.
        return api().setNotificationConfig(form(ParamsHelper.getNotificationSettingsParams(token, settings)));
    }

    public static Observable<TagBean> getCategory(String token) {
        return api().getCategory(form(ParamsHelper.getTokenParams(token)));
    }

    public static Observable<AddTagBean> addCategory(String name, String token) {
        // The argument order here (name, token) is the reverse of many token-first methods;
        // callers must match each signature exactly.
        return api().addCategory(form(ParamsHelper.getAddTagParams(name, token)));
    }

    public static Observable<BaseBean> delCategory(String categoryid, String token) {
        return api().delCategory(form(ParamsHelper.getDelTagParams(categoryid, token)));
    }

    /**
     * cameraIds is a comma-separated list of camera ids.
     */
    public static Observable<BaseBean> authorizeDevice(String email, String cameraIds, String token) {
        return api().authorizeDevice(form(ParamsHelper.buildAuthorizeDevice(email, cameraIds, token)));
    }

    /**
     * A cameraId of 0 withdraws the whole share.
     */
    public static Observable<BaseBean> unauthorized(int shareid, int cameraId, String token) {
        // Both ids are ints, so neither can be null or dropped by form; a 0 cameraId is still
        // sent.
        return api().unauthorized(form(ParamsHelper.buildUnAuthorized(shareid, cameraId, token)));
    }

    /**
     * response 1 accepts the share, 2 refuses it.
     */
    public static Observable<BaseBean> authorizeResponse(int shareid, int response, String token) {
        return api().authorizeResponse(form(ParamsHelper.buildAuthorizeResponse(shareid, response, token)));
    }

    /**
     * status 0 pending, 1 accepted, 2 rejected, 3 all; direction 1 shares granted by the user,
     * 0 shares granted to the user.
     */
    public static Observable<AuthorizeBean> getAuthorizedList(int status, int direction, String token) {
        return api().getAuthorizedList(form(ParamsHelper.buildGetAuthorizedList(status, direction, token)));
    }

    public static Observable<BriroLinBean> getBrirolinToken(int userid, String token) {
        // The reply carries the brirolin access token for the given userid.
        return api().getBrirolinToken(form(ParamsHelper.buildGetBriroLinToken(userid, token)));
    }

    public static Observable<BaseBean> addCamera(String token, String cameraName, String serialNumber,
                                                 String brandNumber, String imei, String iccid) {
        // Any of imei or iccid left null is dropped by form rather than sent empty.
        return api().addCamera(form(ParamsHelper.buildAddCameraParams(token, cameraName, serialNumber,
                brandNumber, imei, iccid)));
    }

    public static Observable<CameraBean> getCameraList(String token) {
        // getCameraList and getMyCameraList share the same token-only builder; only the endpoint,
        // camera/list or camera/myList, differs.
        return api().getCameraList(form(ParamsHelper.buildGetCameraListParams(token)));
    }

    public static Observable<CameraBean> getMyCameraList(String token) {
        return api().getMyCameraList(form(ParamsHelper.buildGetCameraListParams(token)));
    }

    /**
     * An empty likeability or categoryid means no filter on it.
     */
    public static Observable<PictureBean> getPictureList(String token, String cameraId, String pageNo,
                                                         String pageSize, String sortType, String fileType,
                                                         String categorys, String likeability, String categoryid) {
        // All nine values are strings, so paging goes as text, e.g. pageNo "1" and pageSize "20".
        // A null one is left out by form, while an empty one is sent.
        return api().getPictureList(form(ParamsHelper.buildGetPictureListParams(token, cameraId, pageNo, pageSize,
                sortType, fileType, categorys, likeability, categoryid)));
    }

    /**
     * ids is a comma-separated list.
     */
    public static Observable<BaseBean> deleteCameraList(String ids, String token) {
        return api().deleteCameraList(form(ParamsHelper.buildDeleteCameraListParams(ids, token)));
    }

    public static Observable<BaseBean> cameraSequence(List<CameraSequenceData> list, String token) {
        // The only request that takes a structured argument; the builder turns the list into form
        // fields alongside the token.
        return api().cameraSequence(form(ParamsHelper.buildCameraSequenceParams(list, token)));
    }

    public static Observable<BaseBean> deleteCameraImg(String token, String id) {
        // Single-image delete through image/delete; deleteCameraImgs below goes to
        // image/deleteBatch.
        return api().deleteCameraImg(form(ParamsHelper.buildDeleteCameraImgParams(token, id)));
    }

    /**
     * ids is a comma-separated list of image ids.
     */
    public static Observable<BaseBean> deleteCameraImgs(String token, String ids) {
        return api().deleteCameraImgs(form(ParamsHelper.buildDeleteCameraImgsParams(token, ids)));
    }

    /**
     * settings is SettingsData JSON, whole or only the fields that change.
     */
    public static Observable<BaseBean> cameraSettings(String token, String cameraId, String settings) {
        return api().cameraSettings(form(ParamsHelper.buildCameraSettingsParams(token, cameraId, settings)));
    }

    /**
     * Asks the camera to upload the full-size image or video of imgId.
     */
    public static Observable<BaseBean> uploadFullCommand(String imgId, String token) {
        return api().uploadFullCommand(form(ParamsHelper.buildUploadFullCommand(imgId, token)));
    }

    public static Observable<SettingsBean> getCameraSetting(String cameraId, String token) {
        // The argument order is (cameraId, token), unlike cameraSettings, which takes token first.
        return api().getCameraSetting(form(ParamsHelper.buildGetCameraSetting(cameraId, token)));
    }

    public static Observable<BaseBean> formatSdCard(String cameraId, String token) {
        // Only asks the server; the reply reports whether the request was accepted.
        return api().formatSdCard(form(ParamsHelper.buildFormatSdCardParams(cameraId, token)));
    }

    public static Observable<BaseBean> updateCameraFirmware(String cameraId, String token) {
        return api().updateCameraFirmware(form(ParamsHelper.updateCameraFirmwareParams(cameraId, token)));
    }

    public static Observable<OperatorListBean> getOperatorList(String token) {
        return api().getOperatorList(form(ParamsHelper.getOperatorListParams(token)));
    }

    /**
     * ParamsHelper has no builder for this request; it sends the token and the file's URL.
     */
    public static Observable<BaseBean> uploadConfigFile(String token, String fileurl) {
        // A HashMap is modifiable, so form can remove a null token or fileurl before the call.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("fileurl", fileurl);
        return api().uploadConfigFile(form(params));
    }

    public static Observable<BaseBean> setImgLikeability(String imgId, String likeability, String token) {
        // likeability is passed as text, as the builder takes it.
        return api().setImgLikeability(form(ParamsHelper.buildSetImgLikeability(imgId, likeability, token)));
    }

    public static Observable<BaseBean> setImgCategory(String imgId, String categoryid, String categoryname,
                                                      String token) {
        // Both categoryid and categoryname are sent; a null categoryname is dropped by form and
        // only the id goes.
        return api().setImgCategory(form(ParamsHelper.buildSetImgCategory(imgId, categoryid, categoryname, token)));
    }

    public static Observable<BaseBean> delImgCategory(String imgId, String categoryid, String token) {
        // The category is identified by categoryid alone, without a name.
        return api().delImgCategory(form(ParamsHelper.buildDelImgCategory(imgId, categoryid, token)));
    }

    public static Observable<BaseBean> takePhoto(String cameraId, String token) {
        // openLive and closeLive below reuse this builder with the same two fields.
        return api().takePhoto(form(ParamsHelper.takePhoto(cameraId, token)));
    }

    /**
     * Live view start and stop send the same fields as takePhoto: cameraId and token.
     */
    public static Observable<BaseBean> openLive(String cameraId, String token) {
        return api().openLive(form(ParamsHelper.takePhoto(cameraId, token)));
    }

    public static Observable<BaseBean> closeLive(String cameraId, String token) {
        return api().closeLive(form(ParamsHelper.takePhoto(cameraId, token)));
    }
}
