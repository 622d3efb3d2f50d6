/*
 * Drives the face's engine under Robolectric with a simulated clock and the default zone set to
 * UTC, so the times written in each test are the times the face shows. start fixes the clock,
 * creates the service and engine and idles half a second, and at moves the clock and idles again.
 * shown reads the time back by matching the service's six digit point arrays against NumberUtils
 * shapes. Frame draws one frame into a bitmap and records each path's paint and bounds and each
 * text, so tests can count strokes, check colours, alpha and pixels, and check that parts do not
 * overlap.
 */
package ru.fenrera.liquiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.fenrera.liquiface.timelytextview.model.NumberUtils;

@RunWith(RobolectricTestRunner.class)
public class LiquiTest {
    static final int SIZE = LiquiRun.SIZE;
    /**
     * RGB without alpha, to compare with strokeColor, which masks alpha off; raw pixels are
     * compared with Color.BLACK, which has alpha 0xFF.
     */
    static final int WHITE = 0xFFFFFF;
    static final int BLACK = 0x000000;

    /**
     * Taken before inUtc runs, so restoreZone can put back the zone that other tests in the same
     * JVM expect.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Liqui service;
    private CanvasWatchFaceService.Engine engine;

    @Before
    public void inUtc() {
        // millis reads every test time as UTC, so this default makes the face show that same wall
        // time.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void showsTheTimeAndMorphsEachDigitOnTheSecond() {
        start("2026-12-18T15:24:36", false);
        assertEquals("15:24:36", shown());
        // One path per digit: two each for hours, minutes and seconds.
        assertEquals(6, new Frame().strokes.size());

        // Runs one task at a time, at most 100 so the loop always ends, and stops at the first
        // change, which must be mid-morph: the last digit matches neither 6 nor 7.
        for (int task = 0; task < 100 && shown().equals("15:24:36"); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("the second digit morphs from 6 to 7", "15:24:3?", shown());
        idle(500);
        assertEquals("15:24:37", shown());
    }

    @Test
    public void backgroundAndStrokesFollowTheTimeOfDay() {
        // Each hour is paired with the asset whose corner pixel the background must show at that
        // hour; only at 15 are the strokes black.
        String[][] slots = {{"03", "noc.png"}, {"09", "utro.png"}, {"15", "den.png"}, {"21", "vecer.png"}};
        start("2026-12-18T03:00:00", false);
        for (String[] slot : slots) {
            // The first slot repeats the start time, so it also checks the face as started.
            at("2026-12-18T" + slot[0] + ":00:00");
            Frame frame = new Frame();
            int color = Liqui.getBitmapFromAsset(service, slot[1]).getPixel(0, 0);
            assertEquals(slot[1], color, frame.bitmap.getPixel(0, 0));
            assertEquals(slot[1], color, frame.bitmap.getPixel(SIZE - 1, SIZE - 1));
            assertEquals(slot[1], slot[0].equals("15") ? BLACK : WHITE, frame.strokeColor());
        }
    }

    @Test
    public void twelveHourModeShowsHoursFromOneToTwelveWithoutALeadingZero() {
        // Written before start, so the setting is stored before the face is first made visible.
        save(R.string.saved_twentyfour_pref, false);
        start("2026-12-18T15:07:00", false);
        // 15 is shown as 03, but the leading zero is not drawn, so five strokes; at 22 the hour 10
        // needs both digits, so six.
        assertEquals("03:07:00", shown());
        assertEquals("no leading zero", 5, new Frame().strokes.size());

        at("2026-12-18T22:07:00");
        assertEquals("10:07:00", shown());
        assertEquals(6, new Frame().strokes.size());

        at("2026-12-19T00:07:00");
        assertEquals("midnight", "12:07:00", shown());
    }

    @Test
    public void dateShowsDayDotMonthWhileTheSettingIsOn() {
        start("2026-03-05T10:00:00", false);
        // 5 March gives day, dot, month with no padding.
        assertEquals(Arrays.asList("5.3"), new Frame().texts);

        save(R.string.saved_date_pref, false);
        // Hiding and showing the face again is what makes it pick up the changed setting.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertTrue(new Frame().texts.isEmpty());
    }

    @Test
    public void ambientModeIsBlackAndWhiteWithoutSecondsAndLeavingItRestoresTheFace() {
        start("2026-12-18T15:24:36", false);
        engine.onAmbientModeChanged(true);
        Frame frame = new Frame();
        assertEquals(Color.BLACK, frame.bitmap.getPixel(0, 0));
        assertEquals(WHITE, frame.strokeColor());
        // Hours and minutes only.
        assertEquals("no seconds", 4, frame.strokes.size());
        assertTrue("no date", frame.texts.isEmpty());

        // The clock moves 34 seconds, yet no digit changes while the timer is stopped in ambient
        // mode.
        at("2026-12-18T15:25:10");
        assertEquals("the timer is stopped", "15:24:36", shown());
        engine.onTimeTick();
        // No idling happens between the tick and the check, so the new digits are set directly
        // rather than morphed.
        assertEquals("without animation", "15:25:10", shown());

        engine.onAmbientModeChanged(false);
        idle(1000);
        // One second of running timer after 15:25:10 gives 15:25:11.
        assertEquals("the timer runs again", "15:25:11", shown());
        frame = new Frame();
        assertEquals(BLACK, frame.strokeColor());
        assertEquals(6, frame.strokes.size());
    }

    @Test
    public void muteDimsTheFaceAndUpdatesOnceAMinute() {
        start("2026-12-18T09:24:36", false);
        engine.onInterruptionFilterChanged(WatchFaceService.INTERRUPTION_FILTER_NONE);
        Frame frame = new Frame();
        assertEquals(Liqui.MUTE_ALPHA, frame.strokes.get(0).getAlpha());
        assertEquals("no seconds", 4, frame.strokes.size());
        assertTrue("no date", frame.texts.isEmpty());
        // At 09 the background comes from utro.png, so its pixel is the unmuted colour.
        int plain = Liqui.getBitmapFromAsset(service, "utro.png").getPixel(0, 0);
        assertTrue("desaturated", saturation(frame.bitmap.getPixel(0, 0)) < saturation(plain));

        // The clock was at 09:24:36.5 after start; 20 seconds later, at 09:24:56.5, nothing has
        // changed, and after 4 more, at 09:25:00.5, the minute update shows 09:25:00.
        idle(20000);
        assertEquals("09:24:36", shown());
        idle(4000);
        assertEquals("09:25:00", shown());
        // An ambient round trip must not lose the mute dimming.
        engine.onAmbientModeChanged(true);
        engine.onAmbientModeChanged(false);
        assertEquals("dimmed after ambient", Liqui.MUTE_ALPHA, new Frame().strokes.get(0).getAlpha());

        // Leaving mute restores full alpha, the seconds digits and the plain background pixel.
        engine.onInterruptionFilterChanged(NotificationManager.INTERRUPTION_FILTER_ALL);
        frame = new Frame();
        assertEquals(Liqui.NORMAL_ALPHA, frame.strokes.get(0).getAlpha());
        assertEquals(6, frame.strokes.size());
        assertEquals(plain, frame.bitmap.getPixel(0, 0));
    }

    @Test
    public void aTimeZoneChangeShowsTheTimeInTheNewZone() {
        start("2026-12-18T03:00:00", false);
        // 03:00 UTC is 12:00 in Tokyo, UTC+9; one idle second later the face should show 12:00:01.
        service.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        idle(1000);
        assertEquals("12:00:01", shown());
    }

    @Test
    public void digitsAndDateStayApartAndOnTheScreen() {
        for (boolean round : new boolean[] {false, true}) {
            // At 08:08:08 on 28 December every digit is 8, whose points span x from -0.03 to 0.58,
            // the widest of the shapes, and the date is 28.12, so this time gives the widest
            // layout.
            start("2026-12-28T08:08:08", round);
            List<RectF> parts = new Frame().bounds;
            for (int i = 0; i < parts.size(); i++) {
                RectF part = parts.get(i);
                assertTrue(round + " " + part, new RectF(0, 0, SIZE, SIZE).contains(part));
                if (round) {
                    for (float x : new float[] {part.left, part.right}) {
                        for (float y : new float[] {part.top, part.bottom}) {
                            // On a round screen all four corners of each part must lie inside the
                            // circle of radius SIZE / 2 around the centre.
                            assertTrue(part.toString(), Math.hypot(x - SIZE / 2f, y - SIZE / 2f) < SIZE / 2f);
                        }
                    }
                }
                // Each pair of parts is checked once, j running from i + 1.
                for (int j = i + 1; j < parts.size(); j++) {
                    assertFalse(part + " " + parts.get(j), RectF.intersects(part, parts.get(j)));
                }
            }
        }
    }

    private void start(String time, boolean round) {
        SystemClock.setCurrentTimeMillis(millis(time));
        service = Robolectric.setupService(Liqui.class);
        engine = LiquiRun.startFace(service, round);
        idle(500);
    }

    /** Moves the clock to the time and lets the face's timer and animators run. */
    private void at(String time) {
        SystemClock.setCurrentTimeMillis(millis(time));
        idle(500);
    }

    private static long millis(String time) {
        return LocalDateTime.parse(time).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static void idle(long ms) {
        // Advances the simulated clock by ms and runs every main-looper task that comes due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void save(int key, boolean value) {
        // commit writes synchronously, so the value is stored before the face next reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(key), value).commit();
    }

    private static float saturation(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Index 1 of HSV is saturation, from 0 (grey) to 1.
        return hsv[1];
    }

    /** The time as the face's digits show it, "?" for a digit between two shapes. */
    private String shown() {
        return "" + digit(service.getBigHourPoints()) + digit(service.getSmallHourPoints()) + ':'
                + digit(service.getBigMinutePoints()) + digit(service.getSmallMinutePoints()) + ':'
                + digit(service.getBigSecondPoints()) + digit(service.getSmallSecondPoints());
    }

    private static char digit(float[][] points) {
        // Compares x and y of all 13 points with each digit's shape within 1e-4; the labelled
        // continue moves to the next digit at the first mismatch, and a point array that is
        // between two shapes matches none and gives '?'.
        digits:
        for (int d = 0; d <= 9; d++) {
            float[][] shape = NumberUtils.getControlPointsFor(d);
            for (int i = 0; i < shape.length; i++) {
                for (int j = 0; j < 2; j++) {
                    if (Math.abs(points[i][j] - shape[i][j]) > 1e-4) {
                        continue digits;
                    }
                }
            }
            return (char) ('0' + d);
        }
        return '?';
    }

    /** One frame of the face, with the paint and bounds of each digit and each text drawn. */
    private class Frame extends Canvas {
        final Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        final List<Paint> strokes = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        final List<RectF> bounds = new ArrayList<>();

        Frame() {
            // The bitmap is set before onDraw, so the frame is drawn into it and its pixels can be
            // read.
            setBitmap(bitmap);
            engine.onDraw(this, new Rect(0, 0, SIZE, SIZE));
        }

        int strokeColor() {
            // Masks off alpha, so the mute alpha does not change the colour; only the first stroke
            // is checked.
            return strokes.get(0).getColor() & 0xFFFFFF;
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            // Copied, so later changes to the face's paint object cannot change what was recorded.
            strokes.add(new Paint(paint));
            RectF rect = new RectF();
            path.computeBounds(rect, true);
            // The stroke reaches half its width past the path on each side, so negative insets
            // grow the bounds by that much.
            float half = paint.getStrokeWidth() / 2;
            rect.inset(-half, -half);
            bounds.add(rect);
            super.drawPath(path, paint);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // ascent is negative, so the box runs from above the baseline y down to the descent,
            // and from x across the measured width.
            bounds.add(new RectF(x, y + metrics.ascent, x + paint.measureText(text), y + metrics.descent));
            super.drawText(text, x, y, paint);
        }
    }
}
