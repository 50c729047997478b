/*
 * Collects an e-mail address and a comment, enabling the OK button only while the e-mail field
 * matches the platform e-mail pattern and coloring the field to match. On OK both texts are handed
 * to okListener as plain strings. Because the watcher reaches the positive button, the field is
 * cleared only after the base onCreate has created the buttons.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;

/**
 * Dialog that collects an e-mail address and a comment.
 */
public class ReportDetailDlg extends AlertDialog {
    public interface OnOkListener {
        public void OnOk(String email, String comment);
    }

    /**
     * Background colors for the e-mail field, parsed once when the class loads: the first for a
     * matching address, the second otherwise.
     */
    public static final int validColor = Color.parseColor("#D8F6CE");
    public static final int invalidColor = Color.parseColor("#F8E0E0");

    public OnOkListener okListener;
    public EditText emailField;
    public EditText commentField;

    public ReportDetailDlg(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_report_detail, null, true);

        setView(view);

        this.emailField = (EditText) view.findViewById(R.id.report_detail_email_field);
        this.emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                String email = e.toString();

                // check validity of the e-mail address
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // The button is enabled only while the text matches the platform e-mail
                    // pattern; the positive button must already exist, which holds only after
                    // the base onCreate.
                    getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    emailField.setBackgroundColor(validColor);
                } else {
                    getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    emailField.setBackgroundColor(invalidColor);
                }
            }
        });
        this.commentField = (EditText) view.findViewById(R.id.report_detail_comment_field);
        setCancelable(false);
        setButton(AlertDialog.BUTTON_POSITIVE, getContext().getResources().getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // okListener must be set before OK is pressed; the comment may be empty, since
                // only the e-mail field is checked.
                okListener.OnOk(emailField.getText().toString(), commentField.getText().toString());
            }
        });

        super.onCreate(savedInstanceState);

        // Setting the text notifies the watcher even for an empty field, so the dialog opens with
        // OK disabled and the field in the invalid color, as an empty string does not match.
        this.emailField.setText("");
    }
}
