package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.map.InfoPanel;

/**
 * Serves two dialogs, chosen by extraEnumOrdinal. The meaning of extra (InfoPanel or
 * TimeDialog) and of which follows that choice.
 */
public final class DialogClickListener3 implements DialogInterface.OnClickListener
{
    public final int   which;
    public final Object extra;
    public final byte extraEnumOrdinal;

    // 0: InfoPanel menu click listener, otherwise value input click listener
    public  DialogClickListener3(Object extra, int which, byte extraEnumOrdinal)
    {
        this.extraEnumOrdinal = extraEnumOrdinal;
        this.extra            = extra;
        this.which            = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        switch (extraEnumOrdinal)
        {
            case 0:
            {
                InfoPanel panel = (InfoPanel) extra;

                // Below six items the menu has four entries: add, edit, resize, remove. At six it
                // has three: edit, remove, resize. Item positions differ between the two layouts.
                if (panel.panelCount < 6)
                {
                    if (item == 0)
                    {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(panel.getContext());
                        // The count is reloaded from preferences, with a default of 3, before one
                        // is added.
                        panel.panelCount = prefs.getInt(panel.getContext().getString(R.string.cfg_app_infopanel_count), 3);
                        int[] items = InfoPanel.loadPanelTypes(panel.getContext(), prefs);
                        // Clamped to 2..6. For example, a stored 3 gives 4, and a stored 6 stays
                        // 6.
                        panel.panelCount = Math.max(2, Math.min(6, panel.panelCount + 1));
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(panel.getContext()).edit();
                        editor.putInt(panel.getContext().getString(R.string.cfg_app_infopanel_count), panel.panelCount);
                        editor.apply();
                        panel.reloadPanels(items);
                    }
                    else if (item == 1)
                        InfoPanel.openSetupPanel(panel, which);
                    else if (item == 2)
                        panel.showResizeDialog();
                    else if (item == 3)
                        panel.removePanel(which);
                }
                else if (item == 0)
                    InfoPanel.openSetupPanel(panel, which);
                else if (item == 1)
                    panel.removePanel(which);
                else if (item == 2)
                    panel.showResizeDialog();

                break;
            }

            default:
            {
                TimeDialog holder = ((TimeDialog) extra);
                // The text is trimmed. For unit indexes 0 and 1, empty or non-numeric text is
                // ignored and the listener is not called.
                String text = ((EditText) holder.inputBox.editText).getText().toString().trim();
                int    unit = which;
                double anyv;

                switch (StringUtils.unitIndex(unit))
                {
                    case 0:
                    case 1:
                        try
                        {
                            anyv = Double.parseDouble(text);
                        }
                        catch (NumberFormatException e)
                        {
                            return;
                        }
                        break;

                    case 2:
                    case 3:
                    case 4:
                        // Unit indexes 2 to 4 and index 5 both append the input box unit to the text;
                        // they differ only in the first Core.convert argument.
                        anyv = Core.convert(9, MathUtil.builderOf(text).append((String) holder.inputBox.unit).toString());
                        break;

                    case 5:
                        anyv = Core.convert(3, MathUtil.builderOf(text).append((String) holder.inputBox.unit).toString());
                        break;

                    default:
                        // An unknown unit index still reaches the listener, with 0.0.
                        anyv = 0.0;
                }

                ((ValueListener) holder.listener).onParameterChanged(unit,anyv);
            }
        }
    }
}  // end DialogClickListener3
