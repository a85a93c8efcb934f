// Stand-in for the SpinningWheelView library (not served by a registry here), written from its callers:
// a wheel of the given items that turns on the main looper and reports the item under the top pointer.
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class SpinningWheelView extends View {

    public interface OnRotationListener<T> {
        void onRotation();

        void onStopRotation(T item);
    }

    private static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFDD835};
    private static final float POINTER_ANGLE = 270;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = Arrays.asList();
    private OnRotationListener<String> onRotationListener;
    private float angle;
    private boolean rotating;

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(int arrayRes) {
        items = Arrays.asList(getResources().getStringArray(arrayRes));
        invalidate();
    }

    public void setOnRotationListener(OnRotationListener<String> onRotationListener) {
        this.onRotationListener = onRotationListener;
    }

    // Turns by up to maxAngle every interval ms, slowing down to a stop after duration ms.
    public void rotate(final float maxAngle, final long duration, final long interval) {
        if (rotating || items.isEmpty()) {
            return;
        }
        rotating = true;
        final long start = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                if (elapsed >= duration) {
                    rotating = false;
                    onRotationListener.onStopRotation(getItemUnderPointer());
                    return;
                }
                angle = (angle + maxAngle * (1 - elapsed / (float) duration)) % 360;
                invalidate();
                onRotationListener.onRotation();
                postDelayed(this, interval);
            }
        });
    }

    private String getItemUnderPointer() {
        float sweep = 360f / items.size();
        float offset = ((POINTER_ANGLE - angle) % 360 + 360) % 360;
        return items.get((int) (offset / sweep) % items.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / Math.max(items.size(), 1);
        paint.setTextSize(radius / 6);
        for (int i = 0; i < items.size(); i++) {
            float start = angle + i * sweep;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.BLACK);
            canvas.drawText(items.get(i), cx + (float) Math.cos(middle) * radius * 0.65f,
                    cy + (float) Math.sin(middle) * radius * 0.65f, paint);
        }
        Path pointer = new Path();
        pointer.moveTo(cx - radius / 10, cy - radius);
        pointer.lineTo(cx + radius / 10, cy - radius);
        pointer.lineTo(cx, cy - radius * 0.8f);
        pointer.close();
        canvas.drawPath(pointer, paint);
    }
}
