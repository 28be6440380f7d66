/*
 * Supplies device-binding configuration as JSON text looked up by a string key, delivered through
 * an RxJava Observable. The read method matches the key against fixed constants and emits one of
 * the embedded JSON strings held in this object, or an empty string when no branch matches.
 * Nothing is fetched or parsed here, so callers receive the raw text and must handle both the JSON
 * and the empty case themselves.
 */
package com.brirolin.feature.configure.platform

import com.tg.appcommon.android.TGLog
import io.reactivex.Observable

/**
 * 配网平台
 * 读取设备配网信息
 */
object ConfigurationPlatform {
    /**
     * Prefix passed to TGLog so the read trace can be filtered; the trailing underscore is part of
     * the tag.
     */
    private const val TAG = "ConfigurationPlatform_"
    /**
     * Key whose read result is the full category tree held in SAMPLE_CONFIGURATION.
     */
    private const val CONFIGURATION_KEY_DEVICE_GROUP = "device.binding.by.type"
    private const val CONFIGURATION_KEY_QRCODE_DISTRIBUTION = "device.binding.qrcode.distribution"
    /**
     * Public so callers can pass it to read, which answers it with the single 4G way object.
     */
    const val CONFIGURATION_KEY_QRCODE_DISTRIBUTION_DRIVE_SIM = "device.binding.qrcode.distributiondrsim"
    /**
     * Public like the key above, but read has no branch for it, so reading it falls through to the
     * else case and emits an empty string.
     */
    const val CONFIGURATION_KEY_QRCODE_DISTRIBUTION_LAMP = "device.binding.qrcode.distributionlampcamwifi"

    // 声波配网配置
    private const val SAMPLE_SOUND_CONFIGURE = """{
    "switch": true,
    "base_url": "http://www.qq.com/",
    "step_qrcode_scan": "qrcode_scan",
    "step_wifi_choose": "wifi_choose",
    "step_device_configure": "device_configure",
    "step_device_choose": "device_choose",
}"""

    /*
    * 4G设备组配置
    * */
    private const val SAMPLE_SCAN_DISPATCH_GROUP_4G = """{
    "name": "4G添加",
    "desc": "设备插入4G卡，然后添加",
    "type": "way_direct",
    "extra": {
        "guideTitle": "连通电源",
        "guideCheckedText": "已经进入配网模式",
        "guideDesc": "插入4G卡！<br>重置设备，等候提示灯快闪，具体看<a href=\"https://www.qq.com/\">教程</a>",
        "guideImage": "http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg",
        "failedTitle": "",
        "failedDesc": "1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>",
        "failedImage": "http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"
    }
}"""

    /**
     * A nested tree in which each node has name and desc, and category nodes may add icon and
     * child. Leaf nodes carry a type such as way_ap, way_wired or way_scan_qrcode and an extra
     * object of guide and failure texts and images. Types are not uniform: the last category uses
     * ap and reverseQrCode instead of the way_ prefix.
     */
    private const val SAMPLE_CONFIGURATION = """{"name":"","type":"","desc":"","child":[{"name":"摄像机","desc":"","icon":"https://cdn.icon-icons.com/icons2/3685/PNG/96/youtube_logo_icon_229295.png","child":[{"name":"WiFi摄像机","desc":"通过WiFi或者网线来连接的摄像机","child":[{"name":"快速添加","desc":"通过设备AP连接配对WiFi","type":"way_ap","extra":{"guideCheckedText":"已进入配网模式","guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fdesk-fd.zol-img.com.cn%2Ft_s960x600c5%2Fg5%2FM00%2F02%2F03%2FChMkJlbKxw-IZOo6AAU6DV8i-kkAALHugBA-Y4ABTol233.jpg&refer=http%3A%2F%2Fdesk-fd.zol-img.com.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1671693906&t=dd82e726305ef7adc119add7bcb5ac7a","failedTitle":"添加失败","failedDesc":"1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>","failedImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"}},{"name":"设备扫码添加","desc":"设备扫描手机上的二维码配对WiFi","type":"way_reverse_qrcode","extra":{"guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到<a href=\"https://www.qq.com/\">访问教程</a>","guideImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg","failedTitle":"添加失败","failedDesc":"1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>","failedImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"}},{"name":"有线添加","desc":"设备插入网线，与路由器连接","type":"way_wired","extra":{"guideTitle":"连通电源","guideDesc":"插入网线！<br>等候提示灯快闪或者听到<a href=\"https://www.qq.com/\">访问教程</a>","guideImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg","failedTitle":"添加失败","failedDesc":"1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>","failedImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"}}]},{"name":"4G摄像机","desc":"通过插4G卡来连接的摄像机","child":[{"name":"扫码添加","desc":"手机扫描设备二维码","type":"way_scan_qrcode","extra":{"guideTitle":"连通电源","guideDesc":"重置4G设备！<br>等候提示灯快闪或者听到<a href=\"https://www.qq.com/\">访问教程</a>","guideImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg","failedTitle":"添加失败","failedDesc":"1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>","failedImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"}},{"name":"有线添加","desc":"设备插入网线，与路由器连接","type":"way_wired","extra":{"guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://cdn.icon-icons.com/icons2/3685/PNG/512/messenger_logo_icon_229285.png","failedTips":"检查设备是否通电"}}]}]},{"name":"行车记录仪","type":"","desc":"","icon":"https://cdn.icon-icons.com/icons2/3685/PNG/96/messenger_logo_icon_229285.png","child":[{"name":"快速添加","desc":"","type":"ap","extra":{"guideTitle":"连通电源","guideCheckedText":"已进入配网模式","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://cdn.icon-icons.com/icons2/3685/PNG/512/messenger_logo_icon_229285.png","failedTips":"检查设备是否通电"}},{"name":"设备扫码添加","desc":"","type":"reverseQrCode","extra":{"guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://cdn.icon-icons.com/icons2/3685/PNG/512/messenger_logo_icon_229285.png","failedTips":"检查设备是否通电"}}]}]}"""

    /**
     * Returns a cold Observable, so the block runs again and logs again for every subscriber. Each
     * run emits exactly one string and then completes; an unknown key is never signalled as an
     * error.
     */
    fun read(key: String): Observable<String> {
        return Observable.create { emitter ->
            TGLog.i(TAG, "[read] key = $key")
            // Keys match by exact string equality, so case or whitespace differences land in else.
            // For example, "device.binding.by.type" emits the tree, while "device.binding.by.Type"
            // emits an empty string.
            when (key) {
                // Emits a lone way object, with type way_direct and an extra block, rather than a
                // tree with child entries.
                CONFIGURATION_KEY_QRCODE_DISTRIBUTION_DRIVE_SIM -> emitter.onNext(SAMPLE_SCAN_DISPATCH_GROUP_4G)
                CONFIGURATION_KEY_DEVICE_GROUP -> emitter.onNext(SAMPLE_CONFIGURATION)
                "device.binding.sound" -> emitter.onNext(SAMPLE_SOUND_CONFIGURE)
                else -> emitter.onNext("")
            }
            // Completing right after the single onNext lets operators such as first or toList
            // finish without waiting.
            emitter.onComplete()
        }
    }

    fun cache(content: String) {

    }

}
