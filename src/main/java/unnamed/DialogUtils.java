/*
 * Builds AndroidX AlertDialogs of four shapes: single-button messages, text-input prompts,
 * yes/no/cancel questions and warnings. Each shape has a build method that takes strings, plus
 * create wrappers that turn resource ids into strings through resolveString and resolveResource.
 * Build methods replace a null or empty title with the app name or the warning caption. Clicks go
 * to small listener objects, several of which receive a byte code that tells apart the buttons
 * they are attached to.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.InputType;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;

public class DialogUtils {
    /**
     * Title id 0 falls back to the app name and button id 0 to the platform OK label; a message id
     * of 0 or -1 yields a null message.
     */
    public static AlertDialog createMessageDialog(Context context, int titleId, int messageId, int buttonId, DialogInterface.OnClickListener onClickListener) {
        return buildMessageDialog(context, resolveString(titleId, context, context.getString(R.string.app_name)), resolveResource(context, messageId), resolveString(buttonId, context, context.getString(android.R.string.ok)), onClickListener);
    }

    public static AlertDialog buildMessageDialog(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // E.g. titleId -1 in createMessageDialog arrives here as null and becomes the app name.
        if (title == null || title.isEmpty()) {
            title = context.getString(R.string.app_name);
        }
        builder.setTitle(title);
        // The message is parsed as HTML, so markup in the string resource is shown as styling
        // rather than as literal tags.
        builder.setMessage(Html.fromHtml(message));
        // Back presses and outside taps can't close it; the user must press the button.
        builder.setCancelable(false);
        if (buttonText == null || buttonText.isEmpty()) {
            buttonText = context.getString(android.R.string.ok);
        }
        if (onClickListener != null) {
            builder.setPositiveButton(buttonText, onClickListener);
        } else {
            builder.setPositiveButton(buttonText, new DismissClickListener());
        }
        return builder.create();
    }

    /**
     * Message id 0 resolves to an empty string, which buildInputDialog then omits;
     * resolveResource(-1) returns null, so no neutral button is added.
     */
    public static AlertDialog createInputDialog(Context context, int titleId, int messageId, String text, DispatchInterfaceD listener) {
        return buildInputDialog(context, resolveString(titleId, context, context.getString(R.string.app_name)), resolveString(messageId, context, ""), InputType.TYPE_CLASS_TEXT, text, resolveString(0, context, context.getString(android.R.string.ok)), resolveString(0, context, context.getString(android.R.string.cancel)), resolveResource(context, -1), listener);
    }

    public static AlertDialog buildInputDialog(final Context context, String title, String message, int inputType, String text, String positiveText, String negativeText, String neutralText, final DispatchInterfaceD listener) {
        final EditText editText = new EditText(context);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(editText);
        // 24 dp side padding converted to pixels; at density 2.0 this is 48 px.
        int padding = Math.round(context.getResources().getDisplayMetrics().density * 24.0f);
        linearLayout.setPadding(padding, 0, padding, 0);
        editText.setInputType(inputType);
        // Prefilled text is fully selected so typing replaces it.
        if (text != null && text.length() > 0) {
            editText.setText(text);
            editText.selectAll();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title == null || title.isEmpty()) {
            title = context.getString(R.string.app_name);
        }
        builder.setTitle(title);
        // Unlike the other builders, the message is plain text and is only set when non-empty.
        if (message != null && message.length() > 0) {
            builder.setMessage(message);
        }
        builder.setCancelable(false);
        builder.setView(linearLayout);
        if (positiveText == null || positiveText.isEmpty()) {
            positiveText = context.getString(android.R.string.ok);
        }
        // The positive handler gets the EditText as well as the listener; negative and neutral get
        // only the listener plus byte 0 or 1 respectively.
        builder.setPositiveButton(positiveText, new DialogClickHandler2(editText, listener));
        if (negativeText == null || negativeText.isEmpty()) {
            negativeText = context.getString(android.R.string.cancel);
        }
        builder.setNegativeButton(negativeText, new CallbackClickListener(listener, (byte) 0));
        // Null or empty neutralText leaves a two-button dialog.
        if (neutralText != null && !neutralText.isEmpty()) {
            CallbackClickListener neutralListener = new CallbackClickListener(listener, (byte) 1);
            builder.setNeutralButton(neutralText, neutralListener);
        }
        // Created before attaching the TextWatcher and show listener, since both are constructed
        // with the dialog.
        AlertDialog dialog = builder.create();
        editText.addTextChangedListener(new TextWatcherListener(dialog, (byte) 1));
        Window window = dialog.getWindow();
        // getWindow can return null, in which case the keyboard request is skipped.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        dialog.setOnShowListener(new ShowListener(dialog, text));
        return dialog;
    }

    /**
     * Null neutral text here means only OK and Cancel buttons appear.
     */
    public static AlertDialog createInputDialogForFragment(FragmentActivity activity, String title, String message, String text, DispatchInterfaceD listener) {
        return buildInputDialog(activity, title, message, InputType.TYPE_CLASS_TEXT, text, activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), null, listener);
    }

    /**
     * Defaults are app name, yes, no and platform Cancel; neutralId -1 gives null neutral text,
     * which makes buildQuestionDialog non-cancelable with no neutral button.
     */
    public static AlertDialog createQuestionDialog(Context context, int titleId, int messageId, int yesId, int noId, int neutralId, PlaybackControl playbackControl) {
        return buildQuestionDialog(context, resolveString(titleId, context, context.getString(R.string.app_name)), resolveResource(context, messageId), resolveString(yesId, context, context.getString(R.string.text_yes)), resolveString(noId, context, context.getString(R.string.text_no)), resolveString(neutralId, context, context.getString(android.R.string.cancel)), playbackControl);
    }

    public static AlertDialog createYesNoDialog(Context context, int titleId, int messageId, PlaybackControl playbackControl) {
        // Ids 0 pick the default yes/no labels and -1 drops the neutral option, giving a
        // two-button dialog that can't be cancelled.
        return createQuestionDialog(context, titleId, messageId, 0, 0, -1, playbackControl);
    }

    public static AlertDialog createYesNoDialogText(Context context, String title, String message, PlaybackControl playbackControl) {
        // Null neutral text: two buttons, not cancelable.
        return buildQuestionDialog(context, title, message, context.getString(R.string.text_yes), context.getString(R.string.text_no), null, playbackControl);
    }

    public static AlertDialog buildQuestionDialog(Context context, String title, String message, String yesText, String noText, String neutralText, PlaybackControl playbackControl) {
        // Cancel support hangs on neutralText being non-null: then the dialog is cancelable and
        // its cancel listener is set, even if the string is empty and no neutral button is shown.
        boolean cancelable = neutralText != null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title == null || title.isEmpty()) {
            title = context.getString(R.string.app_name);
        }
        builder.setTitle(title);
        builder.setMessage(Html.fromHtml(message));
        builder.setCancelable(cancelable);
        // All three buttons share the PlaybackControl and differ by byte: 0 yes, 1 no, 2 neutral.
        builder.setPositiveButton(yesText, new ButtonActionListener(playbackControl, (byte) 0));
        builder.setNegativeButton(noText, new ButtonActionListener(playbackControl, (byte) 1));
        if (cancelable && !neutralText.isEmpty()) {
            ButtonActionListener neutralListener = new ButtonActionListener(playbackControl, (byte) 2);
            builder.setNeutralButton(neutralText, neutralListener);
        }
        if (cancelable) {
            builder.setOnCancelListener(new DismissActionListener(playbackControl, (byte) 0));
        }
        return builder.create();
    }

    // A resource id of 0 selects the default, -1 yields null.
    public static String resolveString(int resId, Context context, String defaultValue) {
        if (resId == 0) {
            return defaultValue;
        }
        if (resId == -1) {
            return null;
        }
        return resolveResource(context, resId);
    }

    public static String resolveResource(Context context, int resId) {
        // Unlike resolveString, 0 and -1 both give null, so messages fetched here have no default
        // text.
        if (resId == 0 || resId == -1) {
            return null;
        }
        return context.getString(resId);
    }

    public static AlertDialog createWarningDialog(Context context, int messageId) {
        // Warning caption title and default OK label with no listener, so DismissClickListener is
        // attached.
        return createWarningDialogWithListener(context, R.string.warning_caption, messageId, 0, null);
    }

    public static AlertDialog createWarningDialogWithListener(Context context, int titleId, int messageId, int buttonId, DialogInterface.OnClickListener onClickListener) {
        // A null negativeText makes every warning built through here single-button and
        // non-cancelable.
        return buildWarningDialog(context, resolveString(titleId, context, context.getString(R.string.warning_caption)), resolveResource(context, messageId), resolveString(buttonId, context, context.getString(android.R.string.ok)), onClickListener, null);
    }

    public static AlertDialog createWarningDialogListener(Context context, int messageId, DialogInterface.OnClickListener onClickListener) {
        return createWarningDialogWithListener(context, R.string.warning_caption, messageId, 0, onClickListener);
    }

    public static AlertDialog createWarningMessageDialog(Context context, String message) {
        // Takes a literal message rather than a resource id, with the same single-button,
        // non-cancelable result.
        return buildWarningDialog(context, context.getString(R.string.warning_caption), message, context.getString(android.R.string.ok), null, null);
    }

    public static AlertDialog buildWarningDialog(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener onClickListener, String negativeText) {
        // A non-null negativeText both makes the dialog cancelable and adds a second button
        // labelled with it, which gets only DismissClickListener.
        boolean cancelable = negativeText != null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title == null || title.isEmpty()) {
            title = context.getString(R.string.warning_caption);
        }
        builder.setTitle(title);
        // Plain text here, unlike the HTML parsing in the message and question dialogs.
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (buttonText == null || buttonText.isEmpty()) {
            buttonText = context.getString(android.R.string.ok);
        }
        if (onClickListener != null) {
            builder.setPositiveButton(buttonText, onClickListener);
        } else {
            builder.setPositiveButton(buttonText, new DismissClickListener());
        }
        if (cancelable) {
            builder.setNegativeButton(negativeText, new DismissClickListener());
        }
        return builder.create();
    }
}
