/*
 * Backs a list view of search results for a SearchActivity. items is a Vector of SearchResult2,
 * and each item's position doubles as its id. getView fills a recycled row with an optional icon,
 * a caption with an optional highlighted range and arrow, and a details line. Each row is inflated
 * once and then reused through a ResultViewHolder stored in the view's tag. Theme colours are read
 * from MapActivity.instance, which must be set before rows are drawn.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.search.SearchActivity;

import java.util.Vector;

public final class SearchResultsAdapter extends BaseAdapter {

    // data items
    public Vector items = new Vector();                  // of SearchResult2

    public final SearchActivity activity;

    public SearchResultsAdapter(SearchActivity activity)
    {
        this.activity = activity;
    }

    // a title that contains an id is shown behind the "no name" caption
    public final String formatTitle(String szTitle) {
        // Any title containing "ID=" is shown as the no-name caption followed by the title in
        // parentheses, for example "(ID=42)".
        String sRef = "ID=";
        if(szTitle.contains(sRef))
            return   activity.getString(R.string.nearest_noname) + " (" + szTitle + ")";
        else
            return szTitle;
      }

    @Override
    public final boolean isEnabled(int position) {
        // Results whose enabled flag is false cannot be clicked in the list.
        return ((SearchResult2)items.get(position)).enabled;
    }

    @Override
    public final boolean isEmpty() {
        return items.size() == 0;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is the position, so an item's id changes when items before it are inserted or
        // removed.
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ResultViewHolder holder;

        SearchResult2 oResult = (SearchResult2)items.get(position);

        // A row is inflated only when no recycled view is given. The distance and checkbox views
        // are hidden here once and stay hidden on reuse, since getView never shows them.
        if(convertView==null) {

            final LayoutInflater layoutInflater = activity.getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.lv_search_item, null, true);
            holder = new ResultViewHolder();
            holder.caption = (TextView)convertView.findViewById(R.id.caption);
            holder.details = (TextView)convertView.findViewById(R.id.details);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.details.setMaxLines(3);
            convertView.setTag(holder);

            convertView.findViewById(R.id.distance).setVisibility(View.GONE);
            convertView.findViewById(R.id.checkBox).setVisibility(View.GONE);


        }
        else
        {
            holder = (ResultViewHolder)convertView.getTag();
        }

        // The subtitle field is used as the image path; an empty path hides the icon.
        String szImagePath = oResult.subtitle;
        boolean bEnabled = oResult.enabled;
        int start = oResult.highlightStart;
        int end = oResult.highlightEnd;

        if(szImagePath.length() > 0) {
            holder.icon.setVisibility(View.VISIBLE);
            Drawable dr = ImageUtils.loadDrawable(activity, oResult.subtitle);
            holder.icon.setImageDrawable(dr);
        }
        else {
            holder.icon.setVisibility(View.GONE);
        }

        // optional arrow on the right side of the caption
        Drawable img = null;
        // img stays null for unchecked results, so a reused row loses any arrow it showed before.
        if(oResult.checked) {
            img = activity.getResources().getDrawable(R.drawable.ic_arrow_left_bold);

            img.setColorFilter(MapActivity.instance.resolveThemeColor(R.attr.colorAccent), PorterDuff.Mode.SRC_IN );
        }

        holder.caption.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);

        // A highlight is drawn only when the range is non-empty, lies inside the raw title, and
        // the item is enabled.
        if(start>=0 && end>start && bEnabled && (end<=oResult.title.length()))
        {
           String formatted = formatTitle(oResult.title);
           // A wrapped caption is prefix + " (" + title + ")", so the title starts at length -
           // title length - 1. For a 7-char prefix and "ID=5": 14 - 4 - 1 = 9, which is 7 + 2.
           int offset = formatted.equals(oResult.title) ? 0 : formatted.length() - oResult.title.length() - 1;
           holder.caption.setTextAppearance(activity, R.style.lv_text_bold);
           holder.caption.setText(formatted, TextView.BufferType.SPANNABLE);
           int nColor = MapActivity.instance.resolveThemeColor(R.attr.correct);
           // Because the text was set as SPANNABLE it can be cast to Spannable, and the start..end
           // range, shifted by offset, is coloured.
           Spannable s = (Spannable)holder.caption.getText();
           s.setSpan(new ForegroundColorSpan(nColor), start + offset, end + offset, 0);
        }
        else
        {
            holder.caption.setText(formatTitle(oResult.title));
            // Without a highlight, disabled rows get the theme's disabled colour and enabled rows
            // get the bold style.
            if(!bEnabled)
                holder.caption.setTextColor(MapActivity.instance.resolveThemeColor(R.attr.disabled));
            else
                holder.caption.setTextAppearance(activity, R.style.lv_text_bold);
        }

        String sDetails = oResult.description.length()==0 ? "": oResult.description;
        // For any type other than -1, extra is appended after a comma, or alone if there is no
        // description: "Main St" with extra "5" gives "Main St, 5".
        if(oResult.type != -1)
        {
            sDetails  = new StringBuilder(sDetails).append(sDetails.length()==0?"":", ").append(oResult.extra).toString();
        }

        holder.details.setText(sDetails);
        // Empty details hide the line, so the row shows only the caption.
        holder.details.setVisibility(sDetails.length()==0 ? View.GONE : View.VISIBLE);

        return convertView;
    }


}
