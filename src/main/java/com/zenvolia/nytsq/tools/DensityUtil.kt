package com.zenvolia.nytsq.tools

import android.content.Context

object DensityUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to nearest for non-negative values: 10dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Same rounding in reverse: 28px at density 2.75 gives 10.18 + 0.5, which becomes 10dp.
        return (pxValue / scale + 0.5f).toInt()
    }
}
