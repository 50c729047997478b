/*
 * Builds the driving screen's template for an Android for Cars navigation app from public fields
 * that callers fill in and then trigger with refresh. onGetTemplate picks one of four states in
 * fixed priority: arrival message, loading, no-route message, or turn-by-turn guidance with
 * current step, optional next step, lanes, junction image and action strips. In the guidance
 * state, when Scout reports a nonzero distance, a 200-pixel numbered icon is drawn and cached, and
 * it is redrawn only when Scout.distance or Scout.level changes. onCreate decodes the two bitmaps
 * that the icon overlay scales, so it has to run before that overlay is drawn.
 */
package unnamed;

import android.content.Context;
import com.altevo.navigator.map.Scout;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarIconSpan;
import androidx.car.app.model.Distance;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.model.Lane;
import androidx.car.app.navigation.model.LaneDirection;
import androidx.car.app.navigation.model.Maneuver;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.navigation.model.Step;
import androidx.car.app.navigation.model.TravelEstimate;
import androidx.car.app.navigation.model.Trip;
import androidx.car.app.versioning.CarAppApiLevels;
import androidx.core.graphics.drawable.IconCompat;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapModeButton;

/*
Route Guidance Screen uses Navigation Template.
Displays map, route overview and guidance instructions.
 */
public final class RouteGuidanceScreen extends Screen implements CarLifecycleObserver {

    // build a Maneuver instance defined by maneuver type, icon resource id, roundabout exit number
    public static Maneuver buildManeuver(CarContext ctx, @Maneuver.Type int type, @DrawableRes int icon, int rndex) {
        // Only a positive exit number is set on the builder, so maneuvers built with the default
        // exitNumber of 0 carry no roundabout exit at all.
        if (rndex > 0) {
            return new Maneuver.Builder(type)
                    .setIcon(new CarIcon.Builder(IconCompat.createWithResource(ctx, icon)).build())
                    .setRoundaboutExitNumber(rndex)
                    .build();
        }
        else {
            return new Maneuver.Builder(type)
                    .setIcon(new CarIcon.Builder(IconCompat.createWithResource(ctx, icon)).build())
                    .build();
        }
    }

    // maps a lane direction bit to a LaneDirection shape
    public static int directionOfBit(short bit) {
        // Only the nine single bits 0x0001 to 0x0100 have a mapping; any other value, such as the
        // combined mask 0x0003 or zero, falls through to 1.
        switch (bit) {
            case 0x0001: return 2;
            case 0x0002: return 4;
            case 0x0004: return 6;
            case 0x0008: return 8;
            case 0x0010: return 9;
            case 0x0020: return 7;
            case 0x0040: return 5;
            case 0x0080: return 3;
            case 0x0100: return 10;
        }
        return 1;
    }

    public final ClickListener navState;

    public boolean loading = false;

    // warning, roadName can be null
    public String roadName = null;      // used for Step instance. Contains road name(s)
    public String nextRoadName = null;  // used for Step instance
    public int maneuverIconRes = -1;    // used for Maneuver instance.  Drawable resource id of the maneuver icon
    public int nextManeuverIconRes = -1;// used for Maneuver instance.  Drawable resource id of the next maneuver icon; -1 means no next step
    public int exitNumber = 0;          // used for Maneuver instance.  Roundabout exit number
    public int nextExitNumber = 0;      // used for Maneuver instance.  Roundabout exit number for the next step
    /**
     * Must hold text that Double.parseDouble accepts by the time the guidance branch runs, because
     * the empty default reaches the parse at the Distance step only in that branch.
     */
    public String distanceValue = "";   // used for Distance instance
    public int maneuverType = -1;       // used for Maneuver instance
    public int nextManeuverType = -1;   // used for Maneuver instance
    public String distanceUnit = "";    // used for Distance instance
    /**
     * Overwritten at the start of every onGetTemplate from the current NavModeManager mode, so the
     * map-mode button always shows the mode at build time.
     */
    public int mapModeIconRes;
    public String pendingText = null;
    /**
     * Read only in the guidance branch, where it is passed as the destination travel estimate.
     */
    public TravelEstimate destinationEstimate;

    /**
     * Lanes are added only when both lanesImage and lanes are non-null; each int in lanes packs a
     * 16-bit alternative-direction mask above a 16-bit recommended-direction mask.
     */
    public Bitmap lanesImage;
    public int[] lanes;
    public Bitmap junctionImage;

    /**
     * arrived outranks every other state: when true, loading, guidanceText and noRoute are not
     * consulted.
     */
    public boolean arrived = false;
    public boolean noRoute = false;
    /**
     * Acts only as a gate: null or empty keeps the screen in the loading state even when loading
     * is false.
     */
    public String guidanceText;

    /**
     * Adds itself to the screen's lifecycle so that onCreate and onStop are delivered here.
     */
    public RouteGuidanceScreen(@NonNull CarContext ctx, ClickListener navState) {
        super(ctx);
        new Trip.Builder();
        this.navState = navState;
        getLifecycle().addObserver(this);
    }

    // posts a refresh task to the main looper
    public final void refresh() {
        // The task is queued on the car context's main looper, so refresh returns before the
        // template is rebuilt and may be called from a thread other than the main one.
        Handler handler = new Handler(getCarContext().getMainLooper());
        handler.post(new MainThreadRefreshTask(this, (byte) 1));
    }

    @Override
    public final void onCreate(LifecycleHost owner) {
        Context ctx = getCarContext();
        Resources r = ctx.getResources();
        // Kept unscaled; the 22-by-22 copies are made lazily from these the first time a Scout
        // overlay is drawn.
        scoutEmptyBitmap = BitmapFactory.decodeResource(r, R.drawable.ic_scrn_scoutempty);
        scoutBackgroundBitmap = BitmapFactory.decodeResource(r, R.drawable.ic_scrn_scoutbkg);
    }

    @NonNull
    @Override
    public final Template onGetTemplate() {

        final NavigationTemplate.Builder navigationBuilder = new NavigationTemplate.Builder();
        mapModeIconRes = MapModeButton.getIconForMode(NavModeManager.getInstance().mode);
        ActionStrip strip;

        // Arrival shows a message with the destination name on a secondary background and a single
        // exit action whose listener type is 0.
        if (arrived) { // mandatory full screen message
            MessageInfo messageInfo = new MessageInfo.Builder(getCarContext().getString(R.string.destination_reached))
                    .setText(RtgNav.getInstance().destinationName())
                    .build();
            navigationBuilder.setNavigationInfo(messageInfo);
            navigationBuilder.setBackgroundColor(CarColor.SECONDARY);
            strip = new ActionStrip.Builder()
                .addAction(new Action.Builder()
                        .setOnClickListener(new ActionClickListener(this, (byte) 0))
                    .setTitle(getCarContext().getString(R.string.menu_exit))
                    .build())
                .build();
        }
        else if (loading || guidanceText == null || guidanceText.isEmpty()) { // top panel loading message
            // Loading state shows only a spinner in the top panel and a cancel icon whose listener
            // type is 1.
            RoutingInfo info = new RoutingInfo.Builder()
                    .setLoading(true)
                    .build();
            navigationBuilder.setNavigationInfo(info);
            strip = new ActionStrip.Builder()
                .addAction(new Action.Builder()
                        .setOnClickListener(new ActionClickListener(this, (byte) 1))
                    .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(),
                        R.drawable.ic_outline_cancel_24)).build())
                    .build())
                .build();
        }
        else // guidance panel
        {
            // Checked only once guidance text exists, so a missing route reported while still
            // loading shows the spinner first.
            if (noRoute) { // if route not found - no turn by turn info
                MessageInfo info = new MessageInfo.Builder(getCarContext().getString(R.string.no_route))
                        .setText(RtgNav.getInstance().destinationName())
                        .build();
                navigationBuilder.setNavigationInfo(info);
                strip = new ActionStrip.Builder()
                    .addAction(new Action.Builder()
                            .setOnClickListener(new ActionClickListener(this, (byte) 2))
                        .setTitle(getCarContext().getString(R.string.menu_exit))
                        .build())
                    .build();
            }
            else
            {   // navigation text
                final RoutingInfo.Builder infoBuilder = new RoutingInfo.Builder();
                infoBuilder.setLoading(false);
                SpannableString roadSpan = null;
                // number in icon

                if (Scout.refreshState(getCarContext()) && Scout.speechEnabled) {
                    // A distance of -1 or 0 leaves roadSpan null, so the plain road name is used
                    // instead of a numbered icon.
                    if (Scout.distance != -1 && Scout.distance != 0) {
                        // Redraws only when the distance or level changed since the last drawing.
                        // lastTurnNumber starts at 0 and distance 0 never gets here, so the first
                        // pass always draws and turnNumberIcon is set before it is read below.
                        if (!(lastTurnNumber == Scout.distance && lastTurnColorIndex == Scout.level)) {
                            // With ICON_SIZE 200 the outer circle has radius 100 and the inner
                            // white circle radius 80, leaving a 20-pixel red ring.
                            final float radius = Math.min(ICON_SIZE, ICON_SIZE) / 2;

                            String text = Integer.toString(Scout.distance);
                            int colorIndex = Scout.level;

                            Rect textBounds = new Rect();
                            Bitmap bmp = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bmp);

                            Paint paint = new Paint();
                            paint.setAntiAlias(true);

                            // draw red pie
                            paint.setColor(Color.RED);
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle(ICON_SIZE / 2, ICON_SIZE / 2, radius, paint);

                            // draw white circle inside
                            paint.setColor(Color.WHITE);
                            paint.setStyle(Paint.Style.FILL);
                            float whiteRadius = radius * 0.8f;
                            canvas.drawCircle(ICON_SIZE / 2, ICON_SIZE / 2, (int) whiteRadius, paint);

                            paint.setShader(null);
                            paint.setColor(Color.BLACK);
                            paint.setTextSize(ICON_SIZE);
                            paint.setTypeface(Typeface.DEFAULT_BOLD);
                            // Text is first measured at size 200, then resized to the smaller of a
                            // fixed constant divided by that width and two thirds of that height,
                            // and measured again at the new size.
                            paint.getTextBounds(text, 0, text.length(), textBounds);
                            float tw = (float) textBounds.width();
                            float th = (float) textBounds.height();
                            float size = Math.min(24000.002f / tw, th * 2 / 3);
                            paint.setTextSize(size);
                            paint.getTextBounds(text, 0, text.length(), textBounds);
                            // Centres the digits horizontally with the measured width padded by 5
                            // percent, and centres them vertically by placing the baseline at the
                            // top offset plus the text height.
                            int x = (int) (ICON_SIZE - textBounds.width() * 1.05) / 2;
                            int y = (ICON_SIZE - textBounds.height()) / 2;
                            canvas.drawText(text, x, y + textBounds.height(), paint);

                            // Level 3 gets only the numbered circle; levels 0 to 2 also get the
                            // tinted overlay, whose filter is taken from turnColorFilters by
                            // level, so a level above 3 would index past the array.
                            if (colorIndex != 3) {
                                // draw scout vehicle
                                if (scaledBackgroundBitmap == null)
                                    scaledBackgroundBitmap = Bitmap.createScaledBitmap(scoutBackgroundBitmap, 22, 22, false);
                                if (scaledEmptyBitmap == null)
                                    scaledEmptyBitmap = Bitmap.createScaledBitmap(scoutEmptyBitmap, 22, 22, false);
                                // The background sits at x 0 and y 200 minus three times its
                                // height, which is 134 for the 22-pixel copy.
                                canvas.drawBitmap(scaledBackgroundBitmap, 0, ICON_SIZE - scaledBackgroundBitmap.getHeight() * 3, paint);
                                paint.setColorFilter(turnColorFilters[colorIndex]);
                                // Centres the empty bitmap on the background; both are 22 by 22,
                                // so it also lands at (0, 134), and the filter is cleared
                                // afterwards so later drawing is untinted.
                                canvas.drawBitmap(scaledEmptyBitmap, (scaledBackgroundBitmap.getWidth() - scaledEmptyBitmap.getWidth()) / 2, ICON_SIZE - scaledBackgroundBitmap.getHeight() * 3 + (scaledBackgroundBitmap.getHeight() - scaledEmptyBitmap.getHeight()) / 2, paint);
                                paint.setColorFilter(null);
                            }

                            turnNumberIcon = bmp;

                            // Stored after drawing so the next call with the same distance and
                            // level reuses turnNumberIcon.
                            lastTurnNumber = Scout.distance;
                            lastTurnColorIndex = Scout.level;
                        }
                        roadSpan = new SpannableString(lastTurnNumber + " " + roadName);
                        CarIcon narrowImageIcon = new CarIcon.Builder(IconCompat.createWithBitmap(turnNumberIcon)).build();
                        CarIconSpan span = CarIconSpan.create(narrowImageIcon);
                        // The icon span covers exactly the digits of lastTurnNumber, for example
                        // two characters for 12, so the icon replaces the number while the space
                        // and road name remain text.
                        roadSpan.setSpan(span, 0, Integer.toString(lastTurnNumber).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

                // Used when Scout is not active or has no distance; a null road name becomes empty
                // text here.
                if (roadSpan == null)
                    roadSpan = new SpannableString(roadName == null ? "" : roadName);


                Step.Builder currentStepBuilder = new Step.Builder(roadSpan)
                        .setManeuver(buildManeuver(getCarContext(), maneuverType, maneuverIconRes, exitNumber))
                        ;
                // setRoad is skipped for a null road name, which the builder would not take.
                if (roadName != null)
                    currentStepBuilder.setRoad(roadName);
                if (lanesImage != null && lanes != null) {
                    currentStepBuilder.setLanesImage(new CarIcon.Builder(IconCompat.createWithBitmap(lanesImage)).build());
                    for (int lane : lanes) {
                        Lane.Builder laneBuilder = new Lane.Builder();
                        // The cast keeps the low 16 bits after the shift, so diag is the upper
                        // half of the packed int and primary the lower half.
                        short diag = (short) (lane >> 16);
                        short primary = (short) (lane & 0xFFFF);
                        // Walks the nine single bits 0x0001, 0x0002, ... 0x0100 and stops when the
                        // shift reaches 0x0200. A bit set in primary (the directions guidance
                        // recommends) is added with the recommended flag true and wins over the same
                        // bit in diag. A bit set only in diag is added with the flag false. With
                        // 0x00010002 the lane gets shape 4 recommended and shape 2 unrecommended.
                        for (short ldir = 0x0001; ldir <= 0x0100; ldir <<= 1) {
                            if ((primary & ldir) != 0)
                                laneBuilder.addDirection(LaneDirection.create(directionOfBit(ldir), true));
                            else if ((diag & ldir) != 0)
                                laneBuilder.addDirection(LaneDirection.create(directionOfBit(ldir), false));
                        }
                        Lane recommendedLane = laneBuilder.build();
                        currentStepBuilder.addLane(recommendedLane);
                    }
                }
                Step currentStep = currentStepBuilder.build();
                // Converts the text distance and unit into a Distance; a value that does not parse
                // throws NumberFormatException and no template is returned.
                Distance currentDistance = Distance.create(Double.parseDouble(distanceValue), DistanceUnits.fromString(distanceUnit));

                // current step, destination arrival time & distance
                infoBuilder.setCurrentStep(currentStep, currentDistance);
                navigationBuilder.setDestinationTravelEstimate(destinationEstimate);

                // next step and maneuver
                if (this.nextManeuverIconRes != -1) {
                    // The next step appears only when nextManeuverIconRes is not -1, and it uses
                    // the next road name for both its cue text and road.
                    Step nextStep = new Step.Builder(nextRoadName)
                            .setRoad(nextRoadName)
                            .setManeuver(buildManeuver(getCarContext(), nextManeuverType, nextManeuverIconRes, nextExitNumber))
                            .build();
                    infoBuilder.setNextStep(nextStep);
                }

                // The junction image is optional and added only when a bitmap is present.
                if (junctionImage != null)
                    infoBuilder.setJunctionImage(new CarIcon.Builder(IconCompat.createWithBitmap(junctionImage)).build());

                navigationBuilder.setNavigationInfo(infoBuilder.build());

                ActionStrip.Builder actionStripBuilder = new ActionStrip.Builder();
                // Below car API level 2, the map-mode button goes into this action strip; from
                // level 2 on, it goes into the map action strip instead, so it appears once in
                // either case.
                if(getCarContext().getCarAppApiLevel() < CarAppApiLevels.LEVEL_2) {
                    actionStripBuilder.addAction(new Action.Builder()
                            .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), mapModeIconRes)).build())
                            .setOnClickListener(new ActionClickListener(this, (byte) 3))
                            .build());
                }
                // The cancel action with listener type 4 is added at every API level in the
                // guidance state.
                actionStripBuilder.addAction(
                        new Action.Builder()
                        .setOnClickListener(new ActionClickListener(this, (byte) 4))
                        .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(),
                                R.drawable.ic_outline_cancel_24)).build())
                        .build())
                    .build();
                strip = actionStripBuilder.build();
            }
        }
        navigationBuilder.setActionStrip(strip);
        // The map action strip and pan-mode listener are set only from car API level 2, regardless
        // of which of the four states was built.
        if(getCarContext().getCarAppApiLevel() >= CarAppApiLevels.LEVEL_2)
        {
            // Holds the pan action, the map-mode button with listener type 3, and buttons with
            // minus and plus icons whose listener types are 5 and 6.
            navigationBuilder.setMapActionStrip(new ActionStrip.Builder().addAction(
                            new Action.Builder(Action.PAN)
                                .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.ic_baseline_open_in_full_24)).build())
                                .build())
                    .addAction(
                            new Action.Builder()
                                    .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), mapModeIconRes)).build())
                                    .setOnClickListener(new ActionClickListener(this, (byte) 3))
                                    .build())
                    .addAction(
                            new Action.Builder()
                                    .setOnClickListener(new ActionClickListener(this, (byte) 5))
                                    .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.ic_baseline_remove_white_48dp)).build())
                                    .build())
                    .addAction(
                            new Action.Builder()
                                    .setOnClickListener(new ActionClickListener(this, (byte) 6))
                                    .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.ic_add_white_48dp)).build())
                                    .build())
                    .build());
            navigationBuilder.setPanModeListener(new MultiCallback((byte) 26));
        }

        return navigationBuilder.build();
    }

    @Override
    public final void onStop(LifecycleHost lifecycleOwner) {
    }

    /**
     * Side length of the square numbered icon; circle radii and overlay placement are derived from
     * it.
     */
    private static final int ICON_SIZE = 200;

    public Bitmap scoutEmptyBitmap;
    public Bitmap scoutBackgroundBitmap;
    public Bitmap scaledEmptyBitmap;
    public Bitmap scaledBackgroundBitmap;

    /**
     * Cache key for turnNumberIcon, together with lastTurnColorIndex; both start at 0.
     */
    public int lastTurnNumber;
    public int lastTurnColorIndex;
    public Bitmap turnNumberIcon;

    /**
     * Indexed by Scout.level. Each filter multiplies the source colour by the given RGB
     * and adds 1 to each channel.
     */
    public final ColorFilter[] turnColorFilters = new LightingColorFilter[] {
            new LightingColorFilter(Color.rgb(255, 0, 0), 1),
            new LightingColorFilter(Color.rgb(255, 127, 0), 1),
            new LightingColorFilter(Color.rgb(255, 255, 0), 1),
            new LightingColorFilter(Color.rgb(128, 128, 128), 1)
    };
}
