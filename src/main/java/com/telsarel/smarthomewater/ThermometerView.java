/*
 * Vertical thermometer view: a white rounded tube, a filled bulb, tick marks labelled 0 to 80 in
 * steps of 20, and a column filled up to the current temperature. setValue stores a temperature
 * and redraws, while setCurrentTemperature only stores it. level chooses the paint for the bulb
 * and column. The tick label size is chosen once from screen density when the paints are built.
 */
package com.telsarel.smarthomewater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class ThermometerView extends View {

    private static String logTag = "ThermometerView/grape_smart";
    /**
     * Starts at -1, outside the 0–80 scale, so the column covers only the span from the zero tick
     * down until a value is set.
     */
    private float temperature = -1.0f;
    private Paint redPaint, fillPaint, whitePaint, tickPaint;
    private int divisions = 10;
    /**
     * 1 selects fillPaint; any other value draws the bulb and column with redPaint.
     */
    private int level = 1;
    private Context context;

    public ThermometerView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public ThermometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public ThermometerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    public float getCurrentTemperature() {
        return temperature;
    }

    private void initPaints() {
        // 红色的填充笔刷
        redPaint = new Paint();
        redPaint.setColor(Color.rgb(236, 87, 97)); // 红色
        redPaint.setTextSize(20);
        redPaint.setAntiAlias(true); // 抗锯齿

        // 默认的填充笔刷
        fillPaint = new Paint();
        fillPaint.setColor(Color.rgb(106, 150, 185));
        fillPaint.setTextSize(20);
        fillPaint.setAntiAlias(true); // 抗锯齿
        // 圆角矩形的笔刷
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE); // 白色

        // 刻度值笔刷
        tickPaint = new Paint();
        tickPaint.setColor(Color.rgb(118, 123, 126));

        // Tick label size follows the screen density buckets; the Activity cast fails for a
        // non-Activity context, and the catch then uses the smallest size.
        try {
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int dpi = outMetrics.densityDpi;
            Log.v(logTag, "ThermometerView: densityDpi=" + dpi);
            if (dpi >= DisplayMetrics.DENSITY_XXXHIGH) {
                tickPaint.setTextSize(40);
            } else if (dpi >= DisplayMetrics.DENSITY_XHIGH) {
                tickPaint.setTextSize(28);
            } else {
                tickPaint.setTextSize(12);
            }
        } catch (Exception e) {
            tickPaint.setTextSize(12);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 高度
        int height = getHeight();
        // A height of 435 gives bottom 400, four divisions of 95, 4.75 px per degree, the zero
        // tick at 380 and the 80 tick at 0; a width of 100 places the 20-px tube between 40 and
        // 60.
        int width = getWidth();
        // 最底端
        int bottom = height - 30 - 10 + 5;

        // 四个刻度高度
        int divheight = (bottom - 20) / 4;

        // 每度高度
        float degheight = divheight / 20.0f;
        // 温度刻度最底端
        int zerodeg = bottom - 20;
        // 温度刻度最顶端
        int eightydeg = zerodeg - divheight * 4;

        // 圆角矩阵最左边X值
        int left = (width - 20) / 2;
        // 圆角矩阵最右边X值
        int right = left + 20;

        {
            // 填充圆形和圆角矩阵
            Paint tmpFillPaint = fillPaint;
            if (level != 1) {
                tmpFillPaint = redPaint;
            }

            // 温度刻度底端到当前刻度的高度值
            int currentdeg = zerodeg;
            // 温度越高这个值越高
            int templevel = 0;
            // 当前温度处于的刻度值
            if ((0.0f <= temperature) && (temperature <= 80.0f)) {
                templevel = (int) ((temperature - 0.0f) * degheight);
            }
            // 绘制白色圆角矩阵
            canvas.drawRoundRect(new RectF(left, eightydeg, right, bottom), 8, 8, whitePaint);
            // 填充圆形区域
            canvas.drawCircle(left + 10, height - 20 - 5, 20, tmpFillPaint);
            // 文字刻度值
            int textlevel = 0;
            // 已绘制的刻度数
            int step = 0;
            // 圆角矩阵坐标(画线坐标)
            int line = zerodeg;
            // Each pass draws a short tick and moves up by degheight truncated to whole pixels;
            // every 20th step adds a long tick and a label, and the loop stops once the 80 label
            // is drawn (textlevel reaches 5) or the top tick is passed.
            while (line > eightydeg && textlevel * 20 <= 80.0f) {
                canvas.drawLine(right + 5, line, right + 8, line, tickPaint);
                if (step % 20 == 0) {
                    // 绘制温度值进度线.
                    canvas.drawLine(right + 5, line, right + 16, line, tickPaint);
                    // 绘制温度值
                    canvas.drawText("" + (textlevel++) * 20, right + 18, line + 10, tickPaint);
                }
                line -= (int) degheight;
                step++;
                // 到达当前温度对应的刻度时记录其位置
                if (step == (int) temperature) {
                    // step is incremented before this check, so the column top is the line reached
                    // after temperature steps: 25 with a 4-px step gives 380 - 100 = 280. A
                    // temperature below 1, or beyond the steps drawn, leaves currentdeg at
                    // zerodeg.
                    currentdeg = line;
                }
            }
            // 填充当前温度值的矩阵区域
            canvas.drawRoundRect(new RectF(left, currentdeg, right, zerodeg + 20), 8, 8, tmpFillPaint);
        }
    }

    /**
     * Stores the value without invalidate, so it shows only on the next redraw.
     */
    public void setCurrentTemperature(float value) {
        temperature = value;
    }

    public void setValue(float num) {
        temperature = num;
        this.invalidate();
    }

    public void setShowCount(int num) {

    }

    public void setLevel(int num) {
        level = num;
    }
}
