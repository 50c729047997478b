/*
 * Shows one list row per RouteState result, with the item's name, a status line and a green check
 * or red cross icon. The adapter's mode decides which state field is read: mode 2 reads startMode,
 * which holds download outcomes, and mode 3 reads endMode, which holds removal outcomes.
 * describeResult turns that state into plain debug text or into an HTML fragment with font
 * colours. getView renders that HTML with Html.fromHtml, picks the icon from the same state, and
 * reads the item while holding DownloadFragment.dataLock.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.DownloadFragment;

import java.util.ArrayList;

public final class DownloadResultAdapter extends ArrayAdapter {
    /**
     * Selects which state drives the text and the icon: 2 reads startMode and 3 reads endMode; any
     * other value gives an empty description and no icon.
     */
    public final int mode;
    public final Context context;

    public DownloadResultAdapter(Context context, int mode, ArrayList items) {
        super(context, R.layout.downloader_results, items);
        this.mode = mode;
        this.context = context;
    }

    /**
     * With debugInfo true it returns plain English detail such as file, target and versions;
     * otherwise it returns an HTML fragment coloured by outcome. States it does not handle give
     * the empty string.
     */
    public final String describeResult(RouteState item, boolean debugInfo) {
        int mode = this.mode;
        if (mode == 2) {
            // state is whatever StringUtils.ordinal reports for startMode; only 1 to 5 are
            // handled, and any other value falls through to the empty result.
            int state = StringUtils.ordinal(item.startMode);
            if (state == 1) {
                if (debugInfo) {
                    StringBuilder builder = new StringBuilder("File ").append(item.fileName)
                            .append(" download succeeded to ").append(item.text).append(", stored version: ")
                            .append(item.savedVersion).append(", server version: ").append(item.availableVersion)
                            .append(", download time: ");
                    // Download time is (endId - startId) / 1000 truncated to an int, so a
                    // difference of 12500 prints as 12 secs.
                    return CommonUtils.appendAndBuild((int) ((item.endId - item.startId) / 1000L), " secs", builder);
                }
                // Success shows the formatted startTime inside a font tag coloured from the
                // theme's correct attribute, so MapActivity.instance must be set when this runs.
                return StringUtils.surround(MapActivity.instance.resolveThemeColor(R.attr.correct), "<font color=\"", "\">")
                        .concat(CoordinateFormat.format(true, item.startTime)).concat("</font>");
            }
            if (state == 2) {
                if (debugInfo) {
                    return "File " + item.fileName + " up to date on " + item.text + ", stored version:"
                            + item.savedVersion + ", server version:" + item.availableVersion;
                }
                return (String) this.getContext().getResources().getText(R.string.text_download_up_to_date);
            }
            if (state == 3) {
                if (debugInfo) {
                    return "File " + item.fileName + " MD5 checksum failed. Stored version: " + item.savedVersion
                            + ", server version: " + item.availableVersion;
                }
                return ("<font color=\"red\">"
                        + (String) this.getContext().getResources().getText(R.string.text_download_failed_md5))
                        .concat("</font>");
            }
            if (state == 4) {
                if (debugInfo) {
                    String status = "File " + item.fileName + " failed to save - not enough space on target "
                            + item.text + ", stored version: " + item.savedVersion + ", server version: "
                            + item.availableVersion;
                    // The error label goes on its own line only when it is non-null and non-empty;
                    // otherwise the status line stands alone.
                    String description = item.label;
                    return description != null && !description.isEmpty()
                            ? CommonUtils.builderWith(status, "\nError description: ").append(item.label).toString()
                            : status;
                }
                return ("<font color=\"red\">" + (String) this.getContext().getResources()
                        .getText(R.string.text_download_failed_not_enough_space)).concat("</font>");
            }
            if (state == 5) {
                if (debugInfo) {
                    String status = "File " + item.fileName + " failed to download to " + item.text
                            + ", stored version: " + item.savedVersion + ", server version: " + item.availableVersion;
                    String description = item.label;
                    return description != null && !description.isEmpty()
                            ? CommonUtils.builderWith(status, "\nError description: ").append(item.label).toString()
                            : status;
                }
                return ("<font color=\"red\">"
                        + (String) this.getContext().getResources().getText(R.string.text_failed))
                        .concat("</font>");
            }
        } else if (mode == 3) {
            // Mode 3 reads endMode: 1 produces the removed text and 2 the failed-to-remove text.
            int state = StringUtils.ordinal(item.endMode);
            if (state == 1) {
                if (debugInfo) {
                    return StringUtils.appendAll(new StringBuilder("File "), item.fileName, " removed");
                }
                String prefix = StringUtils.surround(MapActivity.instance.resolveThemeColor(R.attr.correct),
                        "<font color=\"", "\">");
                return new StringBuilder(prefix)
                        .append((String) this.getContext().getResources().getText(R.string.text_success))
                        .toString().concat("</font>");
            }
            if (state == 2) {
                if (debugInfo) {
                    return StringUtils.appendAll(new StringBuilder("File "), item.fileName, " failed to remove.");
                }
                return ("<font color=\"red\">"
                        + (String) this.getContext().getResources().getText(R.string.text_failed))
                        .concat("</font>");
            }
        }
        return "";
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Drawable drawable = null;
        ViewHolder holder;
        // Only new rows are inflated and get their three child views cached in a ViewHolder tag;
        // recycled rows reuse the tag, so the layout must keep these ids.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.downloader_results, (ViewGroup) null, true);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.regionName);
            holder.resultView = (TextView) convertView.findViewById(R.id.downloadResult);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RouteState item = (RouteState) this.getItem(position);
        // A null item returns the view as it was, without binding it.
        if (item == null) {
            return convertView;
        }
        // Item fields are read while holding DownloadFragment.dataLock, so these reads are
        // serialized with any other code that synchronizes on that object.
        synchronized (DownloadFragment.dataLock) {
            holder.nameView.setText(item.name);
            // debugInfo false yields HTML, so fromHtml renders the font colour tags instead of
            // showing them literally.
            holder.resultView.setText(Html.fromHtml(this.describeResult(item, false)));
            Context context = this.context;
            int mode = this.mode;
            if (mode == 2) {
                // The icon follows the same state as the text: a check for 1, a cross for 3, 4 and
                // 5, and no icon for 2 (up to date).
                int state = StringUtils.ordinal(item.startMode);
                if (state == 1) {
                    drawable = context.getDrawable(R.drawable.ic_check_green_32dp);
                } else if (state == 3 || state == 4 || state == 5) {
                    drawable = context.getDrawable(R.drawable.ic_close_red_32dp);
                }
            } else if (mode == 3) {
                int state = StringUtils.ordinal(item.endMode);
                if (state == 1) {
                    drawable = context.getDrawable(R.drawable.ic_check_green_32dp);
                } else if (state == 2) {
                    drawable = context.getDrawable(R.drawable.ic_close_red_32dp);
                }
            }
            ImageView iconView = holder.iconView;
            // Without a drawable the icon is set to GONE, so a recycled row never keeps a stale
            // icon; a found drawable makes it visible again.
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
