/*
 * Abstract base whose three fields serve different roles depending on the constructor. In the
 * first role it is a measurement helper over a recycler layout manager, with abstract getters for
 * start, end, padding and space along one axis. In the second it holds a mode and two strings. In
 * the third it is a step sequencer: the int field holds a mode, layoutManager holds a StepCallback
 * and mTmpRect holds the application. begin either starts at step 1 or finishes at once, and
 * moveTo dispatches to abstract step hooks with fallbacks to other steps. The host lifecycle
 * methods throw unless a subclass overrides them.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.altevo.navigator.NavigatorApplication;

public abstract class OrientationHelper {
    /**
     * Marks mLastTotalSpace as not yet measured in the layout-manager role.
     */
    private static final int INVALID_SIZE = Integer.MIN_VALUE;

    public final Object layoutManager;

    /**
     * Holds the last total space in the layout role but the mode in the other two constructors,
     * which moveTo reads.
     */
    public int mLastTotalSpace;

    /**
     * Holds a Rect, a String or the application instance depending on the constructor; begin casts
     * it to the application, so begin needs the StepCallback constructor.
     */
    public final Object mTmpRect;

    public OrientationHelper(androidx.recyclerview.widget.e layoutManager) {
        mLastTotalSpace = INVALID_SIZE;
        mTmpRect = new Rect();
        this.layoutManager = layoutManager;
    }

    public OrientationHelper(int mode, String first, String second) {
        this.mLastTotalSpace = mode;
        this.layoutManager = first;
        this.mTmpRect = second;
    }

    public OrientationHelper(int mode, StepCallback callback) {
        this.layoutManager = callback;
        this.mLastTotalSpace = mode;
        mTmpRect = NavigatorApplication.instance;
    }

    /**
     * Orientations 0 and 1 select the two implementation variants; any other value calls
     * Errors.raise, and null is returned only if that call returns normally.
     */
    public static OrientationHelper createOrientationHelper(androidx.recyclerview.widget.e layoutManager, int orientation) {
        if (orientation == 0) {
            return new OrientationHelperImpl(layoutManager, (byte) 0);
        } else if (orientation == 1) {
            return new OrientationHelperImpl(layoutManager, (byte) 1);
        } else {
            Errors.raise("invalid orientation");
        }
        return null;
    }

    /**
     * Each lifecycle callback throws by default, so a subclass used as a host delegate must
     * override every one it receives.
     */
    public void onHostCreated(DelegateHost host) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public void onHostStarted(DelegateHost host) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public void onHostResumed(DelegateHost host) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public void onHostPaused(DelegateHost host) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public DelegateState saveHostState(DelegateHost host) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public void onHostStopped(DelegateHost host) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    /**
     * With steps enabled it dispatches step 1; otherwise it finishes the callback right away
     * without running any step.
     */
    public void begin() {
        if (((NavigatorApplication) mTmpRect).stepsEnabled) {
            moveTo(1);
            return;
        }
        ((StepCallback) layoutManager).finish();
    }

    // Dispatches on the requested step and, for the first step, on the current mode
    public void moveTo(int step) {
        // Cases are picked by IntEnums.ordinal of the step and of the mode, while the guards in
        // the later step cases compare the raw mode value.
        int mode = mLastTotalSpace;
        switch (IntEnums.ordinal(step)) {
            case 0:
                switch (IntEnums.ordinal(mode)) {
                    case 0:
                    case 1:
                        // Tries step 6, then requests it with force, and dispatches step 6 only if
                        // both fail.
                        if (!tryStep(6) && !requestStep(6, true)) {
                            moveTo(6);
                        }
                        break;
                    case 2:
                    case 3:
                        // If the unforced request for step 1 fails, step 6 is offered with force
                        // instead.
                        if (!requestStep(1, false)) {
                            offerStep(6, true);
                            return;
                        }
                        break;
                    case 4:
                        if (!tryStep(4)) {
                            offerStep(4, true);
                            return;
                        }
                        break;
                    case 5:
                        if (!tryStep(7)) {
                            offerStep(7, true);
                            return;
                        }
                        break;
                    case 6:
                        // Three fallbacks are tried in order, and only when all fail does it move
                        // to step 2.
                        if (!tryStep(2) && !offerStep(1, false) && !requestStep(2, false)) {
                            moveTo(2);
                            return;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                ((StepCallback) layoutManager).finish();
                return;
            case 2:
                // Raw mode 1 or 3 runs onStepThree; any other mode calls moveTo(2) instead.
                if (mode != 3 && mode != 1) {
                    moveTo(2);
                    return;
                }
                onStepThree();
                return;
            case 3:
                onStepFour();
                return;
            case 4:
                // Raw mode 3, 4 or 5 runs onStepFive; any other mode calls moveTo(3).
                if (mode != 3 && mode != 4 && mode != 5) {
                    moveTo(3);
                    return;
                }
                onStepFive();
                return;
            case 5:
                // Raw mode 1 or 2 runs onStepSix; any other mode calls moveTo(4).
                if (mode != 1 && mode != 2) {
                    moveTo(4);
                    return;
                }
                onStepSix();
                return;
            case 6:
                moveTo(2);
                return;
            default:
                break;
        }
    }

    public void onHostDestroyed(DelegateHost host) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    /**
     * The step hooks belong to the sequencer role, and the getters that follow belong to the
     * layout role.
     */
    public abstract void onStepFive();

    public abstract void onStepFour();

    public abstract void onStepSix();

    public abstract boolean requestStep(int step, boolean force);

    public abstract boolean offerStep(int step, boolean force);

    public abstract boolean tryStep(int step);

    public abstract void onStepThree();

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEnd();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getModeInOther();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getTransformedEndWithDecoration(View view);

    public abstract int getTransformedStartWithDecoration(View view);

    public abstract void offsetChildren(int amount);
}
