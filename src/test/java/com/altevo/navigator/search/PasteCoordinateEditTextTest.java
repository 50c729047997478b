package com.altevo.navigator.search;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasteCoordinateEditTextTest {

    private PasteCoordinateEditText latitude;
    private EditText longitude;

    private void paste(String text) {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat);
        latitude = new PasteCoordinateEditText(context, null);
        longitude = new EditText(context);
        latitude.setLongitudeBuddy(longitude);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("coordinates", text));
        latitude.onTextContextMenuItem(android.R.id.paste);
    }

    @Test
    public void pastedLatLonPairIsSplitIntoBothFields() {
        paste("48.1486, 17.1077");
        assertEquals("48.1486", latitude.getText().toString());
        assertEquals("17.1077", longitude.getText().toString());
    }

    @Test
    public void pastedSingleValueStaysInTheLatitudeField() {
        paste("48.1486");
        assertEquals("48.1486", latitude.getText().toString());
        assertEquals("", longitude.getText().toString());
    }
}
