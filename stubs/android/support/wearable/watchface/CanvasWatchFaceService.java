/*
 * Stand-in for the Wear watch face library, which is not served. Its Engine only keeps the
 * visibility and ambient mode that the watch reports, which the face reads back, so that the
 * face's own timer, animators, receiver and drawing run. The watch draws a frame by
 * calling onDraw with its canvas; there is no watch compositor here.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WallpaperService.Engine {
        private boolean mVisible;
        private boolean mInAmbientMode;

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
        }

        @Override
        public boolean isVisible() {
            return mVisible;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mInAmbientMode = inAmbientMode;
        }

        public boolean isInAmbientMode() {
            return mInAmbientMode;
        }

        /** Called by the watch when the interruption filter changes. */
        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        /** Hands the style to the watch; there is no watch here to apply it. */
        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }

        /** Called by the watch once a minute. */
        public void onTimeTick() {
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /** Asks the watch for a frame; here the host that drives the engine calls onDraw. */
        public void invalidate() {
        }
    }
}
