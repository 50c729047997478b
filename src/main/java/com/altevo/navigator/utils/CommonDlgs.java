/*
 * Builds the app's AlertDialogs and returns them unshown: plain message dialogs, error dialogs,
 * yes/no/cancel questions, a three-button info dialog for MapActivity and a text-input dialog. The
 * id-based builders turn resource ids into text through resolveString and getStringOrNull, where 0
 * means the builder's default text and -1 means no text. They then hand that text to the
 * string-based builders. Button clicks go to the callback interfaces declared here, and whether a
 * dialog is cancelable decides which callback, if any, the Back path reaches.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

public class CommonDlgs
{
    /**
     * Callbacks for the positive, negative and neutral buttons of buildInfoDialog.
     */
    public interface onInfoButton
    {
        void onPositive();
        void onNegative();
        void onNeutral();
    }

    //Interface for Input dialog setReferences callbacks
    public interface onInputButton
    {
        /**
         * Receives the entered text, but only when it is non-empty.
         */
        void onInput(String str);
        void onCancel();
        void onNeutral(); //neutral button
    }

    //Interface for Question dialog setReferences callbacks
    //Function onResult is called when Cancel is pressed or phone Back button
    public interface onQuestionButton
    {
        void onPositive();
        void onNegative();
        /**
         * buildQuestionDialog calls this with true from the neutral button and with false when a
         * cancelable dialog is cancelled.
         */
        void onResult(boolean yes);
    }

    public static AlertDialog buildSimpleDialog(Context context, int title_id, int msg_id, int btn_text_id, DialogInterface.OnClickListener listener)
    {
        String title = context.getString(R.string.app_name);
        // A title_id of 0 keeps the app name; -1 gives null, which buildDialog again replaces with
        // the app name.
        title = resolveString(title_id, context, title);
        String message = getStringOrNull(context, msg_id);
        String btn_text = context.getString(android.R.string.ok);
        btn_text = resolveString(btn_text_id, context, btn_text);

        return buildDialog(context, title, message, btn_text, listener);
    }

    // listener may be null (just dismiss the dialog)
    public static AlertDialog buildDialog(Context context, String title, String message, String btn_text, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        if (title == null || title.isEmpty())
            title = context.getString(R.string.app_name);
        dlg.setTitle(title);
        // The message is parsed as HTML, so markup in the resource strings is rendered.
        dlg.setMessage(Html.fromHtml(message));

        // The dialog is not cancelable, so it closes only through its single positive button;
        // without a listener, that button just dismisses it.
        dlg.setCancelable(false);

        if (btn_text == null || btn_text.isEmpty())
            btn_text = context.getString(android.R.string.ok);
        if (listener != null)
            dlg.setPositiveButton(btn_text, listener);
        else
            dlg.setPositiveButton(btn_text, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }
           });

        return dlg.create();
    }

    public static AlertDialog buildInfoDialog(final MapActivity mapActivity, final onInfoButton result)
    {
        String title = mapActivity.getString(R.string.app_name);
        // Id 0 leaves the app-name title unchanged.
        title = resolveString(0, mapActivity, title);
        String message = getStringOrNull(mapActivity, R.string.msg_continue_cancel);
        String yestitle = getStringOrNull(mapActivity, R.string.btn_ModifyRoute);
        String notitle = getStringOrNull(mapActivity, R.string.cmt_stop);
        String canceltitle = getStringOrNull(mapActivity, R.string.btn_continue);

        AlertDialog.Builder dlg = new AlertDialog.Builder(mapActivity);
        if (title == null || title.isEmpty())
            title = mapActivity.getString(R.string.app_name);
        dlg.setTitle(title);
        dlg.setMessage(Html.fromHtml(message));

        // The dialog is cancelable and has no cancel listener, so Back closes it without calling
        // any of the three callbacks.
        dlg.setCancelable(true);
        dlg.setPositiveButton(yestitle, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                result.onPositive();
            }
        });

        dlg.setNegativeButton(notitle, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                result.onNegative();
            }
        });

        // The neutral button is added only when btn_continue resolves to non-empty text.
        if (canceltitle != null && !canceltitle.isEmpty())
            dlg.setNeutralButton(canceltitle, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    result.onNeutral();
                }
            });

        return dlg.create();
    }

    // Creates an Input dialog and sets a result when the dialog is confirmed (see interface OnInputButton)
    // currentValue - initial contents of the edit control
    //Context context - Activity, whose AlertDialog will be created (owner of this dialog).
    public static AlertDialog buildInputDialog(Context context, int title_id, int prompt_id, final String currentValue, onInputButton res)
    {
        String title = context.getString(R.string.app_name);
        String msg = "";
        String yestitle = context.getString(android.R.string.ok);
        String notitle = context.getString(android.R.string.cancel);
        title = resolveString(title_id, context, title);
        // A prompt id of 0 keeps the empty message, so buildEditDialog then sets no message.
        msg = resolveString(prompt_id, context, msg);
        // Id 0 keeps the platform OK and Cancel labels; canceltitle comes from id -1 and is null,
        // so no neutral button is added.
        yestitle = resolveString(0,context, yestitle);
        notitle = resolveString(0,context,notitle);
        String canceltitle = getStringOrNull(context, -1);

        return CommonDlgs.buildEditDialog(context, title, msg, EditorInfo.TYPE_CLASS_TEXT, currentValue, yestitle, notitle, canceltitle, res);
    }


    public static AlertDialog buildEditDialog(final Context context, String title, String message,
                           int type, final String currentValue, String yestitle, String notitle,
                           String canceltitle, final onInputButton result)
    {

        final EditText input = new EditText(context);
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // to reserve left and right space for this EditText
        LinearLayout linLay = new LinearLayout(context);
        // The EditText is wrapped in a LinearLayout padded by 24 dp on each side; with density 2
        // that is (int)(48 + 0.5) = 48 px.
        linLay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linLay.addView(input);
        float scale = context.getResources().getDisplayMetrics().density;
        int pix = (int) (24 * scale + 0.5f);  // 24 dp -> pixels
        linLay.setPadding(pix,0,pix,0);


        input.setInputType(type);
        // Pre-filled text is selected, so typing replaces it.
        if (currentValue != null && currentValue.length() > 0)
        {
            input.setText(currentValue);
            input.selectAll();
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        if (title == null || title.isEmpty())
            title = context.getString(R.string.app_name);
        dlg.setTitle(title);
        // message is dereferenced here, so it must be non-null; an empty message leaves only the
        // title and the input field.
        if (message.length() > 0)
            dlg.setMessage(message);

        dlg.setCancelable(false);
        dlg.setView(linLay);
        if (yestitle == null || yestitle.isEmpty())
            yestitle = context.getString(android.R.string.ok);
        dlg.setPositiveButton(yestitle, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                String string = input.getText().toString();
                // Empty text skips onInput, so callers never receive an empty string from this
                // button.
                if (string.isEmpty())
                    return;
                result.onInput(string);
                dialog.dismiss();
            }
        });

        if (notitle == null || notitle.isEmpty())
            notitle = context.getString(android.R.string.cancel);
        dlg.setNegativeButton(notitle, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // onCancel runs before the dialog is cancelled.
                result.onCancel();
                dialog.cancel();
            }
        });

        if (canceltitle != null && !canceltitle.isEmpty())
            dlg.setNeutralButton(canceltitle, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    result.onNeutral();
                }
            });

        // The dialog is created before the listeners below because they reach its positive button
        // through myAlertDialog.
        final AlertDialog myAlertDialog = dlg.create();

        //Initial Input dialog button availability control
        input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The positive button is enabled only while the trimmed text is non-empty; for
                // example, typing only spaces disables it.
                myAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!s.toString().trim().isEmpty());
            }
        });


        //Solve opening automatically the input keyboard
        Window window = myAlertDialog.getWindow();
        if (window != null)
        {
            // Requests the soft keyboard whenever the dialog window gains focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        //Positive Button by default is active/inactive
        //regarding to wheter there is a current text or not.
        myAlertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {

            @Override
            public void onShow(DialogInterface dialog)
            {
                // The buttons exist only once the dialog is shown, so the initial enabled state is
                // set here, enabled only when currentValue is non-empty.
                View button = myAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setEnabled(currentValue !=null && !currentValue.isEmpty());
            }
        });

        return myAlertDialog;
    }

    public static AlertDialog showInputDialog(FragmentActivity context, String title, String message,
                                              String currentValue, onInputButton result)
    {
        String yestitle = context.getString(android.R.string.ok);
        String notitle = context.getString(android.R.string.cancel);
        // A null neutral title means the dialog has only OK and Cancel.
        return CommonDlgs.buildEditDialog(context, title, message, EditorInfo.TYPE_CLASS_TEXT, currentValue,
                yestitle, notitle, null, result);
    }


    //Creates a dialog with the buttons YES-NO-CANCEL.
    //When cancel or back pressed calls result function onResult().
    //Other buttons call corresponding function, i.e. onPositive() or onNegative().
    public static AlertDialog buildQuestionDialogWithIds(Context context, int title_id, int msg_id, int yes_id, int no_id,
                    int cancel_id, onQuestionButton res)
    {
        String title = context.getString(R.string.app_name);
        String message = "";
        // These defaults apply when the matching id is 0: btn_ok, btn_reject and the platform
        // Cancel label.
        String yestitle = context.getString(R.string.btn_ok);
        String notitle = context.getString(R.string.btn_reject);
        String canceltitle = context.getString(android.R.string.cancel);

        title = resolveString(title_id, context, title);
        // The message has no default: ids 0 and -1 both give null.
        message = getStringOrNull(context, msg_id);
        yestitle = resolveString(yes_id, context, yestitle);
        notitle = resolveString(no_id,context, notitle);
        canceltitle = resolveString(cancel_id,context,canceltitle);

        return buildQuestionDialog(context, title, message, yestitle, notitle, canceltitle, res);
    }

    /**
     * Creates a YesNo Dialog with strings passed by ids
     */
    public static AlertDialog buildYesNoDialog(Context context, int title_id, int msg_id, onQuestionButton res)
    {
        // Ids 0 keep the btn_ok and btn_reject labels, and cancel id -1 gives a null cancel title,
        // so the dialog is not cancelable and has no neutral button.
        return buildQuestionDialogWithIds(context, title_id, msg_id, 0, 0, -1, res);
    }

    /**
     * Creates a YesNo Dialog with text as parameters
     */
    public static AlertDialog buildYesNoDialogText(Context context, String title, String msg, onQuestionButton res)
    {
        // A null cancel title makes the question a non-cancelable yes/no pair.
        return buildQuestionDialog(context, title, msg, context.getString(R.string.btn_ok), context.getString(R.string.btn_reject), null, res);
    }

    /**
     * Creates an Question dialog always with Yes and No buttons and conditionally with Cancel button.
     * When Cancel or Back is clocked calls OnResult()
     */
    public static AlertDialog buildQuestionDialog(Context context, String title, String message,
                                         String yestitle, String notitle, String canceltitle,
                                         final onQuestionButton result)
    {
        // A null canceltitle makes the dialog non-cancelable; an empty but non-null one keeps it
        // cancelable by Back without adding a neutral button.
        final boolean useCancel = (canceltitle != null);

        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        if (title == null || title.isEmpty())
            title = context.getString(R.string.app_name);
        dlg.setTitle(title);
        dlg.setMessage(Html.fromHtml(message));

        dlg.setCancelable(useCancel);
        dlg.setPositiveButton(yestitle, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                result.onPositive();
            }
        });

        dlg.setNegativeButton(notitle, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                result.onNegative();
            }
        });

        if (useCancel && !canceltitle.isEmpty())
        {
            dlg.setNeutralButton(canceltitle, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    // The neutral button reports true, while the cancel listener below reports
                    // false.
                    result.onResult(true);
                }
            });
        }

        if (useCancel)
        {
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
            {

                @Override
                public void onCancel(DialogInterface dialog)
                {
                    result.onResult(false);
                }
            });
        }
        return dlg.create();
    }

    /**
     * Resolves a resource id using two sentinels: 0 returns default_value, -1 returns null, and
     * any other id is looked up; for example, resolveString(0, ctx, "OK") returns "OK".
     */
    public static String resolveString(int id, Context context, String default_value)
    {
        if (id==0)
            return default_value;
        if (id==-1)
            return null;
        return getStringOrNull(context, id);
    }

    public static String getStringOrNull(Context context, int msg_id)
    {
        // Unlike resolveString, there is no default: both 0 and -1 give null.
        if (msg_id==0 || msg_id==-1)
            return null;
        return context.getString(msg_id);
    }

    public static AlertDialog buildErrorDialog(Context context, int messageId)
    {
        int title_id = R.string.app_name_error;
        // Button id 0 keeps the OK label, and with no listener that button only dismisses the
        // dialog.
        return buildErrorDialogWithIds(context, title_id, messageId, 0, null);
    }

    public static AlertDialog buildErrorDialogWithIds(Context context, int title_id, int message_id,
                                                      int btnTextId, DialogInterface.OnClickListener listener)
    {
        String title = context.getString(R.string.app_name_error);
        String message = "";

        title = resolveString(title_id, context, title);
        message = getStringOrNull(context, message_id);
        String btnText = context.getString(android.R.string.ok);
        btnText = resolveString(btnTextId, context, btnText);

        // A null cancel title gives a non-cancelable dialog with one button.
        return buildDialogWithOptionalCancel(context, title, message, btnText, listener, null);
    }

    public static AlertDialog buildErrorDialogWithListener(Context context, int message_id, DialogInterface.OnClickListener listener)
    {
        int title_id = R.string.app_name_error;
        return buildErrorDialogWithIds(context, title_id, message_id, 0, listener);
    }

    public static AlertDialog buildMessageDialog(Context context, String message)
    {
        // The error title is used even for a plain message, and the message is set as plain text
        // rather than parsed as HTML.
        String title = context.getString(R.string.app_name_error);
        String btn_text = context.getString(android.R.string.ok);
        return buildDialogWithOptionalCancel(context, title, message, btn_text, null, null);
    }

    public static AlertDialog buildDialogWithOptionalCancel(Context context, String title, String message, String btn_text,
                                                            DialogInterface.OnClickListener listener, String canceltitle)
    {
        // The dialog is cancelable, with a second negative button that dismisses it, only when
        // canceltitle is non-null.
        final boolean useCancel = (canceltitle != null);

        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        if (title == null || title.isEmpty())
            title = context.getString(R.string.app_name_error);
        dlg.setTitle(title);
        dlg.setMessage(message);

        dlg.setCancelable(useCancel);

        if (btn_text == null || btn_text.isEmpty())
            btn_text = context.getString(android.R.string.ok);
        if (listener != null)
            dlg.setPositiveButton(btn_text, listener);
        else
            dlg.setPositiveButton(btn_text, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }
            });

        if (useCancel)
            dlg.setNegativeButton(canceltitle, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }
            });

        return dlg.create();
    }

}
