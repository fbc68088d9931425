// Stand-in for the StepBarView library's StepBarView: a bar of equal-width steps numbered from 1, the steps up
// to the reached one drawn filled. A tap on step N makes N the reached step and, if it changed, tells the
// OnStepChangeListener. It has the six steps of the app's radius bar (R.string.One .. Six).
package ir.neo.stepbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class StepBarView extends View {
    private static final int STEP_COUNT = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int reachedStep = 1;
    private OnStepChangeListener onStepChangeListener;

    public StepBarView(Context context) {
        super(context);
    }

    public StepBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnStepChangeListener {
        void onStepChanged(int step);
    }

    public void setOnStepChangeListener(OnStepChangeListener listener) {
        onStepChangeListener = listener;
    }

    /** Sets the reached step without telling the listener. */
    public void setReachedStep(int step) {
        reachedStep = step;
        invalidate();
    }

    /** For tests. */
    public int getReachedStep() {
        return reachedStep;
    }

    /** The step is the one whose equal-width column holds the x of the lifted finger. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int step = Math.max(1, Math.min(STEP_COUNT, (int) (event.getX() * STEP_COUNT / getWidth()) + 1));
            performClick();
            if (step != reachedStep) {
                setReachedStep(step);
                if (onStepChangeListener != null) {
                    onStepChangeListener.onStepChanged(step);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float column = getWidth() / (float) STEP_COUNT;
        float y = getHeight() / 2f;
        float radius = Math.min(y, column / 4);
        paint.setStrokeWidth(radius / 3);
        for (int step = 1; step <= STEP_COUNT; step++) {
            paint.setColor(step <= reachedStep ? Color.rgb(0x2b, 0xb6, 0x73) : Color.LTGRAY);
            float x = (step - 0.5f) * column;
            if (step > 1) {
                canvas.drawLine(x - column, y, x, y, paint);
            }
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
