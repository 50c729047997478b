/*
 * Builds the accessibility description of a text input layout. After the default setup it picks
 * the spoken text from the typed value, hint and placeholder, sets the hint, error and maximum
 * length, and orders traversal after the prefix or the start icon.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputAccessibilityDelegate extends AccessibilityDelegateCompat {

	public final TextInputLayout inputLayout;


	public TextInputAccessibilityDelegate(TextInputLayout inputLayout) {
		this.inputLayout = inputLayout;
	}


	@Override
	public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		AccessibilityNodeInfo isInfo = info.mInfo;
		this.mOriginalDelegate.onInitializeAccessibilityNodeInfo(host, isInfo);
		TextInputLayout layout = this.inputLayout;
		EditText editText = layout.getEditText();
		CharSequence editTextValue = editText != null ? editText.getText() : null;
		CharSequence hintText = layout.getHint();
		CharSequence errorText = layout.getError();
		CharSequence placeholderText = layout.getPlaceholderText();
		int maxLength = layout.getCounterMaxLength();
		CharSequence counterText = layout.getCounterOverflowDescription();
		boolean isEmpty = TextUtils.isEmpty(editTextValue);
		boolean hintTextEmpty = TextUtils.isEmpty(hintText);
		boolean isHintEnabled = layout.I0;
		boolean invalid = !TextUtils.isEmpty(errorText) || !TextUtils.isEmpty(counterText);
		String hint = !hintTextEmpty ? hintText.toString() : "";
		StartCompoundLayout helper = layout.o;
		View labelView = helper.prefixTextView;
		// A visible prefix becomes the node's label target and traversal anchor; otherwise
		// traversal follows the start icon.
		if(labelView.getVisibility() == View.VISIBLE) {
			isInfo.setLabelFor(labelView);
			isInfo.setTraversalAfter(labelView);
		} else {
			isInfo.setTraversalAfter(helper.startIconView);
		}
		// Typed text wins; otherwise the hint is used, joined as hint, placeholder when
		// isHintEnabled is false and a placeholder exists; otherwise the placeholder alone.
		if(!isEmpty) {
			info.setText(editTextValue);
		} else if(!TextUtils.isEmpty(hint)) {
			info.setText(hint);
			if(!isHintEnabled && placeholderText != null) {
				info.setText(hint+", "+placeholderText);
			}
		} else if(placeholderText != null) {
			info.setText(placeholderText);
		}
		if(!TextUtils.isEmpty(hint)) {
			if(Build.VERSION.SDK_INT >= 26) {
				info.setHintText(hint);
			} else {
				// Before API 26 there is no hint field, so the hint is merged into the text; for
				// example, value abc and hint Name give abc, Name.
				info.setText(isEmpty ? hint : editTextValue+", "+hint);
			}
			info.setShowingHintText(isEmpty);
		}
		int i = -1;
		// A maximum length is reported only when the text has exactly reached it; otherwise -1 is
		// set.
		if(editTextValue != null && editTextValue.length() == maxLength) i = maxLength;
		isInfo.setMaxTextLength(i);
		if(invalid) {
			// The error text takes precedence over the counter overflow description.
			isInfo.setError(TextUtils.isEmpty(errorText) ? counterText : errorText);
		}
		CompatTextView label = layout.x.y;
		if(label != null) isInfo.setLabelFor(label);
		layout.p.b().m(info);
	}


	@Override
	public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(host, event);
		this.inputLayout.p.b().n(event);
	}

}
