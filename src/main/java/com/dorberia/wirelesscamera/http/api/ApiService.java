/*
 * Declares the app server's API for Retrofit, which builds the implementation through
 * NetWorkRequest.create in ApiClient. Each method maps a relative path on the base URL to a form
 * POST whose fields are the map entries, and returns an Observable that parses the reply into the
 * named bean. A non-success HTTP status arrives as an onError rather than as a bean, while the
 * server's own failure codes arrive as a bean whose code is not 200. download alone returns a Call
 * and takes a full URL, so it is not tied to the base URL.
 */
package com.dorberia.wirelesscamera.http.api;

import com.dorberia.wirelesscamera.http.bean.AddTagBean;
import com.dorberia.wirelesscamera.http.bean.AuthorizeBean;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.BriroLinBean;
import com.dorberia.wirelesscamera.http.bean.CameraBean;
import com.dorberia.wirelesscamera.http.bean.GcmBean;
import com.dorberia.wirelesscamera.http.bean.LoginBean;
import com.dorberia.wirelesscamera.http.bean.NotificationConfigData;
import com.dorberia.wirelesscamera.http.bean.OperatorListBean;
import com.dorberia.wirelesscamera.http.bean.PictureBean;
import com.dorberia.wirelesscamera.http.bean.SetNotificationConfigData;
import com.dorberia.wirelesscamera.http.bean.SettingsBean;
import com.dorberia.wirelesscamera.http.bean.SignOutData;
import com.dorberia.wirelesscamera.http.bean.TagBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app server's API. Every call is a form-encoded POST of the fields ParamsHelper builds, and
 * every reply is JSON {"code", "comments", "data"}; ApiRepository is the way in.
 */
public interface ApiService {

    /**
     * FormUrlEncoded is required for FieldMap; a null key or value in the map makes Retrofit throw
     * when the call is built, which is why ApiRepository strips nulls first.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginBean> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseBean> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/sendActivationCode")
    Observable<BaseBean> sendActivationCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/updatePassword")
    Observable<BaseBean> updateUserPassword(@FieldMap Map<String, String> params);

    /**
     * signOut alone parses into SignOutData rather than a BaseBean subclass named …Bean.
     */
    @FormUrlEncoded
    @POST("user/signOut")
    Observable<SignOutData> signOut(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/delete")
    Observable<BaseBean> deleteUser(@FieldMap Map<String, String> params);

    /**
     * The get and set forms of the notification config use separate reply types.
     */
    @FormUrlEncoded
    @POST("user/getNotificationConfig")
    Observable<NotificationConfigData> getNotificationConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/setNotificationConfig")
    Observable<SetNotificationConfigData> setNotificationConfig(@FieldMap Map<String, String> params);

    /**
     * The reply gives the access token for the brirolin device cloud.
     */
    @FormUrlEncoded
    @POST("user/brirolinToken")
    Observable<BriroLinBean> getBrirolinToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("category/list")
    Observable<TagBean> getCategory(@FieldMap Map<String, String> params);

    /**
     * The reply type AddTagBean differs from delCategory's plain BaseBean, so the add reply can
     * carry data back.
     */
    @FormUrlEncoded
    @POST("category/add")
    Observable<AddTagBean> addCategory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("category/delete")
    Observable<BaseBean> delCategory(@FieldMap Map<String, String> params);

    /**
     * The share endpoints all reply with BaseBean except share/list, which carries the list.
     */
    @FormUrlEncoded
    @POST("share/authorize")
    Observable<BaseBean> authorizeDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("share/unauthorize")
    Observable<BaseBean> unauthorized(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("share/response")
    Observable<BaseBean> authorizeResponse(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("share/list")
    Observable<AuthorizeBean> getAuthorizedList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("camera/add")
    Observable<BaseBean> addCamera(@FieldMap Map<String, String> params);

    /**
     * camera/list and camera/myList take the same fields and parse into the same CameraBean.
     */
    @FormUrlEncoded
    @POST("camera/list")
    Observable<CameraBean> getCameraList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("camera/myList")
    Observable<CameraBean> getMyCameraList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("camera/delete")
    Observable<BaseBean> deleteCameraList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("camera/sequence")
    Observable<BaseBean> cameraSequence(@FieldMap Map<String, String> params);

    /**
     * The settings JSON travels as an ordinary form field, URL-encoded like any other text.
     */
    @FormUrlEncoded
    @POST("camera/settings")
    Observable<BaseBean> cameraSettings(@FieldMap Map<String, String> params);

    /**
     * Reading settings returns SettingsBean, while writing them with camera/settings returns only
     * the envelope.
     */
    @FormUrlEncoded
    @POST("camera/getSettings")
    Observable<SettingsBean> getCameraSetting(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("camera/formatSdCard")
    Observable<BaseBean> formatSdCard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("camera/updateFirmware")
    Observable<BaseBean> updateCameraFirmware(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("camera/uploadConfigFile")
    Observable<BaseBean> uploadConfigFile(@FieldMap Map<String, String> params);

    /**
     * takePhoto, openLive and closeLive all receive the same cameraId and token fields from
     * ApiRepository.
     */
    @FormUrlEncoded
    @POST("camera/takePhoto")
    Observable<BaseBean> takePhoto(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("camera/openLive")
    Observable<BaseBean> openLive(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("camera/closeLive")
    Observable<BaseBean> closeLive(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("operator/list")
    Observable<OperatorListBean> getOperatorList(@FieldMap Map<String, String> params);

    /**
     * The filter and paging fields all arrive as strings.
     */
    @FormUrlEncoded
    @POST("image/list")
    Observable<PictureBean> getPictureList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("image/delete")
    Observable<BaseBean> deleteCameraImg(@FieldMap Map<String, String> params);

    /**
     * The batch delete takes its ids as one comma-separated field rather than repeated fields.
     */
    @FormUrlEncoded
    @POST("image/deleteBatch")
    Observable<BaseBean> deleteCameraImgs(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("image/uploadFull")
    Observable<BaseBean> uploadFullCommand(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("image/likeability")
    Observable<BaseBean> setImgLikeability(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("image/setCategory")
    Observable<BaseBean> setImgCategory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("image/delCategory")
    Observable<BaseBean> delImgCategory(@FieldMap Map<String, String> params);

    /**
     * Replies with GcmBean.
     */
    @FormUrlEncoded
    @POST("push/gcm")
    Observable<GcmBean> gcm(@FieldMap Map<String, String> params);

    /**
     * Fetches any file by its full URL, streamed so a large video is not held in memory.
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
