// Stand-in for StepView: draws numbered step circles joined by a line, with a label under each;
// steps up to the current one (all of them once done) are drawn in the accent colour.
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StepView extends View {
    private final List<String> steps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int currentStep;
    private boolean done;

    public StepView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View here; the library also reads its colours and sizes from them.
     */
    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSteps(List<String> steps) {
        this.steps.clear();
        this.steps.addAll(steps);
        requestLayout();
        invalidate();
    }

    public int getStepCount() {
        return steps.size();
    }

    /** Makes the given step current; the animate flag is accepted, the change is drawn at once. */
    public void go(int step, boolean animate) {
        // An out-of-range step is clamped to the first or last step here; the library ignores it
        // and keeps the current step.
        currentStep = Math.max(0, Math.min(step, steps.size() - 1));
        invalidate();
    }

    public void done(boolean done) {
        this.done = done;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = steps.size();
        if (n == 0) return;
        float radius = 12 * density, cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        float cy = getPaddingTop() + radius;
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < n; i++) {
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            int color = done || i <= currentStep ? 0xFF1160BA : 0xFFBBBBBB;
            paint.setColor(color);
            if (i > 0) canvas.drawLine(cx - cell + radius, cy, cx - radius, cy, paint);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(12 * density);
            canvas.drawText(String.valueOf(i + 1), cx, cy + 4 * density, paint);
            paint.setColor(color);
            canvas.drawText(steps.get(i), cx, cy + radius + 18 * density, paint);
        }
    }
}
