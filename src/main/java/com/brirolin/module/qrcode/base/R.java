package com.brirolin.module.qrcode.base;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int qrcv_animTime = 2130969161;

    public static final int qrcv_barCodeTipText = 2130969162;

    public static final int qrcv_barcodeRectHeight = 2130969163;

    public static final int qrcv_borderColor = 2130969164;

    public static final int qrcv_borderSize = 2130969165;

    public static final int qrcv_cornerColor = 2130969166;

    public static final int qrcv_cornerDisplayType = 2130969167;

    public static final int qrcv_cornerLength = 2130969168;

    public static final int qrcv_cornerSize = 2130969169;

    public static final int qrcv_customGridScanLineDrawable = 2130969170;

    public static final int qrcv_customScanLineDrawable = 2130969171;

    public static final int qrcv_isAutoZoom = 2130969172;

    public static final int qrcv_isBarcode = 2130969173;

    public static final int qrcv_isOnlyDecodeScanBoxArea = 2130969175;

    public static final int qrcv_isScanLineReverse = 2130969176;

    public static final int qrcv_isShowDefaultGridScanLineDrawable = 2130969177;

    public static final int qrcv_isShowDefaultScanLineDrawable = 2130969178;

    public static final int qrcv_isShowLocationPoint = 2130969179;

    public static final int qrcv_isShowTipBackground = 2130969180;

    public static final int qrcv_isShowTipTextAsSingleLine = 2130969181;

    public static final int qrcv_isTipTextBelowRect = 2130969182;

    public static final int qrcv_maskColor = 2130969183;

    public static final int qrcv_qrCodeTipText = 2130969184;

    public static final int qrcv_rectWidth = 2130969185;

    public static final int qrcv_scanLineColor = 2130969186;

    public static final int qrcv_scanLineMargin = 2130969187;

    public static final int qrcv_scanLineSize = 2130969188;

    public static final int qrcv_tipBackgroundColor = 2130969189;

    public static final int qrcv_tipTextColor = 2130969190;

    public static final int qrcv_tipTextMargin = 2130969191;

    public static final int qrcv_tipTextSize = 2130969192;

    public static final int qrcv_toolbarHeight = 2130969193;

    public static final int qrcv_topOffset = 2130969194;

    public static final int qrcv_verticalBias = 2130969195;

    private attr() {
    }
  }

  public static final class id {
    public static final int center = 2131296385;

    public static final int inside = 2131296594;

    /**
     * The qrcode view.
     */
    public static final int qrcode = 2131296803;

    public static final int qrcode_layout = 2131296804;

    private id() {
    }
  }

  public static final class mipmap {
    /**
     * 网格作为扫描线样式的扫描区域图片
     */
    public static final int qrcode_default_grid_scan_line = 2131558515;

    /**
     * 默认的扫描区域图片
     */
    public static final int qrcode_default_scan_line = 2131558516;

    private mipmap() {
    }
  }

  public static final class styleable {
    /**
     * The qrcode view styleable.
     */
    public static final int[] QRCodeView = {
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969165,
            2130969166,
            2130969167,
            2130969168,
            2130969169,
            2130969170,
            2130969171,
            2130969172,
            2130969173,
            2130969174,
            2130969175,
            2130969176,
            2130969177,
            2130969178,
            2130969179,
            2130969180,
            2130969181,
            2130969182,
            2130969183,
            2130969184,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195
    };

    /**
     * The qrcode view qrcv barcode rect hei def index.
     */
    public static final int QRCodeView_qrcv_barcodeRectHeight = 2;

    /**
     * The qrcode view qrcv barcode tip text def index.
     */
    public static final int QRCodeView_qrcv_barCodeTipText = 1;

    /**
     * The qrcode view qrcv border color def index.
     */
    public static final int QRCodeView_qrcv_borderColor = 3;

    /**
     * The qrcode view qrcv border size def index.
     */
    public static final int QRCodeView_qrcv_borderSize = 4;

    /**
     * The qrcode view qrcv corner color def index.
     */
    public static final int QRCodeView_qrcv_cornerColor = 5;

    /**
     * The qrcode view qrcv corner display type def index.
     */
    public static final int QRCodeView_qrcv_cornerDisplayType = 6;

    /**
     * The qrcode view qrcv corner length def index.
     */
    public static final int QRCodeView_qrcv_cornerLength = 7;

    /**
     * The qrcode view qrcv corner size def index.
     */
    public static final int QRCodeView_qrcv_cornerSize = 8;

    /**
     * The qrcode view qrcv custom grid scan line drawable def index.
     */
    public static final int QRCodeView_qrcv_customGridScanLineDrawable = 9;

    /**
     * The qrcode view qrcv def anim time.
     */
    public static final int QRCodeView_qrcv_animTime = 0;

    /**
     * The qrcode view qrcv custom scan line drawable def index.
     */
    public static final int QRCodeView_qrcv_customScanLineDrawable = 10;

    /**
     * The qrcode view qrcv is auto zoom def index.
     */
    public static final int QRCodeView_qrcv_isAutoZoom = 11;

    /**
     * The qrcode view qrcv is barcode def index.
     */
    public static final int QRCodeView_qrcv_isBarcode = 12;

    /**
     * The qrcode view qrcv is center vertical def index.
     */
    public static final int QRCodeView_qrcv_isCenterVertical = 13;

    /**
     * The qrcode view qrcv is only decode scan box area def index.
     */
    public static final int QRCodeView_qrcv_isOnlyDecodeScanBoxArea = 14;

    /**
     * The qrcode view qrcv is scan line reverse def index.
     */
    public static final int QRCodeView_qrcv_isScanLineReverse = 15;

    /**
     * The qrcode view qrcv is show default grid scan line drawable def index.
     */
    public static final int QRCodeView_qrcv_isShowDefaultGridScanLineDrawable = 16;

    /**
     * The qrcode view qrcv is show default scan line drawable def index.
     */
    public static final int QRCodeView_qrcv_isShowDefaultScanLineDrawable = 17;

    /**
     * The qrcode view qrcv is show location point def index.
     */
    public static final int QRCodeView_qrcv_isShowLocationPoint = 18;

    /**
     * The qrcode view qrcv is show tip background def index.
     */
    public static final int QRCodeView_qrcv_isShowTipBackground = 19;

    /**
     * The qrcode view qrcv is show tip text as single line def index.
     */
    public static final int QRCodeView_qrcv_isShowTipTextAsSingleLine = 20;

    /**
     * The qrcode view qrcv is tip text below rect def index.
     */
    public static final int QRCodeView_qrcv_isTipTextBelowRect = 21;

    /**
     * The qrcode view qrcv mask color def index.
     */
    public static final int QRCodeView_qrcv_maskColor = 22;

    /**
     * The qrcode view qrcv qr code tip text def index.
     */
    public static final int QRCodeView_qrcv_qrCodeTipText = 23;

    /**
     * The qrcode view qrcv rect width def index.
     */
    public static final int QRCodeView_qrcv_rectWidth = 24;

    /**
     * The qrcode view qrcv scan line color def index.
     */
    public static final int QRCodeView_qrcv_scanLineColor = 25;

    /**
     * The qrcode view qrcv scan line margin def index.
     */
    public static final int QRCodeView_qrcv_scanLineMargin = 26;

    /**
     * The qrcode view qrcv scan line size def index.
     */
    public static final int QRCodeView_qrcv_scanLineSize = 27;

    /**
     * The qrcode view qrcv tip background color def index.
     */
    public static final int QRCodeView_qrcv_tipBackgroundColor = 28;

    /**
     * The qrcode view qrcv tip text color def index.
     */
    public static final int QRCodeView_qrcv_tipTextColor = 29;

    /**
     * The qrcode view qrcv tip text margin def index.
     */
    public static final int QRCodeView_qrcv_tipTextMargin = 30;

    /**
     * The qrcode view qrcv tip text size def index.
     */
    public static final int QRCodeView_qrcv_tipTextSize = 31;

    /**
     * The qrcode view qrcv toolbar height def index.
     */
    public static final int QRCodeView_qrcv_toolbarHeight = 32;

    /**
     * The qrcode view qrcv top offset def index.
     */
    public static final int QRCodeView_qrcv_topOffset = 33;

    /**
     * The qrcode view qrcv vertical bias def index.
     */
    public static final int QRCodeView_qrcv_verticalBias = 34;

    private styleable() {
    }
  }
}
