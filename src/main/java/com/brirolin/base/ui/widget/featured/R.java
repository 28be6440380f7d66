package com.brirolin.base.ui.widget.featured;

/** @noinspection unused*/
public final class R {
  private R() {}

  public static final class attr {
    public static final int sfl_bottomShow = 0x7f040296;

    public static final int sfl_cornerRadius = 0x7f040297;

    public static final int sfl_dx = 0x7f040298;

    public static final int sfl_dy = 0x7f040299;

    public static final int sfl_leftShow = 0x7f04029a;

    public static final int sfl_rightShow = 0x7f04029b;

    public static final int sfl_shadowColor = 0x7f04029c;

    public static final int sfl_shadowLimit = 0x7f04029d;

    public static final int sfl_topShow = 0x7f04029e;

    private attr() {}
  }

  public static final class color {
    public static final int default_tg_shadow_layout_color = 0x7f06008c;

    private color() {}
  }

  public static final class styleable {
    public static final int tgShadowFrameLayout_sfl_bottomShow = 0;

    public static final int tgShadowFrameLayout_sfl_cornerRadius = 1;

    public static final int tgShadowFrameLayout_sfl_dx = 2;

    public static final int tgShadowFrameLayout_sfl_dy = 3;

    public static final int tgShadowFrameLayout_sfl_leftShow = 4;

    public static final int tgShadowFrameLayout_sfl_rightShow = 5;

    public static final int tgShadowFrameLayout_sfl_shadowColor = 6;

    public static final int tgShadowFrameLayout_sfl_shadowLimit = 7;

    public static final int tgShadowFrameLayout_sfl_topShow = 8;

    public static final int[] tgShadowFrameLayout = { 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e };

    private styleable() {}
  }
}
