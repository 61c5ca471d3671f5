/*
 * Keeps the selection as two fractions of the absolute range, with 0 ≤ normalizedMinValue ≤
 * normalizedMaxValue ≤ 1. It turns them into pixels for drawing and turns the touch x back into a
 * fraction while dragging. A touch-down picks a thumb and later moves drive only that thumb. The
 * lift applies the last position, clears the pressed thumb and notifies. Values handed out are
 * rebuilt from the fractions, rounded and boxed as Integer. Because setRangeValues resets the
 * selection to the whole range, selected values must be set after the range.
 */
package com.prinonix.widget.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinonix.R;

/**
 * A bar with two thumbs that select a range between an absolute minimum and maximum, set with
 * setRangeValues or the absoluteMinValue/absoluteMaxValue layout attributes (integers). Dragging a
 * thumb moves the nearer one; the listener hears the values when the finger lifts, and while
 * dragging if setNotifyWhileDragging(true) was called.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private enum Thumb {MIN, MAX}

    /**
     * Only their doubleValue is used in arithmetic.
     */
    private T absoluteMinValue, absoluteMaxValue;
    /**
     * The selected values as fractions of the range, 0 to 1.
     */
    private double normalizedMinValue = 0d, normalizedMaxValue = 1d;
    /**
     * Null when no drag is running, and move and up events are ignored until a down sets it.
     */
    private Thumb pressedThumb;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;
    private Drawable thumbDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius and track height in pixels: 12 dp and 4 dp scaled by the screen density.
     */
    private final float thumbRadius, lineHeight;
    private final int activeColor;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, defStyleAttr, 0);
        // The layout attributes are read as ints, with defaults of 0 and 100, and boxed as
        // Integer.
        setRangeValues((T) Integer.valueOf(array.getInt(R.styleable.RangeSeekBar_absoluteMinValue, 0)),
                (T) Integer.valueOf(array.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, 100)));
        array.recycle();
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
        activeColor = ContextCompat.getColor(context, R.color.colorAccent);
        setFocusable(true);
    }

    /**
     * Sets the absolute range and selects all of it.
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        normalizedMinValue = 0d;
        normalizedMaxValue = 1d;
        invalidate();
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * Clamped between the absolute minimum and the selected maximum. The listener is not called.
     */
    public void setSelectedMinValue(T value) {
        // Example: with range 0..100 and the maximum at 0.6, setSelectedMinValue(80) gives 0.8,
        // which is capped to 0.6, so the selected minimum reads 60.
        normalizedMinValue = Math.max(0d, Math.min(valueToNormalized(value), normalizedMaxValue));
        invalidate();
    }

    /**
     * Clamped between the selected minimum and the absolute maximum. The listener is not called.
     */
    public void setSelectedMaxValue(T value) {
        // Example: with range 0..100 and the minimum at 0.3, setSelectedMaxValue(150) gives 1.5,
        // which is capped to 1, so the selected maximum reads 100.
        normalizedMaxValue = Math.min(1d, Math.max(valueToNormalized(value), normalizedMinValue));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Draws both thumbs with this drawable instead of the plain circles.
     */
    public void setRangebarIcon(int drawableRes) {
        thumbDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    private double valueToNormalized(T value) {
        double range = absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue();
        // When min equals max, every value maps to 0 rather than dividing by zero. Example: with
        // range 10..50, the value 30 gives 20 / 40 = 0.5. Values outside the range fall outside
        // 0..1 here, and the setters clamp them.
        return range == 0 ? 0d : (value.doubleValue() - absoluteMinValue.doubleValue()) / range;
    }

    /**
     * An Integer: the callers and the layout attributes give integers only.
     */
    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        double value = absoluteMinValue.doubleValue()
                + normalized * (absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue());
        // Example: with range 0..7, the fraction 0.5 gives 3.5, which rounds to 4.
        return (T) Integer.valueOf((int) Math.round(value));
    }

    private float inset() {
        // At fraction 0 the thumb's centre sits one radius inside the left padding, so the whole
        // circle stays inside the view.
        return thumbRadius + getPaddingLeft();
    }

    private float normalizedToScreen(double normalized) {
        // Maps 0..1 linearly onto the span from inset() to width minus right padding minus radius.
        // Example: with width 400, no padding and radius 24, 0.5 maps to 24 + 0.5 × 352 = 200.
        return (float) (inset() + normalized * (getWidth() - getPaddingRight() - thumbRadius - inset()));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - getPaddingRight() - thumbRadius - inset();
        // Inverse of normalizedToScreen, clamped so a drag past either end pins the thumb there.
        // Before layout the width is 0 or less, and the result is 0.
        return width <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - inset()) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint the bar asks for 16 thumb radii. Otherwise it takes the given
        // size, so AT_MOST fills the whole space offered.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (thumbRadius * 16) : MeasureSpec.getSize(widthMeasureSpec);
        // Wants one thumb diameter plus vertical padding, limited by the parent's spec through
        // resolveSize.
        int height = resolveSize((int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical centre of the area between the top and bottom padding.
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        // The grey full-range track comes first, then the accent span between the thumbs, then the
        // thumbs, so each is painted over the one before.
        canvas.drawRect(inset(), centerY - lineHeight / 2, normalizedToScreen(1d), centerY + lineHeight / 2, paint);
        paint.setColor(activeColor);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);

        drawThumb(canvas, minX, centerY, pressedThumb == Thumb.MIN);
        drawThumb(canvas, maxX, centerY, pressedThumb == Thumb.MAX);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        if (thumbDrawable != null) {
            // The drawable fills a square one diameter wide, centred on the thumb, and looks the
            // same whether pressed or not.
            thumbDrawable.setBounds((int) (x - thumbRadius), (int) (y - thumbRadius), (int) (x + thumbRadius), (int) (y + thumbRadius));
            thumbDrawable.draw(canvas);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? activeColor : Color.WHITE);
        // The radius is reduced by half the track height, so the stroke of half that height,
        // centred on the edge, stays within thumbRadius.
        canvas.drawCircle(x, y, thumbRadius - lineHeight / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineHeight / 2);
        paint.setColor(activeColor);
        canvas.drawCircle(x, y, thumbRadius - lineHeight / 2, paint);
    }

    /**
     * The thumb nearer to x; of two thumbs at one place, the one that can move towards x.
     */
    private Thumb evalPressedThumb(float x) {
        float minX = normalizedToScreen(normalizedMinValue);
        float distanceMin = Math.abs(x - minX);
        float distanceMax = Math.abs(x - normalizedToScreen(normalizedMaxValue));
        // Example: with both thumbs at x = 200, a touch at 150 is equally near both and picks MIN,
        // while a touch at 250 picks MAX.
        return distanceMin < distanceMax || (distanceMin == distanceMax && x < minX) ? Thumb.MIN : Thumb.MAX;
    }

    private void trackTouchEvent(MotionEvent event) {
        double normalized = screenToNormalized(event.getX());
        if (pressedThumb == Thumb.MIN) {
            // A thumb can meet the other but never pass it. Example: with the maximum at 0.4,
            // dragging the minimum to 0.7 leaves it at 0.4.
            normalizedMinValue = Math.min(normalized, normalizedMaxValue);
        } else {
            normalizedMaxValue = Math.max(normalized, normalizedMinValue);
        }
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the gesture and does not redraw.
        if (!isEnabled()) {
            return false;
        }
        // getX reads the first pointer, and extra fingers' down or up actions match no case.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down jumps the nearer thumb to the touch at once but does not notify; the
                // listener hears about it on lift.
                pressedThumb = evalPressedThumb(event.getX());
                setPressed(true);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture during a horizontal
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouchEvent(event);
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != null) {
                    // The lift position is applied before notifying, so the listener receives the
                    // final values.
                    trackTouchEvent(event);
                    pressedThumb = null;
                    setPressed(false);
                    notifyListener();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag without notifying and leaves the thumb where the last move
                // put it.
                pressedThumb = null;
                setPressed(false);
                break;
        }
        // Every event redraws, and returning true keeps the rest of the gesture coming to this
        // view.
        invalidate();
        return true;
    }
}
