/*
 * Lists the outcome of a download or removal run, with one RegionAction per row showing its name,
 * a description and an optional icon. The ResultsType fixed at construction decides whether
 * downloadResult or removeResult is consulted, both in describeAction and in the icon choice of
 * getView. With the flag true, describeAction builds a plain-text sentence. With the flag false,
 * it builds a short HTML snippet that getView renders through Html.fromHtml.
 */
package com.altevo.navigator.mapmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.utils.Format;

import java.util.ArrayList;

public class ResultsListAdapter extends ArrayAdapter<RegionAction>
{
	/**
	 * RESULTS_DATA_UNKNOWN matches neither branch, so every row gets an empty description and no
	 * icon.
	 */
	public enum ResultsType
	{
		RESULTS_DATA_UNKNOWN,
		RESULTS_DATA_DOWNLOAD,
		RESULTS_DATA_REMOVE;
	}

	/**
	 * Caches the three child views of a row, so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder
	{
		public TextView titleView;
		public TextView descriptionView;
		public ImageView iconView;
	}

	public final Context context;
	public final ResultsType resultsType;

	public ResultsListAdapter(Context context, ResultsType resultsType, ArrayList regionActions)
	{
		super(context, R.layout.result_item , regionActions);
		this.resultsType = resultsType;
		this.context = context;
	}

	/**
	 * Returns an empty string for NOT_STARTED results and for the UNKNOWN type. The green branches
	 * read MapActivity.instance, so that activity must exist. Error descriptions are appended on a
	 * new line only when action.error is non-null and non-empty.
	 */
	public final String describeAction(RegionAction action, boolean append_short_description)
	{
		String ret = "";
		String error_descr;
		if (resultsType == ResultsType.RESULTS_DATA_DOWNLOAD)
		{
			switch (action.downloadResult)
			{
				case DOWNLOAD_SUCCESS:
					if (append_short_description)
					{
						// The difference is integer-divided by 1000 and cast to int, so a
						// difference of 4500 gives 4.
						long secs = ((action.removedBytes - action.downloadedBytes) / 1000);
						//noinspection StringBuilderReplaceableByString
						ret = new StringBuilder()
								.append("File ")
								.append(action.fileName)
								.append(" download succeeded to ")
								.append(action.targetPath)
								.append(", stored version: ")
								.append(action.status)
								.append(", server version: ")
								.append(action.version)
								.append(", download time: ")
								.append((int) secs)
								.append(" secs").toString();
					}
					else
					{
						// Returns at once with the formatted action.progress wrapped in a font tag
						// that carries the resolved theme color as an int.
						int color = MapActivity.instance.resolveThemeColor(R.attr.greenColor);
						return "<font color=\"" + color + "\">" + Format.formatSize(true, action.progress) + "</font>";
					}
					break;
				case DOWNLOAD_UP_TO_DATE:
					if (append_short_description)
					{
						ret = "File " + action.fileName + " up to date on " +
								action.targetPath + ", stored version:" +
								action.status + ", server version:" +
								action.version;
					}
					else
					{
						// Up-to-date uses the resource text with no font tag, so it takes the
						// view's default color.
						ret = (String)getContext().getResources().getText(R.string.error_download_uptodate);
					}
					break;
				case DOWNLOAD_FAILED_MD5:
					if (append_short_description)
					{
						ret = "File " + action.fileName + " MD5 checksum failed. " +
								"Stored version: " + action.status +
								", server version: " + action.version;
					}
					else
					{
						ret = "<font color=\"red\">";
						ret = ret + (String) getContext().getResources().getText(R.string.error_download_md5_failed);
						ret = ret + "</font>";
					}
					break;
				case DOWNLOAD_FAILED_NOT_ENOUGH_SPACE:
					if (append_short_description)
					{
						ret = "File " + action.fileName + " failed to save - not enough space on target " +
								action.targetPath + ", stored version: " +
								action.status +
								", server version: " + action.version;
						error_descr = action.error;
						if (error_descr != null && !error_descr.isEmpty())
						{
							ret = ret + "\nError description: " + action.error;
						}
					}
					else
					{
						ret = "<font color=\"red\">";
						ret = ret + (String) getContext().getResources().getText(R.string.error_download_not_enough_space);
						ret = ret + "</font>";
					}
					break;
				case DOWNLOAD_FAILED_UNKNOWN:
					if (append_short_description)
					{
						ret = "File " + action.fileName + " failed to download to " +
								action.targetPath + ", stored version: " + action.status + ", server version: " +
								action.version;
						error_descr = action.error;
						if (error_descr != null && !error_descr.isEmpty())
						{
							ret = ret + "\nError description: " + action.error;
						}
					}
					else
					{
						ret = "<font color=\"red\">";
						ret = ret + (String) getContext().getResources().getText(R.string.error_download_generic);
						ret = ret + "</font>";
					}
					break;
				case DOWNLOAD_NOT_STARTED:
					break;
			}
		}
		else if (resultsType == ResultsType.RESULTS_DATA_REMOVE)
		{
			switch (action.removeResult)
			{
				case REMOVE_SUCCESS:
					if (append_short_description)
					{
						ret += "File " + action.fileName + " removed";
					}
					else
					{
						int color = MapActivity.instance.resolveThemeColor(R.attr.greenColor);
						ret = "<font color=\"" + color + "\">";
						ret = ret + (String) getContext().getResources().getText(R.string.removed);
						ret = ret + "</font>";
					}
					break;
				case REMOVE_FAILED:
					if (append_short_description)
					{
						ret += "File " + action.fileName + " failed to remove.";
					}
					else
					{
						ret = "<font color=\"red\">";
						// The short form reuses the generic download error string for a failed
						// removal.
						ret = ret + (String) getContext().getResources().getText(R.string.error_download_generic);
						ret = ret + "</font>";
					}
					break;
				case REMOVE_NOT_STARTED:
					break;
			}
		}
		return ret;
	}

	@Override
	public @NonNull
	View getView(int position, View convertView, @NonNull ViewGroup parent)
	{
		ViewHolder holder;
		View rowView = convertView;

		// Inflates and tags a new row only when no recycled view is offered; otherwise the holder
		// stored in the tag is reused.
		if (rowView == null)
		{
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.result_item, null, true);

			// configure view holder
			holder = new ViewHolder();
			holder.titleView = rowView.findViewById(R.id.text1);
			holder.descriptionView = rowView.findViewById(R.id.text2);
			holder.iconView = rowView.findViewById(R.id.icon);
			rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();
		}

		RegionAction action = getItem(position);

		holder.titleView.setText(action.name);
		// Passing false selects the HTML form, which Html.fromHtml turns into styled text with its
		// font colors.
		String descr = describeAction(action, false);
		Spanned styledText = Html.fromHtml(descr);
		holder.descriptionView.setText(styledText);
		// Success gets the store icon and every failure gets the error icon. Up-to-date and
		// not-started results leave drawable null.
		Drawable drawable = null;
		if (resultsType == ResultsType.RESULTS_DATA_DOWNLOAD)
		{
			switch (action.downloadResult)
			{
				case DOWNLOAD_SUCCESS:
					// Drawables come from the constructor's context field, the same object handed
					// to the ArrayAdapter.
					drawable = context.getDrawable(R.drawable.store_icon);
					break;
				case DOWNLOAD_UP_TO_DATE:
					break;
				case DOWNLOAD_FAILED_MD5:
				case DOWNLOAD_FAILED_NOT_ENOUGH_SPACE:
				case DOWNLOAD_FAILED_UNKNOWN:
					drawable = context.getDrawable(R.drawable.progress_error_icon);
					break;
				case DOWNLOAD_NOT_STARTED:
					break;
			}
		}
		else if (resultsType == ResultsType.RESULTS_DATA_REMOVE)
		{
			switch (action.removeResult)
			{
				case REMOVE_SUCCESS:
					drawable = context.getDrawable(R.drawable.store_icon);
					break;
				case REMOVE_FAILED:
					drawable = context.getDrawable(R.drawable.progress_error_icon);
					break;
				case REMOVE_NOT_STARTED:
					break;
			}
		}
		// A null drawable hides the icon, so a recycled row never keeps the icon of its previous
		// item.
		if (drawable != null)
		{
			holder.iconView.setImageDrawable(drawable);
			holder.iconView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.iconView.setVisibility(View.GONE);
		}
		return rowView;
	}

}
