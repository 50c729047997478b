/*
 * Operations a guide screen offers its controller: hiding itself, a dialog with a title, a
 * message, three button labels and a fullscreen flag, a loading state, errors and messages, and
 * its Context.
 */
package unnamed;

import android.content.Context;

public interface GuideView
{
    void hide();

    void showDialog(String title, String message, String btn1Label, String btn2Label, String btn3Label, boolean isFullscreen);

    void setLoading(boolean isLoading);

    Context getContext();

    void showError(Throwable e);

    void showMessage(String message);

}
