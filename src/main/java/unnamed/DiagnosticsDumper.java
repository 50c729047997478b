/*
 * Builds a tab-separated text table of a list of entries for diagnostic logging, one row per entry
 * under a fixed header line. For each entry it maps the entry to a record, then runs three queries
 * on three separate database holders: one fetches a stored spec for its run attempt count, and two
 * fetch lists keyed by the entry id, each joined with commas. The entry's own id, class name and
 * state name fill the other columns.
 */
package unnamed;

import java.util.List;

public abstract class DiagnosticsDumper {
    public static final String TAG;

    static {
        TAG = Logs.makeLogTag("DiagnosticsWrkr");
    }

    public static final String dump(final ServiceHolder2 service_holder, final TagSourceHolder tag_source_holder, final DatabaseHolder db_holder, final List list) {
        final StringBuilder sb = new StringBuilder();
        sb.append("\n Id \t Class Name\t Job Id\t State\t Unique Name\t Tags\t");
        for (final ActionArgument next : (List<ActionArgument>) list) {
            final WorkInfoRecord record = RecordMapper.toRecord(next);
            final String id = next.id;
            // The spec lookup is keyed by the mapped record's id and attempt rather than by the
            // entry id used in the next two queries.
            final WorkSpecRecord work_spec = (WorkSpecRecord) QueryRunner.execute(db_holder.database, true, false, new WorkIdRecord(record.id, record.attempt, (byte) 0));
            final List workNameTags = (List) QueryRunner.execute(service_holder.database, true, false, new IdQuery(id, (byte) 7));
            final String join = JoinUtils.join((Iterable) workNameTags, ",", null, null, null, 62);
            final List workNameTags2 = (List) QueryRunner.execute(tag_source_holder.database, true, false, new IdQuery(id, (byte) 20));
            final String join2 = JoinUtils.join((Iterable) workNameTags2, ",", null, null, null, 62);
            final String class_name = next.className;
            final String name = next.state.name();
            final StringBuilder sb2 = new StringBuilder();
            // Each row starts with a newline so rows stack under the header; an empty list returns
            // just the header line.
            sb2.append("\n");
            sb2.append(id);
            sb2.append("\t ");
            sb2.append(class_name);
            sb2.append("\t ");
            Integer attempt_count;
            if (work_spec != null) {
                attempt_count = work_spec.runAttemptCount;
            }
            else {
                // A missing spec prints the text "null" in this column, because
                // StringBuilder.append(Object) writes "null" for a null reference.
                attempt_count = null;
            }
            sb2.append((Object)attempt_count);
            sb2.append("\t ");
            sb2.append(name);
            sb2.append("\t ");
            sb2.append(join);
            sb2.append("\t ");
            sb2.append(join2);
            sb2.append("\t");
            sb.append(sb2.toString());
        }
        return sb.toString();
    }
}
