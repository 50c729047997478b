/*
 * Edits one drawer of the current model in the current scheme at one detail level (index), with
 * every value kept in the shared DataHolder. onCreate binds the views and shows, hides or bounds
 * the editor sections by the drawer's type code (ordinal + 1), then calls refreshDrawers.
 * refreshDrawers loads the color buttons, the width values and the previews from the descriptors.
 * onNewColor and onValueChanged write a change into the descriptors, set model.modified and call
 * refreshDrawers again, so the screen always reflects the stored data. The drawer is always looked
 * up through model.currentScheme.properties by the id of a face of a drawer in model.currentModel.
 */
package com.altevo.navigator.scheme_editor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.ColorSelectDialog;
import com.altevo.navigator.scheme_editor.drawers.AreaDrawer;
import com.altevo.navigator.scheme_editor.drawers.Drawer;
import com.altevo.navigator.scheme_editor.drawers.EffectDrawer;
import com.altevo.navigator.scheme_editor.drawers.IconDrawer;
import com.altevo.navigator.scheme_editor.drawers.LineDrawer;
import com.altevo.navigator.scheme_editor.drawers.MarkDrawer;
import com.altevo.navigator.scheme_editor.drawers.OverDrawer;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer;
import com.altevo.navigator.scheme_editor.views.DrawerView;
import com.altevo.navigator.scheme_editor.views.ValueView;

import unnamed.NightModeHelper;
import com.altevo.navigator.scheme_editor.io.Category;
import unnamed.FontStrikeoutListener;
import unnamed.FontUnderlineListener;
import unnamed.ImageUtils;
import unnamed.PatternPickListener;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import unnamed.SurroundingListener;
import unnamed.ValueChangedListener;

public class EditActivity extends NightModeHelper
		implements ColorSelectDialog.NewColorListener, ValueChangedListener, PatternPickListener,
					SurroundingListener
{
	/**
	 * The editor starts at level 0. When there are two or three levels, buildLabels names that
	 * level the high detail level.
	 */
	public static final int INITIAL_INDEX = 0;
	/**
	 * Selects the face used from every drawer's faces array, both when showing values and when
	 * storing them.
	 */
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
	 * The number of levels comes from the first drawer's face count. Three levels get high, medium
	 * and low, two get high and low, one gets the bare name, and any other count leaves the
	 * entries null. Example: a category named A with two faces gives "A - high" and "A - low",
	 * using the localized strings.
	 */
	public final String[] buildLabels(Category.Model category)
	{
		int count = category.drawers[0].faces.length;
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

	/**
	 * The label is drawn white when ImageUtils.averageChannel returns less than 128 and black
	 * otherwise. The click listener captures this color, so every button is set again on each
	 * refresh.
	 */
	public final void setColorButton(Button button, int color)
	{
		button.setBackgroundColor(color);
		int brightness = ImageUtils.averageChannel(color);
		button.setTextColor((brightness < 128)? Color.WHITE : Color.BLACK);
		button.setOnClickListener(new ColorButtonClickListener(this, button, color));
	}

	public final void refreshDrawers()
	{
		// The descriptor shown is always that of the first drawer, at the current level.
		Category.Model category = this.model.currentModel;
		Drawer descriptor = (Drawer)this.model.currentScheme.properties.get(category.drawers[0].faces[this.index].id);

		String[] detailLabels = this.buildLabels(category);
		this.drawerNameButton.setText(detailLabels[this.index]);
		this.widthView.setValueChangedListener(this);
		this.widthMinView.setValueChangedListener(this);
		this.shrinkingView.setValueChangedListener(this);
		// Drawer.Type is declared in code order: overall 1, effect 2, icon 3, line 4, area 5, text 6, mark 7.
		int code = descriptor.type.ordinal() + 1;
		if (code == 6)
			this.runOnUiThread(new TextEditorVisibilityRunnable(this, (TextDrawer)descriptor));
		if (code == 4)
		{
			// Line widths are reloaded on every refresh. Icon and mark widths are loaded once, in
			// onCreate.
			this.widthView.setValue(((LineDrawer)descriptor).width);
			this.widthMinView.setValue(((LineDrawer)descriptor).widthMin);
			this.shrinkingView.setValue(((LineDrawer)descriptor).shrinking);
		}
		if (descriptor.getValues() != null)
		{
			// OR-ing 0xff000000 forces full alpha, so 0x00336699 becomes 0xff336699 and the swatch
			// is opaque whatever alpha bits are stored.
			setColorButton(this.frameColorButton, descriptor.getValues()[0] | 0xff000000);
			setColorButton(this.fillColorButton, descriptor.getValues()[1] | 0xff000000);
			// Only descriptors with a third value get the shape or text color button.
			if (2 < descriptor.getValues().length)
			{
				setColorButton(this.shapeColorButton, descriptor.getValues()[2] | 0xff000000);
				if (code == 6)
					this.shapeColorButton.setText(this.getString(R.string.scheme_text_color));
				else
				{
					this.shapeColorButton.setText(this.getString(R.string.scheme_pattern_color));
					// For an area (5) or a line (4), the pattern color is shown only when a
					// pattern is set whose type code is not 3. For other types it is always shown.
					// Example: a line with a pattern of code 1 gives true, and a line with no
					// pattern gives false.
					boolean showShapeColor = (code != 5 || ((AreaDrawer)descriptor).pattern != null &&
													((AreaDrawer)descriptor).pattern.type.code != 3) &&
							(code != 4 || ((LineDrawer)descriptor).pattern != null &&
													((LineDrawer)descriptor).pattern.type.code != 3);
					if (showShapeColor)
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

		// Three cases: the FromTo drawer exists and the main drawer is a line, so it is loaded; it
		// exists but the main drawer is another type, so nothing happens; it is absent, so its
		// preview is hidden. After loading, descriptor refers to the FromTo drawer, so the type
		// checks below test that drawer.
		if (category.findDrawer(Category.DrawerInfo.Purpose.FromTo) != null)
		if (code == 4)
		{
			descriptor = (Drawer)this.model.currentScheme.properties.get(category.findDrawer(Category.DrawerInfo.Purpose.FromTo).faces[this.index].id);
			// The oneway button takes its color from the FromTo drawer's third value. A ToFrom
			// drawer loaded below overwrites it.
			this.setColorButton(this.onewayColorButton, 0xff000000 | descriptor.getValues()[2]);
			this.fromtoDrawer.setDrawer(descriptor);
		}
		else
		;
		else
			this.fromtoDrawer.setVisibility(View.GONE);

		if (category.findDrawer(Category.DrawerInfo.Purpose.Closed) != null)
		if (descriptor.type == Drawer.Type.Line)
		{
			descriptor = (Drawer)this.model.currentScheme.properties.get(category.findDrawer(Category.DrawerInfo.Purpose.Closed).faces[this.index].id);
			this.setColorButton(this.closedColorButton, descriptor.getValues()[2] | 0xff000000);
			this.closedDrawer.setDrawer(descriptor);
		}
		else ;
		else
		{
			this.closedColorButton.setVisibility(View.GONE);
			this.closedDrawer.setVisibility(View.GONE);
		}

		if (category.findDrawer(Category.DrawerInfo.Purpose.ToFrom) != null)
		if (descriptor.type == Drawer.Type.Line)
		{
			descriptor = (Drawer)this.model.currentScheme.properties.get(category.findDrawer(Category.DrawerInfo.Purpose.ToFrom).faces[this.index].id);
			this.setColorButton(this.onewayColorButton, descriptor.getValues()[2] | 0xff000000);
			this.tofromDrawer.setDrawer(descriptor);
		}
		else ;
		else
			this.tofromDrawer.setVisibility(View.GONE);

		// The oneway button is hidden only when the model has neither a FromTo nor a ToFrom
		// drawer.
		if (category.findDrawer(Category.DrawerInfo.Purpose.FromTo) == null && category.findDrawer(Category.DrawerInfo.Purpose.ToFrom) == null)
			this.onewayColorButton.setVisibility(View.GONE);
		// postInvalidate asks the previews to redraw without having to be on the UI thread.
		this.mainDrawer.postInvalidate();
		this.fromtoDrawer.postInvalidate();
		this.closedDrawer.postInvalidate();
		this.tofromDrawer.postInvalidate();
	}

	@Override
	public final void onNewColor(int viewId, int color)
	{
		Category.Model category = this.model.currentModel;
		Drawer descriptor = (Drawer)this.model.currentScheme.properties.get(category.drawers[0].faces[this.index].id);
		// Only drawers of the same type as the shown one take the new color.
		int type = descriptor.type.ordinal() + 1;
		int levelCount = category.drawers[0].faces.length;
		Drawer drawer;
		for (int j = 0; j < category.drawers.length; ++j)
		{
			Category.DrawerInfo drawerInfo = category.drawers[j];
			// Drawers whose level count differs from the first drawer's are skipped, so
			// faces[index] is taken only from drawers that have that many levels.
			if (drawerInfo.faces.length == levelCount)
			{
				drawer = (Drawer)this.model.currentScheme.properties.get(drawerInfo.faces[this.index].id);
				if (drawer.type.ordinal() + 1 == type)
				{
					// The frame button sets the border of areas and text, the frame of lines and
					// the background of the overview type.
					if (viewId == this.frameColorButton.getId())
					{
						if (type == 5)
							((AreaDrawer)drawer).borderColor = color;
						else if (type == 4)
							((LineDrawer)drawer).frameColor = color;
						else if (type == 6)
							((TextDrawer)drawer).borderColor = color;
						else if (type == 1)
							((OverDrawer)drawer).backgroundColor = color;
					}
					else if (viewId == this.fillColorButton.getId())
					{
						// A fill color for areas and lines goes to every level of the drawer, not
						// only the one shown. Example: three levels set faces 0, 1 and 2. Text and
						// overview drawers change only at the current level.
						if (type == 5)
							for (int level = 0; level < category.drawers[j].faces.length; ++level)
								((AreaDrawer)(drawer = (Drawer)this.model.currentScheme.properties.get(category.drawers[j].faces[level].id)))
										.fillColor = color;
						else if (type == 4)
							for (int level = 0; level < category.drawers[j].faces.length; ++level)
								((LineDrawer)(drawer = (Drawer)this.model.currentScheme.properties.get(category.drawers[j].faces[level].id)))
										.fillColor = color;
						else if (type == 6)
							((TextDrawer)drawer).fillColor = color;
						else if (type == 1)
							((OverDrawer)drawer).horizonColor = color;
					}
					else if (viewId == this.onewayColorButton.getId())
					{
						// One oneway color is written to both the FromTo and ToFrom drawers when
						// they are lines, which keeps the two directions the same color.
						if (category.findDrawer(Category.DrawerInfo.Purpose.FromTo) != null)
						{
							drawer = (Drawer)this.model.currentScheme.properties.get(category.findDrawer(Category.DrawerInfo.Purpose.FromTo).faces[this.index].id);
							if (drawer.type == Drawer.Type.Line)
								((LineDrawer)drawer).patternColor = color;
						}
						if (category.findDrawer(Category.DrawerInfo.Purpose.ToFrom) != null)
						{
							drawer = (Drawer)this.model.currentScheme.properties.get(category.findDrawer(Category.DrawerInfo.Purpose.ToFrom).faces[this.index].id);
							if (drawer.type == Drawer.Type.Line)
								((LineDrawer)drawer).patternColor = color;
						}
					}
					else if (viewId == this.closedColorButton.getId())
					{
						drawer = (Drawer)this.model.currentScheme.properties.get(category.findDrawer(Category.DrawerInfo.Purpose.Closed).faces[this.index].id);
						if (drawer.type == Drawer.Type.Line)
							((LineDrawer)drawer).patternColor = color;
					}
					else if (viewId == this.shapeColorButton.getId())
					{
						// For text the shape button sets the font color; for areas and lines it
						// sets the pattern color.
						if (type == 5)
							((AreaDrawer)drawer).patternColor = color;
						else if (type == 4)
							((LineDrawer)drawer).patternColor = color;
						else if (type == 6)
							((TextDrawer)drawer).fontColor = color;
					}
				}
			}
		}

		// Redraws and reloads every button from the changed descriptors; the album is saved when the
		// engines restart.
		this.model.modified = true;
		this.refreshDrawers();
	}

	/**
	 * A number set in one of the value views goes into the drawer shown (node 0 at index), then
	 * the previews are redrawn.
	 */
	@Override
	public final void onValueChanged(ValueView view, int value)
	{
		Category.Model category = this.model.currentModel;
		Drawer descriptor = (Drawer)this.model.currentScheme.properties.get(category.drawers[0].faces[this.index].id);
		// The same three width views serve line, icon and mark drawers, so the runtime class of
		// the descriptor decides which fields they set.
		if (descriptor instanceof LineDrawer) {
			LineDrawer line = (LineDrawer)descriptor;
			if (view == this.widthView) line.width = value;
			else if (view == this.widthMinView) line.widthMin = value;
			else if (view == this.shrinkingView) line.shrinking = value;
		} else if (descriptor instanceof IconDrawer) {
			IconDrawer icon = (IconDrawer)descriptor;
			if (view == this.widthView) icon.width = value;
			else if (view == this.widthMinView) icon.widthMin = value;
			else if (view == this.shrinkingView) icon.shrinking = value;
		} else if (descriptor instanceof MarkDrawer) {
			MarkDrawer mark = (MarkDrawer)descriptor;
			if (view == this.widthView) mark.width = value;
			else if (view == this.widthMinView) mark.widthMin = value;
			else if (view == this.shrinkingView) mark.shrinking = value;
		} else if (descriptor instanceof EffectDrawer) {
			EffectDrawer effect = (EffectDrawer)descriptor;
			if (view == this.effectOpacityView) effect.opacity = value;
			else if (view == this.effectZoomView) effect.zoom = value;
		} else if (descriptor instanceof TextDrawer) {
			TextDrawer text = (TextDrawer)descriptor;
			if (view == this.fontDiffXView) text.diffX = value;
			else if (view == this.fontDiffYView) text.diffY = value;
			else if (view == this.fontOutlineView) text.outline = value;
			else if (view == this.fontRatioView) text.ratio = value;
			else if (view == this.fontShrinkingView) text.shrinking = value;
			else if (view == this.fontSizeView) text.fontSize = value;
			else if (view == this.fontSizeMinView) text.sizeMin = value;
		}
		// The change is marked before redrawing so that it is saved along with the album.
		this.model.modified = true;
		this.refreshDrawers();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so that the inflated layout uses it.
		setTheme(NightModeHelper.getThemeResId(this));
		super.onCreate(savedInstanceState);
		this.model = DataHolder.instance;
		// Each new editor opens at the first level, whatever level was edited last time.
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

		// Final so that the listeners created below can capture it.
		final Category.Model category = this.model.currentModel;
		Drawer descriptor = (Drawer)this.model.currentScheme.properties.get(category.drawers[0].faces[this.index].id);
		final int code = descriptor.type.ordinal() + 1;
		// Three cases: a line (4) limits both widths to 40 and shrinking to 100; types other than
		// icon (3) and mark (7) leave the limits unchanged; icon and mark allow up to 100 for all
		// three.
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
		// Only an effect drawer (2) keeps the effect editor, with opacity up to 255 and zoom up to
		// 1500.
		if (code == 2)
		{
			this.effectOpacityView.setMax(255);
			this.effectOpacityView.setValue(((EffectDrawer)descriptor).opacity);
			this.effectOpacityView.setValueChangedListener(this);
			this.effectZoomView.setMax(1500);
			this.effectZoomView.setValue(((EffectDrawer)descriptor).zoom);
			this.effectZoomView.setValueChangedListener(this);
			this.effectEnabledBox.setChecked(((EffectDrawer)descriptor).enabled);
			this.effectEnabledBox.setOnCheckedChangeListener(new EffectEnabledCheckedListener(this, category));
		}
		else
			effectEditor.setVisibility(View.GONE);
		// Prepares PatternActivity's list for this drawer: area patterns are code 2, line patterns
		// code 1, anything else code 0. Patterns of code 3 are always added as well.
		if (code == 5)
			PatternActivity.filterPatterns(2);
		else if (code == 4)
			PatternActivity.filterPatterns(1);
		else
			PatternActivity.filterPatterns(0);
		// Only a text drawer (6) keeps the font editor. Each value view is bounded, filled from
		// the descriptor and linked to onValueChanged.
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
			this.fontSizeView.setValue(((TextDrawer)descriptor).fontSize);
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
		// The overview type reuses the fill and frame buttons for horizon and background. A line
		// keeps the line editor. Effect, area and text hide it. Icon and mark keep the width views
		// but hide the end and join buttons.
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
				this.widthView.setValue(((IconDrawer)descriptor).width);
				this.widthMinView.setValue(((IconDrawer)descriptor).widthMin);
				this.shrinkingView.setValue(((IconDrawer)descriptor).shrinking);
			}
			else if (code == 7)
			{
				this.widthView.setValue(((MarkDrawer)descriptor).width);
				this.widthMinView.setValue(((MarkDrawer)descriptor).widthMin);
				this.shrinkingView.setValue(((MarkDrawer)descriptor).shrinking);
			}
		}

		VariantButtonClickListener listener = new VariantButtonClickListener(this, this, category);
		this.drawerNameButton.setOnClickListener(listener);
		// Only areas, lines and text get clickable previews.
		if (code == 5 || code == 4 || code == 6)
		{
			this.mainDrawer.setOnClickListener(new MainDrawerClickListener(this, this, category));
			this.fromtoDrawer.setOnClickListener(new FromToDrawerClickListener(this, this, category));
			this.closedDrawer.setOnClickListener(new ClosedDrawerClickListener(this, this, category));
			this.tofromDrawer.setOnClickListener(new ToFromDrawerClickListener(this, this, category));
		}
		// Runs last, because it reads the buttons and views bound above and sets their colors and
		// visibility.
		this.refreshDrawers();
		NightModeHelper.setupInsets(this.findViewById(R.id.my_toolbar),
				this.findViewById(R.id.container), false, null, this.getResources());
	}
}
