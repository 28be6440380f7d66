/*
 * Builds the string-keyed parameter maps sent with the app's HTTP requests, with one static
 * factory per request. Each method creates a fresh HashMap, puts its arguments under the server's
 * key names and returns it, so one caller's edits never reach another call's map. Numbers are
 * converted with String.valueOf, some optional arguments are left out when empty through
 * TextUtils.isEmpty, and a camera order list is serialized to JSON with Gson. The login,
 * activation-code, registration and password-update maps carry no token entry; all the others
 * carry one.
 */
package com.dorberia.wirelesscamera.http.api;

import android.text.TextUtils;
import android.util.Log;

import com.dorberia.wirelesscamera.http.bean.CameraSequenceData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//封装接口参数类
public class ParamsHelper {
    private static final String TAG = "ParamsHelper";
/**
     * 登录接口
     * @param email 登录邮箱
     * @param password 密码
     * @param brand 品牌方
     */
    public static Map<String, String> buildLoginParams(String email,String password ,int platType,String arn,String brand,String language) {
        // Arguments are stored as given. A null argument becomes a null value under its key,
        // because HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        // platType is the only number here; String.valueOf turns 2 into "2".
        params.put("platType", String.valueOf(platType));
        params.put("arn", arn);
        params.put("brand", brand);
        params.put("language", language);
        return params;
    }
    public static Map<String, String> buildSendActivationCodeParams(String email,String sendType, String brand) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("sendType", sendType);
        params.put("brand", brand);
        return params;
    }
    public static Map<String, String> buildRegisterParams(String email, String password,String code, String brand) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("code", code);
        params.put("brand", brand);
        return params;
    }

    /**
     * serialNumber and brandNumber are optional: null or "" leaves their keys out of the map. imei
     * and iccid are always put, even when null.
     */
    public static Map<String, String> buildAddCameraParams(String token, String name, String serialNumber,
                                                           String brandNumber, String imei,String iccid) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("cameraName", name);
        // The name argument is sent under cameraName.
        if(!TextUtils.isEmpty(serialNumber)){
            params.put("serialNumber", serialNumber);
        }
        if(!TextUtils.isEmpty(brandNumber)) {
            params.put("brandNumber", brandNumber);
        }
        params.put("imei", imei);
        params.put("iccid", iccid);
        return params;
    }
    public static Map<String, String> buildGetCameraListParams(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return params;
    }
    public static Map<String, String> buildGetPictureListParams(String token,String cameraId,String offset,String rows,
                                                                String gruopId,String fileType, String uploadTypes,String orderBy,String dateTimes) {
        Map<String, String> params = new HashMap<>();
        // Logs the camera id at debug level before the map is filled.
        Log.d(TAG, "buildGetPictureListParams: "+cameraId);
        params.put("token", token);
        params.put("cameraId", cameraId);
        // Argument names differ from the keys: offset goes out as pageNo, rows as pageSize and
        // gruopId as sortType, and uploadTypes below goes out as categorys.
        params.put("pageNo", offset);
        params.put("pageSize", rows);
        params.put("sortType", gruopId);
        params.put("fileType", fileType);
        params.put("categorys", uploadTypes);
        // orderBy is sent as likeability and dateTimes as categoryid. Each key is added only when
        // its argument is non-empty, while every earlier key is put even when null.
        if(!TextUtils.isEmpty(orderBy)) {
            params.put("likeability", orderBy);
        }
        if(!TextUtils.isEmpty(dateTimes)) {
            params.put("categoryid", dateTimes);
        }
        return params;
    }
    public static Map<String, String> buildDeleteCameraListParams(String ids,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        params.put("token", token);
        return params;
    }
    /**
     * The list travels as one JSON string rather than as separate entries.
     */
    public static Map<String, String> buildCameraSequenceParams(List<CameraSequenceData> list,String token) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        // Gson writes instance field names as keys and skips the static CREATOR, so a list holding
        // CameraSequenceData("12", 0) becomes [{"cameraId":"12","sequence":0}], and a null list
        // becomes "null".
        params.put("cameralist", gson.toJson(list));
        params.put("token", token);
        return params;
    }
    /**
     * id is sent under cameraImgId.
     */
    public static Map<String, String> buildSetImgLikeability(String id,String likeability,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cameraImgId", id);
        params.put("likeability", likeability);
        params.put("token", token);
        return params;
    }
    /**
     * Sends both the category id and its name, whereas buildDelImgCategory below sends only the
     * id.
     */
    public static Map<String, String> buildSetImgCategory(String id,String categoryid,String categoryname,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cameraImgId", id);
        params.put("categoryid", categoryid);
        params.put("categoryname", categoryname);
        params.put("token", token);
        return params;
    }

    public static Map<String, String> buildDelImgCategory(String id,String categoryid,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cameraImgId", id);
        params.put("categoryid", categoryid);
        params.put("token", token);
        return params;
    }

    /**
     * account is sent under the email key. Both password fields are passed through without being
     * compared here.
     */
    public static Map<String, String> buildUpdateUserPasswordParams(String account, String newPassword,
                                                               String confirmNewPassword,String code, String brand) {
        Map<String, String> params = new HashMap<>();
        params.put("email", account);
        params.put("newPassword", newPassword);
        params.put("confirmNewPassword", confirmNewPassword);
        params.put("code", code);
        params.put("brand", brand);
        return params;
    }
    public static Map<String, String> buildDeleteCameraImgParams(String token, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("id", id);
        return params;
    }
    /**
     * ids is one string passed as given; any joining of several ids happens at the caller.
     */
    public static Map<String, String> buildDeleteCameraImgsParams(String token, String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("ids", ids);
        return params;
    }
    /**
     * jsonStr is placed under settings without parsing or validation.
     */
    public static Map<String, String> buildCameraSettingsParams(String token, String cameraId,String jsonStr) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("cameraId", cameraId);
        params.put("settings", jsonStr);
        return params;
    }
    public static Map<String, String> buildFormatSdCardParams(String id, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cameraId", id);
        params.put("token", token);
        return params;
    }

    /**
     * Uses the key id, whereas most neighbouring camera builders use cameraId.
     */
    public static Map<String, String> buildUploadFullCommand(String id, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        return params;
    }
    public static Map<String, String> buildGetCameraSetting(String id, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cameraId", id);
        params.put("token", token);
        return params;
    }
    public static Map<String, String> updateCameraFirmwareParams(String cameraId,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cameraId", cameraId);
        params.put("token", token);
        return params;
    }
    public static Map<String, String> getOperatorListParams(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return params;
    }
    public static Map<String, String> getTokenParams(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return params;
    }
    /**
     * settings is an already-encoded string passed through unchanged.
     */
    public static Map<String, String> getNotificationSettingsParams(String token,String settings) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("settings", settings);
        return params;
    }
    public static Map<String, String> getDelTagParams(String categoryid,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("categoryid", categoryid);
        params.put("token", token);
        return params;
    }
    public static Map<String, String> getAddTagParams(String name, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("token", token);
        return params;
    }
    /**
     * account is sent under the username key.
     */
    public static Map<String, String> buildAuthorizeDevice(String account, String cameraIds,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("cameraIds", cameraIds);
        // The brand is read from the static Constants.brand at call time rather than passed in, so
        // a change to that field affects later maps.
        params.put("brand", Constants.brand);
        params.put("token", token);
        return params;
    }
    /**
     * Both ints become decimal strings, and id is sent under shareid.
     */
    public static Map<String, String> buildUnAuthorized(int id, int cameraId,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("shareid", String.valueOf(id));
        params.put("cameraId", String.valueOf(cameraId));
        params.put("token", token);
        return params;
    }
    /**
     * index is sent under status and count under direction, for example index 1 and count 0 become
     * "1" and "0".
     */
    public static Map<String, String> buildGetAuthorizedList(int index, int count,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(index));
        params.put("direction", String.valueOf(count));
        params.put("token", token);
        return params;
    }
    /**
     * index is sent as the response value for the share named by id.
     */
    public static Map<String, String> buildAuthorizeResponse(int id, int index,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("shareid", String.valueOf(id));
        params.put("response", String.valueOf(index));
        params.put("token", token);
        return params;
    }
    public static Map<String, String> buildDeleteUser(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return params;
    }
    /**
     * id is sent under userid as a decimal string.
     */
    public static Map<String, String> buildGetBriroLinToken(int id,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(id));
        params.put("token", token);
        return params;
    }
    /**
     * String.valueOf on a String argument turns null into the text "null". So unlike the other
     * builders, a null mode or code is sent as "null" rather than as a null value.
     */
    public static Map<String, String> buildUplodBNCode(String mode, String code, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("model", String.valueOf(mode));
        params.put("code", String.valueOf(code));
        params.put("token", token);
        return params;
    }
    public static Map<String, String> takePhoto(String cameraId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cameraId", cameraId);
        params.put("token", token);
        return params;
    }
}
