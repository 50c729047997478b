/*
 * Immutable value for one step of a swipe gesture: touch position, progress, swipe edge and frame
 * time. equals, hashCode and toString cover the same five fields, so equal events hash alike and
 * can serve as hash keys.
 */
package unnamed;

public final class NavigationEvent {
    public final int swipeEdge;
    public final long frameTimeMillis;
    public final float progress;
    public final float touchX;
    public final float touchY;

    public NavigationEvent(float progress, float touchX, float touchY, int swipeEdge, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NavigationEvent(touchX=");
        sb.append(this.touchX);
        sb.append(", touchY=");
        sb.append(this.touchY);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", swipeEdge=");
        sb.append(this.swipeEdge);
        sb.append(", frameTimeMillis=");
        sb.append(this.frameTimeMillis);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // Adding 0.0f turns -0.0f into +0.0f, so both zeros hash alike, just as == already treats
        // them as equal in equals.
        int hashCode = Float.hashCode(this.touchX + 0.0f) * 31;
        int hashCode2 = (Float.hashCode(this.touchY + 0.0f) + hashCode) * 31;
        int hashCode3 = (Float.hashCode(this.progress + 0.0f) + hashCode2) * 31;
        // Each step adds one field and multiplies by 31. With zero floats, swipeEdge 1 and
        // frameTimeMillis 2, the value stays 0 through progress and becomes 31 here, so the result
        // is 31 + 2 = 33.
        int hashCode4 = (Integer.hashCode(this.swipeEdge) + hashCode3) * 31;
        return Long.hashCode(this.frameTimeMillis) + hashCode4;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        Class<?> cls = o.getClass();
        if (NavigationEvent.class != cls) {
            return false;
        }
        NavigationEvent navigationEvent = (NavigationEvent) o;
        if (this.touchX == navigationEvent.touchX && this.touchY == navigationEvent.touchY && this.progress == navigationEvent.progress && this.swipeEdge == navigationEvent.swipeEdge && this.frameTimeMillis == navigationEvent.frameTimeMillis) {
            return true;
        }
        return false;
    }
}
