/*
 * Holds the outcome of one edge search: whether the found shape fits the guide band, the corners
 * in image and overlay coordinates, and the three comparison rectangles.
 */
package com.quariro.form.camera;

import android.graphics.Point;
import android.graphics.Rect;

public class FindEdgeResult {
    /**
     * These public rectangles are assigned directly by the edge task and stay null when it returns
     * early without a guide.
     */
    public Rect innerRect;
    public Rect outerRect;
    public Rect findRect;

    private boolean success = false;
    private Point[] edgePoints = null;
    private Point[] edgePointsOnOverlayView = null;

    public Point[] getEdgePoints() {
        return edgePoints;
    }

    public Point[] getEdgePointsOnOverlayView() {
        return edgePointsOnOverlayView;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setEdgePoints(Point[] edgePoints) {
        this.edgePoints = edgePoints;
    }

    public void setEdgePointsOnOverlayView(Point[] edgePointsOnOverlayView) {
        this.edgePointsOnOverlayView = edgePointsOnOverlayView;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
