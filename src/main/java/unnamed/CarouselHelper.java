/*
 * Pairs a carousel layout manager with a mode byte. getOffset returns 0 in mode 0, and in other
 * modes returns the manager's n field when K0() is true, else 0.
 */
package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselHelper {
    public CarouselLayoutManager layoutManager;
    public byte mode;
    public final boolean chosen;

    public CarouselHelper(CarouselLayoutManager carouselLayoutManager, byte b) {
        // chosen is false only for b = 1: b = 1 passes 0, while b = 0 passes 1, giving true.
        this(b == 1 ? 0 : 1);
        this.mode = b;
        this.layoutManager = carouselLayoutManager;
    }
    public final int getOffset() {
        byte mode = this.mode;
        byte b = 0;
        switch (mode) {
            case 0: return b;
            default: {
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                if (carouselLayoutManager.K0()) {
                    return carouselLayoutManager.n;
                } break;
            }
        }
        return b;
    }
    /**
     * Used alone, this leaves layoutManager null and mode 0, so getOffset returns 0 without
     * touching the manager.
     */
    public CarouselHelper(int i) {
        this.chosen = i != 0;
    }
}
