/*
 * Draws a digital watch face whose hour, minute and second digits are stroked Bezier outlines that
 * morph from the previous digit to the new one through ObjectAnimator. While the face is visible
 * and interactive, a Handler in the engine calls updateTime on whole-second boundaries. In ambient
 * mode, onTimeTick does that job. updateTime splits the time into tens and units digits, picks a
 * background bitmap by hour band, and then either sets the digit points directly (ambient) or
 * starts one animator per digit. The six Property objects let those animators write points into
 * the engine through the outer service, and the setters call invalidate so onDraw repaints with
 * the current points. Two preferences, 12-hour display and date visibility, are read on creation
 * and each time the face becomes visible.
 */
package ru.fenrera.liquiface;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.util.Property;
import android.view.SurfaceHolder;
import android.view.WindowInsets;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ru.fenrera.liquiface.timelytextview.animation.TimelyEvaluator;
import ru.fenrera.liquiface.timelytextview.model.NumberUtils;

/**
 * Holds the single engine in liquiEngine and exposes its digit control points as getters and
 * setters, so the static Property objects can target this service object.
 */
public class Liqui extends CanvasWatchFaceService {
    private static final String TAG = "LIQUI";

    // here you can set your background pics
    private static final String DAY_BG = "den.png";
    private static final String MORNING_BG = "utro.png";
    private static final String EVENING_BG = "vecer.png";
    private static final String NIGHT_BG = "noc.png";

    private static final Typeface BOLD_TYPEFACE =
            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    private static final Typeface NORMAL_TYPEFACE =
            Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    /**
     * Interactive tick period; the handler aligns each tick to the next multiple of it, so 1000 ms
     * ticks land on whole seconds.
     */
    private static final long NORMAL_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Tick period while the interruption filter is none: one tick per minute, which suits mute
     * mode because onDraw hides the seconds then.
     */
    private static final long MUTE_UPDATE_RATE_MS = TimeUnit.MINUTES.toMillis(1);
    /**
     * Stroke alpha in the range 0 to 255, applied to the hour, minute and second paints in mute
     * mode; NORMAL_ALPHA applies otherwise.
     */
    static final int MUTE_ALPHA = 150;
    static final int NORMAL_ALPHA = 221;

    /**
     * On each animation frame, ObjectAnimator calls set with the interpolated points, which go
     * through Liqui into the engine field and trigger its redraw; get returns the engine's current
     * array. The five Property objects below work the same way, one per digit.
     */
    protected static final Property<Liqui, float[][]> BIG_HOUR_PROPERTY =
            new Property<Liqui, float[][]>(float[][].class, "controlPoints") {
                @Override
                public float[][] get(Liqui object) {
                    return object.getBigHourPoints();
                }

                @Override
                public void set(Liqui object, float[][] value) {
                    object.setBigHourPoints(value);
                }
            };

    protected static final Property<Liqui, float[][]> SMALL_HOUR_PROPERTY =
            new Property<Liqui, float[][]>(float[][].class, "controlPoints") {
                @Override
                public float[][] get(Liqui object) {
                    return object.getSmallHourPoints();
                }

                @Override
                public void set(Liqui object, float[][] value) {
                    object.setSmallHourPoints(value);
                }
            };

    protected static final Property<Liqui, float[][]> BIG_MINUTE_PROPERTY =
            new Property<Liqui, float[][]>(float[][].class, "controlPoints") {
                @Override
                public float[][] get(Liqui object) {
                    return object.getBigMinutePoints();
                }

                @Override
                public void set(Liqui object, float[][] value) {
                    object.setBigMinutePoints(value);
                }
            };

    protected static final Property<Liqui, float[][]> SMALL_MINUTE_PROPERTY =
            new Property<Liqui, float[][]>(float[][].class, "controlPoints") {
                @Override
                public float[][] get(Liqui object) {
                    return object.getSmallMinutePoints();
                }

                @Override
                public void set(Liqui object, float[][] value) {
                    object.setSmallMinutePoints(value);
                }
            };


    protected static final Property<Liqui, float[][]> BIG_SECOND_PROPERTY =
            new Property<Liqui, float[][]>(float[][].class, "controlPoints") {
                @Override
                public float[][] get(Liqui object) {
                    return object.getBigSecondPoints();
                }

                @Override
                public void set(Liqui object, float[][] value) {
                    object.setBigSecondPoints(value);
                }
            };

    protected static final Property<Liqui, float[][]> SMALL_SECOND_PROPERTY =
            new Property<Liqui, float[][]>(float[][].class, "controlPoints") {
                @Override
                public float[][] get(Liqui object) {
                    return object.getSmallSecondPoints();
                }

                @Override
                public void set(Liqui object, float[][] value) {
                    object.setSmallSecondPoints(value);
                }
            };


    /**
     * Stores the engine for the Property-facing accessors below; they need this to have run first,
     * because liquiEngine is null until then.
     */
    @Override
    public Engine onCreateEngine() {
        liquiEngine = new LiquiEngine();
        return liquiEngine;
    }

    private LiquiEngine liquiEngine;

    //preferences
    boolean is12hour = false;
    /**
     * isShowDate gates the date text in onDraw. Both flags are rewritten by loadPreferences, whose
     * defaults give 24-hour time with the date shown.
     */
    boolean isShowDate = false;

    /**
     * Forwarding accessors used by the Property objects; each delegates to the matching engine
     * field.
     */
    public float[][] getSmallSecondPoints() {
        return liquiEngine.getSmallSecondPoints();
    }

    public void setSmallSecondPoints(float[][] controlPoints) {
        liquiEngine.setSmallSecondPoints(controlPoints);
    }

    public float[][] getBigHourPoints() {
        return liquiEngine.getBigHourPoints();
    }

    public void setBigHourPoints(float[][] bigHourPoints) {
        liquiEngine.setBigHourPoints(bigHourPoints);
    }

    public float[][] getSmallHourPoints() {
        return liquiEngine.getSmallHourPoints();
    }

    public void setSmallHourPoints(float[][] smallHourPoints) {
        liquiEngine.setSmallHourPoints(smallHourPoints);
    }

    public float[][] getBigMinutePoints() {
        return liquiEngine.getBigMinutePoints();
    }

    public void setBigMinutePoints(float[][] bigMinutePoints) {
        liquiEngine.setBigMinutePoints(bigMinutePoints);
    }

    public float[][] getSmallMinutePoints() {
        return liquiEngine.getSmallMinutePoints();
    }

    public void setSmallMinutePoints(float[][] smallMinutePoints) {
        liquiEngine.setSmallMinutePoints(smallMinutePoints);
    }

    public float[][] getBigSecondPoints() {
        return liquiEngine.getBigSecondPoints();
    }

    public void setBigSecondPoints(float[][] bigSecondPoints) {
        liquiEngine.setBigSecondPoints(bigSecondPoints);
    }

    /**
     * Opens the named file under assets, decodes it with BitmapFactory and closes the stream
     * through try-with-resources. The result is null if opening fails, and BitmapFactory also
     * returns null for data it cannot decode.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try (InputStream istr = assetManager.open(filePath)) {
            bitmap = BitmapFactory.decodeStream(istr);

        } catch (IOException e) {
            // missing asset: return null
        }
        return bitmap;
    }


    /**
     * Engine that owns all drawing state. Visibility and ambient changes go through updateTimer,
     * which runs the Handler loop only when the face is visible and interactive. Each pass of the
     * loop calls updateTime, which starts animations; their setters call invalidate, which leads
     * to onDraw.
     */
    private class LiquiEngine extends Engine {
        static final int MSG_UPDATE_TIME = 0;
        long mInteractiveUpdateRateMs = NORMAL_UPDATE_RATE_MS;
        /**
         * Self-rescheduling loop: each MSG_UPDATE_TIME message runs updateTime and, while
         * shouldTimerBeRunning holds, posts the next message.
         */
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        updateTime();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Delay to the next multiple of the rate, so ticks stay aligned to the
                            // clock. At 12345 ms with a 1000 ms rate, the delay is 1000 - 345 =
                            // 655 ms and the next tick falls at 13000.
                            long delayMs = mInteractiveUpdateRateMs
                                    - (timeMs % mInteractiveUpdateRateMs);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };
        /**
         * On a time zone change, switches mTime to the zone in the intent's "time-zone" extra and
         * refreshes it; the digits follow on the next updateTime.
         */
        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mTime.clear(intent.getStringExtra("time-zone"));
                mTime.setToNow();
            }
        };
        /**
         * A single Path reused by every drawNum call and reset before each digit.
         */
        private Path mPath = null;
        private Time mTime;
        /**
         * Copy of bgBitmap scaled to the surface size. Null makes onDraw rescale, which is how
         * updateBg requests a rescale after loading a new background.
         */
        private Bitmap mBackgroundScaledBitmap;
        /**
         * Current hour band: 0 for hours 0 to 5, 1 for 6 to 11, 2 for 12 to 17, 3 for 18 to 23,
         * and -1 before the first updateBg.
         */
        int currentBg;
        private Paint ambientBackgroundPaint;
        private Paint mBackgroundPaint;
        private Paint datePaint;


        /**
         * Digit sizes in pixels for hours and minutes (textSize) and for seconds (secondTextSize).
         * They are set in onApplyWindowInsets and used as the scale factor in drawNum.
         */
        float textSize;
        float secondTextSize;
        /**
         * Pixel gap from a dimension resource, used in onDraw to shift digits toward the centre
         * and to space them apart.
         */
        private int padding;

        private Paint hourPaint;
        private Paint secondPaint;

        private Paint minutePaint;


        /**
         * Control points of the glyph drawn for each digit. Animators replace these arrays on
         * every frame, and drawNum skips any array that is still null.
         */
        private float[][] bigHourPoints;

        private float[][] smallHourPoints;

        private float[][] smallMinutePoints;

        private float[][] bigMinutePoints;

        private float[][] smallSecondPoints;

        private float[][] bigSecondPoints;

        /**
         * One animator per digit; updateTime starts a new one only when the old one is absent or
         * no longer running.
         */
        ObjectAnimator bhAnimator;
        ObjectAnimator shAnimator;
        ObjectAnimator bmAnimator;
        ObjectAnimator smAnimator;
        ObjectAnimator bsAnimator;
        ObjectAnimator ssAnimator;


        private Bitmap bgBitmap;

        //preferences
        private SharedPreferences sharedPreferences;

        private Paint mMuteBackgroundPaint;
        /**
         * True while the interruption filter is none. In that state strokes are dimmed, the
         * background is desaturated, seconds and date are hidden, and ticks slow to once a minute.
         */
        boolean mMute;
        /**
         * Guards registerReceiver and unregisterReceiver, so the receiver is registered at most
         * once and unregistered only while registered; Context.unregisterReceiver throws for a
         * receiver that is not registered.
         */
        private boolean mRegisteredTimeZoneReceiver = false;

        /**
         * Digits of the last displayed time. updateTime reads them to build the animation start
         * shapes before overwriting them.
         */
        int bigHour = 0;
        int smallHour = 0;
        int bigMinute = 0;
        int smallMinute = 0;
        int bigSecond = 0;
        int smallSecond = 0;

        /**
         * Date string from formatDate, refreshed on every updateTime and drawn only when
         * isShowDate holds.
         */
        String dateText = "";
        int bigDate = 0;
        int smallDate = 0;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // -1 matches no band, so the first updateBg always loads a background and sets the
            // text colour, whatever the hour.
            currentBg = -1; //update bg first time
            mTime = new Time();
            // The system clock is hidden because the face draws its own time.
            setWatchFaceStyle(
                    new WatchFaceStyle.Builder(Liqui.this)
                            .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                            .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                            .setShowSystemUiTime(false)
                            .build()
            );


            // Digits are open Bezier paths, so they are stroked rather than filled; widths of 4, 2
            // and 1.5 make hours heavier than minutes, and minutes heavier than seconds.
            hourPaint = new Paint();
            hourPaint.setAntiAlias(true);

            hourPaint.setColor(Color.WHITE);
            hourPaint.setStrokeWidth(4.0f);
            hourPaint.setStyle(Paint.Style.STROKE);

            minutePaint = new Paint();
            minutePaint.setAntiAlias(true);

            minutePaint.setColor(Color.WHITE);
            minutePaint.setStrokeWidth(2.0f);
            minutePaint.setStyle(Paint.Style.STROKE);

            secondPaint = new Paint();
            secondPaint.setAntiAlias(true);

            secondPaint.setColor(Color.WHITE);
            secondPaint.setStrokeWidth(1.5f);
            secondPaint.setStyle(Paint.Style.STROKE);


            // The date is text, so this paint fills glyphs; its text size is set in
            // onApplyWindowInsets.
            datePaint = new Paint();
            datePaint.setAntiAlias(true);

            datePaint.setColor(Color.WHITE);
            datePaint.setStrokeWidth(1.0f);
            datePaint.setStyle(Paint.Style.FILL);
            datePaint.setTypeface(NORMAL_TYPEFACE);


            mPath = new Path();


            mBackgroundPaint = new Paint();


            // Saturation 0.6 keeps 60 percent of the colour. In mute mode the background is drawn
            // through mMuteBackgroundPaint with this filter.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0.6f);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);

            mMuteBackgroundPaint = new Paint();
            mMuteBackgroundPaint.setColorFilter(filter);

            padding = (int) getResources().getDimension(R.dimen.padding);

            ambientBackgroundPaint = new Paint();
            ambientBackgroundPaint.setColor(Color.BLACK);

            // Initial background until updateBg picks one by hour.
            bgBitmap = getBitmapFromAsset(getApplicationContext(), NIGHT_BG);

            //preferences
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The flags are loaded once here; onVisibilityChanged reloads them.
            loadPreferences();
        }

        private void loadPreferences() {
            // The stored value says whether 24-hour time is on and defaults to true, so is12hour
            // stays false unless the user turns 24-hour time off.
            is12hour = !sharedPreferences.getBoolean(getApplicationContext().getString(R.string.saved_twentyfour_pref), true);
            isShowDate = sharedPreferences.getBoolean(getApplicationContext().getString(R.string.saved_date_pref), true);
        }


        /**
         * Loads the background for the band that contains mTime.hour and sets the stroke colour:
         * black with DAY_BG, white otherwise. Each branch runs only when its band differs from
         * currentBg, so an asset is decoded once per band change rather than on every tick. At
         * 13:00 with currentBg 1, only the third branch runs, and it sets currentBg to 2.
         */
        private void updateBg() {
            if (currentBg != 0 && mTime.hour >= 0 && mTime.hour < 6) {
                currentBg = 0;
                bgBitmap = getBitmapFromAsset(getApplicationContext(), NIGHT_BG);

                // Dropping the scaled copy makes onDraw scale the new bitmap on the next frame.
                mBackgroundScaledBitmap = null;
                makeTextColor(false);
            }
            if (currentBg != 1 && mTime.hour >= 6 && mTime.hour < 12) {
                currentBg = 1;
                bgBitmap = getBitmapFromAsset(getApplicationContext(), MORNING_BG);

                mBackgroundScaledBitmap = null;
                makeTextColor(false);
            }
            if (currentBg != 2 && mTime.hour >= 12 && mTime.hour < 18) {
                currentBg = 2;
                bgBitmap = getBitmapFromAsset(getApplicationContext(), DAY_BG);

                mBackgroundScaledBitmap = null;
                makeTextColor(true);
            }
            if (currentBg != 3 && mTime.hour >= 18 && mTime.hour < 24) {
                currentBg = 3;
                bgBitmap = getBitmapFromAsset(getApplicationContext(), EVENING_BG);

                mBackgroundScaledBitmap = null;
                makeTextColor(false);
            }
        }

        /**
         * Sets the same colour on all four paints; dark selects black for the light day
         * background.
         */
        private void makeTextColor(boolean dark) {
            int color = Color.WHITE;
            if (dark) {
                color = Color.BLACK;
            }
            hourPaint.setColor(color);
            minutePaint.setColor(color);
            secondPaint.setColor(color);
            // datePaint is not included in applyStrokeAlpha, so the date keeps the full alpha of
            // its colour.
            datePaint.setColor(color);
            // setColor also sets the alpha, so the stroke alpha of the mute state is applied again.
            applyStrokeAlpha();
        }

        /**
         * The alpha depends only on mMute, so this is called both after colour changes and after
         * mute changes.
         */
        private void applyStrokeAlpha() {
            int alpha = mMute ? MUTE_ALPHA : NORMAL_ALPHA;
            hourPaint.setAlpha(alpha);
            minutePaint.setAlpha(alpha);
            secondPaint.setAlpha(alpha);
        }


        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);

            // Round screens use the _round dimension variants for digit sizes; the date size is
            // the same for both shapes.
            boolean isRound = insets.isRound();
            Resources resources = Liqui.this.getResources();
            textSize = resources.getDimension(isRound
                    ? R.dimen.digital_text_size_round : R.dimen.digital_text_size);
            secondTextSize = resources.getDimension(isRound
                    ? R.dimen.digital_text_secondsize_round : R.dimen.digital_text_secondsize);
            datePaint.setTextSize(resources.getDimension(R.dimen.digital_text_datesize));
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            // In ambient mode the Handler loop is stopped, so this once-a-minute system tick is
            // what refreshes the digits.
            updateTime();
        }

        /**
         * Formats day and month as "d.M", with dots or commas stripped from the locale output
         * before ':' becomes '.'. Day 5 of month 3 gives "5.3". month is 1-based.
         */
        String formatDate(int month, int dayOfMonth, Locale locale) {
            SimpleDateFormat sdfDate = new SimpleDateFormat("d:M", locale);
            // The calendar starts at the current instant and only day and month are overwritten.
            // month - 1 converts to Calendar's 0-based months, so month 3 becomes 2.
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.MONTH, month - 1);
            String date = sdfDate.format(calendar.getTime()).replace(".", "").replace(",", "");
            return date.replace(":", ".");

        }

        /**
         * Refreshes mTime, the background and the digits. The "from" arrays are built while the
         * digit fields still hold the previous time; then the digits are recomputed and the "to"
         * arrays are built, so each animator morphs the old glyph into the new one. Going from
         * 09:59:59 to 10:00:00, bigHour changes from 0 to 1 and smallHour from 9 to 0.
         */
        private void updateTime() {


            mTime.setToNow();
            updateBg();


            float[][] fromBH = NumberUtils.getControlPointsFor(bigHour);
            float[][] fromSH = NumberUtils.getControlPointsFor(smallHour);
            float[][] fromBM = NumberUtils.getControlPointsFor(bigMinute);
            float[][] fromSM = NumberUtils.getControlPointsFor(smallMinute);
            float[][] fromBS = NumberUtils.getControlPointsFor(bigSecond);
            float[][] fromSS = NumberUtils.getControlPointsFor(smallSecond);


            // Splits into tens and units: hour 17 gives bigHour 1 and smallHour 7, and minute 5
            // gives 0 and 5.
            bigHour = mTime.hour / 10;
            smallHour = mTime.hour % 10;

            bigMinute = mTime.minute / 10;
            smallMinute = mTime.minute % 10;

            bigSecond = mTime.second / 10;
            smallSecond = mTime.second % 10;

            bigDate = mTime.monthDay / 10;
            smallDate = mTime.monthDay % 10;



            // Time.month is 0-based, formatDate expects 1-based
            dateText = formatDate(mTime.month + 1, mTime.monthDay, Locale.getDefault());

            if(is12hour){
                // In 12-hour mode, 12 and 0 both show as 12. Hour 15 becomes 03, and the leading 0
                // is hidden in onDraw.
                int hour12 = mTime.hour % 12 == 0 ? 12 : mTime.hour % 12;
                bigHour = hour12/10;
                smallHour = hour12%10;
            }

            float[][] toBH = NumberUtils.getControlPointsFor(bigHour);
            float[][] toSH = NumberUtils.getControlPointsFor(smallHour);
            float[][] toBM = NumberUtils.getControlPointsFor(bigMinute);
            float[][] toSM = NumberUtils.getControlPointsFor(smallMinute);
            float[][] toBS = NumberUtils.getControlPointsFor(bigSecond);
            float[][] toSS = NumberUtils.getControlPointsFor(smallSecond);

            // In ambient mode the target shapes are set at once, with a single invalidate and no
            // animation.
            if (isInAmbientMode()) {
                bigHourPoints = toBH;
                smallHourPoints = toSH;
                bigMinutePoints = toBM;
                smallMinutePoints = toSM;
                bigSecondPoints = toBS;
                smallSecondPoints = toSS;
                invalidate();

            } else {

                // A digit whose animator is still running is left alone for this call; only an
                // absent or finished animator is replaced by a new one from the old shape to the
                // new. The other five blocks follow the same rule.
                if (bhAnimator == null || !bhAnimator.isRunning()) {
                    bhAnimator = ObjectAnimator.ofObject(Liqui.this, BIG_HOUR_PROPERTY, new TimelyEvaluator(),
                            fromBH, toBH);
                    startAnimator(bhAnimator);
                }
                if (shAnimator == null || !shAnimator.isRunning()) {
                    shAnimator = ObjectAnimator.ofObject(Liqui.this, SMALL_HOUR_PROPERTY, new TimelyEvaluator(),
                            fromSH, toSH);
                    startAnimator(shAnimator);
                }
                if (bmAnimator == null || !bmAnimator.isRunning()) {
                    bmAnimator = ObjectAnimator.ofObject(Liqui.this, BIG_MINUTE_PROPERTY, new TimelyEvaluator(),
                            fromBM, toBM);
                    startAnimator(bmAnimator);
                }
                if (smAnimator == null || !smAnimator.isRunning()) {
                    smAnimator = ObjectAnimator.ofObject(Liqui.this, SMALL_MINUTE_PROPERTY, new TimelyEvaluator(),
                            fromSM, toSM);
                    startAnimator(smAnimator);
                }
                if (bsAnimator == null || !bsAnimator.isRunning()) {
                    bsAnimator = ObjectAnimator.ofObject(Liqui.this, BIG_SECOND_PROPERTY, new TimelyEvaluator(),
                            fromBS, toBS);
                    startAnimator(bsAnimator);
                }
                if (ssAnimator == null || !ssAnimator.isRunning()) {
                    ssAnimator = ObjectAnimator.ofObject(Liqui.this, SMALL_SECOND_PROPERTY, new TimelyEvaluator(),
                            fromSS, toSS);
                    startAnimator(ssAnimator);
                }
            }

        }

        /**
         * Eases in and out; since no duration is set here, ObjectAnimator's default duration
         * applies.
         */
        private void startAnimator(ObjectAnimator animator) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Strokes are dark only in interactive mode during the 12 to 17 band, the band that
            // uses DAY_BG. Ambient mode draws on black, so strokes are white there.
            if(!inAmbientMode && mTime.hour >= 12 && mTime.hour < 18){
                makeTextColor(true);
            }else {
                makeTextColor(false);
            }
            // Recomputes the digits for the new mode, then restarts or stops the Handler loop,
            // which runs only in interactive mode.
            updateTime();
            invalidate();
            updateTimer();
        }

        /**
         * Sets the paint to one of two colours depending on the current ambient state.
         */
        private void adjustPaintColorToCurrentMode(Paint paint, int interactiveColor,
                                                   int ambientColor) {
            paint.setColor(isInAmbientMode() ? ambientColor : interactiveColor);
        }


        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            super.onDraw(canvas, bounds);

            int width = bounds.width();
            int height = bounds.height();

            float centerX = width / 2f;
            float centerY = height / 2f;


            // In ambient mode a plain black rectangle replaces the bitmap.
            if (isInAmbientMode()) {
                canvas.drawRect(0, 0, width, height, ambientBackgroundPaint);
            } else {
                // Rescales when updateBg has cleared the cached copy or the surface size has
                // changed; filtering smooths the scaled image.
                if (mBackgroundScaledBitmap == null
                        || mBackgroundScaledBitmap.getWidth() != width
                        || mBackgroundScaledBitmap.getHeight() != height) {
                    mBackgroundScaledBitmap = Bitmap.createScaledBitmap(bgBitmap,
                            width, height, true /* filter */);
                }
                // In mute mode the background is drawn through the desaturating filter.
                if (mMute) {
                    canvas.drawBitmap(mBackgroundScaledBitmap, 0, 0, mMuteBackgroundPaint);
                } else {
                    canvas.drawBitmap(mBackgroundScaledBitmap, 0, 0, mBackgroundPaint);
                }


            }

            // In 12-hour mode a tens hour digit of 0 is not drawn, so 3 PM shows only the units
            // digit. In 24-hour mode the tens digit is always drawn.
            int digitX;
            //DRAW BIG_HOUR
            if (!is12hour || bigHour > 0) {
                // Layout example with centerX and centerY 160, textSize 80 and padding 10: the
                // hour digits get origins at x 90 and x 150 with y 70, and the minute digits get
                // the same x values with y 160, forming a 2 by 2 grid around the centre.
                digitX = padding + (int) (centerX - textSize);
                drawNum(digitX, (int) (centerY - textSize) - padding, (int) textSize, bigHourPoints, canvas, hourPaint);
            }
            // DRAW SMALL_HOUR
            digitX = (int) centerX - padding;
            drawNum(digitX, (int) (centerY - textSize) - padding, (int) textSize, smallHourPoints, canvas, hourPaint);

            // DRAW BIG_MINUTE
            digitX = (int) (centerX - textSize);
            drawNum(padding + digitX, (int) centerY, (int) textSize, bigMinutePoints, canvas, minutePaint);
            // DRAW SMALL_MINUTE
            digitX = (int) centerX;
            drawNum(digitX - padding, (int) centerY, (int) textSize, smallMinutePoints, canvas, minutePaint);

            // Seconds and the date appear only in interactive mode and outside mute, which is when
            // the tick runs every second.
            if (!isInAmbientMode() && !mMute) {
                // DRAW BIG_SECOND
                digitX = (int) (centerX + textSize);
                // In the same example with secondTextSize 40, the tens seconds digit gets x 225
                // and the units seconds digit gets x 260, both at y 170, to the right of the
                // minutes.
                drawNum(digitX - padding - padding / 2, padding + (int) centerY, (int) secondTextSize, bigSecondPoints, canvas, secondPaint);
                // DRAW SMALL_SECOND
                digitX = (int) (centerX + textSize + secondTextSize);
                drawNum(digitX - padding - padding, padding + (int) centerY, (int) secondTextSize, smallSecondPoints, canvas, secondPaint);

                // draw date on the left
                if(isShowDate) {
                    // The date baseline is the centre line, starting at x 60 in the same example,
                    // to the left of the minute digits.
                    canvas.drawText(dateText, (int) (centerX - textSize) - padding * 2, (int) centerY, datePaint);
                }
            }

        }


        /**
         * Builds one path from the points. The first point is the start; each following group of
         * three gives two control points and an end point for cubicTo. Coordinates are fractions
         * scaled by primarySize and shifted by the offsets, so the array length must be 1 plus a
         * multiple of 3; for example, 7 points give two curves.
         */
        private void drawNum(int xOffset, int yOffset, int primarySize, float[][] controlPoints, Canvas canvas, Paint paint) {
            // The array is null until the first updateTime or animation frame sets it, and the
            // digit is skipped until then.
            if (controlPoints == null)
                return;
            int size = controlPoints.length;
            mPath.reset();
            mPath.moveTo(controlPoints[0][0] * primarySize + xOffset, controlPoints[0][1] * primarySize + yOffset);
            for (int i = 1; i < size; i = i + 3) {
                mPath.cubicTo(controlPoints[i][0] * primarySize + xOffset, controlPoints[i][1] * primarySize + yOffset, controlPoints[i + 1][0] * primarySize + xOffset, controlPoints[i + 1][1] * primarySize + yOffset, controlPoints[i + 2][0] * primarySize + xOffset, controlPoints[i + 2][1] * primarySize + yOffset);
            }
            canvas.drawPath(mPath, paint);
        }


        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
            // Only INTERRUPTION_FILTER_NONE counts as mute; any other filter leaves the face in
            // its normal state.
            boolean inMuteMode = interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE;

            /* Dim display in mute mode. */
            setInteractiveUpdateRateMs(inMuteMode ? MUTE_UPDATE_RATE_MS : NORMAL_UPDATE_RATE_MS);
            // Alpha and a redraw are needed only when the mute state flips; the rate call above
            // already does nothing when the rate is unchanged.
            if (mMute != inMuteMode) {


                mMute = inMuteMode;

                applyStrokeAlpha();
                invalidate();
            }
        }

        /**
         * A new rate takes effect immediately only while the loop is running; otherwise the next
         * updateTimer picks it up.
         */
        public void setInteractiveUpdateRateMs(long updateRateMs) {
            if (updateRateMs != mInteractiveUpdateRateMs) {
                mInteractiveUpdateRateMs = updateRateMs;

                // Stop and restart the timer so the new update rate takes effect immediately.
                if (shouldTimerBeRunning()) {
                    updateTimer();
                }
            }
        }


        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);



            if (visible) {
                // Reloads so that preference changes made while the face was hidden take effect.
                // The time zone is refreshed too, because the receiver was not registered while
                // the face was hidden.
                loadPreferences();
                registerReceiver();
                mTime.clear(TimeZone.getDefault().getID());
                mTime.setToNow();

            } else {
                unregisterReceiver();
            }
            // Starts or stops the loop to match the new visibility.
            updateTimer();
        }


        private void updateTimer() {
            // Removing pending messages first keeps a single loop alive; without it, each call
            // would add another self-rescheduling chain.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }


        private void registerReceiver() {
            if (mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = true;
            // Listens only for time zone changes; the time itself is refreshed by the loop and by
            // onTimeTick.
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            Liqui.this.registerReceiver(mTimeZoneReceiver, filter);
        }

        public float[][] getSmallSecondPoints() {
            return smallSecondPoints;
        }

        /**
         * The second-digit setters skip invalidate in ambient mode, where seconds are not drawn;
         * the hour and minute setters always invalidate.
         */
        public void setSmallSecondPoints(float[][] controlPoints) {
            this.smallSecondPoints = controlPoints;
            if (!isInAmbientMode()) {
                invalidate();
            }
        }

        public float[][] getBigHourPoints() {
            return bigHourPoints;
        }

        public void setBigHourPoints(float[][] bigHourPoints) {
            this.bigHourPoints = bigHourPoints;
            invalidate();
        }

        public float[][] getSmallHourPoints() {
            return smallHourPoints;
        }

        public void setSmallHourPoints(float[][] smallHourPoints) {
            this.smallHourPoints = smallHourPoints;
            invalidate();
        }

        public float[][] getBigMinutePoints() {
            return bigMinutePoints;
        }

        public void setBigMinutePoints(float[][] bigMinutePoints) {
            this.bigMinutePoints = bigMinutePoints;
            invalidate();
        }

        public float[][] getSmallMinutePoints() {
            return smallMinutePoints;
        }

        public void setSmallMinutePoints(float[][] smallMinutePoints) {
            this.smallMinutePoints = smallMinutePoints;
            invalidate();
        }

        public float[][] getBigSecondPoints() {
            return bigSecondPoints;
        }

        public void setBigSecondPoints(float[][] bigSecondPoints) {
            this.bigSecondPoints = bigSecondPoints;
            if (!isInAmbientMode()) {
                invalidate();
            }
        }


        private void unregisterReceiver() {
            if (!mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = false;
            Liqui.this.unregisterReceiver(mTimeZoneReceiver);
        }

        /**
         * The loop needs the face to be visible and in interactive mode; ambient mode relies on
         * onTimeTick instead.
         */
        private boolean shouldTimerBeRunning() {
            return isVisible() && !isInAmbientMode();
        }
    }
}
