/*
 * Activity with no layout that, every time it resumes, starts a service in its own package using
 * an action and class name built at run time, and then finishes at once.
 */
package fenronor.pd.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NavigateToCar extends Activity {

    private static int counter = 1;

    private static final byte[] encodedBytes = {};

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        byte b = encodedBytes[6];

        Intent i = new Intent(decodeString(31, (byte) b, b).intern());

        byte first = encodedBytes[24], second = encodedBytes[6];

        // setClassName with the app's own package name makes the intent explicit, so only the
        // named component receives it.
        i.setClassName(getPackageName(), decodeString(first, second, second).intern());

        startService(i);

        finish();
    }

    /**
     * Length is 33 - lengthKey*3; the first byte is start*4+97 and each later byte is the previous
     * minus encodedBytes[index] plus 6, reading from offset+5 upward.
     */
    private static String decodeString(int offset, byte lengthKey, int start) {
        int length = 33 - lengthKey * 3;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int index = offset + 4;
        int value = start * 4 + 97;
        int position = 0;
        while (true) {
            index++;
            decoded[position] = (byte) value;
            if (position == last) {
                return new String(decoded, 0);
            }
            position++;
            value = value - encodedBytes[index] + 6;
        }
    }

}
