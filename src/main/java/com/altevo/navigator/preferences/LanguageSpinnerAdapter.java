/*
 * Adapter for a spinner that shows language names, each row with an optional image looked up by
 * the language id at the same position. The names go to ArrayAdapter while the ids are kept in a
 * parallel array, so languageIds must be at least as long as languageNames. The drop-down list
 * uses the same row as the closed spinner.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.HashMap;
import java.util.Map;

public class LanguageSpinnerAdapter extends ArrayAdapter<String>
{
    private String[] mLanguageIds;

    /**
     * Maps language ids to row images; ids missing from the map get no image.
     */
    final static Map<String, Integer> mLanguageImagesMap = new HashMap<String, Integer>() {{
        put( "sound_cs-beat", R.drawable.sound_cs_beat);
    }};

    public LanguageSpinnerAdapter(Context context, int textViewResourceId, String[] languageNames, String[] languageIds)
	{
		super(context, textViewResourceId, languageNames);		
		
        mLanguageIds = languageIds;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on each call; convertView is not reused.
		View itemView = inflater.inflate(R.layout.language_spinner, parent, false);

        String languageName = getItem(position);
        String languageId = mLanguageIds[position];

        ImageView languageImage = (ImageView) itemView.findViewById(R.id.language_image);

        if (mLanguageImagesMap.containsKey(languageId)) {
            int resourceId = mLanguageImagesMap.get(languageId);
            languageImage.setImageResource(resourceId);
        } else {
            // GONE rather than leaving the ImageView empty, so it takes no space in the row.
            languageImage.setVisibility(View.GONE);
        }

        TextView text = (TextView) itemView.findViewById(R.id.language_name);
        text.setText(languageName);
        
		return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

}
