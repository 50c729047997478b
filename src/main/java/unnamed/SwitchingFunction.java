/*
 * Function whose behavior is picked by a fixed id. Ids 0 and 1 build the Guava ImmutableSet or
 * ImmutableList builder passed in, and 2 hands a File to CrashlyticsReportPersistence.a. Every
 * other id casts the argument to DynamicScheme and then either returns null or throws.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.function.Function;

public final class SwitchingFunction implements Function {
  public final int id;

  public SwitchingFunction(int i) {
    this.id = i;
  }

  @Override
  public final Object apply(Object dynamicScheme) {
    switch (id) {
      case 0:
        // The builder is cast raw, so element types are not checked here.
        return ((ImmutableSet.Builder) dynamicScheme).build();
      case 1:
        return ((ImmutableList.Builder) dynamicScheme).build();
      case 2:
        return CrashlyticsReportPersistence.a((File) dynamicScheme);
      case 3:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 4:
        ((DynamicScheme) dynamicScheme).getClass();
        // throw null raises a NullPointerException, so this case never returns normally.
        throw null;
      case 5:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 6:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 7:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 8:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 9:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 10:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 11:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 12:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 13:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 14:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 15:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 16:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 17:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 18:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 19:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 20:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 21:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 22:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 23:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 24:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 25:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 26:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      case 27:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
      case 28:
        ((DynamicScheme) dynamicScheme).getClass();
        return null;
      default:
        ((DynamicScheme) dynamicScheme).getClass();
        throw null;
    }
  }

  public SwitchingFunction(MaterialDynamicColors colors, int i) {
    this.id = i;
  }
}
