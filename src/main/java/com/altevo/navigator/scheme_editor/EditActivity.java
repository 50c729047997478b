package com.altevo.navigator.scheme_editor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.altevo.navigator.R;
import com.altevo.navigator.scheme_editor.views.DrawerView;
import com.altevo.navigator.scheme_editor.views.ValueView;

import unnamed.NightModeHelper;
import unnamed.AreaStyle;
import com.altevo.navigator.scheme_editor.io.Category;
import unnamed.ClosedClickListener;
import unnamed.ColorButtonListener;
import unnamed.ColorSchemeUpdater;
import unnamed.Descriptor;
import unnamed.EditHolder;
import unnamed.EffectEnabledListener;
import unnamed.EffectStyle;
import unnamed.FontStrikeoutListener;
import unnamed.FontUnderlineListener;
import unnamed.FromtoClickListener;
import unnamed.IconStyle;
import unnamed.ImageUtils;
import unnamed.LineStyle;
import unnamed.MarkStyle;
import unnamed.OverallStyle;
import unnamed.PatternButtonClickListener;
import unnamed.PatternPickListener;
import unnamed.SchemeHolder;
import unnamed.SchemeItemClickListener;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import unnamed.SurroundingListener;
import unnamed.TextDrawer;
import unnamed.ValueChangedListener;

/**
 * Edits the drawers of the repository's current model at detail level index. The descriptor code
 * of node 0 decides which editors are shown.
 */
public class EditActivity extends NightModeHelper
		implements ColorSchemeUpdater, ValueChangedListener, PatternPickListener,
					SurroundingListener
{
	public static final int INITIAL_INDEX = 0;
	public int index;
	public DataHolder model;
	public LinearLayout fontOutlineEditor;
	public LinearLayout fontSurroundingEditor;

	public Button fillColorButton;
	public Button onewayColorButton;
	public Button closedColorButton;
	public Button shapeColorButton;
	public Button drawerNameButton;
	public Button endTypeButton;
	public Button joinTypeButton;
	public Button frameColorButton;
	public DrawerView mainDrawer;
	public DrawerView fromtoDrawer;
	public DrawerView tofromDrawer;

	public DrawerView closedDrawer;
	public CheckBox fontStrikeoutBox;
	public CheckBox fontUnderlineBox;
	public ValueView effectOpacityView;
	public ValueView effectZoomView;
	public ValueView fontDiffXView;
	public ValueView fontDiffYView;
	public ValueView fontOutlineView;
	public ValueView fontRatioView;
	public ValueView fontShrinkingView;
	public ValueView fontSizeMinView;
	public ValueView fontSizeView;
	public ValueView widthMinView;
	public ValueView widthView;
	public ValueView shrinkingView;
	public CheckBox effectEnabledBox;

	/**
	 * The label count equals the number of levels in node 0. With 3 levels you get "Name - high",
	 * "Name - medium" and "Name - low"; with 2, high and low; with 1, the name only. Any other
	 * count leaves null entries.
	 */
	public final String[] buildLabels(Category.Model category)
	{
		int count = category.nodes[0].levels.length;
		String[] detailLabels = new String[count];
		switch (count)
		{
			case 3:
				detailLabels[0] = category.name + " - " + this.getString(R.string.scheme_detail_high);
				detailLabels[1] = category.name + " - " + this.getString(R.string.scheme_detail_medium);
				detailLabels[2] = category.name + " - " + this.getString(R.string.scheme_detail_low);
				break;
			case 2:
				detailLabels[0] = category.name + " - " + this.getString(R.string.scheme_detail_high);
				detailLabels[1] = category.name + " - " + this.getString(R.string.scheme_detail_low);
				break;
			case 1:
				detailLabels[0] = category.name;
		}

		return detailLabels;
	}

	public final void setColorButton(Button button, int color)
	{
		button.setBackgroundColor(color);
		int brightness = ImageUtils.getBrightness(color);
		// Text turns white below brightness 128 and black otherwise, so labels stay readable on
		// the colour.
		button.setTextColor((brightness < 128)? Color.WHITE : Color.BLACK);
		button.setOnClickListener(new ColorButtonListener(this, button, color));
	}

	/**
	 * Precondition: index must be below the level count of every node read here.
	 */
	public final void refreshDrawers()
	{
		Category.Model category = this.model.currentModel;
		Descriptor descriptor = (Descriptor)this.model.scheme.drawers.get(category.nodes[0].levels[this.index].key);

		String[] detailLabels = this.buildLabels(category);
		this.drawerNameButton.setText(detailLabels[this.index]);
		this.widthView.setValueChangedListener(this);
		this.widthMinView.setValueChangedListener(this);
		this.shrinkingView.setValueChangedListener(this);
		int code = descriptor.code;
		// runOnUiThread runs at once on the UI thread and is posted from any other thread.
		if (code == 6)
			this.runOnUiThread(new SchemeHolder((byte) 9, this,
					(TextDrawer)descriptor, false));
		if (code == 4)
		{
			this.widthView.setValue(((LineStyle)descriptor).width);
			this.widthMinView.setValue(((LineStyle)descriptor).widthMin);
			this.shrinkingView.setValue(((LineStyle)descriptor).shrinking);
		}
		if (descriptor.getOffsets() != null)
		{
			// OR-ing 0xff000000 forces full alpha, so 0x00336699 is shown as 0xff336699.
			setColorButton(this.frameColorButton, descriptor.getOffsets()[0] | 0xff000000);
			setColorButton(this.fillColorButton, descriptor.getOffsets()[1] | 0xff000000);
			// A third colour exists only when there are more than two entries.
			if (2 < descriptor.getOffsets().length)
			{
				setColorButton(this.shapeColorButton, descriptor.getOffsets()[2] | 0xff000000);
				if (code == 6)
					this.shapeColorButton.setText(this.getString(R.string.scheme_text_color));
				else
				{
					this.shapeColorButton.setText(this.getString(R.string.scheme_pattern_color));
					// For areas (5) and lines (4), the shape colour shows only if a pattern is set
					// and its type is not 3. Every other code shows it.
					boolean cond = (code != 5 || ((AreaStyle)descriptor).pattern != null &&
													((AreaStyle)descriptor).pattern.type != 3) &&
							(code != 4 || ((LineStyle)descriptor).pattern != null &&
													((LineStyle)descriptor).pattern.type != 3);
					if (cond)
						this.shapeColorButton.setVisibility(View.VISIBLE);
					else
						this.shapeColorButton.setVisibility(View.GONE);
				}
			}
			else
				this.shapeColorButton.setVisibility(View.GONE);
		}
		else
		{
			this.fillColorButton.setVisibility(View.GONE);
			this.frameColorButton.setVisibility(View.GONE);
			this.shapeColorButton.setVisibility(View.GONE);
		}

		this.mainDrawer.setDrawer(descriptor);

		// fromtoDrawer is hidden only when node 2 is absent. If node 2 exists but the code is not
		// 4, the drawer is left as it was.
		if (category.findNode(2) != null)
		if (code == 4)
		{
			descriptor = (Descriptor)this.model.scheme.drawers.get(category.findNode(2).levels[this.index].key);
			this.setColorButton(this.onewayColorButton, 0xff000000 | descriptor.getOffsets()[2]);
			this.fromtoDrawer.setDrawer(descriptor);
		}
		else
		;
		else
			this.fromtoDrawer.setVisibility(View.GONE);

		// descriptor may already be the node-2 descriptor loaded above, not the node-0 one.
		if (category.findNode(4) != null)
		if (descriptor.code == 4)
		{
			descriptor = (Descriptor)this.model.scheme.drawers.get(category.findNode(4).levels[this.index].key);
			this.setColorButton(this.closedColorButton, descriptor.getOffsets()[2] | 0xff000000);
			this.closedDrawer.setDrawer(descriptor);
		}
		else ;
		else
		{
			this.closedColorButton.setVisibility(View.GONE);
			this.closedDrawer.setVisibility(View.GONE);
		}

		if (category.findNode(3) != null)
		if (descriptor.code == 4)
		{
			descriptor = (Descriptor)this.model.scheme.drawers.get(category.findNode(3).levels[this.index].key);
			this.setColorButton(this.onewayColorButton, descriptor.getOffsets()[2] | 0xff000000);
			this.tofromDrawer.setDrawer(descriptor);
		}
		else ;
		else
			this.tofromDrawer.setVisibility(View.GONE);

		// The oneway button is hidden only when both directional nodes are absent.
		if (category.findNode(2) == null && category.findNode(3) == null)
			this.onewayColorButton.setVisibility(View.GONE);
		this.mainDrawer.postInvalidate();
		this.fromtoDrawer.postInvalidate();
		this.closedDrawer.postInvalidate();
		this.tofromDrawer.postInvalidate();
	}

	/**
	 * A change applies to every node with as many levels as node 0 and the same code. Area and
	 * line fill colours are written to all levels of such a node; everything else only at index.
	 */
	@Override
	public final void onColorChanged(int vid, int color)
	{
		Category.Model category = this.model.currentModel;
		Descriptor descriptor = (Descriptor)this.model.scheme.drawers.get(category.nodes[0].levels[this.index].key);
		int type = descriptor.code;
		int dos = category.nodes[0].levels.length;
		Descriptor the_drawer;
		for (int j = 0; j < category.nodes.length; ++j)
		{
			Category.Drawer node_drawer = category.nodes[j];
			if (node_drawer.levels.length == dos)
			{
				the_drawer = (Descriptor)this.model.scheme.drawers.get(node_drawer.levels[this.index].key);
				if (the_drawer.code == type)
				{
					// For code 1, the frame button edits the background colour and the fill button
					// edits the horizon colour, matching the labels set in onCreate.
					if (vid == this.frameColorButton.getId())
					{
						if (type == 5)
							((AreaStyle)the_drawer).frameColor = color;
						else if (type == 4)
							((LineStyle)the_drawer).frameColor = color;
						else if (type == 6)
							((TextDrawer)the_drawer).frameColor = color;
						else if (type == 1)
							((OverallStyle)the_drawer).backgroundColor = color;
					}
					else if (vid == this.fillColorButton.getId())
					{
						if (type == 5)
							for (int i2 = 0; i2 < category.nodes[j].levels.length; ++i2)
								((AreaStyle)(the_drawer = (Descriptor)this.model.scheme.drawers.get(category.nodes[j].levels[i2].key)))
										.fillColor = color;
						else if (type == 4)
							for (int i2 = 0; i2 < category.nodes[j].levels.length; ++i2)
								((LineStyle)(the_drawer = (Descriptor)this.model.scheme.drawers.get(category.nodes[j].levels[i2].key)))
										.fillColor = color;
						else if (type == 6)
							((TextDrawer)the_drawer).fillColor = color;
						else if (type == 1)
							((OverallStyle)the_drawer).horizonColor = color;
					}
					else if (vid == this.onewayColorButton.getId())
					{
						// Nodes 2 and 3 get the same pattern colour, keeping both directions
						// alike.
						the_drawer = (Descriptor)this.model.scheme.drawers.get(category.findNode(2).levels[this.index].key);
						if (the_drawer.code == 4)
							((LineStyle)the_drawer).patternColor = color;
						the_drawer = (Descriptor)this.model.scheme.drawers.get(category.findNode(3).levels[this.index].key);
						if (the_drawer.code == 4)
							((LineStyle)the_drawer).patternColor = color;
					}
					else if (vid == this.closedColorButton.getId())
					{
						the_drawer = (Descriptor)this.model.scheme.drawers.get(category.findNode(4).levels[this.index].key);
						if (the_drawer.code == 4)
							((LineStyle)the_drawer).patternColor = color;
					}
					else if (vid == this.shapeColorButton.getId())
					{
						if (type == 5)
							((AreaStyle)the_drawer).patternColor = color;
						else if (type == 4)
							((LineStyle)the_drawer).patternColor = color;
						else if (type == 6)
							((TextDrawer)the_drawer).textColor = color;
					}
				}
			}
		}

		// Redraws and reloads every button from the changed descriptors.
		this.refreshDrawers();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		setTheme(NightModeHelper.getThemeResId(this));
		super.onCreate(savedInstanceState);
		this.model = DataHolder.instance;
		this.index = INITIAL_INDEX;
		this.setContentView(R.layout.scheme_editor);
		this.drawerNameButton = this.findViewById(R.id.drawerNameDropDown);
		this.endTypeButton = this.findViewById(R.id.endType);
		this.joinTypeButton = this.findViewById(R.id.joinType);

		Button horAlignButton = this.findViewById(R.id.horAlign);
		Button verAlignButton = this.findViewById(R.id.verAlign);
		this.frameColorButton = this.findViewById(R.id.frameColor);
		this.fillColorButton = this.findViewById(R.id.fillColor);

		this.onewayColorButton = this.findViewById(R.id.onewayStyleColor);
		this.closedColorButton = this.findViewById(R.id.closedStyleColor);
		this.shapeColorButton = this.findViewById(R.id.shapeColor);

		this.mainDrawer = this.findViewById(R.id.drawerMain);
		this.fromtoDrawer = this.findViewById(R.id.drawerFromto);
		this.closedDrawer = this.findViewById(R.id.drawerClosed);
		this.tofromDrawer = this.findViewById(R.id.drawerTofrom);

		this.effectEnabledBox = this.findViewById(R.id.effectEnabled);
		this.effectOpacityView = this.findViewById(R.id.effectOpacity);
		this.effectZoomView = this.findViewById(R.id.effectZoom);

		this.fontDiffXView = this.findViewById(R.id.fontDiffX);
		this.fontDiffYView = this.findViewById(R.id.fontDiffY);
		this.fontOutlineView = this.findViewById(R.id.fontOutline);
		this.fontRatioView = this.findViewById(R.id.fontRatio);
		this.fontShrinkingView = this.findViewById(R.id.fontShrinking);
		this.fontSizeView = this.findViewById(R.id.fontSize);
		this.fontSizeMinView = this.findViewById(R.id.fontSizeMin);

		this.fontStrikeoutBox = this.findViewById(R.id.fontStrikeout);
		this.fontUnderlineBox = this.findViewById(R.id.fontUnderline);
		this.widthView = this.findViewById(R.id.width);
		this.widthMinView = this.findViewById(R.id.widthMin);
		this.shrinkingView = this.findViewById(R.id.shrinking);

		this.fontOutlineEditor = this.findViewById(R.id.fontOutlineEditor);
		this.fontSurroundingEditor = this.findViewById(R.id.fontSurroundingEditor);
		LinearLayout effectEditor = this.findViewById(R.id.effectEditor);
		final LinearLayout fontEditor = this.findViewById(R.id.fontEditor);
		LinearLayout lineEditor = this.findViewById(R.id.lineEditor);

		final Category.Model category = this.model.currentModel;
		Descriptor descriptor = (Descriptor)this.model.scheme.drawers.get(category.nodes[0].levels[this.index].key);
		final int code = descriptor.code;
		// Lines (4) allow width up to 40. Icons (3) and marks (7) allow up to 100. Other codes
		// keep the views' default maxima.
		if (code != 3 && code != 7)
		if (code == 4)
		{
			this.widthView.setMax(40);
			this.widthMinView.setMax(40);
			this.shrinkingView.setMax(100);
		}
		else ;
		else
		{
			this.widthView.setMax(100);
			this.widthMinView.setMax(100);
			this.shrinkingView.setMax(100);
		}
		if (code == 2)
		{
			this.effectOpacityView.setMax(255);
			this.effectOpacityView.setValue(((EffectStyle)descriptor).opacity);
			this.effectOpacityView.setValueChangedListener(this);
			this.effectZoomView.setMax(1500);
			this.effectZoomView.setValue(((EffectStyle)descriptor).zoom);
			this.effectZoomView.setValueChangedListener(this);
			this.effectEnabledBox.setChecked(((EffectStyle)descriptor).enabled);
			this.effectEnabledBox.setOnCheckedChangeListener(new EffectEnabledListener(this,
					category));
		}
		else
			effectEditor.setVisibility(View.GONE);
		// The shared pattern list is narrowed before any pattern picker opens: areas use type 2,
		// lines type 1, and all else type 0. Type 3 patterns always pass.
		if (code == 5)
			PatternActivity.filterPatterns(2);
		else if (code == 4)
			PatternActivity.filterPatterns(1);
		else
			PatternActivity.filterPatterns(0);
		if (code == 6)
		{
			this.fontDiffXView.setMax(255);
			this.fontDiffXView.setValue(((TextDrawer)descriptor).diffX);
			this.fontDiffXView.setValueChangedListener(this);
			this.fontDiffYView.setMax(255);
			this.fontDiffYView.setValue(((TextDrawer)descriptor).diffY);
			this.fontDiffYView.setValueChangedListener(this);
			this.fontOutlineView.setMax(255);
			this.fontOutlineView.setValue(((TextDrawer)descriptor).outline);
			this.fontOutlineView.setValueChangedListener(this);
			this.fontRatioView.setMax(255);
			this.fontRatioView.setValue(((TextDrawer)descriptor).ratio);
			this.fontRatioView.setValueChangedListener(this);
			this.fontShrinkingView.setMax(100);
			this.fontShrinkingView.setValue(((TextDrawer)descriptor).shrinking);
			this.fontShrinkingView.setValueChangedListener(this);
			this.fontSizeView.setMax(40);
			this.fontSizeView.setValue(((TextDrawer)descriptor).size);
			this.fontSizeView.setValueChangedListener(this);
			this.fontSizeMinView.setMax(40);
			this.fontSizeMinView.setValue(((TextDrawer)descriptor).sizeMin);
			this.fontSizeMinView.setValueChangedListener(this);
			this.fontStrikeoutBox.setChecked(((TextDrawer)descriptor).strikeout);
			this.fontStrikeoutBox.setOnCheckedChangeListener(new FontStrikeoutListener(this,
					category));
			this.fontUnderlineBox.setChecked(((TextDrawer)descriptor).underline);
			this.fontUnderlineBox.setOnCheckedChangeListener(new FontUnderlineListener(this,
					category));
		}
		else
			fontEditor.setVisibility(View.GONE);
		if (code == 1)
		{
			this.fillColorButton.setText(this.getString(R.string.scheme_horizont));
			this.frameColorButton.setText(this.getString(R.string.scheme_background));
			lineEditor.setVisibility(View.GONE);
		}
		else if (code != 3 && code != 7)
		if (code == 4)
		{
		}
		else
			lineEditor.setVisibility(View.GONE);
		else
		{
			this.endTypeButton.setVisibility(View.GONE);
			this.joinTypeButton.setVisibility(View.GONE);
			if (code == 3)
			{
				this.widthView.setValue(((IconStyle)descriptor).width);
				this.widthMinView.setValue(((IconStyle)descriptor).widthMin);
				this.shrinkingView.setValue(((IconStyle)descriptor).shrinking);
			}
			else if (code == 7)
			{
				this.widthView.setValue(((MarkStyle)descriptor).width);
				this.widthMinView.setValue(((MarkStyle)descriptor).widthMin);
				this.shrinkingView.setValue(((MarkStyle)descriptor).shrinking);
			}
		}

		EditHolder listener = new EditHolder(category, this, this);
		this.drawerNameButton.setOnClickListener(listener);
		// Only areas, lines and texts get clickable drawer previews.
		if (code == 5 || code == 4 || code == 6)
		{
			this.mainDrawer.setOnClickListener(new SchemeItemClickListener(category, this,
					this));
			this.fromtoDrawer.setOnClickListener(new FromtoClickListener(category, this, this));
			this.closedDrawer.setOnClickListener(new ClosedClickListener(category, this, this));
			this.tofromDrawer.setOnClickListener(new PatternButtonClickListener(category, this,
					this));
		}
		// Runs last, after every view is found and listener set, because it reads and writes those
		// fields.
		this.refreshDrawers();
		NightModeHelper.setupInsets(this.findViewById(R.id.my_toolbar),
				this.findViewById(R.id.container), false, null, this.getResources());
	}
}
