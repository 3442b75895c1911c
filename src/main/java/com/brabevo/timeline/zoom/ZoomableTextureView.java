package com.brabevo.timeline.zoom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

/**
 * A TextureView that can be pinch-zoomed between MIN_ZOOM and MAX_ZOOM, panned while zoomed, and
 * toggled by double tap. Every change goes into one matrix, which is applied with setTransform.
 */
public class ZoomableTextureView
        extends TextureView
        implements ScaleGestureDetector.OnScaleGestureListener {

    public enum ZoomState {
        // We are not touching
        NONE,
        // We are scrolling the zoomed image
        DRAG,
        // We are start to zoom, hence touching
        ZOOM
    }

    //Minimum zoom
    public static final float MIN_ZOOM = 1F;
    //Initial zoom
    public static final float DEFAULT_ZOOM = 1F;
    // Maximum zoom
    public static final float MAX_ZOOM = 4F;
    // Zoom on double tap
    public static final float DOUBLE_TAP_ZOOM = 2F;
    //Size of the matrix
    public static final int MATRIX_VALUE_COUNT = 9;

    // Point of last event
    public PointF lastPoint = new PointF();
    // Point of the event at start of the gesture
    public PointF startPoint = new PointF();

    public Context context;
    // Current state of the view
    public ZoomState state = ZoomState.NONE;
    // Current zoom level of image
    public float zoom = DEFAULT_ZOOM;

    // Matrix for affine transformation of the image
    public Matrix matrix = new Matrix();

    //View's dimensions and how far the zoomed image overflows them
    public float viewHeight, viewWidth, overflowX, overflowY;

    //Matrix values
    public float[] matrixValues = new float[MATRIX_VALUE_COUNT];

    //Scale and Gesture detectors
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public ZoomableTextureView(Context context) {
        super(context);
        this.context = context;
        initDetectors();
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDetectors();
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDetectors();

    }


    public final void initDetectors() {
        //Scale detector
        scaleDetector = new ScaleGestureDetector(context, this);

        //Gesture detector
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return handleDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }
        });
    }


    public final void dragTo(PointF end) {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        // With no gesture in progress there is nothing to pan. A one-finger drag at default zoom
        // is ignored, but ZOOM state still pans, so a two-finger gesture can move the image.
        if (state == ZoomState.NONE) {
            return;
        }
        if (state == ZoomState.DRAG && zoom == DEFAULT_ZOOM) {
            return;
        }

        float dX = end.x - lastPoint.x;
        float dY = end.y - lastPoint.y;

        // Caluclate the width and height of the image with scaling
        float currentWidth = Math.round(viewWidth * zoom);
        float currentHeight = Math.round(viewHeight * zoom);

        if (currentWidth < viewWidth) {
            // If the width os image is less than view, then allow scrolling vertically
            dY = constrainY(dY, transY);
            dX = 0;
        } else if (currentHeight < viewHeight) {
            // If the height os view is less than view, then allow scrolling horizontally
            dX = constrainX(dX, transX);
            dY = 0;
        } else {
            dX = constrainX(dX, transX);
            dY = constrainY(dY, transY);
        }

        // Moves are relative to the previous point, so lastPoint must advance after every applied
        // step.
        matrix.postTranslate(dX, dY);
        lastPoint.set(end);
    }


    /**
     * Keeps transX within [-overflowX, 0]. With viewWidth 1000 and zoom 2, overflowX is 1000. A
     * transX of -900 with a dX of -200 would give -1100, so dX becomes -100.
     */
    public final float constrainX(float dX, float transX) {
        float newX = (transX + dX);
        // If new X is > 0, the left edge of the image would be inside the view
        if (newX > 0) {
            // So move it back to the left edge, negate transX
            dX = -transX;
        } else if (newX < -overflowX) {
            // If the right edge would be inside the view, move it back to the right edge
            dX = -(overflowX + transX);
        }
        return dX;
    }

    /**
     * Same rule for the vertical axis: transY stays within [-overflowY, 0].
     */
    public final float constrainY(float dY, float transY) {
        float newY = (transY + dY);
        // If new Y is > 0, the top edge of the image would be inside the view
        if (newY > 0) {
            // So move it back to the top edge, negate transY
            dY = -transY;
        } else if (newY < -overflowY) {
            // If the bottom edge would be inside the view, move it back to the bottom edge
            dY = -(overflowY + transY);
        }

        return dY;
    }


    public boolean handleDoubleTap(MotionEvent e) {
        // The exact comparison works because the clamping and zoomTo set zoom to exactly this
        // constant.
        if (zoom == DEFAULT_ZOOM) {
            zoomTo(new PointF(e.getX(), e.getY()), DOUBLE_TAP_ZOOM);
        } else {
            resetZoom();
        }
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //view's dimensions
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    }

    /*
     To pinch and zoom, implement onScale, onScaleBegin and onScalEnd methods
    */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float currentScaleFactor = detector.getScaleFactor();
        float previousZoom = zoom;
        zoom *= currentScaleFactor;
        //Get the transX and transY values from Matrix. They are used to keep the image
        //inside the view when zooming out.
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        // Clamp, then recompute the factor so the matrix and zoom stay in step. From 3.5 with a
        // factor of 1.5, zoom is capped at 4 and the factor becomes about 1.143.
        if (zoom > MAX_ZOOM) {
            zoom = MAX_ZOOM;
            currentScaleFactor = MAX_ZOOM / previousZoom;
        } else if (zoom < MIN_ZOOM) {
            zoom = MIN_ZOOM;
            currentScaleFactor = MIN_ZOOM / previousZoom;
        }

        //To calculate maximum difference of images bounds and view width,height.
        overflowX = viewWidth * zoom - viewWidth;
        overflowY = viewHeight * zoom - viewHeight;

        //if the zoom is Default, then set the Pivot value as center of image otherwise set the center as focus of detector.
        if (zoom == DEFAULT_ZOOM) {
            matrix.postScale(currentScaleFactor, currentScaleFactor, viewWidth / 2, viewHeight / 2);
        } else {
            matrix.postScale(currentScaleFactor, currentScaleFactor, detector.getFocusX(), detector.getFocusY());
        }
        //When the image shrinks, move it back so that its edges stay outside the view.
        if (currentScaleFactor < 1) {
            matrix.getValues(matrixValues);
            transX = matrixValues[Matrix.MTRANS_X];
            transY = matrixValues[Matrix.MTRANS_Y];
            translateX(transX);
            translateY(transY);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        state = ZoomState.ZOOM;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        state = ZoomState.NONE;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Both detectors see every event before the switch below, so onScaleBegin, onScaleEnd and
        // double tap change state first.
        gestureDetector.onTouchEvent(motionEvent);
        scaleDetector.onTouchEvent(motionEvent);
        PointF curPoint = new PointF(motionEvent.getX(), motionEvent.getY());
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                endTouch();
                break;
            case MotionEvent.ACTION_DOWN:
                startDrag(curPoint);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startZoom(curPoint);
                break;
            // Lifting any finger of a pinch stops panning until a new ACTION_DOWN starts a drag.
            case MotionEvent.ACTION_POINTER_UP:
                endTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(curPoint);
                break;
        }
        //In case we use Matrix, make sure we set the matrix for TextureView using
        //setTransform(matrix)
        setTransform(matrix);
        //Redraw may be done using invalidate
        invalidate();
        // requireDisallowInterceptTouchEvent true, is used to disallow parent view to scroll
        // the view when finger is in screen.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    public final void startZoom(PointF curPoint) {
        lastPoint.set(curPoint);
        startPoint.set(curPoint);
        state = ZoomState.ZOOM;
    }

    public final void startDrag(PointF curPoint) {
        lastPoint.set(curPoint);
        startPoint.set(curPoint);
        state = ZoomState.DRAG;
    }

    public final void endTouch() {
        state = ZoomState.NONE;
    }

    public void resetZoom() {
        zoomTo(new PointF(viewWidth / 2, viewHeight / 2), DEFAULT_ZOOM);
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        translateX(transX);
        translateY(transY);
    }

    public final void translateX(float transX) {
        matrix.postTranslate(constrainX(0, transX), 0);
    }

    public final void translateY(float transY) {
        matrix.postTranslate(0, constrainY(0, transY));
    }

    /**
     * The change is posted, so it takes effect after the current event is handled, including the
     * setTransform in onTouchEvent. setScale replaces the whole matrix and drops any earlier pan.
     */
    public final void zoomTo(final PointF pivot, final float scale) {
        post(new Runnable() {
            @Override
            public void run() {
                state = ZoomState.NONE;
                zoom = scale;
                matrix.setScale(scale, scale, pivot.x, pivot.y);
                lastPoint.set(pivot);
                startPoint.set(pivot);
                // Recomputed so that later drags are clamped to the new zoom.
                overflowX = viewWidth * zoom - viewWidth;
                overflowY = viewHeight * zoom - viewHeight;
                setTransform(matrix);
                invalidate();
            }
        });
    }


}
