/*
 * Renders one frame of the watch face and one of the settings screen on the JVM through
 * Robolectric and writes each as a PNG of SIZE by SIZE pixels. run sets the simulated clock to the
 * current wall-clock time and starts the face through startFace. It then lets the main looper run
 * for two seconds so that the face's timer and any digit morph can advance, and calls onDraw on a
 * fresh bitmap. The settings activity's decor view is then measured, laid out and drawn into a
 * second bitmap of the same size. LiquiTest reuses startFace and SIZE, so both classes drive the
 * face the same way.
 */
package ru.fenrera.liquiface;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.text.format.Time;
import android.view.View;
import android.view.WindowInsets;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenrera.liquiface.timelytextview.LiquiSettingsActivity;

/**
 * The start: plays the watch's part for the face and its settings screen, and draws both into
 * target/face.png and target/settings.png. Run by `mvn -q test -Dtest=LiquiRun`.
 */
@RunWith(RobolectricTestRunner.class)
public class LiquiRun {
    /**
     * Shared with LiquiTest, whose frames and bounds checks assume this square.
     */
    static final int SIZE = 320;

    @Test
    public void run() throws IOException {
        // Without this the simulated clock keeps its own default time, and the face would show
        // that instead of now.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());

        CanvasWatchFaceService.Engine engine = startFace(Robolectric.setupService(Liqui.class), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Bitmap face = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(face), new Rect(0, 0, SIZE, SIZE));
        save(face, "target/face.png");
        Time shown = new Time();
        shown.setToNow();

        LiquiSettingsActivity activity = Robolectric.buildActivity(LiquiSettingsActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // EXACTLY forces the window to the full square; an unmeasured, unlaid view has zero size
        // and would draw nothing.
        window.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, SIZE, SIZE);
        Bitmap settings = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(settings));
        save(settings, "target/settings.png");

        System.out.println("The face showed " + shown.format("%H:%M:%S") + "; drawn into target/face.png and target/settings.png");
    }

    /** Does what the watch does when it shows the face: creates the engine and makes it visible. */
    static CanvasWatchFaceService.Engine startFace(Liqui service, boolean round) {
        // The steps follow the watch's order: create the engine, report the screen shape through
        // insets, then make it visible.
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        engine.onVisibilityChanged(true);
        return engine;
    }

    static void save(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 is ignored; try-with-resources closes the
            // file even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
