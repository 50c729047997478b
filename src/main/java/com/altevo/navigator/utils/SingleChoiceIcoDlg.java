/*
 * Shows a list of text-and-icon items as a grid inside an alert dialog and reports the tapped
 * position. The constructor builds a GridView whose adapter holds the items, context and
 * preselected position. onCreate adds the title, a Cancel button, the grid and a click listener
 * that passes the position to onButtonPressed and then dismisses. The adapter's getView inflates
 * or reuses cells and tints the selected cell and each icon with theme colours read from
 * MapActivity.instance, so that activity must exist while the dialog draws those cells.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.Vector;

public class SingleChoiceIcoDlg extends AlertDialog {
    /**
     * iconRes is a drawable resource id; -1 means the cell shows no icon.
     */
    public static class TextAndIcon {
        public final String text;
        public final int iconRes;

        public TextAndIcon(String text, int iconRes) {
            this.text = text;
            this.iconRes = iconRes;
        }
    }

    public interface onButtonPressed {
        void onItemPressed(int iIndex);
    }

    public class SingleChoiceIcoAdapter extends BaseAdapter {
        /**
         * Raw Vector expected to hold only TextAndIcon, since getView casts each element.
         */
        public Vector items;
        public Context context;
        /**
         * Cell drawn highlighted; fixed at construction, so taps dismiss the dialog rather than
         * move the highlight.
         */
        public int selectedPosition;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public ImageView icon;
            public TextView title;
            public ConstraintLayout layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new cell is inflated once and its holder kept in the view's tag; recycled cells
            // reuse the stored title and icon views.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(com.altevo.navigator.R.layout.list_item_labeled_image, null);

                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(android.R.id.text1);
                holder.icon = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            TextAndIcon item = (TextAndIcon)items.get(position);
            holder.title.setText(item.text);
            // The layout is looked up on every call because the holder is not given it when
            // created.
            holder.layout = (ConstraintLayout) convertView.findViewById(R.id.parent);

            // The selected cell gets the theme's menu_background colour at alpha 35 out of 255,
            // about 14% opacity; every other cell is transparent.
            if (selectedPosition == position) {
                TypedValue menuBackground = new TypedValue();
                MapActivity.instance.getTheme().resolveAttribute(com.altevo.navigator.R.attr.menu_background, menuBackground, true);
                int hsv = menuBackground.data;
                int color = ColorUtils.setAlphaComponent(hsv, 35);
                holder.layout.setBackgroundColor(color);
            } else
                holder.layout.setBackgroundColor(context.getColor(android.R.color.transparent));

            // A -1 icon shows a transparent colour, which also clears any image left in a recycled
            // cell.
            if (item.iconRes == -1)
                holder.icon.setImageResource(android.R.color.transparent);
            else {
                try {
                    // The drawable is tinted below with the theme's menu text colour so icons
                    // match the text.
                    Drawable d = context.getResources().getDrawable(item.iconRes);
                    d.setBounds(0, 0, holder.icon.getWidth(), holder.icon.getHeight());
                    holder.icon.setImageDrawable(d);
                    TypedValue textCol = new TypedValue();
                    MapActivity.instance.getTheme().resolveAttribute(com.altevo.navigator.R.attr.menu_text_color, textCol, true);
                    // colorize it with menu text color
                    holder.icon.setColorFilter(textCol.data, PorterDuff.Mode.SRC_IN);
                } catch (Resources.NotFoundException e) {
                    // A missing drawable is only logged; a recycled cell then keeps the icon it
                    // showed before.
                    e.printStackTrace();
                }
            }

            return convertView;
        }
    }

    public final Context context;
    public final String title;
    public final onButtonPressed buttonListener;
    public final GridView gridView;

    /**
     * Builds the grid here, so it exists before onCreate attaches it; selectedPosition is both
     * highlighted and scrolled to.
     */
    public SingleChoiceIcoDlg(@NonNull Context context,
                              final String title,
                              final Vector items,
                              final int selectedPosition,
                              final onButtonPressed buttonListener)
    {
        // Theme 0 lets the dialog use the context's default alert dialog theme.
        super(context, 0);
        this.context = context;
        this.title = title;
        this.buttonListener = buttonListener;

        gridView = new GridView(context);
        SingleChoiceIcoAdapter adapter = new SingleChoiceIcoAdapter();
        adapter.items = items;
        adapter.context = context;
        adapter.selectedPosition = selectedPosition;
        gridView.setAdapter(adapter);
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        gridView.setSelection(selectedPosition);
        // fix width to be as many columns as it fits screen
        gridView.setNumColumns(GridView.AUTO_FIT);
        // Columns are 120 dp wide, converted to pixels: at density 2.0 that is 240 px, so a grid
        // about 720 px wide fits 3 columns, stretched to fill the rest.
        int cell_width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
        gridView.setColumnWidth(cell_width);
        // expand to take available space
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Title, button and view are set before super.onCreate, which is where AlertDialog builds
        // its layout from them.
        setTitle(title);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });

        setView(gridView);

        super.onCreate(savedInstanceState);

        // The listener is attached after super.onCreate, once the grid belongs to the dialog's
        // layout.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                if (buttonListener != null)
                    buttonListener.onItemPressed(position);
                // The dialog closes after every tap, whether or not a listener was given.
                dismiss();
            }
        });
    }

}
