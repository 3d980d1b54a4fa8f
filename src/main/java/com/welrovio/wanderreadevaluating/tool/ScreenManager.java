/*
 * Scales layout sizes from a 720 × 1280 design to the current screen and converts between dp, sp
 * and pixels. The constructor reads the display metrics once and fixes the ratios. Widths and
 * heights use the smaller of the two ratios, horizontal margins use the short-side ratio and
 * vertical margins use the long-side ratio. The four layout-param methods apply this scaling to
 * LinearLayout, RelativeLayout, FrameLayout and RadioGroup children, treating a zero argument as
 * "leave unchanged".
 */
package com.welrovio.wanderreadevaluating.tool;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

/**
 * 适配
 *
 *
 */
public class ScreenManager {
    /**
     * 标准宽和高
     */
    private static int STANDARD_WIDTH = 720;
    private static int STANDARD_HEIGHT = 1280;
    /**
     * Set once in init; later configuration changes do not update it.
     */
    public int DENSITYDPI;
    /**
     * 屏幕高度
     */
    public int height;
    public float DENSITY;
    /**
     * 根据手机分辨率从dp转成为px 值
     */
    private float CHANGE_RATE;
    private float WIDTH_RATE;
    private float HEIGHT_RATE;
    /**
     * 缩放比率，取宽、高缩放比率中较小的一个
     */
    private float ZOOM_RATE;
    /**
     * Holds scaledDensity, which includes the user's font size setting, and drives the sp
     * conversions.
     */
    private float fontScale;

    public ScreenManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // Using the long and short sides makes the ratios the same in portrait and landscape.
        int w = metric.widthPixels > metric.heightPixels ? metric.widthPixels : metric.heightPixels; // 长边
        int h = metric.widthPixels < metric.heightPixels ? metric.widthPixels : metric.heightPixels;// 短边
        fontScale = metric.scaledDensity;
        DENSITYDPI = metric.densityDpi;
        DENSITY = metric.density;
        // Compares the short side with 720 and the long side with 1280: a 1080 × 2340 screen gives
        // 1.5 and 1.828125.
        WIDTH_RATE = (h * 1.0f) / (STANDARD_WIDTH);
        HEIGHT_RATE = (w * 1.0f) / (STANDARD_HEIGHT);
        // The smaller ratio wins, 1.5 in that example, so scaled boxes keep their proportions and
        // fit in both directions.
        if (WIDTH_RATE < HEIGHT_RATE) {
            ZOOM_RATE = WIDTH_RATE;
        } else {
            ZOOM_RATE = HEIGHT_RATE;
        }

        // DENSITY_DEFAULT is 160 dpi, so a 480 dpi screen gives 3.0 px per dp.
        CHANGE_RATE = (DENSITYDPI * 1.0f) / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * 如果值不等于0，按照标准dip缩放
     *
     * @param view
     * @param width
     * @param height
     * @param top
     * @param left
     * @param right
     * @param bottom
     */
    public void LinearLayoutParams(View view, float width, float height,
                                   float top, float left, float right, float bottom) {
        // The cast throws ClassCastException unless the view carries LinearLayout params; the
        // fields are changed in place without requesting a new layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Zero means "keep the current value", so a size or margin can't be scaled to exactly 0
        // here. Sizes use ZOOM_RATE: at 1.5 a width of 100 becomes 150.
        if (width != 0) {
            layoutParams.width = (int) (width * ZOOM_RATE);
        }
        if (height != 0) {
            layoutParams.height = (int) (height * ZOOM_RATE);
        }
        if (top != 0) {
            // Top and bottom margins use the long-side ratio and left and right use the short-side
            // ratio, and results are truncated, e.g. 25 × 1.828125 = 45.7 gives 45.
            layoutParams.topMargin = (int) (top * HEIGHT_RATE);
        }
        if (bottom != 0) {
            layoutParams.bottomMargin = (int) (bottom * HEIGHT_RATE);
        }
        if (left != 0) {
            layoutParams.leftMargin = (int) (left * WIDTH_RATE);
        }
        if (right != 0) {
            layoutParams.rightMargin = (int) (right * WIDTH_RATE);
        }
    }

    /**
     * 如果值不等于0，按照标准dip缩放
     *
     * @param view
     * @param width
     * @param height
     * @param top
     * @param left
     * @param right
     * @param bottom
     */
    public void RelativeLayoutParams(View view, float width, float height,
                                     float top, float left, float right, float bottom) {
        // Same rules as LinearLayoutParams, for views carrying RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        if (width != 0) {
            layoutParams.width = (int) (width * ZOOM_RATE);
        }
        if (height != 0) {
            layoutParams.height = (int) (height * ZOOM_RATE);
        }
        if (top != 0) {
            layoutParams.topMargin = (int) (top * HEIGHT_RATE);
        }
        if (bottom != 0) {
            layoutParams.bottomMargin = (int) (bottom * HEIGHT_RATE);
        }
        if (left != 0) {
            layoutParams.leftMargin = (int) (left * WIDTH_RATE);
        }
        if (right != 0) {
            layoutParams.rightMargin = (int) (right * WIDTH_RATE);
        }
    }

    /**
     * 如果值不等于0，按照标准dip缩放
     *
     * @param view
     * @param width
     * @param height
     * @param top
     * @param left
     * @param right
     * @param bottom
     */
    public void FragmentLayoutParams(View view, float width, float height,
                                     float top, float left, float right, float bottom) {
        // Same rules, for views carrying FrameLayout params.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
                .getLayoutParams();
        if (width != 0) {
            layoutParams.width = (int) (width * ZOOM_RATE);
        }
        if (height != 0) {
            layoutParams.height = (int) (height * ZOOM_RATE);
        }
        if (top != 0) {
            layoutParams.topMargin = (int) (top * HEIGHT_RATE);
        }
        if (bottom != 0) {
            layoutParams.bottomMargin = (int) (bottom * HEIGHT_RATE);
        }
        if (left != 0) {
            layoutParams.leftMargin = (int) (left * WIDTH_RATE);
        }
        if (right != 0) {
            layoutParams.rightMargin = (int) (right * WIDTH_RATE);
        }
    }

    /**
     * 如果值不等于0，按照标准dip缩放
     *
     * @param view
     * @param width
     * @param height
     * @param top
     * @param left
     * @param right
     * @param bottom
     */
    public void RadioGroupLayoutParams(View view, float width, float height,
                                       float top, float left, float right, float bottom) {
        // Same rules, for views carrying RadioGroup params.
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) view
                .getLayoutParams();
        if (width != 0) {
            layoutParams.width = (int) (width * ZOOM_RATE);
        }
        if (height != 0) {
            layoutParams.height = (int) (height * ZOOM_RATE);
        }
        if (top != 0) {
            layoutParams.topMargin = (int) (top * HEIGHT_RATE);
        }
        if (bottom != 0) {
            layoutParams.bottomMargin = (int) (bottom * HEIGHT_RATE);
        }
        if (left != 0) {
            layoutParams.leftMargin = (int) (left * WIDTH_RATE);
        }
        if (right != 0) {
            layoutParams.rightMargin = (int) (right * WIDTH_RATE);
        }
    }

    /**
     * 获得缩放比率
     *
     */
    public float getRate() {
        return this.ZOOM_RATE;
    }

    /**
     * 按宽度比率缩放像素值
     *
     * @param pix
     * @return
     */
    public int changeHorizontal(int pix) {
        // Truncates toward zero, e.g. 100 px with a 1080-pixel short side (rate 1.5) gives 150;
        // changeVertical does the same with the long-side ratio.
        return (int) (pix * WIDTH_RATE);
    }

    public int changeVertical(int pix) {
        return (int) (pix * HEIGHT_RATE);
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     *
     * @param dipValue
     * @return
     */

    public int dip2px(float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input, e.g.
        // 10.3 dp at 1.5 is 15.45, plus 0.5 is 15.95, which returns 15.
        return (int) (dipValue * CHANGE_RATE + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dip
     *
     * @param pxValue
     * @return
     */
    public int px2dip(float pxValue) {
        // Inverse of dip2px with the same rounding, e.g. 45 px at 3.0 gives 15.
        return (int) (pxValue / CHANGE_RATE + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     *
     * @param pxValue
     * @return
     */
    public int px2sp(float pxValue) {
        // Uses scaledDensity, so the result changes with the user's font size setting as well as
        // with screen density.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     *
     * @param spValue
     * @return
     */
    public int sp2px(float spValue) {
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Reads the metrics at call time, so the value follows the current orientation, and also
        // stores it in the public height field.
        height = dm.heightPixels;
        return height;

    }

    /**
     * dip -> px int
     */
    public static int dip2px(Context context, float dipValue) {
        // Static variant for callers without an instance; it uses the metrics' density factor
        // instead of densityDpi / 160.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
