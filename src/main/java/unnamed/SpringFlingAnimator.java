/*
 * Starts a friction-driven fling animation whose initial velocity is estimated from recent timed
 * samples. The constructor sets up a 20-slot ring buffer of times and values. startFling acts only
 * when no animation exists yet. It records the current animation time with lastFrameTime as the
 * newest sample, then builds the animation with a friction force and registers this object as an
 * update listener. Finally it estimates velocity from the buffer, sets value bounds and adds a
 * FlingEndListener. onUpdate only raises needsUpdate.
 */
package unnamed;

import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class SpringFlingAnimator extends DefaultListener {
    public final ScrollHost host;
    public final MultiHolder velocityTracker;
    public long lastFrameTime;
    /**
     * Set by every update callback; nothing here clears it.
     */
    public boolean needsUpdate;
    public boolean hasStarted;
    public ActionRunnable endListener;
    public AnimationCallback springAnimation;

    public SpringFlingAnimator(ScrollHost host) {
        this.host = host;
        // Starts at -1; startFling uses it both as the newest sample value and as the animation
        // start value.
        this.lastFrameTime = -1L;
        // ring buffer of the last 20 samples: times and values
        MultiHolder tracker = new MultiHolder((byte) 10);
        long[] times = new long[20];
        tracker.first = times;
        tracker.second = new float[20];
        tracker.position = 0;
        // Long.MIN_VALUE marks an empty slot, which stops the backward walk in startFling.
        Arrays.fill(times, Long.MIN_VALUE);
        this.velocityTracker = tracker;
    }

    @Override
    public final void onUpdate(UpdateEvent detector) {
        needsUpdate = true;
    }

    public final void startFling() {
        MultiHolder velocityTracker = this.velocityTracker;
        float[] values = (float[]) velocityTracker.second;
        long[] times = (long[]) velocityTracker.first;
        // Once an animation exists, calls add no samples and do not reset the fling.
        if (this.springAnimation == null) {
            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            float lastFrameTime = this.lastFrameTime;
            // The position advances before the write, so it always names the newest sample; slot
            // 19 wraps to 0.
            int newIndex = (velocityTracker.position + 1) % 20;
            velocityTracker.position = newIndex;
            times[newIndex] = currentAnimationTimeMillis;
            values[newIndex] = lastFrameTime;

            Object property = AnimationCallback.PROPERTY;
            ValueHolder floatValueHolder = new ValueHolder();
            float velocity = 0.0F;
            floatValueHolder.value = 0.0F;
            this.springAnimation = new AnimationCallback(floatValueHolder);
            FrictionForce frictionForce = new FrictionForce();
            frictionForce.setFriction(1.0F);
            frictionForce.setThreshold(200.0F);
            AnimationCallback springAnimation = this.springAnimation;
            springAnimation.force = frictionForce;
            springAnimation.value = this.lastFrameTime;
            springAnimation.valueSet = true;
            ArrayList updateListeners = springAnimation.updateListeners;
            // If the animation is already running, an error is logged and the method returns
            // before velocity, bounds and the end listener are set.
            if (springAnimation.running) {
                FactoryLog.error("Error: Update listeners must be added beforethe animation.");
                return;
            }
            if (!updateListeners.contains(this)) {
                updateListeners.add(this);
            }
            AnimationCallback velocityTarget = this.springAnimation;
            int index = velocityTracker.position;
            // Estimation is skipped when the newest slot is empty; velocity then stays 0.
            if (index != 0 || times[index] != Long.MIN_VALUE) {
                long newestTime = times[index];
                int sampleCount = 0;
                long previousTime = newestTime;
                // walk back over samples that are recent and close together
                while (true) {
                    long time = times[index];
                    if (time == Long.MIN_VALUE) {
                        break;
                    }
                    float gap = Math.abs(time - previousTime);
                    // Samples count only while within 100 ms of the newest and within 40 ms of the
                    // next newer one, up to 20; the newest is counted first with a gap of 0.
                    if (newestTime - time > 100.0F || gap > 40.0F) {
                        break;
                    }
                    // Wraps from slot 0 back to slot 19.
                    if (index == 0) {
                        index = 20;
                    }
                    index--;
                    sampleCount++;
                    if (sampleCount >= 20) {
                        break;
                    }
                    previousTime = time;
                }
                if (sampleCount >= 2) {
                    int newest = velocityTracker.position;
                    if (sampleCount != 2) {
                        // For newest 5 and three samples, oldest is (5 - 3 + 21) % 20 = 3 and end
                        // is 6, so the loop visits slots 4 and 5.
                        int oldest = (newest - sampleCount + 21) % 20;
                        int end = (newest + 21) % 20;
                        long lastTime = times[oldest];
                        float lastValue = values[oldest];
                        int second = (oldest + 1) % 20;
                        float work = 0.0F;
                        for (int i = second % 20; i != end; i++, i %= 20) {
                            long time = times[i];
                            float previousValue = lastValue;
                            float dt = time - lastTime;
                            // A sample sharing the previous timestamp is skipped without moving
                            // lastTime.
                            if (dt == 0.0F) {
                                lastValue = previousValue;
                            } else {
                                lastValue = values[i];
                                double sign = Math.signum(work);
                                // Each step compares the velocity implied by the work so far with
                                // its own velocity, and the first step's work is halved. At a
                                // steady speed v, the first step gives v·|v|/2, which implies v,
                                // and later steps add 0, so the result is v.
                                float previousVelocity = (float) (Math.sqrt(2.0F * Math.abs(work)) * sign);
                                float currentVelocity = (lastValue - previousValue) / dt;
                                work = Math.abs(currentVelocity) * (currentVelocity - previousVelocity) + work;
                                if (i == second) {
                                    work *= 0.5F;
                                }
                                lastTime = time;
                            }
                        }
                        double sign = Math.signum(work);
                        // Values per millisecond become values per second.
                        velocity = (float) (Math.sqrt(Math.abs(work) * 2.0F) * sign) * 1000.0F;
                    } else {
                        int previous;
                        if (newest == 0) {
                            previous = 19;
                        } else {
                            previous = newest - 1;
                        }
                        // Two samples use a plain difference: values 260 then 300 at 1030 and 1050
                        // ms give (40 / 20) × 1000 = 2000 per second.
                        float dt = times[newest] - times[previous];
                        if (dt != 0.0F) {
                            velocity = 1000.0F * ((values[newest] - values[previous]) / dt);
                        } else {
                            velocity = 0.0F;
                        }
                    }
                } else {
                    velocity = 0.0F;
                }
            }
            velocityTarget.velocity = velocity;
            AnimationCallback dynamicAnimation = this.springAnimation;
            // Animated values are bounded by -1 and the host's hostX plus 1.
            dynamicAnimation.maxValue = this.host.hostX + 1L;
            dynamicAnimation.minValue = -1.0F;
            dynamicAnimation.minVisibleChange = 4.0F;
            FlingEndListener flingEndListener = new FlingEndListener(this);

            ArrayList endListeners = dynamicAnimation.endListeners;
            if (!endListeners.contains(flingEndListener)) {
                endListeners.add(flingEndListener);
            }
        }
    }
}
