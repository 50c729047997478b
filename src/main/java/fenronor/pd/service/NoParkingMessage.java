/*
 * Shows a single alert whose title, message and button text are built at run time, and closes the
 * activity when the button is pressed.
 */
package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class NoParkingMessage extends Activity {

    private static final byte[] encodedBytes = {};

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        byte titleSeed = encodedBytes[20];
        short messageSeed = (short) encodedBytes[14];

        alertDialog.setTitle(decodeString(titleSeed, 184, 58).intern());

        // The length key here is messageSeed+1, so the length of the message depends on the table
        // entry at index 14.
        alertDialog.setMessage(decodeString((byte) (titleSeed - 1), messageSeed, (byte) (messageSeed + 1)).intern());

        final NoParkingMessage activity = this;

        byte buttonSeed = encodedBytes[167];

        alertDialog.setButton(decodeString(buttonSeed, (short) (buttonSeed | 179), 61).intern(), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Finishing here closes the host activity along with the dialog, because onCreate
                // does nothing except show this dialog.
                activity.finish();
            }
        });

        alertDialog.show();

    }

    /**
     * Length is 185 - lengthKey*3, so 58 gives 11 bytes and 61 gives 2; the first byte is
     * start*3+67 and each later one adds encodedBytes[index], reading from offset+5 upward.
     */
    private static String decodeString(int start, int offset, int lengthKey) {
        int length = 185 - lengthKey * 3;
        byte[] decoded = new byte[length];
        int index = offset + 4;
        int value = start * 3 + 67;
        int position = 0;
        while (true) {
            int next = position + 1;
            decoded[position] = (byte) value;
            index++;
            if (next == length) {
                return new String(decoded, 0);
            }
            value = encodedBytes[index] + value;
            position = next;
        }
    }

}
