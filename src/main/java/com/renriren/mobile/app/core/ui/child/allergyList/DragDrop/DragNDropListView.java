/*
 * onInterceptTouchEvent takes a press on a drag handle, so the rest of that gesture comes to
 * onTouchEvent. The press records startPosition and dragView, moves go to the drag listener and
 * scroll near the edges, and the lift decides between remove and drop. startPosition marks an
 * active drag, and each listener is optional.
 */
package com.renriren.mobile.app.core.ui.child.allergyList.DragDrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.renriren.mobile.app.R;

/**
 * A list whose rows are dragged by their handle (img_drag_allergy_group): released over another
 * row, the dragged row is dropped there; released in the right quarter of the list, it is removed.
 */
public class DragNDropListView extends ListView {

    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragListener dragListener;
    private PositionListener positionListener;
    private View dragView;
    /**
     * INVALID_POSITION means no drag is active; move and lift events check it first.
     */
    private int startPosition = INVALID_POSITION;

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a press on a handle is taken; other touches keep normal ListView handling, so
        // scrolling and row taps still work.
        return (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onHandle((int) ev.getX(), (int) ev.getY()) != INVALID_POSITION)
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startPosition = onHandle(x, y);
                if (startPosition == INVALID_POSITION) break;
                // getChildAt counts only rows on screen, so the index is the position minus the
                // first visible one: position 12 with 10 first visible gives child 2.
                dragView = getChildAt(startPosition - getFirstVisiblePosition());
                if (dragListener != null) dragListener.onStartDrag(dragView);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startPosition == INVALID_POSITION) break;
                if (dragListener != null) dragListener.onDrag(x, y, this);
                // With a height of 800, y below 200 asks for one row above the first visible row
                // (at least 0), and y above 600 asks for one row below the last visible row (at
                // most count - 1).
                if (positionListener != null && y < getHeight() / 4) {
                    positionListener.tryToScrollInAndroid_1point5(Math.max(getFirstVisiblePosition() - 1, 0));
                } else if (positionListener != null && y > getHeight() * 3 / 4) {
                    positionListener.tryToScrollInAndroid_1point5(Math.min(getLastVisiblePosition() + 1, getCount() - 1));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (startPosition == INVALID_POSITION) break;
                int from = startPosition;
                // Cleared before the callbacks, so later events are not treated as part of this
                // drag.
                startPosition = INVALID_POSITION;
                if (dragListener != null) dragListener.onStopDrag(dragView);
                // A cancel ends the drag without a drop or a removal.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    int to = pointToPosition(x, y);
                    // Checked first and based only on x: with a width of 400, any lift at x above
                    // 300 removes the row, even over another row.
                    if (x > getWidth() * 3 / 4) {
                        if (removeListener != null) removeListener.onRemove(from);
                    } else if (to != INVALID_POSITION && to != from && dropListener != null) {
                        // A lift on the same row or outside any row does nothing.
                        dropListener.onDrop(from, to);
                    }
                }
                return true;
        }
        // Touches outside a drag, including a press away from a handle, go to the normal ListView
        // handling.
        return super.onTouchEvent(ev);
    }

    /** The position of the row whose visible drag handle is under (x, y), or INVALID_POSITION. */
    private int onHandle(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) return INVALID_POSITION;
        View handle = getChildAt(position - getFirstVisiblePosition()).findViewById(R.id.img_drag_allergy_group);
        if (handle == null || handle.getVisibility() != VISIBLE) return INVALID_POSITION;
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        // The handle's own rectangle is turned into list coordinates so it can be compared with
        // the touch point.
        offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains(x, y) ? position : INVALID_POSITION;
    }
}
