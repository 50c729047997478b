/*
 * Adapts calls on a MaterialDynamicColors instance, or one Crashlytics persistence step, to a
 * java.util.function.Function selected by kind. Kinds 4, 5, 6, 8, 10, 11, 12 and 14 return the
 * result of a single color method. Kinds 0 to 3, 7, 9, 13 and 15 call two of them in turn and
 * return a new ToneDeltaPair made with no arguments. Any other kind treats target as a session
 * event.
 */
package unnamed;

import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.android.material.color.utilities.ToneDeltaPair;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {
    public final int kind;
    /**
     * This is a MaterialDynamicColors for kinds 0 to 15 and a CrashlyticsReport.Session.Event
     * otherwise.
     */
    public final Object target;

    public DynamicColorFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            // Pairs of kinds run the same calls: 0 and 3 call e then d, 1 and 7 call i then h, 2
            // and 9 call g then f, and 13 and 15 call b then a.
            case 0:
                ((MaterialDynamicColors) this.target).e();
                ((MaterialDynamicColors) this.target).d();
                return new ToneDeltaPair();
            case 1:
                ((MaterialDynamicColors) this.target).i();
                ((MaterialDynamicColors) this.target).h();
                return new ToneDeltaPair();
            case 2:
                ((MaterialDynamicColors) this.target).g();
                ((MaterialDynamicColors) this.target).f();
                return new ToneDeltaPair();
            case 3:
                ((MaterialDynamicColors) this.target).e();
                ((MaterialDynamicColors) this.target).d();
                return new ToneDeltaPair();
            case 4:
                return ((MaterialDynamicColors) this.target).d();
            case 5:
                return ((MaterialDynamicColors) this.target).a();
            case 6:
                return ((MaterialDynamicColors) this.target).e();
            case 7:
                ((MaterialDynamicColors) this.target).i();
                ((MaterialDynamicColors) this.target).h();
                return new ToneDeltaPair();
            case 8:
                return ((MaterialDynamicColors) this.target).f();
            case 9:
                ((MaterialDynamicColors) this.target).g();
                ((MaterialDynamicColors) this.target).f();
                return new ToneDeltaPair();
            case 10:
                return ((MaterialDynamicColors) this.target).h();
            case 11:
                return ((MaterialDynamicColors) this.target).i();
            case 12:
                return ((MaterialDynamicColors) this.target).g();
            case 13:
                ((MaterialDynamicColors) this.target).b();
                ((MaterialDynamicColors) this.target).a();
                return new ToneDeltaPair();
            case 14:
                return ((MaterialDynamicColors) this.target).b();
            case 15:
                ((MaterialDynamicColors) this.target).b();
                ((MaterialDynamicColors) this.target).a();
                return new ToneDeltaPair();
            default:
                // The stored event and the argument, cast to ProfilingManagerInfo, go to
                // CrashlyticsReportPersistence.b, and its result is returned.
                return CrashlyticsReportPersistence.b((CrashlyticsReport.Session.Event) this.target,
                        (CrashlyticsReport.ProfilingManagerInfo) obj);
        }
    }
}
