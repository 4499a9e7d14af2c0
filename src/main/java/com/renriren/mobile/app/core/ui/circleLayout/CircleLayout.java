package com.renriren.mobile.app.core.ui.circleLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renriren.mobile.app.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Special ViewGroup for arranging its children in a perfect circle.
 * The angle between the views is perfect, direction of the layout
 * can be changed and also an initial offset can be set as custom
 * angle for first view.
 */
public class CircleLayout extends ViewGroup {
    /**
     * Sets the radius of the layout to intrinsic maximum one.
     */
    public static final int FITS_LARGEST_CHILD = -2;
    /**
     * Sets the radius of the layout to intrinsic minimum one.
     */
    public static final int FITS_SMALLEST_CHILD = -1;
    /**
     * Layouts the children in clockwise order.
     */
    public static final int CLOCKWISE = -1;

    /**
     * Layouts the children in counter clockwise order.
     */
    public static final int COUNTER_CLOCKWISE = 1;

    private float angle = 0, angleOffset = 0;
    /**
     * The negative flag values select a fitting mode, and any other value is used as an absolute
     * radius in pixels.
     */
    private int radius = FITS_LARGEST_CHILD, direction = COUNTER_CLOCKWISE;
    private int centerViewId;


    @SuppressWarnings("FieldCanBeLocal")
    private View centerView = null;

    /**
     * Reused across layout passes and cleared at the start of each one.
     */
    private final LinkedList<View> childrenToLayout = new LinkedList<View>();
    private boolean hasCenterView;

    public CircleLayout(Context context) {

        this(context, null);

    }

    public CircleLayout(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public CircleLayout(Context context, AttributeSet attrs,
                        int defStyle) {

        this(context, attrs, defStyle, 0);

    }

    public CircleLayout(Context context, AttributeSet attrs,
                        int defStyle, int defSyleRes) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            initAttributes(context, attrs, defStyle, defSyleRes);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleLayout, defStyle, defStyleRes);

        centerViewId = a.getResourceId(R.styleable.CircleLayout_centerView, View.NO_ID);
        // An angle of 0 means the children are spread evenly, with the step computed at layout
        // time.
        angle = a.getFloat(R.styleable.CircleLayout_angle, 0);
        angleOffset = a.getFloat(R.styleable.CircleLayout_angleOffset, 0);
        radius = a.getInt(R.styleable.CircleLayout_radius, FITS_LARGEST_CHILD);
        direction = a.getInt(R.styleable.CircleLayout_direction, COUNTER_CLOCKWISE);
        a.recycle();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //find center view if there is one
        centerView = findViewById(centerViewId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //force children to measure themselves
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Children are measured first so that onLayout can use their measured sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // These edges are in parent coordinates and serve only for the size. The centre below uses
        // padding alone because child.layout expects this view's own coordinates.
        int pL = getLeft() + getPaddingLeft();
        int pT = getTop() + getPaddingTop();
        int pR = getRight() - getPaddingRight();
        int pB = getBottom() - getPaddingBottom();

        int width = pR - pL;
        int height = pB - pT;
        int centerX = getPaddingLeft() + width / 2;
        // For example, a 300x200 view with no padding gives a centre of (150,100) and maxRadius = 100.
        int centerY = getPaddingTop() + height / 2;

        int minSize = Math.min(width, height);

        int maxRadius = minSize / 2;

        hasCenterView = centerView != null;
        if (centerView != null) {
            layoutFromCenter(centerView, centerX, centerY);
        }

        childrenToLayout.clear();

        int maxChildRadius = 0;
        // Starts at maxRadius, so the minimum never exceeds half the shorter side.
        int minChildRadius = maxRadius;
        float totalAngle = angle;

        for (int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            // && binds tighter than ||, so a child is skipped when it is the centre view (with
            // hasCenterView set) or when it is GONE.
            if (hasCenterView && child.getId() == centerViewId
                    || child.getVisibility() == View.GONE) {
                continue;
            }
            childrenToLayout.add(child);
            maxChildRadius = Math.max(maxChildRadius, getRadius(child));
            minChildRadius = Math.min(minChildRadius, getRadius(child));
        }

        if (totalAngle == 0) {
            // For example, 4 children get 90 degrees each. With no children the divisor becomes 1,
            // giving 360.
            totalAngle = getEqualAngle(childrenToLayout.size());
        }

        // With maxRadius = 100 and a largest child radius of 20, FITS_LARGEST_CHILD gives 80, which keeps
        // every child inside the bounds.
        int layoutRadius = getLayoutRadius(maxRadius, maxChildRadius, minChildRadius);

        layoutChildrenAtAngle(centerX, centerY, totalAngle, angleOffset,
                layoutRadius, childrenToLayout);

    }

    private void layoutChildrenAtAngle(int centerX, int centerY, float arcAngle, float startAngle, int r,
                                       List<View> childrenToLayout) {
        double dAngle = Math.toRadians(arcAngle);
        double currentAngle = Math.toRadians(startAngle);

        for (View child : childrenToLayout) {
            int x = (int) (centerX + polarToX(r, currentAngle));
            // y is subtracted because screen y grows downward, so angle 0 is at the right and
            // positive angles go up.
            int y = (int) (centerY - polarToY(r, currentAngle));

            layoutFromCenter(child, x, y);

            // A direction of -1 steps clockwise, 1 counter-clockwise, and 0 stacks every child at
            // the offset angle.
            currentAngle += direction * dAngle;
        }
    }

    private double polarToX(double r, double currentAngle) {
        return r * Math.cos(currentAngle);
    }

    private double polarToY(double r, double currentAngle) {
        return r * Math.sin(currentAngle);
    }

    private void layoutFromCenter(View child, int centerX, int centerY) {
        // Integer halves mean an odd-sized child is laid out one pixel smaller, for example 51
        // wide becomes 50.
        int halfWidth = child.getMeasuredWidth() / 2;
        int halfHeight = child.getMeasuredHeight() / 2;

        child.layout(centerX - halfWidth, centerY - halfHeight,
                centerX + halfWidth, centerY + halfHeight);
    }

    private int getRadius(View view) {

        // A 40x60 child counts as radius 30.
        return Math.max(view.getMeasuredWidth(), view.getMeasuredHeight()) / 2;

    }

    public int getLayoutRadius(int maxRadius, int maxChildRadius, int minChildRadius) {
        if (radius == FITS_LARGEST_CHILD) {
            return maxRadius - maxChildRadius;
        } else if (radius == FITS_SMALLEST_CHILD) {
            return maxRadius - minChildRadius;
        } else {
            // Any other negative value is used by magnitude, so -50 gives 50.
            return Math.abs(radius);
        }
    }

    public float getEqualAngle(int childCount) {
        if (childCount == 0) {
            childCount = 1;
        }
        return 360f / childCount;
    }

    /**
     * Sets arc angle for this layout, identical for each child.
     */
    public void setAngle(float angle) {
        // Java's % keeps the sign, so 400 becomes 40 and -30 stays -30. Setting 360 gives 0, which
        // means even spacing.
        this.angle = angle % 360;
        requestLayout();
    }

    /**
     * Sets the angle offset of layout.
     * Offset is the custom angle for first child, and rest of
     * the children will be layout in with identical angles as
     * defined in angle attribute.
     */
    public void setAngleOffset(float angleOffset) {
        this.angleOffset = angleOffset % 360;
        requestLayout();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
    }

    /**
     * Sets direction of the child layout, clockwise or counter clockwise.
     */

    public void setDirection(int direction) {
        // Reduces any value to -1, 0 or 1.
        this.direction = (int) Math.signum(direction);
        requestLayout();
    }

    public View getCenterView() {
        return centerView;
    }

    /**
     * Lets you to specify a child as center view. A center view will be
     * laid out only if it is a direct child of this view.
     */
    public void setCenterView(View centerView) {

        // Null is accepted and clears the centre view, which resets the id to View.NO_ID.
        if (centerView != null && indexOfChild(centerView) == -1) {
            throw new IllegalArgumentException("View with ID " + centerView.getId()
                    + " is not a child of this layout");
        }

        this.centerView = centerView;
        this.centerViewId = this.centerView != null ? this.centerView.getId() : View.NO_ID;
        requestLayout();
    }
}
