/*
 * Builds a color picker dialog from a hue seek bar and an SVView saturation/value field, seeded
 * from a color given to init. init must run before create, since create reads mColor and the OK
 * handler uses mId and mListener. Moving the seek bar pushes its progress to the SVView as the
 * hue, and OK reports svView.color() to the listener only if it differs from the start color. A
 * static shown flag is set on create and cleared on OK, Cancel or cancel; it is shared by all
 * instances and read through isShown.
 */
package com.altevo.navigator.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.altevo.navigator.R;
import com.altevo.navigator.scheme_editor.views.SVView;

public class ColorSelectDialog
{	
	/**
	 * Receives the id passed to init together with the picked color.
	 */
	public static interface NewColorListener
	{
		public void onNewColor(int id, int color);
	}
	
	public int mId;
	public int mColor;
	public NewColorListener mListener;
	/** The picker of the dialog create built last. */
	public SVView svView;
	public static boolean shown = false;
	
	public void init(int id, int color, NewColorListener listener)
	{		
		mId = id;
		mColor = color;
		mListener = listener;
	}
	
	public Dialog create(Context context)
	{
		//create an alert dialog builder with the color select layout
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_color_select, null, true);
        builder.setView(view);

        final SVView svView = this.svView = (SVView)view.findViewById(R.id.svView);

        final SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBar);
        // The range 0..360 matches hue in degrees, so the progress is used directly as the hue.
        seekBar.setMax(360);

        // The hue strip is given the seek bar's own horizontal padding so its colors line up with
        // the thumb positions.
        Drawable background = new HueDrawable(seekBar.getPaddingLeft(), seekBar.getPaddingRight());

        seekBar.setBackgroundDrawable(background);
        seekBar.setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
            }

            public void onStartTrackingTouch(SeekBar seekBar) 
            {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
            {
            	svView.setHue(progress);
            	svView.postInvalidate();
            }
        });        

        
		float[] hsv = new float[3];		
		// hsv becomes hue in 0..360 and saturation and value in 0..1; the alpha of mColor is not
		// used.
		Color.RGBToHSV(Color.red(mColor), Color.green(mColor), Color.blue(mColor), hsv);
		
    	svView.setSaturation(hsv[1]);          
    	svView.setValue(hsv[2]);      
    	// Truncates the hue, e.g. 200.7 becomes 200; the change listener attached above passes it
    	// on to svView.
    	seekBar.setProgress((int)hsv[0]);
		
        builder.setTitle("Select color");

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) {
                shown = false;
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                shown = false;
    			//send the new color back via the listener
    			if(svView.color() != mColor)
    				mListener.onNewColor(mId, svView.color());
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() 
        {
			public void onCancel(DialogInterface dialog) 
			{
                shown = false;
			}
		});
        
		// Set when the dialog is built, before it is shown.
		shown = true;
		
        return builder.create();		
	}
	
	public static boolean isShown()
	{
		return shown;
	}
}
