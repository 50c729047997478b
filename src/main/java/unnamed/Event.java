/*
 * Immutable value holding a required payload, a priority and optional product data, with equals,
 * hashCode and toString built from those three fields. Two events are equal when their payloads
 * and priorities are equal and their product data is either null in both or equal, and hashCode
 * mixes the same fields so that equal events hash alike.
 */
package unnamed;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.ProductData;

public final class Event {
    public final Object payload;
    public final Priority priority;
    public final ProductData productData;

    public Event(Object payload, Priority priority, ProductData productData) {
        if (payload == null) {
            ErrorReporter.throwNullPointer("Null payload");
            // throw null raises a NullPointerException, so construction stops here even if the
            // reporter call returns normally.
            throw null;
        }
        this.payload = payload;
        this.priority = priority;
        this.productData = productData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Event) {
            Event other = (Event) obj;
            if (this.payload.equals(other.payload) && this.priority.equals(other.priority)) {
                ProductData productData = other.productData;
                ProductData ownProductData = this.productData;
                // Null product data is allowed and matches only another null.
                if (ownProductData == null) {
                    if (productData == null) {
                        return true;
                    }
                } else if (ownProductData.equals(productData)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is XORed into the running value, which is then multiplied by 1000003;
        // int arithmetic wraps silently on overflow, and null product data contributes 0.
        int hash = ((((1000003 * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode()) * 1000003;
        ProductData productData = this.productData;
        return ((productData == null ? 0 : productData.hashCode()) ^ hash) * 1000003;
    }

    @Override
    public final String toString() {
        return "Event{code=null, payload=" + this.payload + ", priority=" + this.priority + ", productData=" + this.productData + ", eventContext=null}";
    }
}
