/*
 * Wraps another KeyListener and forwards every call to it. The one exception is onKeyDown, which
 * first offers delete keys to ReferenceCleaner.handleDelete and passes the key on only when that
 * did not handle it.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class MetaKeyFilterListener implements KeyListener {
  public final KeyListener delegate;

  public MetaKeyFilterListener(KeyListener keyListener) {
    this.delegate = keyListener;
  }

  @Override // android.text.method.KeyListener
  public void clearMetaKeyState(View view, Editable editable, int i) {
    this.delegate.clearMetaKeyState(view, editable, i);
  }

  @Override // android.text.method.KeyListener
  public int getInputType() {
    return this.delegate.getInputType();
  }

  @Override // android.text.method.KeyListener
  public boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
    boolean handled;
    // 67 is KeyEvent.KEYCODE_DEL and 112 is KEYCODE_FORWARD_DEL; the boolean tells handleDelete
    // which one it got, and any other key is left unhandled here.
    if (i != 67) {
      handled = i != 112 ? false : ReferenceCleaner.handleDelete(editable, keyEvent, true);
    } else {
      handled = ReferenceCleaner.handleDelete(editable, keyEvent, false);
    }
    if (handled) {
      // Clears one-shot meta states in the editable, as a normal keypress would, since the
      // delegate never sees this key.
      MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
      return true;
    }
    if (this.delegate.onKeyDown(view, editable, i, keyEvent)) {
      return true;
    }
    return false;
  }

  @Override // android.text.method.KeyListener
  public boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
    return this.delegate.onKeyOther(view, editable, keyEvent);
  }

  @Override // android.text.method.KeyListener
  public boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
    return this.delegate.onKeyUp(view, editable, i, keyEvent);
  }
}
