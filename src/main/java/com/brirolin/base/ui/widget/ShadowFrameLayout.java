/*
 * A FrameLayout that paints its own background: a rounded rectangle with a drop shadow, drawn into
 * a Bitmap and set as a BitmapDrawable. XML attributes are read once at construction, and padding
 * is set from them so children sit inside the shadow margin. The bitmap is rebuilt from
 * onSizeChanged or onLayout, depending on mForceInvalidateShadow and
 * mInvalidateShadowOnSizeChanged; setters such as setShadowColor raise the force flag and request
 * a layout. A one-entry cache keyed by shadow color and size hands back the last bitmap when those
 * three values repeat.
 */
package com.brirolin.base.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brirolin.base.ui.widget.featured.R;

import java.util.HashMap;

/**
 * 带阴影兼容容器
 * <p>
 * 支持可自定义阴影的Frame容器。
 * <p>
 * 实现自我绘制,自己画圆角背景，画出带阴影背景。
 *
 */
public class ShadowFrameLayout extends FrameLayout {

  /**
   * 缓存画出的Bitmap
   */
  private final HashMap<Key, Bitmap> cache = new HashMap<>();
  /**
   * 左侧是否显示阴影
   */
  private boolean leftShow;
  /**
   * 右侧是否显示阴影
   */
  private boolean rightShow;
  /**
   * 下面是否显示阴影
   */
  private boolean bottomShow;
  /**
   * 上面是否显示阴影
   */
  private boolean topShow;
  private float mCornerRadius;

  /**
   * Used as the blur radius for setShadowLayer, as the inset of the rounded rectangle from every
   * bitmap edge, and as part of the padding.
   */
  private float mShadowLimit;

  /**
   * Passed to setShadowLayer as the shadow offset; the absolute value also shrinks the rectangle
   * on both sides and adds to the padding.
   */
  private float mDx;
  private float mDy;

  private int mShadowColor;

  /**
   * When true, every size change with positive width and height rebuilds the background; when
   * false, it is rebuilt only if there is no background yet or the force flag is set.
   */
  private boolean mInvalidateShadowOnSizeChanged = true;

  /**
   * One-shot request, consumed by whichever of onSizeChanged or onLayout runs first while the
   * shadow is enabled.
   */
  private boolean mForceInvalidateShadow = false;

  /**
   * 是否启用背景与阴影
   */
  private boolean shadowEnabled = true;

  public ShadowFrameLayout(Context context) {
    super(context);
    initView(context, null);
  }

  public ShadowFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  /**
   * Enabling recomputes padding from the stored attributes and forces a rebuild on the next
   * layout; disabling removes padding and background.
   */
  public void enableShadow(boolean shadowEnabled) {
    this.shadowEnabled = shadowEnabled;
    if (shadowEnabled) {
      refreshShadowPadding();
      mForceInvalidateShadow = true;
    } else {
      setPadding(0, 0, 0, 0);
      setBackground(null);
    }
    requestLayout();
    invalidate();
  }

  public void setShadowColor(int shadowColor) {
    this.mShadowColor = shadowColor;
    invalidateShadow();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (!shadowEnabled) return;
    // Bitmap.createBitmap rejects zero width or height, hence the positive-size check; clearing
    // the flag here keeps onLayout from building the same bitmap again.
    if (w > 0
            && h > 0
            && (getBackground() == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow)) {
      mForceInvalidateShadow = false;
      setBackgroundCompat(w, h);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (!shadowEnabled) return;
    // Covers rebuild requests that come without a size change, such as a new shadow color, using
    // the laid-out size right - left by bottom - top.
    if (mForceInvalidateShadow) {
      mForceInvalidateShadow = false;
      setBackgroundCompat(right - left, bottom - top);
    }
  }

  /**
   * Takes effect only on the next size change; it does not rebuild the background itself.
   */
  public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
    mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
  }

  /**
   * Does nothing while the shadow is disabled; otherwise the rebuild happens in the layout pass
   * that this call requests.
   */
  public void invalidateShadow() {
    if (!shadowEnabled) return;
    mForceInvalidateShadow = true;
    requestLayout();
    invalidate();
  }

  @SuppressLint("NewApi")
  private void initView(Context context, AttributeSet attrs) {
    // Field initializers have already run by this point, so shadowEnabled is true here and the
    // attributes are always read.
    if (!shadowEnabled) return;
    initAttributes(context, attrs);
    refreshShadowPadding();
  }

  /**
   * 刷新设置padding边距
   */
  private void refreshShadowPadding() {
    // The sign of the offset is dropped and the cast truncates: shadowLimit 10.5 with dx -4 gives
    // 14 px on each shown side.
    int paddingWH = (int) (mShadowLimit + Math.abs(mDx));
    int paddingHH = (int) (mShadowLimit + Math.abs(mDy));
    int left = leftShow ? paddingWH : 0;
    int top = topShow ? paddingHH : 0;
    int right = rightShow ? paddingWH : 0;
    int bottom = bottomShow ? paddingHH : 0;
    setPadding(left, top, right, bottom);
  }

  /**
   * 兼容版本 设置背景
   *
   * @param w 宽度
   * @param h 高度
   */
  @SuppressLint("NewApi")
  @SuppressWarnings("deprecation")
  private void setBackgroundCompat(int w, int h) {
    Bitmap bitmap = createShadowBitmap(
        w,
        h,
        mCornerRadius,
        mShadowLimit,
        mDx,
        mDy,
        mShadowColor,
        Color.TRANSPARENT);
    // A new drawable is built each time and replaces any background set from elsewhere.
    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
    setBackground(drawable);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    final TypedArray attr = getTypedArray(context, attrs, R.styleable.tgShadowFrameLayout);
    // If no array comes back, all fields keep their Java defaults: sides false and dimensions 0.
    if (attr == null) return;
    try {
      // 各边是否显示阴影间距
      leftShow = attr.getBoolean(R.styleable.tgShadowFrameLayout_sfl_leftShow, true);
      rightShow = attr.getBoolean(R.styleable.tgShadowFrameLayout_sfl_rightShow, true);
      bottomShow = attr.getBoolean(R.styleable.tgShadowFrameLayout_sfl_bottomShow, true);
      topShow = attr.getBoolean(R.styleable.tgShadowFrameLayout_sfl_topShow, true);
      // 圆角弧度
      mCornerRadius = attr.getDimension(R.styleable.tgShadowFrameLayout_sfl_cornerRadius, 0.0f);
      // 阴影距离
      mShadowLimit = attr.getDimension(R.styleable.tgShadowFrameLayout_sfl_shadowLimit, 0.0f);
      // 位移距离x
      mDx = attr.getDimension(R.styleable.tgShadowFrameLayout_sfl_dx, 0.0f);
      // 位移距离y
      mDy = attr.getDimension(R.styleable.tgShadowFrameLayout_sfl_dy, 0.0f);
      // 阴影颜色
      mShadowColor = attr.getColor(R.styleable.tgShadowFrameLayout_sfl_shadowColor,
          getResources().getColor(R.color.default_tg_shadow_layout_color));

    } finally {
      // Recycled in finally so the TypedArray goes back to the pool even if a read throws.
      attr.recycle();
    }
  }

  /**
   * Passes 0 for the default style, so the defStyleAttr given to the three-argument constructor
   * does not affect these attributes.
   */
  private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
    return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
  }

  /**
   * 创建阴影位图
   *
   * @param width       宽度
   * @param height      高度
   * @param mCornerRadius 圆角弧度
   * @param shadowLimit 阴影距离
   * @param dx          位移距离x
   * @param dy          位移距离y
   * @return Bitmap
   */
  private Bitmap createShadowBitmap(int width, int height, float mCornerRadius, float shadowLimit, float dx, float dy, int shadowColor, int fillColor) {
    Bitmap output;
    // The key holds only shadow color, width and height; radius and offsets are not part of it.
    Key key = new Key("bitmap" + String.valueOf(shadowColor), width, height);
    // On a miss, the cache is cleared before storing, so at most one bitmap, the latest, is kept.
    if (cache.get(key) == null) {
      output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
      cache.clear();
      cache.put(key, output);
      cache.size();
      Canvas canvas = new Canvas(output);
      // Example: width 200 with shadowLimit 10 gives a left edge of 10 and a right edge of 190,
      // before the offset adjustment.
      RectF shadowRect = new RectF(
          shadowLimit,
          shadowLimit,
          width - shadowLimit,
          height - shadowLimit);
      // Both signs shrink the rectangle by the same amount on both sides (dy -5 moves top down 5
      // and bottom up 5); the shadow's direction comes only from setShadowLayer.
      if (dy > 0) {
        shadowRect.top += dy;
        shadowRect.bottom -= dy;
      } else if (dy < 0) {
        shadowRect.top += Math.abs(dy);
        shadowRect.bottom -= Math.abs(dy);
      }
      if (dx > 0) {
        shadowRect.left += dx;
        shadowRect.right -= dx;
      } else if (dx < 0) {
        shadowRect.left += Math.abs(dx);
        shadowRect.right -= Math.abs(dx);
      }
      Paint shadowPaint = new Paint();
      shadowPaint.setAntiAlias(true);
      shadowPaint.setColor(fillColor);
      shadowPaint.setStyle(Paint.Style.FILL);
      // The shadow layer is skipped in the layout editor preview, so only the fill is drawn there.
      if (!isInEditMode()) {
        shadowPaint.setShadowLayer(shadowLimit, dx, dy, shadowColor);
      }
      canvas.drawRoundRect(shadowRect, mCornerRadius, mCornerRadius, shadowPaint);
    } else {
      output = cache.get(key);
    }
    return output;
  }

  /**
   * Returning 0 stops the background bitmap's size from acting as a minimum, which would otherwise
   * keep the view from shrinking below the last built shadow.
   */
  @Override
  protected int getSuggestedMinimumWidth() {
    return 0;
  }

  @Override
  protected int getSuggestedMinimumHeight() {
    return 0;
  }

  /**
   * Cache key compared by name, width and height; the name is "bitmap" followed by the shadow
   * color's decimal value.
   */
  public class Key {

    private final String name;
    private final int width;
    private final int height;

    public Key(String name, int width, int height) {
      this.name = name;
      this.width = width;
      this.height = height;
    }

    public String getName() {
      return name;
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Key key = (Key) o;

      if (width != key.width) return false;
      if (height != key.height) return false;
      // Null-safe name comparison, matching the null handling in hashCode.
      return name != null ? name.equals(key.name) : key.name == null;
    }

    @Override
    public int hashCode() {
      int result = name != null ? name.hashCode() : 0;
      result = 31 * result + width;
      result = 31 * result + height;
      return result;
    }
  }
}
