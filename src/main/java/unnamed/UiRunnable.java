/*
 * Packs many unrelated jobs into one Runnable. The byte kind, fixed at construction, picks the
 * case that run() executes, and target is cast to the type that case needs, so a mismatched pair
 * throws ClassCastException. Some cases are quick UI updates; others block their thread: the
 * reference-queue cleaner, the archive checks and the once-a-second panel refresh. The archive
 * checks post new instances whose target is the checking runnable itself, so kinds 5 and 7 reach
 * their object through target.target. Kinds 3 and 25 re-post this same instance each frame.
 */
package unnamed;

import android.widget.TextView;
import java.io.File;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.SpecialEffectsController;
import androidx.preference.EditTextPreferenceDialogFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.gps.GPSActivity;
import com.altevo.navigator.map.InfoPanel;
import com.altevo.navigator.map.gles.GLESRenderer;
import com.altevo.navigator.myplaces.FavouritesFragment;
import com.altevo.navigator.odometer.HistoryFragment;
import com.altevo.navigator.preferences.CheckMcasDialogFragment;
import com.altevo.navigator.preferences.CompassActivity;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;
import com.altevo.navigator.utils.HorizontalCarouselRecyclerView;

import java.lang.ref.ReferenceQueue;
import java.util.WeakHashMap;

public final class UiRunnable implements Runnable {
    /**
     * Object the chosen case works on. Its type differs per kind, and for several kinds (such as
     * 5, 7, 14 and 27) it is a holder whose field leads to the object acted on.
     */
    public final Object target;
    /**
     * Case selector: 0 to 28 each have a case, and any other value, negative bytes included, runs
     * the default branch.
     */
    public final byte kind;

    public UiRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Asks the map view held by MapActivity to redraw; nothing happens when there is none.
     */
    private static void redrawMap() {
        MapController2 view = com.altevo.navigator.map.MapActivity.getMapView();
        if (view != null) {
            view.redraw();
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Ends the grace period, then runs the collection; the flag is cleared first, so
                // it is already false while gcFragments runs.
                FragmentGarbageCollector fragmentGarbageCollector = (FragmentGarbageCollector) target;
                fragmentGarbageCollector.mIsInGracePeriod = false;
                fragmentGarbageCollector.gcFragments();
                return;
            }
            case 1: {
                Object object;
                // The pending value is taken and reset to NOT_SET under the data lock, so a value
                // posted after this point waits for the next run. setValue is called outside the
                // lock.
                synchronized (((ObservableValue) target).mDataLock) {
                    object = ((ObservableValue) target).mPendingData;
                    ((ObservableValue) target).mPendingData = ObservableValue.NOT_SET;
                }
                ((ObservableValue) target).setValue(object);
                return;
            }
            case 2: {
            ActiveResourceCleaner referenceCleaner = (ActiveResourceCleaner) target;
            // The loop has no normal exit, so control never reaches case 3. remove() blocks until
            // a reference is enqueued, and each one is cast to TrackedReference and handed to
            // cleanup. An interrupt only sets the thread's flag again; any other exception leaves
            // run().
            while (true) {
                try {
                    referenceCleaner.cleanup((TrackedReference) ((ReferenceQueue<Object>) referenceCleaner.queue).remove());
                } catch (InterruptedException interruptedException) {
                    Thread.currentThread().interrupt();
                }
            }
            }

            case 3: {
            // Drives an auto-scroll one animation frame at a time: each pass scrolls by an amount
            // taken from the fade curve and re-posts itself until running is cleared.
            SmoothScrollAnimator smoothScrollAnimator = (SmoothScrollAnimator) target;
            TouchForwardingView view = smoothScrollAnimator.touchView;
            FadeAnimation fade = smoothScrollAnimator.fade;
            if (smoothScrollAnimator.running) {
                // On the first frame the fade starts now, with no fade-out (fadeOutStartTime -1)
                // and a final level of 0.5. endTime also serves as the time of the last scroll
                // step.
                if (smoothScrollAnimator.firstFrame) {
                    smoothScrollAnimator.firstFrame = false;
                    long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    fade.startTime = currentAnimationTimeMillis;
                    fade.fadeOutStartTime = -1L;
                    fade.endTime = currentAnimationTimeMillis;
                    fade.finalLevel = 0.5f;
                }

                // Goes on while no fade-out has begun (start time zero or less) or the fade-out
                // has not yet lasted fadeOutDuration; past that point running is cleared.
                if (fade.fadeOutStartTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= fade.fadeOutStartTime + fade.fadeOutDuration) {
                    // When shouldContinue reports false, running is cleared and nothing is posted,
                    // so the chain of frames ends.
                    if (!smoothScrollAnimator.shouldContinue()) {
                        smoothScrollAnimator.running = false;
                    } else {
                        // A pending cancel sends the touch view one ACTION_CANCEL event (action 3)
                        // at 0,0, then recycles the event back to the MotionEvent pool.
                        if (smoothScrollAnimator.cancelPending) {
                            smoothScrollAnimator.cancelPending = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent e = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(e);
                            e.recycle();
                        }

                        // An endTime of zero means the fade was never started; the error is
                        // reported and no new frame is posted.
                        if (fade.endTime == 0) {
                            Logger2.reportError("Cannot compute scroll delta before calling start()");
                        } else {
                            long frameTime = AnimationUtils.currentAnimationTimeMillis();
                            float alpha = fade.alphaAt(frameTime);
                            long elapsed = frameTime - fade.endTime;
                            fade.endTime = frameTime;
                            // weight = 4a(1 - a), which is zero at alpha 0 and 1 and peaks at 1
                            // for alpha 0.5. Example: alpha 0.25 gives 0.75; with 16 ms elapsed
                            // and targetValue 2 the step is 0.75 × 16 × 2 = 24 pixels, and the
                            // cast truncates toward zero.
                            float weight = 4f * alpha + -4f * alpha * alpha;
                            int deltaInt = (int) (weight * elapsed * fade.targetValue);
                            smoothScrollAnimator.recyclerView.scrollListBy(deltaInt);
                            // Re-posts this same instance for the next animation frame.
                            view.postOnAnimation(this);
                        }
                    }
                } else {
                    smoothScrollAnimator.running = false;
                }
            }

            return;
            }
            case 4: {
            BottomSheetSettler bottomSheetSettler = (BottomSheetSettler) target;
            bottomSheetSettler.pending = false;
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) bottomSheetSettler.sheet;
            ViewDragHelper dragCallback = bottomSheetSettler.dragHelper;
            // While continueSettling(true) reports that the drag helper is still moving, settle is
            // called again with the same target state. Once it has finished, a sheet left in
            // STATE_SETTLING is given the target state directly.
            if (dragCallback != null && dragCallback.continueSettling(true)) {
                bottomSheetSettler.settle(bottomSheetSettler.targetState);
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                bottomSheetBehavior.setState(bottomSheetSettler.targetState);
            }
            return;
            }
            case 5: {
            // Target is the kind 6 runnable that posted this one, so its target is the fragment;
            // state becomes 3 before any dialog is shown.
            final CheckMcasDialogFragment fragment = (CheckMcasDialogFragment) ((UiRunnable) target).target;
            fragment.state = 3;
            if (fragment.results.isEmpty()) {
                // With no failed archives, a message dialog handled by a kind 1 ClickHandler is
                // shown and the fragment is dismissed with state loss allowed.
                DialogUtils.createMessageDialog(fragment.getContext(), 0, R.string.mca_check_passed, 0, new ClickHandler(this, (byte) 1)).show();
                fragment.dismissAllowingStateLoss();
            } else {
                // Lists at most three failed file names, comma-separated, and adds ",..." when
                // there are more. Example with four failures x, y, z and w: the failed text
                // followed by " (x.mca,y.mca,z.mca,...)".
                String str = fragment.getContext().getString(R.string.mca_check_failed) + " (";
                for (int i = 0; i < Math.min(fragment.results.size(), 3); ++i) {
                    if (i > 0) {
                        str = str + ",";
                    }
                    str = str + new File(fragment.results.get(i)).getName();
                }
                if (fragment.results.size() > 3) {
                    str = str + ",...";
                }
                String message = str + ")";
                // The yes/no dialog's answer is handled by a MultiTypeHolder of kind 9 wrapping
                // this runnable.
                DialogUtils.createYesNoDialogText(fragment.getContext(), fragment.getContext().getString(R.string.app_name), message, new MultiTypeHolder(this, (byte) 9)).show();
            }
            return;
            }
            case 6: {
            // Runs off the UI thread: it posts progress through runOnUiThread and later sleeps
            // while waiting.
            CheckMcasDialogFragment checkMcasFragment = (CheckMcasDialogFragment) target;
            int i = 0;
            // Checks the archives in list order and stops early once checking turns true; each
            // path that fails Core.checkArchiveIntegrity is added to results.
            while (!checkMcasFragment.checking && i < checkMcasFragment.mcas.size()) {
                String name = new File(checkMcasFragment.mcas.get(i)).getName();
                Activity activity = checkMcasFragment.getActivity();
                // Progress is posted only while the fragment still has an activity; the integrity
                // check runs either way.
                if (activity != null) {
                    ProgressUpdateRunnable progressTask = new ProgressUpdateRunnable((byte) 2, i, checkMcasFragment, name);
                    activity.runOnUiThread(progressTask);
                }

                if (!Core.checkArchiveIntegrity(checkMcasFragment.mcas.get(i))) {
                    checkMcasFragment.results.add(checkMcasFragment.mcas.get(i));
                }
                i++;
            }
            // A run stopped through checking dismisses the dialog without showing any results.
            if (checkMcasFragment.checking) {
                checkMcasFragment.dismissAllowingStateLoss();
                return;
            }

            Activity activity = checkMcasFragment.getActivity();
            // With no usable activity, no result dialog can be posted, so state is set to 3 and
            // the wait is skipped.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                checkMcasFragment.state = 3;
                return;
            }

            // started is cleared before kind 5 is posted, so a true left over from earlier cannot
            // end the wait below at once.
            checkMcasFragment.started = false;
            Runnable res = new UiRunnable(this, (byte) 5);
            activity.runOnUiThread(res);
            // Block until the result dialog has been answered.
            while (!checkMcasFragment.started) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interruptedException) {
                    return;
                }
            }
            
            return;
            }
            case 7: {
            // Same as kind 5, but for McasCheckTask: target is the kind 8 runnable, and results
            // hold File objects rather than paths.
            McasCheckTask checkMcasTask = (McasCheckTask) ((UiRunnable) target).target;
            checkMcasTask.state = 3;
            if (checkMcasTask.results.isEmpty()) {
                // With no failures, a message dialog handled by a kind 2 ClickHandler is shown,
                // then the task is dismissed.
                DialogUtils.createMessageDialog(checkMcasTask.getContext(), 0, R.string.mca_check_passed, 0, new ClickHandler(this, (byte) 2)).show();
                checkMcasTask.dismiss();
            } else {
                String str = checkMcasTask.getContext().getString(R.string.mca_check_failed) + " (";
                for (int i = 0; i < Math.min(checkMcasTask.results.size(), 3); ++i) {
                    if (i > 0) {
                        str = str + ",";
                    }
                    str = str + ((File) checkMcasTask.results.get(i)).getName();
                }
                if (checkMcasTask.results.size() > 3) {
                    str = str + ",...";
                }
                String message = str + ")";
                // The answer to the yes/no dialog goes to an ErrorHandlerHolder of kind 8 wrapping
                // this runnable.
                DialogUtils.createYesNoDialogText(checkMcasTask.getContext(), checkMcasTask.getContext().getString(R.string.app_name), message, new ErrorHandlerHolder(this, (byte) 8)).show();
            }
            return;
            }
            case 8: {
            // Startup stage handed to continueInit once this check is over.
            StartupStage startupStage = StartupStage.CHECK_MCAS;
            McasCheckTask checkMcasFragment = (McasCheckTask) target;
            // Unlike kind 6, the activity comes from the task itself and progress is always posted
            // to it.
            final Activity activity = checkMcasFragment.activity;
            int fileIndex = 0;
            // Archives are File objects here: their absolute paths are checked, and each failing
            // file is added to results.
            while (!checkMcasFragment.checking && fileIndex < checkMcasFragment.mcas.size()) {
                File file = (File) checkMcasFragment.mcas.get(fileIndex);
                String name = file.getName();
                activity.runOnUiThread(new ProgressUpdateRunnable((byte) 3, fileIndex, checkMcasFragment, name));
                if (!Core.checkArchiveIntegrity(file.getAbsolutePath())) {
                    checkMcasFragment.results.add(file);
                }
                ++fileIndex;
            }
            // A full pass (checking still false) shows the result dialog through kind 7 and waits
            // for the answer; an early stop skips the dialog.
            if (!checkMcasFragment.checking) {
                checkMcasFragment.started = false;
                activity.runOnUiThread(new UiRunnable(this, (byte) 7));
                // Block until the result dialog has been answered.
                while (!checkMcasFragment.started) {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException interruptedException) {
                        break;
                    }
                }
                // Startup continues after an answer or an interrupt; the flag is cleared first so
                // continueInit runs once per flag set.
                if (checkMcasFragment.continueStartup) {
                    checkMcasFragment.continueStartup = false;
                    NavigatorApplication.instance.continueInit(startupStage);
                }
            } else {
                // On an early stop, startup still resumes when continueStartup is set, and the
                // task is then dismissed.
                if (checkMcasFragment.continueStartup) {
                    checkMcasFragment.continueStartup = false;
                    NavigatorApplication.instance.continueInit(startupStage);
                }
                checkMcasFragment.dismiss();
            }

            return;
            }
            case 9: {
            CompassActivity calibrateActivity = (CompassActivity) target;
            // The progress bar shows the compass accuracy, and at accuracy 1 or more the text
            // gains the ok label. Example: accuracy 0 gives the status text alone; accuracy 2
            // gives the status, a space, then ok.
            calibrateActivity.calibrationStatus.setProgress(CompassSensor.getAccuracy());
            String resText = calibrateActivity.getString(R.string.compass_calibration_status);
            if (CompassSensor.getAccuracy() >= 1) {
                resText = resText + " " + calibrateActivity.getString(android.R.string.ok);
            }

            calibrateActivity.calibrationText.setText(resText);
            return;
            }
            case 10: {
            DialogFragment dialogFragment = (DialogFragment) target;
            // Calls onDismiss with the current dialog directly; when there is no dialog, nothing
            // happens.
            if (dialogFragment.getDialog() != null) {
                dialogFragment.onDismiss(dialogFragment.getDialog());
            }
            return;
            }
            case 11: {
            TouchForwardingView touchForwardingView = (TouchForwardingView) target;
            // Drops the forwarding target, then recomputes the drawable state so the view's look
            // follows the change.
            touchForwardingView.forwardTarget = null;
            touchForwardingView.drawableStateChanged();
            return;
            }
            case 12: {
            // Shows the keyboard for the dialog's text field once it has the focus.
            android.app.Dialog dialog = ((EditTextPreferenceDialogFragmentCompat) target).getDialog();
            // The field is looked up by the platform id android.R.id.edit; without a dialog, a
            // focused field or the input service, no keyboard is requested.
            View editText = dialog != null ? dialog.findViewById(android.R.id.edit) : null;
            if (editText != null && editText.isFocused()) {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
            }
            return;
            }
            case 13: {
            AnimatorWrapper animatorWrapper = (AnimatorWrapper) target;
            ValueAnimator animator = animatorWrapper.animator;
            byte state = animatorWrapper.state;
            // State 1 cancels the animator and falls through to state 2, as there is no break.
            // Both set state 3 and animate from the current value down to 0 over 500 ms; for
            // example, cancelled at 0.7, it restarts from 0.7 to 0. Any other state does nothing,
            // and the animator must produce Float values or the cast throws.
            switch (state) {
              case 1:
                animator.cancel();
              case 2:
                animatorWrapper.state = 3;
                animator.setFloatValues(
                        (Float) animator.getAnimatedValue(),
                        0);
                animator.setDuration(500);
                animator.start();
                break;
            }
            return;
            }
            // The listener's fragmentHolder target is the favourites fragment, whose whole list is
            // rebound through notifyDataSetChanged.
            case 14:
            ((FavouritesFragment) ((FavouriteSaveListener) target).fragmentHolder.target).adapter.notifyDataSetChanged();
            return;
            case 15:
            // An imported file changed what the map shows: the map is redrawn.
            redrawMap();
            return;
            // Same map redraw as kind 15.
            case 16:
            redrawMap();
            return;
            case 17: {
            SpecialEffectsController controller = (SpecialEffectsController) target;
            // Runs the pending operations of the fragment container (none waiting: nothing happens).
            controller.executePendingOperations();
            return;
            }
            // Runs the fragment manager's queued transactions at once; FragmentManager requires
            // the main thread for this call.
            case 18:
            ((FragmentManager) target).executePendingTransactions();
            return;
            case 19:
                // Native renderer data is released only when a renderer exists and none is counted
                // as in use. The inner lock is on the same class and Java locks are reentrant, so
                // it cannot block.
                try {
                    synchronized (GLESRenderer.class) {
                        if (GLESRenderer.alreadyExists()) {
                            boolean inUse;
                            synchronized (GLESRenderer.class) {
                                inUse = GLESRenderer.renderer_counter > 0;
                            }

                            if (!inUse) {
                                GLESRenderer.jniClean();
                            }
                        }
                    }
                } finally {
                    // Being in finally, this always sets the flag to true and wakes every thread
                    // waiting on its monitor, even when the cleanup above throws. Both steps hold
                    // that monitor, as notifyAll requires.
                    Flag flag = (Flag) target;
                    synchronized (flag) {
                        ((Flag) target).value = true;
                        ((Flag) target).notifyAll();
                    }
                }

                return;
            case 20: {
                GpsLocationTracker gpsLocationTracker = (GpsLocationTracker) target;
                LocationManager locationManager = gpsLocationTracker.locationManager;
                // The poll thread starts before any updates are requested and keeps running even
                // if a request fails.
                final GpsPollThread gpsTask = new GpsPollThread(gpsLocationTracker);
                gpsTask.start();
                try {
                    // Each provider is registered only if the device has it, with updates at most
                    // every 1000 ms and no minimum distance; the tracker receives updates from
                    // both.
                    if (locationManager.getProvider("gps") != null) {
                        gpsLocationTracker.locationManager.requestLocationUpdates("gps", 1000, 0.0f, gpsLocationTracker);
                    }

                    if (locationManager.getProvider("network") != null) {
                        gpsLocationTracker.locationManager.requestLocationUpdates("network", 1000, 0.0f, gpsLocationTracker);
                    }
                } catch (SecurityException securityException) {
                    FileLogger.LOGGER.logException(securityException);
                }

                return;
            }
            case 21: {
            GPSActivity gpsActivity = (GPSActivity) target;
            // Every reading field is reset to the "---" placeholder.
            gpsActivity.longitudeView.setText("---");
            gpsActivity.latitudeView.setText("---");
            gpsActivity.azimuthView.setText("---");
            gpsActivity.altitudeView.setText("---");
            gpsActivity.speedView.setText("---");
            gpsActivity.satellitesView.setText("---");
            gpsActivity.gpstimeView.setText("---");
            return;
            }
            case 22:
            ((HistoryFragment)target).updateJourneysList();
            return;
            case 23: {
            int padding;
            HorizontalCarouselRecyclerView horizontalCarouselRecyclerView = (HorizontalCarouselRecyclerView) target;
            // Needs a laid-out first item; when there is no child yet, nothing is done and no
            // listener is added.
            View carouselChildItem = horizontalCarouselRecyclerView.getChildAt(0);
            if (carouselChildItem != null) {
                // Equal side padding of half the carousel width minus half an item width lets the
                // first and last items sit centred. Example: width 1080 and item 400 give 540 -
                // 200 = 340 on each side.
                padding = (horizontalCarouselRecyclerView.getWidth() / 2) - (carouselChildItem.getWidth() / 2);
                horizontalCarouselRecyclerView.setPadding(padding, 0, padding, 0);
                // While it scrolls, the item nearest the centre shows its texts white, the others grey.
                horizontalCarouselRecyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                        HorizontalCarouselRecyclerView carousel = (HorizontalCarouselRecyclerView) recyclerView;
                        int center = carousel.getWidth() / 2;
                        View nearest = null;
                        for (int i = 0; i < carousel.getChildCount(); i++) {
                            View child = carousel.getChildAt(i);
                            // The nearest child is the one whose centre lies closest to the
                            // carousel's centre; on a tie the earlier child is kept.
                            if (nearest == null || Math.abs((child.getLeft() + child.getRight()) / 2 - center) < Math.abs((nearest.getLeft() + nearest.getRight()) / 2 - center)) {
                                nearest = child;
                            }
                        }
                        // Colours change only when viewsToChangeColor is set, and each listed id
                        // found as a TextView in a child is recoloured.
                        for (int i = 0; i < carousel.getChildCount() && carousel.viewsToChangeColor != null; i++) {
                            View child = carousel.getChildAt(i);
                            for (int id : carousel.viewsToChangeColor) {
                                View text = child.findViewById(id);
                                if (text instanceof TextView) {
                                    ((TextView) text).setTextColor(child == nearest ? carousel.whiteColor : carousel.greyColor);
                                }
                            }
                        }
                    }
                });
                // Scrolls to the first item once the padding and the listener are in place.
                horizontalCarouselRecyclerView.scrollToPosition(0);
            }

            return;
            }
            case 24: {
            InfoPanel panel = (InfoPanel) target;
            // Once a second until the panel leaves its window or a newer refresh thread replaces this one.
            do {
                // Refreshes once before the condition is first checked, then sleeps a second,
                // blocking this thread; an interrupt ends the loop.
                panel.refreshValues();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interruptedException) {
                    return;
                }
            } while (panel.refreshThread == Thread.currentThread() && panel.isAttachedToWindow());
            return;
            }
            case 25: {
            RecyclerViewAutoScroller viewAutoScroller = (RecyclerViewAutoScroller) target;
            DialogBuilderWrapper wrapper = viewAutoScroller.interpolator;
            // With no dragged item, nothing is scrolled or re-posted, so the scrolling chain ends.
            if (viewAutoScroller.holder == null) {
                return;
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                // d is how long out-of-bounds scrolling has lasted; it is zero on the first step,
                // while lastScrollTime still holds Long.MIN_VALUE.
                long d = viewAutoScroller.lastScrollTime != Long.MIN_VALUE ? currentTimeMillis - viewAutoScroller.lastScrollTime : 0;
                RecyclerView.LayoutManager materialLayoutManager = viewAutoScroller.recyclerView.getLayoutManager();
                // The rect is created once and reused; calculateItemDecorationsForChild fills it
                // with the dragged item's decoration insets.
                Rect rect = viewAutoScroller.bounds;

                if (rect == null) {
                    rect = new Rect();
                    viewAutoScroller.bounds = rect;
                }

                View itemView = viewAutoScroller.holder.itemView;
                materialLayoutManager.calculateItemDecorationsForChild(itemView, rect);

                int intDx = 0;
                if (materialLayoutManager.canScrollHorizontally()) {
                    // x is the dragged item's current left edge. Dragging left (dx < 0) with the
                    // item past the start of the padded content gives a negative overshoot.
                    // Dragging right gives the overshoot past the padded right edge, or 0.
                    // Example: width 1000, no padding or insets, x 900 and item width 200 give 900
                    // + 200 - 1000 = 100 pixels to the right.
                    int x = (int) (viewAutoScroller.originX + viewAutoScroller.dx);
                    int pixelOffsetAtStart = (x - viewAutoScroller.bounds.left) - viewAutoScroller.recyclerView.getPaddingLeft();
                    if (!(viewAutoScroller.dx < 0 && pixelOffsetAtStart < 0)) {
                        if (viewAutoScroller.dx > 0) {
                            intDx = ((x + viewAutoScroller.holder.itemView.getWidth()) + viewAutoScroller.bounds.right) - (viewAutoScroller.recyclerView.getWidth() - viewAutoScroller.recyclerView.getPaddingRight());
                            if (intDx <= 0) {
                                intDx = 0;
                            }
                        }
                    } else {
                        intDx = pixelOffsetAtStart;
                    }
                }

                int dy = 0;
                if (materialLayoutManager.canScrollVertically()) {
                    // Same rule on the vertical axis, using top and bottom padding and insets.
                    int y = (int) (viewAutoScroller.originY + viewAutoScroller.dy);
                    int pixelOffsetAtTop = (y - viewAutoScroller.bounds.top) - viewAutoScroller.recyclerView.getPaddingTop();

                    if (!(viewAutoScroller.dy < 0 && pixelOffsetAtTop < 0)) {
                        if (viewAutoScroller.dy > 0) {
                            dy = ((y + viewAutoScroller.holder.itemView.getHeight()) + viewAutoScroller.bounds.bottom) - (viewAutoScroller.recyclerView.getHeight() - viewAutoScroller.recyclerView.getPaddingBottom());
                            if (dy <= 0) {
                                dy = 0;
                            }
                        }
                    } else {
                        dy = pixelOffsetAtTop;
                    }
                }

                // A non-zero overshoot is reshaped by interpolateOutOfBoundsScroll from the item
                // size, the raw overshoot and the elapsed time d.
                if (intDx != 0) {
                    viewAutoScroller.recyclerView.getWidth();
                    intDx = wrapper.interpolateOutOfBoundsScroll(viewAutoScroller.recyclerView, viewAutoScroller.holder.itemView.getWidth(), intDx, d);
                }

                if (dy != 0) {
                     viewAutoScroller.recyclerView.getHeight();
                     dy = wrapper.interpolateOutOfBoundsScroll(viewAutoScroller.recyclerView, viewAutoScroller.holder.itemView.getHeight(), dy, d);
                }

                // With no overshoot on either axis, lastScrollTime is reset so the next
                // out-of-bounds drag starts timing from zero, and no frame is posted.
                if (intDx == 0 && dy == 0) {
                    viewAutoScroller.lastScrollTime = Long.MIN_VALUE;
                    return;
                } else {
                    // The first scrolling step records its start time and later steps keep it, so
                    // d grows while scrolling goes on.
                    if (viewAutoScroller.lastScrollTime == Long.MIN_VALUE) {
                        viewAutoScroller.lastScrollTime = currentTimeMillis;
                    }

                    viewAutoScroller.recyclerView.scrollBy(intDx, dy);
                    RecyclerView.ViewHolder holder = viewAutoScroller.holder;
                    if (holder != null) {
                        viewAutoScroller.updateHolder(holder);
                    }

                    // Any pending post of scrollRunnable is removed before this instance is posted
                    // for the next frame.
                    viewAutoScroller.recyclerView.removeCallbacks(viewAutoScroller.scrollRunnable);
                    viewAutoScroller.recyclerView.postOnAnimation(this);
                    return;
                }
            }
            }

            case 26: {
            KeyInsertDialogFragment keyInsertDialogFragment = (KeyInsertDialogFragment) target;
            // Shows status 3, with the wrong-code text after the status label.
            keyInsertDialogFragment.setStatus(3, keyInsertDialogFragment.getString(R.string.insertkey_status) + " " + keyInsertDialogFragment.getString(R.string.insertkey_wrong_code_message), false, false);
            return;
            }
            case 27: {
            // The target leads through a chain: a MultiTypeHolder whose value is a TaggedHolder,
            // whose primary is the application and whose secondary is the key dialog fragment.
            MultiTypeHolder insertKeyDialogFragment = (MultiTypeHolder) target;
            TaggedHolder keyHolder = (TaggedHolder) insertKeyDialogFragment.value;
            ((KeyInsertDialogFragment)keyHolder.secondary)
                    .setStatus(2, ((KeyInsertDialogFragment) keyHolder.secondary).getString(R.string.insertkey_status) + " " + ((KeyInsertDialogFragment)keyHolder.secondary).getString(R.string.insertkey_activation_succesfull), false, true);
            // After the success status (code 2) is shown, the success is logged, the app data
            // store is told through onActivated with the fragment's activity, and a long toast
            // repeats the message.
            FileLogger.LOGGER.dump("Activation completed successfully");
            ((NavigatorApplication) keyHolder.primary).getAppDataStore().onActivated(((KeyInsertDialogFragment) keyHolder.secondary).getActivity());
            Toast.makeText(((KeyInsertDialogFragment) keyHolder.secondary).getActivity(), ((KeyInsertDialogFragment) keyHolder.secondary).getString(R.string.insertkey_activation_succesfull), Toast.LENGTH_LONG).show();
            return;
            }
            case 28: {
            ErrorHandlerHolder errorHandlerHolder = (ErrorHandlerHolder) target;
            // The holder's target is the key dialog fragment. The master-key error text is shown
            // as status 3, logged and shown in a toast, and the activate button is enabled.
            KeyInsertDialogFragment keyInsertFragment = (KeyInsertDialogFragment) errorHandlerHolder.target;
            String res = keyInsertFragment.getString(R.string.master_key_error);
            keyInsertFragment.setStatus(3, keyInsertFragment.getString(R.string.insertkey_status) + " " + res, false, false);
            FileLogger.LOGGER.error("Activation failed: " + res);
            Toast.makeText(keyInsertFragment.getActivity(), res, Toast.LENGTH_LONG).show();
            keyInsertFragment.activateButton.setEnabled(true);
            return;
            }
            default: {
            // Any kind without its own case: the target's target, an RtgHolder, is dismissed.
            ActionRunnable2 params = (ActionRunnable2) target;
            ((RtgHolder)params.target).dismiss();
            return;
            }
        }
    }
}
