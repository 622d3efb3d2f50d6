/*
 * Stand-in for the Wear watch face library, which is not served: only the member that the face
 * reads. The watch itself, which hosts the face, is not rebuilt here.
 */
package android.support.wearable.watchface;

import android.app.NotificationManager;
import android.service.wallpaper.WallpaperService;

public abstract class WatchFaceService extends WallpaperService {
    /** The interruption filter that silences everything, as the platform numbers it. */
    public static final int INTERRUPTION_FILTER_NONE = NotificationManager.INTERRUPTION_FILTER_NONE;
}
