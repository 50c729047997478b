package com.altevo.navigator.signpost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.lane.LanePanel;
import com.altevo.navigator.map.HUD;
import com.altevo.navigator.map.MapActivity;

import java.util.ArrayList;

public class SignpostPanel extends View implements RtgNav.SignpostListener, Signpost.SignpostType, View.OnTouchListener {

    private static final Object mLock = new Object();

    private RectF mFrame = new RectF(); // signposts frame
    private RectF mCanvasRect = new RectF();
    private Paint mPaint = new Paint();
    private Point mSize = new Point();

    // Geometry settings (values in DPIs)
    private static int TABLE_CORNERS_ROUND = 2; // size of rounded table corner
    private static int TABLE_LINE_WIDTH = 2; // table bounding frame width (draws inward)
    private static int TABLE_MARGIN_TOP = 6; // added to the line height to get the first text baseline
    private static int PICTOGRAM_MARGIN = 4; // horizontal margin after a pictogram
    private static int TEXT_MARGIN_BETWEEN_LINES = 2; // vertical margin between two text rows
    private static int TEXT_MARGIN_AFTER = 8; // margin to right of a text item
    private int   mLineHeight = 0; // default text height for signpost text
    private int   mTextSize = 0; // text size passed to the road number renderer
    private static int COUNTRY_OVAL_WIDTH = 45;
    private static int COUNTRY_OVAL_HEIGHT = 25;
    private static int COUNTRY_OVAL_ALIGN = 7; // distance of the oval bottom below the text baseline
    private static int ROAD_NUMBER_SIZE = 10; // extra row height for rows containing road numbers
    private static int ROAD_NUMBER_MARGIN = 5; // margin right to road number "object"
    private static int ARROW_SIZE = 12; // signpost arrow size

    // Signpost object data
    private static volatile Signpost[][] mSigns = null; // multiline signpost.
    private static int          mDirection = 0; // exit direction in degrees
    /**
     * This is static, so the minimized state is shared across all panel instances and survives
     * recreating the view.
     */
    private static boolean      mMinimized = false; // whether to draw only the first two rows

    private LanePanel mLanePanel = null; // lane panel the signpost is drawn below
    // Road number renderer
    private RouteNumberRenderer mRNRenderer = null;

    public SignpostPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);

        if (!isInEditMode()) {
            // Line height is taken from the pictogram height
            Bitmap bm = BitmapFactory.decodeResource(getResources(), pict2res(1));
            // The line height is the pixel height of pictogram 1, so all text and row metrics
            // follow that bitmap's density. In edit mode it stays 0.
            mLineHeight = bm.getHeight();
            mTextSize = mLineHeight;
            mRNRenderer = new RouteNumberRenderer();
            setOnTouchListener(this);
        }
    }

    /**
     * Draws the exit direction arrow on the left side, vertically centered in the table content.
     *
     * @param canvas       Canvas to draw arrow to, null if we just want to calculate dimensions
     * @param direction    Exit direction in degrees
     * @param dimensionsOnly If true, only dimensions are calculated
     * @param tableContentHeight Height the arrow is vertically centered in
     * @return Width occupied by the arrow (all the space to the right of the arrow is free to use)
     */
    private int drawArrow(Canvas canvas, int direction, boolean dimensionsOnly, int tableContentHeight) {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

        // Normalize exit direction to our fixed values
        float normalizedDirection;
        // Directions are snapped to the nearest 45 degree step. For example, 30 becomes 45 and is
        // drawn rotated by 225. Negative values and values of 337.5 or more fall back to 0.
        if (direction >= 0 && direction < 22.5)
            normalizedDirection = 0;
        else if (direction >= 22.5 && direction < 67.5)
            normalizedDirection = 45;
        else if (direction >= 67.5 && direction < 112.5)
            normalizedDirection = 90;
        else if (direction >= 112.5 && direction < 157.5)
            normalizedDirection = 135;
        else if (direction >= 157.5 && direction < 202.5)
            normalizedDirection = 180;
        else if (direction >= 202.5 && direction < 247.5)
            normalizedDirection = 225;
        else if (direction >= 247.5 && direction < 292.5)
            normalizedDirection = 270;
        else if (direction >= 292.5 && direction < 337.5)
            normalizedDirection = 315;
        else
            normalizedDirection = 0;

        // The arrow path points up at 0, so adding 180 turns it to point down when the exit
        // direction is 0.
        float arrowDirection = normalizedDirection + 180; // rotate the arrow by 180 deg

        final float scale = getResources().getDisplayMetrics().density;
        // With mLineHeight 40 px and density 2, the height is (80 + 24) / 2 = 52 px and the width
        // is 52 - 16 = 36 px. The arrow therefore scales with the pictogram height.
        int arrowHeight = (int) ((2 * mLineHeight) + (ARROW_SIZE * scale)) / 2;
        int arrowWidth = (int) (arrowHeight - (TEXT_MARGIN_AFTER * scale));
        RectF arrowBounds = new RectF();
        Path pathArrow = newArrow(arrowWidth, arrowHeight, arrowDirection, arrowBounds);
        Matrix matrix = new Matrix();
        // Width always occupied for arrow
        matrix.setTranslate(ARROW_SIZE * scale, (tableContentHeight - arrowBounds.height())/2f);
        pathArrow.transform(matrix);

        // When measuring only, the path is still built so the bounds are correct, but nothing
        // touches the canvas.
        if ((canvas != null) && (!dimensionsOnly)) {
            canvas.drawPath(pathArrow, mPaint);
        }

        // The returned width covers the left gap plus the rotated and squeezed arrow bounds. It
        // does not depend on tableContentHeight, which only moves the arrow vertically.
        return (int) (arrowBounds.width() + ARROW_SIZE * scale);
    }

    /**
     * Draws or measures signpost object (arrow and text).
     * @param canvas Canvas to draw on
     * @param dimensionsOnly If true, only dimensions are calculated
     * @return dimensions[0] = width including line width and corners rounding, dimensions[1] = height of signpost content
     */
    private int[] drawSignpost(Canvas canvas, boolean dimensionsOnly) {
        int dimensions[] = {0, 0};
        Rect textBounds = new Rect();
        Signpost[][] signs = mSigns;

        final float scale = getResources().getDisplayMetrics().density;

        // Get the offset for the text
        int textPixelsOffset = drawArrow(canvas, mDirection, true, 0);
        int textBlockHeight = mLineHeight; // Minimum text / image block height

        // ARROW_SIZE is added again on top of the arrow width, which already includes one
        // ARROW_SIZE gap. This leaves a margin between the arrow and the text.
        int tableContentLeft = (int) (ARROW_SIZE * scale + textPixelsOffset);
        int tableContentTop = (int) (textBlockHeight + TABLE_MARGIN_TOP * scale); // Baseline of the first row

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(mLineHeight); // draw signpost using full size

        int signpostX = tableContentLeft;
        int signpostY = tableContentTop;
        int signpostWidth = 0;
        // This flag is not reset per row, so a type 7 road number at the end of a row also
        // suppresses the first road number of the next row.
        boolean skipNextRoadNumber = false; // set after a road number of type 7, kept across rows
        for( int row = 0; row < signs.length; row++ ) {
            // If there is road number in a row, increase the text height of the row to fit the road number height
            for( Signpost sign : signs[row] ) {
                if( sign.type() == 15 ) {
                    int roadNumberStyleId = getRoadNumberType(signs[row], sign.destsq());
                    if( RouteNumberColors.getRouteNumberStyle( roadNumberStyleId ) != null )	{
                        textBlockHeight = (int) Math.max(textBlockHeight, mLineHeight + (ROAD_NUMBER_SIZE+TEXT_MARGIN_BETWEEN_LINES)*scale);
                    }
                }
            }

            int rowStartX = tableContentLeft; // X position where wrapped text continues
            int previousType = 0;
            boolean writenSomething = false; // If we wrote something meaningful in current row
            for (Signpost item : signs[row]) {
                int type = item.type();
                switch (type) {
                    case 3: // text or country code
                    case 4:
                    case 6: {
                        boolean drawnAsCountry = false;
                        if (type == 3) {
                            for (String country : Signpost.SIGNPOST_COUNTRIES) {
                                if (item.value().compareTo(country) == 0) {
                                    mPaint.getTextBounds(item.value(), 0, item.value().length(), textBounds);
                                    if (!dimensionsOnly) {
                                        // Draw filled oval
                                        mPaint.setStyle(Paint.Style.FILL);
                                        mPaint.setColor(Color.WHITE);
                                        RectF rectFill = new RectF();
                                        rectFill.left = signpostX;
                                        rectFill.right = rectFill.left + (COUNTRY_OVAL_WIDTH * scale);
                                        // The oval extends COUNTRY_OVAL_HEIGHT -
                                        // COUNTRY_OVAL_ALIGN dp above the baseline and
                                        // COUNTRY_OVAL_ALIGN dp below it. With the current values,
                                        // that is 18 dp above and 7 dp below.
                                        rectFill.top = signpostY + ((COUNTRY_OVAL_ALIGN - COUNTRY_OVAL_HEIGHT) * scale);
                                        rectFill.bottom = signpostY + (COUNTRY_OVAL_ALIGN * scale);
                                        canvas.drawOval(rectFill, mPaint);

                                        // Draw oval border and country code
                                        mPaint.setTextSize(mLineHeight);
                                        mPaint.setStyle(Paint.Style.STROKE);
                                        mPaint.setColor(Color.BLACK);
                                        canvas.drawOval(rectFill, mPaint);
                                        mPaint.setStyle(Paint.Style.FILL);
                                        mPaint.setTextAlign(Paint.Align.CENTER);
                                        // Country codes use 75% of the line height so they fit
                                        // inside the oval. The paint is restored afterwards
                                        // because later items rely on left alignment and full
                                        // size.
                                        mPaint.setTextSize(((float) mLineHeight) * 0.75f);
                                        float centerX = (rectFill.left + rectFill.right)/2f;
                                        canvas.drawText(item.value(), centerX, signpostY, mPaint);
                                        // Draw back default settings
                                        mPaint.setTextAlign(Paint.Align.LEFT);
                                        mPaint.setTextSize(mLineHeight);
                                        mPaint.setColor(Color.WHITE);
                                    }

                                    // The next item starts after the oval plus twice the text
                                    // margin. Wrapped text in this row also returns to this x
                                    // instead of the row start.
                                    rowStartX = (int) (signpostX + (COUNTRY_OVAL_WIDTH + TEXT_MARGIN_AFTER * 2) * scale);
                                    signpostX = rowStartX;

                                    writenSomething = true;
                                    drawnAsCountry = true;
                                    // Only the first matching country code is handled, and the
                                    // rest of the country list is skipped.
                                    break;
                                }
                            }
                        }
                        if (!drawnAsCountry) {
                            // Two consecutive items of the same text type are stacked vertically
                            // rather than placed side by side. Each stacked line starts again at
                            // the default line height.
                            if (previousType == type) {
                                // Previous item has the same type, so continue on a new line below it
                                signpostX = rowStartX;
                                signpostY += textBlockHeight + TEXT_MARGIN_BETWEEN_LINES*scale;
                                textBlockHeight = mLineHeight;
                            }
                            // Draw the text
                            mPaint.getTextBounds(item.value(), 0, item.value().length(), textBounds);
                            if (!dimensionsOnly)
                                canvas.drawText(item.value(), signpostX, signpostY + (textBlockHeight - mLineHeight)/2, mPaint);
                            rowStartX = signpostX;
                            signpostX += textBounds.width() + TEXT_MARGIN_AFTER * scale;
                            writenSomething = true;
                        }
                        break;
                    }
                    case 2: { // pictogram
                        // Draw icon
                        int pictogram = pict2res(Integer.parseInt(item.value()));
                        if (pictogram != -1) {
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), pictogram);
                            if (!dimensionsOnly)
                                canvas.drawBitmap(bmp, signpostX, signpostY - bmp.getHeight(), mPaint);
                            signpostX += bmp.getWidth() + PICTOGRAM_MARGIN * scale;
                            writenSomething = true;
                        }
                        break;
                    }
                    case 1: // exit
                    case 10: {
                        // Draw the text
                        String value = item.value();
                        // The comparison is case-insensitive, so values such as "EXIT 5" are left
                        // unchanged.
                        if (!value.toLowerCase().startsWith("exit")) // Some maps have value "Exit X", some have "X"
                            value = "Exit " + item.value();
                        mPaint.getTextBounds(value, 0, value.length(), textBounds);
                        if (!dimensionsOnly)
                            canvas.drawText(value, signpostX, signpostY + (textBlockHeight - mLineHeight)/2, mPaint);
                        signpostX += textBounds.width() + TEXT_MARGIN_AFTER * scale;

                        writenSomething = true;
                        break;
                    }
                    case 7: // road numbers
                    case 15: {
                        // A road number following a road number of type 7 is skipped
                        if( skipNextRoadNumber ) {
                            skipNextRoadNumber = false;
                            break;
                        }

                        int roadNumberStyleId = getRoadNumberType(signs[row], item.destsq());

                        // Draw road number
                        Rect rectFill = new Rect(signpostX,
                                signpostY - mLineHeight,
                                signpostX,
                                signpostY - mLineHeight);

                        if (mRNRenderer.drawRoadNumber(getResources(), canvas, mPaint, rectFill, item.value(), roadNumberStyleId, dimensionsOnly, mTextSize)) {
                            // Draw succeeded
                            signpostX += rectFill.width() + ROAD_NUMBER_MARGIN * scale;
                            // The row height can also grow here if the rendered number is taller
                            // than the pre-pass estimate.
                            textBlockHeight = Math.max(textBlockHeight, rectFill.height() + (int) (TEXT_MARGIN_BETWEEN_LINES * scale));
                            writenSomething = true;
                        } else {
                            // Draw road number failed, so just write the value
                            if (item.value().length() > 0) {
                                mPaint.getTextBounds(item.value(), 0, item.value().length(), textBounds);

                                if (!dimensionsOnly)
                                    canvas.drawText(item.value(), signpostX, signpostY + (textBlockHeight - mLineHeight)/2, mPaint);
                                signpostX += textBounds.width() + TEXT_MARGIN_AFTER * scale;
                                writenSomething = true;
                            }
                        }

                        if (type == 7)
                            skipNextRoadNumber = true;
                        break;
                    }
                }
                previousType = type;
                // Save max signpost width
                signpostWidth = Math.max(signpostWidth, signpostX);
            }
            // Move to the next row
            if( writenSomething ) {
                signpostY += textBlockHeight + TEXT_MARGIN_BETWEEN_LINES*scale;
                textBlockHeight = mLineHeight;
                signpostX = tableContentLeft;
            }

            // When minimized, only the first two merged rows are laid out. This affects both
            // measuring and drawing.
            if( mMinimized && row == 1 )
                break;
        }

        // Always draw arrow, but this time over drawn background
        drawArrow(canvas, mDirection, dimensionsOnly, signpostY);

        // This is the baseline position after the last row plus the row spacing, and it is used as
        // the table height.
        dimensions[1] = signpostY;
        // Add right edge
        dimensions[0] = signpostWidth + (int)((TABLE_CORNERS_ROUND+TABLE_LINE_WIDTH)*scale);

        return dimensions;
    }

    /**
     Fetches road number type for the road number item which is located on the same row at mSigns array.
     If an item of type 5 is located at the same position in array (destsq is the same for both items),
     its value is used as road number type.
     @param signpostLine One row of signpost array
     @param destsq Destination Square of the road number item
     @return road number type, or 0 if not found
     */
    private int getRoadNumberType(Signpost[] signpostLine, int destsq) {
        // Type 5 items are never drawn themselves. They only supply the style id for the road
        // number with the same destsq. A non-numeric value makes parseInt throw.
        for (Signpost stateRoute : signpostLine)
            if (stateRoute.type() == 5)
                if (destsq == stateRoute.destsq()) {
                    int r = Integer.parseInt(stateRoute.value());
                    return r;
                }

        return 0;
    }

    /**
     * Creates an arrow path of given dimensions pointing up, rotates it, shifts it to non-negative x
     * and squeezes it horizontally to at most 1.5 times sizeX.
     * @param sizeX Width dimension
     * @param sizeY Height dimension
     * @param rotDegrees Rotation of arrow (0 = top, counter-clockwise)
     * @param outBounds Arrow real bounds
     * @return Path object representing the arrow
     */
    private Path newArrow(int sizeX, int sizeY, float rotDegrees, RectF outBounds) {
        float width = sizeX;
        float maxWidth = 1.5f * width; // Arrow is squeezed horizontally when wider than this
        // Integer division truncates, so for an odd sizeY the head base is half a pixel above the
        // true middle.
        int halfY = sizeY / 2;

        // Create arrow without rotation
        Path path = new Path();
        float tipX = sizeX / 2;
        path.moveTo(tipX, 0); // Top head point
        float headBaseY = halfY;
        path.lineTo(0, headBaseY); // Left head edge
        // For sizeX 36: (int)(19.8) / 2 = 9, so the trunk spans x 9 to 27 and is about 55% of the
        // head width.
        int trunkOffset = (int) (0.55f * width) / 2;
        float trunkLeft = trunkOffset;
        path.lineTo(trunkLeft, headBaseY); // Beginning of trunk
        float bottomY = sizeY;
        path.lineTo(trunkLeft, bottomY);
        float trunkRight = sizeX - trunkOffset;
        path.lineTo(trunkRight, bottomY); // Right bottom
        path.lineTo(trunkRight, headBaseY);
        path.lineTo(width, headBaseY); // Right head edge
        path.lineTo(tipX, 0);

        // Rotate the path
        Matrix matrix = new Matrix();
        // The rotation pivots on the centre of the head base. Rotated points may get negative
        // coordinates, which the next step corrects.
        matrix.setRotate(-rotDegrees, tipX, headBaseY);
        path.transform(matrix);

        // Move the rotated arrow to non-negative x
        path.computeBounds(outBounds, true);
        // Only x is normalised. Negative y is left as it is, and the caller's translation handles
        // the vertical position.
        if (outBounds.left < 0) {
            path.offset(-outBounds.left, 0);
        }

        // Squeeze the arrow if it is too wide
        path.computeBounds(outBounds, true);
        if (outBounds.width() > maxWidth) {
            Matrix squeeze = new Matrix();
            // Only the x axis is scaled, so the height stays at sizeY after squeezing.
            squeeze.setScale(maxWidth / outBounds.width(), 1);
            path.transform(squeeze);
        }
        // The bounds are computed again so the caller gets the final size after shifting and
        // squeezing.
        path.computeBounds(outBounds, true);

        return path;
    }

    public static void setSignpost(Signpost[][] signposts, int direction) { // direction = exit direction
        // mSigns and mDirection are static and written here from the navigation callback thread.
        // onDraw checks mSigns under the same lock.
        synchronized(mLock) {
            try {
                // Rows are merged into one until a row contains one of the types below;
                // such a row closes the current merged row
                ArrayList<ArrayList<Signpost>> signposts_new = new ArrayList<ArrayList<Signpost>>();
                ArrayList<Signpost> signposts_row = new ArrayList<Signpost>();
                // Rows without any type 1, 2, 3, 4, 6 or 10 item, for example rows with only road
                // numbers, are carried forward. They are merged into the front of the next row
                // that closes.
                for (Signpost[] signpostLine : signposts) {
                    // [Row signposts]
                    boolean prependRow = false; // Close the merged row after this row
                    for (Signpost sign : signpostLine) {
                        // [Column signposts]
                        int type = sign.type();

                        if ((type == 1) ||
                                (type == 2) ||
                                (type == 3) ||
                                (type == 4) ||
                                (type == 6) ||
                                (type == 10)) {
                            prependRow = true;
                        }
                        signposts_row.add(sign);
                    }
                    if (prependRow) {
                        if (!signposts_row.isEmpty())
                            signposts_new.add(signposts_row);
                        signposts_row = new ArrayList<Signpost>(); // Initialize new signpost row
                    }
                }
                // Items left over after the last closing row form a final row of their own.
                if (!signposts_row.isEmpty())
                signposts_new.add(signposts_row);

                Signpost[][] signs = new Signpost[signposts_new.size()][];
                for (int i = 0; i < signposts_new.size(); i++) {
                    signs[i] = new Signpost[signposts_new.get(i).size()];
                    for (int j = 0; j < signposts_new.get(i).size(); j++) {
                        signs[i][j] = signposts_new.get(i).get(j);
                    }
                }
                mSigns = signs;
            }
            catch (Exception e) {
                // If merging fails, the unmerged input is shown as it is.
                mSigns = signposts;
            }

            mDirection = direction;
        }
    }

    /**
     * Convert pictogram type to corresponding drawable resource
     * @param pictogram   Pictogram type from Signpost data
     * @return	Drawable resource or -1 if resource not found.
     */
    private int pict2res (int pictogram) {

        switch (pictogram) {
            case 1: return R.drawable.sp_airport;
            case 2: return R.drawable.sp_bus;
            case 3: return R.drawable.sp_ferry;
            // Types 3 and 4 share the same ferry icon.
            case 4: return R.drawable.sp_ferry;
            case 5: return R.drawable.sp_firstaid;
            case 6: return R.drawable.sp_harbour;
            case 7: return R.drawable.sp_hospital;
            case 8: return R.drawable.sp_hotel;
            case 9: return R.drawable.sp_industrialarea;
            case 10: return R.drawable.sp_info;
            case 11: return R.drawable.sp_parking;
            case 12: return R.drawable.sp_petrol;
            case 13: return R.drawable.sp_railway;
            case 14: return R.drawable.sp_restarea;
            case 15: return R.drawable.sp_restaurant;
            case 16: return R.drawable.sp_toilets;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (this.isInEditMode()) {
            // In the layout editor just draw a red rectangle
            mPaint.setColor(Color.rgb(150, 0, 0));

            mPaint.setStyle(Paint.Style.FILL);
            mCanvasRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRect(mCanvasRect, mPaint);
            return;
        }

        // mSigns can be updated from separate thread
        boolean showSign = false;
        synchronized(mLock) {
            if (mSigns != null) {
                showSign = true;
            }
        }
        if (!showSign)
            return;

        if (HUD.isActive()) {
            // The vertical flip is applied before any other transform, so everything below,
            // including the lane panel offset, is mirrored.
            if (HUD.isMirrored(this.getContext())) { // On mirrored HUD, flip vertically
                canvas.translate(0,getHeight());
                canvas.scale(1,-1);
            }
        }
        else { // Outside HUD mode the signpost is drawn at 75% size
            // This scale applies to the whole drawing. Measured and touch dimensions stay in
            // unscaled units.
            canvas.scale(0.75f,0.75f);
        }

        // A measuring pass runs first so the background and border can be sized before the content
        // is drawn over them.
        int dimensions[] = drawSignpost(null, true);
        mFrame.left = 0;
        mFrame.right = getWidth();
        mFrame.top = 0;
        mFrame.bottom = dimensions[1]; // bottom of the signpost

        final float scale = getResources().getDisplayMetrics().density;

        // Push the signpost below the lane panel when it overlaps
        if (mLanePanel != null && getWidth() > mLanePanel.getLeftPosition())
            canvas.translate(0, mLanePanel.getHeight());

        // Draw signpost table background (darker in HUD mode)
        mPaint.setColor(Color.argb(150, 0, 0, HUD.isActive() ? 64 : 192));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(mFrame, mPaint);
        // Draw signpost table border
        mPaint.setColor(Color.rgb(255, 255, 255));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(TABLE_LINE_WIDTH * scale);
        // The border is inset by line width plus corner radius, so the stroke and rounded corners
        // stay inside the view.
        mFrame.inset((TABLE_LINE_WIDTH+TABLE_CORNERS_ROUND)*scale, (TABLE_LINE_WIDTH+TABLE_CORNERS_ROUND)*scale);
        canvas.drawRoundRect(mFrame, TABLE_CORNERS_ROUND*scale, TABLE_CORNERS_ROUND*scale, mPaint);

        drawSignpost(canvas, false);
    } // onDraw

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // mSigns is read here without the lock. Only null is checked.
        boolean showSign = (mSigns != null);
        if (showSign) {
            // The height is set to the full display height, and the real drawing height is bounded
            // by the content, not the view.
            MapActivity.getInstance().getWindowManager().getDefaultDisplay().getSize(mSize);
            height = mSize.y;

            int dimensions[] = drawSignpost(null, true);
            width = dimensions[0];
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onNewSignpost(Signpost[][] signposts, int exitSq) {
        setSignpost(signposts, exitSq);
        // Layout must be requested on the UI thread, while postInvalidate may be called from any
        // thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                SignpostPanel.this.requestLayout(); // re-measure with the new signpost size
            }
        });
        postInvalidate();
    }

    @Override
    public void onShowSignpost(final boolean show) {
        // Change visibility on the UI thread
        this.post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the posted task executes, so data arriving in between is
                // taken into account.
                boolean showSign = (mSigns != null);
                if (showSign) {
                    SignpostPanel.this.setVisibility(show ? VISIBLE : GONE);
                } else {
                    SignpostPanel.this.setVisibility(GONE); // never show anything that has no data
                }

                postInvalidate();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            int[] dims = drawSignpost(null, true);

            if (mLanePanel != null &&
                    this.getWidth() > mLanePanel.getLeftPosition()) // the signpost is drawn below the lane panel
                dims[1] += mLanePanel.getHeight();

            // Taps at or above the bottom of the content toggle minimized mode. Taps below it fall
            // through and return false.
            if (motionEvent.getY() <= dims[1]) {
                // Toggle between full and minimized signpost
                mMinimized = !mMinimized;
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        SignpostPanel.this.requestLayout(); // re-measure with the new signpost size
                    }
                });
                postInvalidate();
                return true;
            }
        } else
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                return true;

        return false;
    }

    public void setLanePanel(LanePanel lanePanel) {
        this.mLanePanel = lanePanel;
    }
}
