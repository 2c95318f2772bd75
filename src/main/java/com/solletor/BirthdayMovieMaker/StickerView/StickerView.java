package com.solletor.BirthdayMovieMaker.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A movable, resizable and rotatable image sticker, meant to be laid over a photo
 * preview with MATCH_PARENT size.
 * <p>
 * The sticker bitmap is drawn through a {@link Matrix} that maps bitmap coordinates to
 * view coordinates. In edit mode a border and three round handles are drawn at the
 * corners of the transformed bitmap: delete (top-left), bring-to-top (bottom-left) and
 * resize/rotate (bottom-right). Touches that miss the sticker and its handles are not
 * consumed, so they reach the views below it.
 */
public class StickerView extends View {

    /** Callbacks for the editor that owns the sticker. */
    public interface OperationListener {
        void onDeleteClick();
        void onEdit(StickerView stickerView);
        void onTop(StickerView stickerView);
    }

    /**
     * Drag is started by the sticker body and resize by the bottom-right handle. NONE means no
     * gesture of this view is running.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_RESIZE = 2;

    private final Matrix matrix = new Matrix();
    /**
     * The matrix at the start of a resize. Each move rebuilds from it, so rounding does not build
     * up across moves.
     */
    private final Matrix startMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius; // drawn radius of a handle, also its touch radius

    private Bitmap bitmap;
    /**
     * Set once the bitmap has its first position, and cleared only by a new image. Later size
     * changes therefore keep the user's moves.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener listener;

    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    private float startDistance;
    private float startAngle;

    public StickerView(Context context) {
        super(context);
        // Sizes are in dp: on a density-2 screen the handles are 24 px in radius and the border is
        // 4 px wide.
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // A new image is placed afresh as soon as the view has a size.
        placed = false;
        placeIfPossible();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size becomes known at the first layout, so a bitmap set earlier is placed here.
        placeIfPossible();
    }

    /** Centres the bitmap at natural size, shrunk to fit half the smaller view side if larger. */
    private void placeIfPossible() {
        int w = getWidth();
        int h = getHeight();
        if (placed || bitmap == null || w == 0 || h == 0) {
            return;
        }
        // E.g. a 1080x1920 view and an 800x600 bitmap give 540/800 = 0.675. A 300x200 bitmap keeps
        // scale 1.
        float scale = Math.min(1f, Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        // The offset is half the space left over on each axis.
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /** Corners in view coordinates: x0,y0 top-left, x1,y1 top-right, x2,y2 bottom-right, x3,y3 bottom-left. */
    private float[] corners() {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float[] pts = {0, 0, bw, 0, bw, bh, 0, bh};
        // The corners follow the rotation, so the border is a quad, not an axis-aligned box.
        matrix.mapPoints(pts);
        return pts;
    }

    private float[] centre() {
        float[] pt = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(pt);
        return pt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        for (int i = 0; i < 4; i++) {
            // Wraps 3 back to 0 to close the outline.
            int j = (i + 1) % 4;
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], borderPaint);
        }
        drawHandle(canvas, c[0], c[1], Color.RED);   // delete
        drawHandle(canvas, c[6], c[7], Color.BLUE);  // to top
        drawHandle(canvas, c[4], c[5], Color.GREEN); // resize / rotate
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        canvas.drawCircle(x, y, handleRadius, borderPaint); // white rim: seen on any photo
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap nothing is consumed, so touches go to the views below.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(x, y);
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_RESIZE) {
                    resizeTo(x, y);
                }
                // Moves count as consumed only while a gesture this view started is running.
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasActive = mode != MODE_NONE;
                mode = MODE_NONE;
                return wasActive;
            default:
                return mode != MODE_NONE;
        }
    }

    private boolean onDown(float x, float y) {
        // Handles are checked before the body, and only in edit mode, in the order delete, top,
        // resize. A touch near two overlapping handles goes to the first.
        mode = MODE_NONE;
        if (inEdit) {
            float[] c = corners();
            if (near(x, y, c[0], c[1])) {
                if (listener != null) {
                    listener.onDeleteClick();
                }
                // The delete tap consumes the down event but starts no gesture, so mode stays
                // NONE.
                return true;
            }
            if (near(x, y, c[6], c[7])) {
                if (listener != null) {
                    listener.onTop(this);
                }
                // Raises this view among its siblings, so it draws above them and gets touches
                // first.
                bringToFront();
                return true;
            }
            if (near(x, y, c[4], c[5])) {
                // Remember the start state; moves are applied relative to it.
                float[] centre = centre();
                startMatrix.set(matrix);
                startDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
                startAngle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                mode = MODE_RESIZE;
                return true;
            }
        }
        if (!isInside(x, y)) {
            return false; // let the touch fall through to the views below
        }
        // The first tap on a sticker outside edit mode only reports it when there is a listener,
        // which decides on edit mode. Dragging starts either way.
        if (!inEdit) {
            if (listener != null) {
                listener.onEdit(this);
            } else {
                setInEdit(true);
            }
        }
        lastX = x;
        lastY = y;
        mode = MODE_DRAG;
        return true;
    }

    /** Scales and rotates about the sticker's centre so the resize handle follows the finger. */
    private void resizeTo(float x, float y) {
        float[] centre = centre(); // scaling and rotating about the centre never moves it
        float distance = (float) Math.hypot(x - centre[0], y - centre[1]);
        // startDistance is 0 when the grab began exactly on the centre; the division is skipped
        // then.
        if (startDistance <= 0 || distance <= handleRadius) {
            return; // too close to the centre: keep the last size rather than collapse it
        }
        // E.g. grabbed 100 px from the centre and now at 150 gives scale 1.5. It applies to the
        // start state, not to the last move.
        float scale = distance / startDistance;
        float angle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])) - startAngle;
        // The matrix is rebuilt from the start state: scale, then rotate, both about the same
        // centre.
        matrix.set(startMatrix);
        matrix.postScale(scale, scale, centre[0], centre[1]);
        matrix.postRotate(angle, centre[0], centre[1]);
        invalidate();
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius;
    }

    /** Maps the point back into bitmap coordinates and checks it against the bitmap bounds. */
    private boolean isInside(float x, float y) {
        // If the matrix cannot be inverted, no point counts as inside.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        // The bounds are inclusive, so the bitmap's edge counts as a hit.
        return pt[0] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] >= 0 && pt[1] <= bitmap.getHeight();
    }
}
