/*
 * Adapts a flat list of shop entries for a MultiLevelRecyclerView by mapping each entry's class to
 * a view type, inflating one of four layouts for it and binding its data. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on the numbers 1 to 5. Single purchases and
 * time subscriptions share the shop item layout and holder, while titles, categories and text
 * items each get their own. Shop and category rows indent by level and attach click listeners
 * built from their holder. items is also the list the MultiLevelAdapter base works on, provided
 * its first element is a RecyclerViewItem.
 */
package com.altevo.navigator.mapmanager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import unnamed.ViewUtils;
import com.lorverel.MultiLevelAdapter;
import com.lorverel.MultiLevelRecyclerView;
import com.lorverel.models.RecyclerViewItem;

import java.util.ArrayList;

import unnamed.DeferredUiRunnable2;
import unnamed.ErrorReporter;

public class ShopItemRecyclerViewAdapter extends MultiLevelAdapter {

    public final ArrayList items;
    public final Context context;
    public final MultiLevelRecyclerView recyclerView;
    public ShopItemRecyclerViewAdapter(ArrayList items, Context context, MultiLevelRecyclerView recyclerView){
        // The type check looks only at element 0, so an empty list throws
        // IndexOutOfBoundsException here. When the check fails, the base items field is left unset
        // and the error is reported.
        if (items.get(0) instanceof RecyclerViewItem)
            super.items = items;
        else
            ErrorReporter.report("Please Add Items Of Class extending RecyclerViewItem");
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Types 1 and 2 share one layout and holder, and ShopItemViewHolder.setData tells them
        // apart by the item's class.
        switch (viewType)
        {
            case 1: // single purchase item
            case 2: // time subscription item
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_layout, parent, false);
                return new ShopItemViewHolder(v);
            case 3: // title item
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_item_layout, parent, false);
                return new TitleViewHolder(v);
            case 4: // category item
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_layout, parent, false);
                return new CategoryViewHolder(v);
            case 5: // text item
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_layout, parent, false);
                return new TextViewHolder(v);
            // Type 0, which getItemViewType returns for an unrecognised item, lands here and
            // yields no holder after the report.
            default:
                ErrorReporter.report("Invalid view type");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Data is fetched by holder.getAdapterPosition() rather than by position, and each cast
        // assumes the item at that index still has the class that chose the view type. Any other
        // type binds nothing.
        int viewType = getItemViewType(position);
        switch (viewType)
        {
            case 1:
            case 2:
                ((ShopItemViewHolder)holder).setData((BuyContentHelpers.ShopItem)items.get(holder.getAdapterPosition()), context);
                break;
            case 3:
                ((TitleViewHolder)holder).setData((BuyContentHelpers.TitleItem)items.get(holder.getAdapterPosition()));
                break;
            case 4:
                BuyContentHelpers.CategoryItem item = (BuyContentHelpers.CategoryItem)items.get(holder.getAdapterPosition());
                ((CategoryViewHolder)holder).setData(item, context);
                break;
            case 5:
                ((TextViewHolder)holder).setText((BuyContentHelpers.TextItem)items.get(holder.getAdapterPosition()));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order and the first match wins, so a class that is an instance of
        // two of these types gets the earlier number. An unknown class is reported and mapped to
        // 0.
        Object item = items.get(position);
        if (item instanceof BuyContentHelpers.SinglePurchaseItem)
            return 1;
        if (item instanceof BuyContentHelpers.TimeSubscriptionItem)
            return 2;
        if (item instanceof BuyContentHelpers.TitleItem)
            return 3;
        if (item instanceof BuyContentHelpers.CategoryItem)
            return 4;
        if (item instanceof BuyContentHelpers.TextItem)
            return 5;
        ErrorReporter.report("Invalid position " + position);
        return 0;
    }

    /**
     * Static: holds only the title view and keeps no reference to the adapter.
     */
    public static class TitleViewHolder extends RecyclerView. ViewHolder {

        public final TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Binds only the title; no other field of the item is shown.
            titleView = itemView.findViewById(R.id.title);
        }

        public void setData(BuyContentHelpers.TitleItem titleItem) {
            titleView.setText(titleItem.title);
        }
    };

    /**
     * Inner class, so each holder reaches its enclosing adapter through the adapter field.
     */
    public class ShopItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;
        public final TextView descriptionView;
        public final TextView expiryView;
        public final ImageView iconView;
        public final View rootView;
        public final ConstraintLayout backgroundLayout;
        public final TextView badgeView;
        public final ShopItemRecyclerViewAdapter adapter = ShopItemRecyclerViewAdapter.this;

        /**
         * Used as the top padding in setData, which is therefore always 0.
         */
        public static final int DEFAULT_FLAG = 0;

        public ShopItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = rootView.findViewById(R.id.icon);
            titleView = rootView.findViewById(2131428197);
            subtitleView = rootView.findViewById(R.id.subtitle);
            descriptionView = rootView.findViewById(R.id.description);
            expiryView = rootView.findViewById(R.id.expiry);
            backgroundLayout = rootView.findViewById(2131427509);
            badgeView = rootView.findViewById(R.id.badge);
        }

        /**
         * Description, subtitle and expiry are each hidden when their value is null. Subtitle and
         * badge are set only for single-purchase items, and expiry is shown only for subscriptions
         * that have a duration.
         */
        public void setData(BuyContentHelpers.ShopItem shopItem, Context context) {
            this.titleView.setText(shopItem.title);
            String description = shopItem.description;
            if (description != null)
            {
                this.descriptionView.setText(Html.fromHtml(description));
                this.descriptionView.setVisibility(View.VISIBLE);
                final TextView article = this.descriptionView;
                // The task runs 3000 ms later through the description view's message queue, and a
                // rebind does not cancel tasks already posted.
                article.postDelayed(new DeferredUiRunnable2(this, 2), 3000);
            }
            else
            {
                this.descriptionView.setVisibility(View.GONE);
            }
            // The 8 dp step sets indentation by level. If it converts to 16 px, a level-2 item
            // gets 32 px left, 16 px right and 2 px bottom padding.
            int horizontalPixels = (int)ViewUtils.dpToPx(8, context);
            this.rootView.setPadding(horizontalPixels * shopItem.level, DEFAULT_FLAG, horizontalPixels, horizontalPixels / 8);
            // MAP items are cast to SinglePurchaseItem, so a MAP item of another class throws
            // ClassCastException. Types other than MAP and OTIS leave the icon unchanged.
            if (shopItem.type == BuyContentHelpers.SHOP_ITEM_TYPE.MAP)
            {
                BuyContentHelpers.ShopItem item = (BuyContentHelpers.ShopItem)shopItem;
                if (((BuyContentHelpers.SinglePurchaseItem)item).purchased)    // this item is owned
                    this.iconView.setImageResource(R.drawable.map_icon);
                else
                    this.iconView.setImageResource(R.drawable.shopping_icon);
            }
            else if (shopItem.type == BuyContentHelpers.SHOP_ITEM_TYPE.OTIS)
            {
                this.iconView.setImageResource(R.drawable.table_key_icon);
            }

            if (shopItem.enabled)
                this.backgroundLayout.setBackgroundResource(R.drawable.item_background);
            else
                this.backgroundLayout.setBackgroundResource(R.drawable.item_background_highlighted);

            // Branches on the Java class, not on shopItem.type, so subtitle, badge and expiry
            // handling follow the class while the icon follows the type.
            if (shopItem instanceof BuyContentHelpers.SinglePurchaseItem) {
                BuyContentHelpers.SinglePurchaseItem singleItem = (BuyContentHelpers.SinglePurchaseItem)shopItem;
                String subtext = singleItem.mapKey;
                if (subtext != null)
                {
                    this.subtitleView.setText(subtext);
                    this.subtitleView.setVisibility(View.VISIBLE);
                }
                else
                {
                    this.subtitleView.setVisibility(View.GONE);
                }

                boolean purchased = singleItem.purchased;
                if (purchased)
                {
                    this.badgeView.setVisibility(View.VISIBLE);
                }
                else
                {
                    this.badgeView.setVisibility(View.GONE);
                }

                this.expiryView.setVisibility(View.GONE);
                // The last argument is 0 here and 1 for time subscriptions; the listener also
                // receives this holder and the item.
                this.rootView.setOnClickListener(new ShopItemClickListener(this, shopItem, 0));
            }
            else if (shopItem instanceof BuyContentHelpers.TimeSubscriptionItem) {
                // duration is a boxed Integer, so null means there is no expiry. It is passed to
                // the format string as text.
                Integer duration = ((BuyContentHelpers.TimeSubscriptionItem)shopItem).duration;
                if (duration != null)
                {
                    String expireText = context.getString(R.string.expires_after_days, duration.toString());
                    this.expiryView.setText(expireText);
                    this.expiryView.setVisibility(View.VISIBLE);
                }
                else
                {
                    this.expiryView.setVisibility(View.GONE);
                }

                this.rootView.setOnClickListener(new ShopItemClickListener(this, shopItem, 1));
            }
        }
    };

    /**
     * Static holder for plain text rows; setText shows the item's title field.
     */
    public static class TextViewHolder extends RecyclerView. ViewHolder {

        public final TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }

        public void setText(BuyContentHelpers.TextItem titleItem) {
            textView.setText(titleItem.title);
        }
    };

    /**
     * Inner class; its adapter field points to the enclosing adapter.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;
        public final TextView countView;
        public final ImageView iconView;
        public final ConstraintLayout backgroundLayout;
        public final View rootView;
        public final ShopItemRecyclerViewAdapter adapter = ShopItemRecyclerViewAdapter.this;

        public static final int DEFAULT_FLAG = 0;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = rootView.findViewById(2131428197);
            subtitleView = rootView.findViewById(R.id.description);
            countView = rootView.findViewById(R.id.countText);
            iconView = rootView.findViewById(R.id.arrow);
            backgroundLayout = rootView.findViewById(2131427997);
        }

        /**
         * Unlike shop rows, the click listener here receives only this holder, not the item.
         */
        public void setData(BuyContentHelpers.CategoryItem categoryItem, Context context) {
            this.titleView.setText(categoryItem.title);
            int level = categoryItem.level;
            String description = categoryItem.subtitle;
            if (description != null)
            {
                this.subtitleView.setText(Html.fromHtml(description));
                this.subtitleView.setVisibility(View.VISIBLE);
            }
            else
            {
                this.subtitleView.setVisibility(View.GONE);
            }
            // countView is optional in the layout. When it is present, it is visible only while
            // the category is expanded.
            if (countView != null)
                this.countView.setVisibility(categoryItem.expanded ? View.VISIBLE : View.GONE);
            this.rootView.setOnClickListener(new ShopCategoryClickListener(this));
            // Rows at level 2 or deeper have no background. Shallower rows get a circle drawable
            // tinted with the theme row color at alpha 35 of 255, about 14 percent opacity.
            if (level >= 2)
            {
                this.backgroundLayout.setBackground(null);
            }
            else
            {
                int color = MapActivity.instance.resolveThemeColor(R.attr.itemRowListColor);
                color = ColorUtils.setAlphaComponent(color, 35);
                this.backgroundLayout.setBackgroundResource(R.drawable.circle_background);
                // SRC_IN keeps the drawable's shape and replaces its color with the tint.
                this.backgroundLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            int horizontalPixels = (int)ViewUtils.dpToPx(8, context);
            this.rootView.setPadding(horizontalPixels * level, DEFAULT_FLAG, horizontalPixels, horizontalPixels / 8);
        }
    };
}
