package com.quariro.mobile.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Pair;

import com.quariro.form.camera.FindEdgeResult;
import com.quariro.izmobilereader.IZMobileleader;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.util.CommonUtils;

/**
 * Finds the card in one NV21 preview frame off the main thread and says whether it fills the guide:
 * its outline must lie inside the guide grown by the outer share and contain the guide shrunk by the
 * inner share (shares of the guide's size).
 */
public abstract class FindEdgePointsTask extends AsyncTask<Void, Void, FindEdgeResult> {
    private final IZMobileleader leader;
    private final Point imageSize;
    private final Point viewSize;
    private final Rect guideRect;
    private final Pair<Float, Float> thresholds;
    private final byte[] frameData;

    public FindEdgePointsTask(IZMobileleader leader, Point imageSize, Point viewSize, Rect guideRect, Pair<Float, Float> thresholds, byte[] frameData) {
        this.leader = leader;
        this.imageSize = imageSize;
        this.viewSize = viewSize;
        this.guideRect = guideRect;
        this.thresholds = thresholds;
        this.frameData = frameData;
    }

    public abstract void onFindEdgeFinish(FindEdgeResult result);

    @Override
    protected void onPostExecute(FindEdgeResult result) {
        onFindEdgeFinish(result);
    }

    @Override
    protected FindEdgeResult doInBackground(Void... params) {
        FindEdgeResult result = new FindEdgeResult();
        int[] corners = new int[8];
        if (leader == null || frameData == null || leader.findCorners(frameData, imageSize.x, imageSize.y, corners) != 0) {
            return result;
        }
        Point[] edgePoints = new Point[4];
        Point[] onView = new Point[4];
        // the frame is the sensor's landscape image; the view shows it scaled, and turned a quarter in portrait
        int shortSide = Math.min(viewSize.x, viewSize.y);
        int longSide = Math.max(viewSize.x, viewSize.y);
        boolean portrait = MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT;
        for (int i = 0; i < 4; i++) {
            edgePoints[i] = new Point(corners[2 * i], corners[2 * i + 1]);
            int x = corners[2 * i] * longSide / imageSize.x;
            int y = corners[2 * i + 1] * shortSide / imageSize.y;
            onView[portrait ? (i + 1) % 4 : i] = portrait ? new Point(shortSide - y, x) : new Point(x, y);
        }
        result.setEdgePoints(edgePoints);
        result.setEdgePointsOnOverlayView(onView);
        if (guideRect == null) {
            return result;
        }
        Rect found = new Rect(Math.min(onView[0].x, onView[3].x), Math.min(onView[0].y, onView[1].y),
                Math.max(onView[1].x, onView[2].x), Math.max(onView[2].y, onView[3].y));
        int innerX = (int) (guideRect.width() * thresholds.first);
        int innerY = (int) (guideRect.height() * thresholds.first);
        int outerX = (int) (guideRect.width() * thresholds.second);
        int outerY = (int) (guideRect.height() * thresholds.second);
        result.innerRect = new Rect(guideRect.left + innerX, guideRect.top + innerY, guideRect.right - innerX, guideRect.bottom - innerY);
        result.outerRect = new Rect(guideRect.left - outerX, guideRect.top - outerY, guideRect.right + outerX, guideRect.bottom + outerY);
        result.findRect = found;
        result.setSuccess(result.outerRect.contains(found) && found.contains(result.innerRect));
        CommonUtils.log("d", "edge " + found + " in " + result.outerRect + " around " + result.innerRect);
        return result;
    }
}
