/*
 * Annotation retained at run time, so reflection can read the lifecycle event given as its value.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FeatureFlag {
    Lifecycle.Event value();
}
