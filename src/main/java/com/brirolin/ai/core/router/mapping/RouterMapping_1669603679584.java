package com.brirolin.ai.core.router.mapping;

import java.util.HashMap;
import java.util.Map;

public class RouterMapping_1669603679584{

    /**
     * Returns 17 entries, one per distinct route string; looking up a route that is not registered
     * yields null, because a plain HashMap is returned with no default value.
     */
    public static Map<String/*短链*/, String/*长链*/> get() {
        final Map<String, String> map = new HashMap<>();
        map.put("router://brirolin-ai/binding/search/ap", "com.brirolin.feature.device.binding.search.DeviceBindingApSearchActivity");
        map.put("router://brirolin-ai/binding/search/history", "com.brirolin.feature.device.binding.search.DeviceBindingHistoryActivity");
        map.put("router://brirolin-ai/binding/search/wired", "com.brirolin.feature.device.binding.search.DeviceBindingWiredSearchActivity");
        map.put("router://brirolin-ai/binding/result/bound-by-other", "com.brirolin.feature.device.binding.result.DeviceBindingBoundByOthersActivity");
        map.put("router://brirolin-ai/binding/result/fail", "com.brirolin.feature.device.binding.result.DeviceBindingFailedActivity");
        // The route path and the class package differ here: the key says binding/name/configure,
        // but the class lives in the result package, so keys cannot be derived from package names.
        map.put("router://brirolin-ai/binding/name/configure", "com.brirolin.feature.device.binding.result.DeviceBindingNameConfigureActivity");
        map.put("router://brirolin-ai/binding/result/unsupported", "com.brirolin.feature.device.binding.result.DeviceBindingUnsupportedActivity");
        map.put("router://brirolin-ai/binding/type", "com.brirolin.feature.device.binding.type.DeviceBindingTypeDistributionActivity");
        map.put("router://brirolin-ai/binding/permission", "com.brirolin.feature.device.binding.permission.DeviceBindingPermissionActivity");
        map.put("router://brirolin-ai/binding/wifi/join", "com.brirolin.feature.device.binding.wifi.DeviceBindingWiFiJoinActivity");
        map.put("router://brirolin-ai/binding/wifi/select", "com.brirolin.feature.device.binding.wifi.DeviceBindingWiFiSelectActivity");
        map.put("router://brirolin-ai/binding/qrcode/display", "com.brirolin.feature.device.binding.qrcode.DeviceBindingQrcodeDisplayActivity");
        map.put("router://brirolin-ai/binding/qrcode/distribution", "com.brirolin.feature.device.binding.qrcode.DeviceBindingQrcodeDistributionActivity");
        map.put("router://brirolin-ai/binding/network/configure/ap", "com.brirolin.feature.device.binding.configure.DeviceBindingApConfigureActivity");
        map.put("router://brirolin-ai/binding/network/configure/directly", "com.brirolin.feature.device.binding.configure.DeviceBindingDirectlyConfigureActivity");
        map.put("router://brirolin-ai/binding/network/configure/reverse-qrcode", "com.brirolin.feature.device.binding.configure.DeviceBindingReverseQrcodeConfigureActivity");
        map.put("router://brirolin-ai/binding/prepare", "com.brirolin.feature.device.binding.prepare.DeviceBindingPrepareActivity");
// The map is handed back as is, so callers may add or replace routes without affecting later
// calls.
return map;
    }
}
