/*
 * Turns guidance values into an Android Auto navigation template. The session writes the values
 * into public fields through the setters, then calls postRefresh, which invalidates the screen on
 * the main thread so the host calls onGetTemplate again. onGetTemplate picks one of four states in
 * a fixed order: arrived, loading, recalculating, and active guidance. In active guidance it
 * builds the current step, optional lanes, next step, junction image and estimate. Each button
 * routes its click through RoutingActionListener with an integer code. The lifecycle callbacks
 * decode the arrow bitmaps that the Scout badge drawing needs, and they end an arrived guidance
 * when the screen is popped.
 */
package com.altevo.navigator.auto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;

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
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.support.AutoNavigationValuesHelper;
import com.altevo.navigator.auto.support.ScreenExecutable;
import com.altevo.navigator.map.MapModeButton;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.map.Scout;

import unnamed.CompatCallbacks;

/**
 * Registers itself as an observer of its own lifecycle, so onCreate and onDestroy below run
 * alongside the Screen's lifecycle.
 */
class RoutingScreen extends Screen implements DefaultLifecycleObserver {

    public boolean loading = false;
    public String roadName = null;
    public String nextRoadName = null;
    /**
     * Only checked for null or empty: either shows the loading state instead of guidance. It is
     * never displayed itself.
     */
    public String guidanceText;
    public int maneuverIconRes = -1;
    /**
     * A value of -1 suppresses the next step in the routing info.
     */
    public int nextManeuverIconRes = -1;
    public int roundaboutExit = 0;
    public int nextRoundaboutExit = 0;
    public String distanceText = "";
    public int maneuverType = -1;
    public int nextManeuverType = -1;
    public String distanceUnit = "";
    /**
     * Each entry packs two 16-bit lane masks, one in the high half and one in the low half; only
     * nine bits of each half are read.
     */
    public int[] lanes;
    public Bitmap junctionBitmap;
    public String label = null;
    public Bitmap lanesBitmap;
    public TravelEstimate destinationEstimate;
    /**
     * Recomputed on every onGetTemplate so the map mode button follows the current mode.
     */
    public int mapModeIconRes;

    public final ScreenExecutable executable;
    public boolean destinationReached = false;
    public boolean recalculating = false;
    public Bitmap scoutBitmap;
    public Bitmap arrowIcon;
    /**
     * The scaled copies are made lazily at 22x22 px on the first badge that draws arrows, then
     * reused.
     */
    public Bitmap scaledArrowIcon;
    public Bitmap arrowIconAlt;
    public Bitmap scaledArrowIconAlt;

    /**
     * Key of the cached Scout badge: the bitmap is redrawn only when Scout's distance or level
     * differs from these.
     */
    public int lastScoutValue;
    public int lastScoutType;

    /**
     * Color filters reused to colorize arrows in Scout icons, indexed by Scout level.
     */
    public final ColorFilter[] turnColorFilters = new LightingColorFilter[] {
            new LightingColorFilter(Color.rgb(255, 0, 0), 1),
            new LightingColorFilter(Color.rgb(255, 127, 0), 1),
            new LightingColorFilter(Color.rgb(255, 255, 0), 1),
            new LightingColorFilter(Color.rgb(128, 128, 128), 1)};


    public RoutingScreen(CarContext carContext, ScreenExecutable executable) {
        super(carContext);
        new Trip.Builder();
        this.executable = executable;
        // Without this registration onCreate would not run, leaving arrowIcon and arrowIconAlt
        // null when the badge is drawn.
        getLifecycle().addObserver(this);
    }


    /**
     * A roundaboutExit of zero or less builds the maneuver without an exit number. Any positive
     * value is passed as the roundabout exit.
     */
    public static Maneuver buildManeuver(CarContext carContext, int maneuver, int maneuverIconRes, int roundaboutExit) {
        if (roundaboutExit > 0) {
            return new Maneuver.Builder(maneuver)
                    .setIcon(new CarIcon.Builder(IconCompat.createWithResource(carContext, maneuverIconRes)).build())
                    .setRoundaboutExitNumber(roundaboutExit)
                    .build();
        } else {
            return new Maneuver.Builder(maneuver)
                    .setIcon(new CarIcon.Builder(IconCompat.createWithResource(carContext, maneuverIconRes)).build())
                    .build();
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // Decoded once per screen. onGetTemplate derives the 22x22 scaled copies from these, so
        // they must exist before the first badge with arrows.
        arrowIcon = BitmapFactory.decodeResource(getCarContext().getResources(), R.drawable.arrow_scout);
        arrowIconAlt = BitmapFactory.decodeResource(getCarContext().getResources(), R.drawable.arrow_scout_alt);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {}

    // leaving the arrived screen in any way (the car's Back too) ends the guidance request as its Finish does;
    // the session's end destroys its screens still stacked and leaves it
    @Override
    public final void onDestroy(LifecycleOwner owner) {
        if (destinationReached && !getScreenManager().getScreenStack().contains(this)) new RoutingActionListener(this, 0).onClick();
    }


    /**
     * Rebuilt by the host after each invalidate. Every build is derived from the current field
     * values, and only the Scout badge and the scaled arrows are cached between builds.
     */
    @Override
    public final Template onGetTemplate() {
        NavigationTemplate.Builder templateBuilder = new NavigationTemplate.Builder();
        ActionStrip actionStrip;

        // The current mode's ordinal plus one is what getIconForMode takes; the resulting icon is
        // used by the map mode button in both action strip layouts.
        mapModeIconRes = MapModeButton.getIconForMode(MapModeManager.getInstance().mode.ordinal() + 1);

        // The arrived state wins over loading and recalculating, so a stale recalculating flag
        // cannot hide the arrival message.
        if (destinationReached) {
            String arrivedLabel = getCarContext().getString(R.string.f405_destination_arrived_caption);
            MessageInfo arrivedMessage = new MessageInfo.Builder(arrivedLabel)
                    .setText(RtgNav.getInstance().destinationName())
                    .build();
            templateBuilder.setNavigationInfo(arrivedMessage);
            templateBuilder.setBackgroundColor(CarColor.SECONDARY);
            actionStrip = new ActionStrip.Builder()
                    .addAction(
                            new Action.Builder()
                                    .setOnClickListener(new RoutingActionListener(this, 0))
                                    .setTitle(getCarContext().getString(R.string.auto_finish))
                                    .build())
                    .build();
        } else if (loading || guidanceText == null || guidanceText.isEmpty()) {
            // Chosen when the loading flag is set or no guidance text has arrived yet. Because it
            // is checked before recalculating, a recalculation without guidance text shows the
            // loading spinner.
            templateBuilder.setNavigationInfo(new RoutingInfo.Builder().setLoading(true).build());
            actionStrip = new ActionStrip.Builder()
                    .addAction(
                            new Action.Builder()
                                    .setOnClickListener(new RoutingActionListener(this, 1))
                                    .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.btn_playback_stop)).build())
                                    .build())
                    .build();
        } else if (recalculating) {
            // Reached only with guidance text present and not arrived; shows a caption with the
            // destination name and a Finish button with code 2.
            String message = getCarContext().getString(R.string.f403_navigation_calculating_caption);
            MessageInfo infoText = new MessageInfo.Builder(message).setText(RtgNav.getInstance().destinationName()).build();
            templateBuilder.setNavigationInfo(infoText);

            actionStrip = new ActionStrip.Builder()
                    .addAction(
                            new Action.Builder()
                                    .setOnClickListener(new RoutingActionListener(this, 2))
                                    .setTitle(getCarContext().getString(R.string.auto_finish))
                                    .build())
                    .build();
        } else {
            SpannableString roadNameText;

            RoutingInfo.Builder routeInfoBuilder = new RoutingInfo.Builder();
            routeInfoBuilder.setLoading(false);

            // refreshState is evaluated first on every build. The badge needs speech enabled and a
            // distance other than -1 and 0.
            if (Scout.refreshState(getCarContext()) && Scout.speechEnabled && Scout.distance != -1 && Scout.distance != 0) {
                // lastScoutValue starts at 0 and a distance of 0 never reaches here, so the first
                // qualifying build always draws and scoutBitmap is set before it is used below.
                if (lastScoutValue != Scout.distance || lastScoutType != Scout.level) {

                    String distance = Integer.toString(Scout.distance);
                    int scoutType = Scout.level;

                    // A 200 px square badge with a radius of 100.
                    int size = 200;
                    float radius = Math.min(size, size) / 2;

                    Rect bounds = new Rect();

                    scoutBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(scoutBitmap);
                    Paint paint = new Paint();

                    paint.setAntiAlias(true);
                    paint.setColor(-65536);
                    paint.setStyle(Paint.Style.FILL);
                    // A red disc at full radius; the white disc below, at radius 80, leaves a 20
                    // px red ring.
                    canvas.drawCircle(size/2, size/2, radius, paint);


                    paint.setColor(-1);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(size/2, size/2, (int) (radius * 0.8f), paint);

                    paint.setShader(null);
                    paint.setColor(Color.BLACK);
                    // The text is first measured at size 200 only to derive the final size below.
                    paint.setTextSize(size);
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    paint.getTextBounds(distance, 0, distance.length(), bounds);

                    // The smaller of the two factors becomes the new text size. For example, a
                    // measured width of 240 gives about 100, and a height of 150 gives 100.
                    float hFactor = 24000.002f / bounds.width();
                    float vFactor = (float) bounds.height() * 2 / 3;
                    float factor = Math.min(hFactor, vFactor);

                    paint.setTextSize(factor);
                    paint.getTextBounds(distance, 0, distance.length(), bounds);

                    // Centers the re-measured text. With a width of 120 and a height of 70: x =
                    // (200 - 126) / 2 = 37, y = 65, and the baseline is at y + height = 135.
                    int x = (int) (size - bounds.width() * 1.05) / 2;
                    int y = (size - bounds.height()) / 2;
                    canvas.drawText(distance, x, y + bounds.height(), paint);

                    // Level 3 skips the arrows. Other levels index turnColorFilters directly to
                    // tint the inner arrow.
                    if (scoutType != 3) {
                        if (scaledArrowIconAlt == null) {
                            scaledArrowIconAlt = Bitmap.createScaledBitmap(arrowIconAlt, 22, 22, false);
                        }
                        if (scaledArrowIcon == null) {
                            scaledArrowIcon = Bitmap.createScaledBitmap(arrowIcon, 22, 22, false);
                        }

                        // The untinted alt arrow is placed at x 0, y 200 - 3 * 22 = 134. It is
                        // drawn before the filter is set, so it keeps its own colors.
                        canvas.drawBitmap(scaledArrowIconAlt, 0, (int) (size - 3 * scaledArrowIconAlt.getHeight()), paint);

                        paint.setColorFilter(turnColorFilters[scoutType]);
                        int x1 = (scaledArrowIconAlt.getWidth() - scaledArrowIcon.getWidth()) / 2;
                        // Centers the tinted arrow inside the alt arrow. With both at 22 px this
                        // gives x1 = 0 and y1 = 134, the same spot.
                        int y1 = (size - (int) (3 * scaledArrowIconAlt.getHeight())) + ((scaledArrowIconAlt.getHeight() - scaledArrowIcon.getHeight()) / 2);
                        canvas.drawBitmap(scaledArrowIcon, x1, y1, paint);
                        paint.setColorFilter(null);
                    }

                    // Recorded only after a redraw, so unchanged values reuse the cached bitmap.
                    lastScoutValue = Scout.distance;
                    lastScoutType = Scout.level;
                }

                // The distance digits prefix the cue text and the span covers just those digits,
                // so the host shows the badge in their place. For example, 45 and "Main St" give
                // "45 Main St" with the span over 0 to 2.
                String roadNameString = lastScoutValue + " " + roadName;
                roadNameText = new SpannableString(roadNameString);
                // A bitmap icon; the lanes and junction images below are made the same way.
                IconCompat iconCompat = IconCompat.createWithBitmap(scoutBitmap);
                CarIcon carIcon = new CarIcon.Builder(iconCompat).build();
                roadNameText.setSpan(CarIconSpan.create(carIcon), 0, Integer.toString(lastScoutValue).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                roadNameText = new SpannableString(roadName);
            }

            // The cue text may carry the badge span, while setRoad gets the plain road name.
            Step.Builder currentStepBuilder = new Step.Builder(roadNameText)
                    .setRoad(roadName)
                    .setManeuver(buildManeuver(getCarContext(), maneuverType, maneuverIconRes, roundaboutExit));

            // Lanes are added only when both the image and the packed masks are present.
            if (lanesBitmap != null && lanes != null) {
                IconCompat iconCompat = IconCompat.createWithBitmap(lanesBitmap);
                currentStepBuilder.setLanesImage(new CarIcon.Builder(iconCompat).build());

                for (int allLanes : lanes) {
                    Lane.Builder laneBuilder = new Lane.Builder();

                    // For example, 0x00030001 gives a high half of 0x0003 and a low half of
                    // 0x0001. Bit 1 becomes a recommended direction, bit 2 a non-recommended one.
                    short activeLanesBeforeGuidance = (short) (allLanes >> 16);
                    short activeLanesAfterGuidance = (short) (allLanes & 0xffff);

                    int index = 1;
                    // Walks the nine bits 1 to 256. A bit set in the low half adds a recommended
                    // direction, and one set only in the high half adds a non-recommended
                    // direction. A bit in neither half adds nothing.
                    while (index <= 256) {
                        if ((activeLanesAfterGuidance & index) != 0) {
                            laneBuilder.addDirection(LaneDirection.create(mapLaneBit((short) index), true));
                        } else if ((activeLanesBeforeGuidance & index) != 0) {
                            laneBuilder.addDirection(LaneDirection.create(mapLaneBit((short) index), false));
                        }
                        index <<= 1;
                    }

                    currentStepBuilder.addLane(laneBuilder.build());
                }
            }

            // The distance is parsed from its text form, and the unit string is mapped through
            // AutoNavigationValuesHelper.parseUnit.
            Distance distance = Distance.create(Double.parseDouble(distanceText), AutoNavigationValuesHelper.parseUnit(distanceUnit));
            routeInfoBuilder.setCurrentStep(currentStepBuilder.build(), distance);

            // a finished recalculation has dropped the old estimate: the next guidance values bring one
            if (destinationEstimate != null) templateBuilder.setDestinationTravelEstimate(destinationEstimate);

            // The next step needs only a next icon other than -1; its maneuver type and exit come
            // from the setters too.
            if (nextManeuverIconRes != -1) {
                Step nextStep = new Step.Builder(nextRoadName)
                        .setRoad(nextRoadName)
                        .setManeuver(buildManeuver(getCarContext(), nextManeuverType, nextManeuverIconRes, nextRoundaboutExit))
                        .build();
                routeInfoBuilder.setNextStep(nextStep);
            }

            if (junctionBitmap != null) {
                IconCompat iconCompat = IconCompat.createWithBitmap(junctionBitmap);
                CarIcon junctionImage = new CarIcon.Builder(iconCompat).build();
                routeInfoBuilder.setJunctionImage(junctionImage);
            }

            templateBuilder.setNavigationInfo(routeInfoBuilder.build());

            ActionStrip.Builder b = new ActionStrip.Builder();

            // Below API level 2 the map mode button sits in the main strip. From level 2 it moves
            // to the map action strip below, so it appears exactly once either way.
            if (getCarContext().getCarAppApiLevel() < 2) {
                b.addAction(
                        new Action.Builder()
                                .setIcon(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(getCarContext(), mapModeIconRes)
                                        )
                                                .build()
                                )
                                .setOnClickListener(new RoutingActionListener(this, 3))
                                .build()
                );
            }

            // The stop button with code 4 is always the last action in the guidance strip.
            actionStrip = b
                    .addAction(
                            new Action.Builder()
                                    .setOnClickListener(new RoutingActionListener(this, 4))
                                    .setIcon(
                                            new CarIcon.Builder(
                                                    IconCompat.createWithResource(getCarContext(), R.drawable.btn_playback_stop)
                                            )
                                                    .build()
                                    )
                                    .build()
                    ).build();
        }
        templateBuilder.setActionStrip(actionStrip);

        // From API level 2 the map strip holds pan, map mode (code 3), zoom out (code 5) and close
        // (code 6), and a pan mode listener is set.
        if (getCarContext().getCarAppApiLevel() >= 2) {
            templateBuilder.setMapActionStrip(
                    new ActionStrip.Builder()
                            .addAction(
                                    new Action.Builder(Action.PAN)
                                            .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.btn_auto_pan)).build())
                                            .build())
                            .addAction(
                                    new Action.Builder()
                                            .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), mapModeIconRes)).build())
                                            .setOnClickListener(new RoutingActionListener(this, 3))
                                            .build())
                            .addAction(
                                    new Action.Builder()
                                            .setOnClickListener(new RoutingActionListener(this, 5))
                                            .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.btn_auto_zoom_out)).build())
                                            .build())
                            .addAction(
                                    new Action.Builder()
                                            .setOnClickListener(new RoutingActionListener(this, 6))
                                            .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.btn_close)).build())
                                            .build())
                            .build());

            templateBuilder.setPanModeListener(new CompatCallbacks(23));
        }

        return templateBuilder.build();
    }

    // The guidance values the session hands over from the navigation service; postRefresh() shows them.
    public final void setTravelEstimate(TravelEstimate estimate) {
        destinationEstimate = estimate;
    }

    public final void setCurrentStreetName(String name) {
        roadName = name;
    }

    public final void setOriginalStreetName(String name) {
        // Only decides between the loading state and guidance; the text itself is not shown.
        guidanceText = name;
    }

    public final void setRoadInfoNext(String name) {
        nextRoadName = name;
    }

    /**
     * Passing -1 as nextIconRes hides the next step.
     */
    public final void setIcons(int iconRes, int nextIconRes) {
        maneuverIconRes = iconRes;
        nextManeuverIconRes = nextIconRes;
    }

    public final void setDistance(String number, String unit) {
        distanceText = number;
        distanceUnit = unit;
    }

    /**
     * Only values above zero become roundabout exit numbers in buildManeuver.
     */
    public final void setNavigationLRIExitNumbers(int exitNumber, int nearestExitNumber) {
        roundaboutExit = exitNumber;
        nextRoundaboutExit = nearestExitNumber;
    }

    public final void setManeuvers(int maneuver, int nextManeuver) {
        maneuverType = maneuver;
        nextManeuverType = nextManeuver;
    }

    public final void setNextExitNumber(String exitNumber) {
        label = exitNumber;
    }

    /**
     * Shown only while not arrived and not loading, and with guidance text present.
     */
    public final void setRecalculating(boolean recalculating) {
        this.recalculating = recalculating;
    }

    /**
     * Also makes onDestroy run the Finish action when the screen leaves the stack.
     */
    public final void setDestinationReached(boolean reached) {
        destinationReached = reached;
    }

    public final void postRefresh() {
        // The setters are plain field writes, so callers set every value first and then call this.
        // The post runs invalidate on the main looper, whatever thread calls it.
        new Handler(getCarContext().getMainLooper()).post(() -> invalidate());
    }

    /**
     * Turns one lane bit into the shape value passed to LaneDirection.create. The bits 1 to 256
     * map to 2, 4, 6, 8, 9, 7, 5, 3 and 10 in order; anything else, such as 0 or two bits at once,
     * returns 1.
     */
    public static int mapLaneBit(short laneBit) {
        switch (laneBit) {
            case 1 -> {
                return 2;
            }
            case 2 -> {
                return 4;
            }
            case 4 -> {
                return 6;
            }
            case 8 -> {
                return 8;
            }
            case 16 -> {
                return 9;
            }
            case 32 -> {
                return 7;
            }
            case 64 -> {
                return 5;
            }
            case 128 -> {
                return 3;
            }
            case 256 -> {
                return 10;
            }
            default -> {
                return 1;
            }
        }
    }
}
