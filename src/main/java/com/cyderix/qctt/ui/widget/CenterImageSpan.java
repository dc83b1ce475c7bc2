/*
 * An `ImageSpan` that draws its image centred vertically on the text line, rather than at the
 * position `ImageSpan`'s own `draw` would use.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {
    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        //获取到图片对象
        Drawable drawable = getDrawable();
        // 获取字体度量
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Centres the drawable on the midpoint between ascent and descent around baseline `y`.
        // With ascent -20, descent 5, y 100 and bounds bottom 30, this gives (5+100+100-20)/2 - 15
        // = 92 - 15 = 77. The image therefore spans 77 to 107, centred at 92, the text's midpoint.
        int transY = (metricsInt.descent + y + y + metricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        //保存画布
        canvas.save();
        //移动画布,开始绘制图片
        canvas.translate(x, transY);
        //绘制图片
        drawable.draw(canvas);
        //恢复画布
        canvas.restore();
    }
}
