package com.solletor.BirthdayMovieMaker.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.GridView;

/**
 * GridView whose cells can be reordered by dragging. {@link #startEditMode(int)} picks the
 * dragged cell (usually from a long click); moving the finger over another cell swaps the two
 * items in the {@link BaseDynamicGridAdapter}.
 */
public class DynamicGridView extends GridView {

    /** Notified when a drag starts and whenever the dragged cell swaps places with another. */
    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener dragListener;
    private boolean editMode;
    /**
     * INVALID_POSITION when no drag is running. Edit mode alone does not intercept touches.
     */
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void startEditMode(int position) {
        editMode = true;
        dragPosition = position;
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops a scrolling parent from taking the drag as a scroll.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    public boolean isEditMode() {
        return editMode;
    }

    private boolean isDragging() {
        // After the finger lifts, edit mode stays on but dragging ends. A new drag needs
        // startEditMode again.
        return editMode && dragPosition != INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Keep the drag's events away from the cells.
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A point between cells gives INVALID_POSITION and changes nothing.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition) {
                    int old = dragPosition;
                    // Set before the callback, which may call stopEditMode().
                    dragPosition = target;
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(old, target);
                    if (dragListener != null) {
                        dragListener.onDragPositionsChanged(old, target);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the drag ends; edit mode stays set.
                dragPosition = INVALID_POSITION;
                break;
            default:
                break;
        }
        // Every event of a drag is consumed, so the grid neither scrolls nor clicks during it.
        return true;
    }
}
