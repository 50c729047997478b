/*
 * Adapts link handling to futures: handleDefault, handleUri and handleEvent each build a fresh
 * coroutine scope from DefaultsHolder.defaultValue, launch a task object that carries this
 * handler, its arguments and a byte selector, and wrap the launched job with Messages.toFuture so
 * the caller receives a ComputableFuture.
 */
package unnamed;

import android.net.Uri;
import android.view.InputEvent;

public final class DeepLinkHandler  {

  public final TestBaseClass testBase;

  public DeepLinkHandler(TestBaseClass testBase) {
    this.testBase = testBase;
  }

  public ComputableFuture handleDefault() {
    return Messages.toFuture(
        CoroutineLauncher.launchAsync(
            CoroutineScopes.createScope(DefaultsHolder.defaultValue), new HandlerTask(this, null,
                (byte) 5)));
  }

  public ComputableFuture handleLinkRequest(LinkRequest request) {
    throw null;
  }

  public ComputableFuture handleUri(Uri uri) {
    // Throws NullPointerException for a null uri before anything is launched.
    uri.getClass();

    return Messages.toFuture(
        CoroutineLauncher.launchAsync(
            CoroutineScopes.createScope(DefaultsHolder.defaultValue), new UriHandlerTask(this, uri, null, (byte) 10)));
  }

  public ComputableFuture handleEvent(Uri uri, InputEvent inputEvent) {
    // Same null check as handleUri; the input event itself is not checked.
    uri.getClass();

    return Messages.toFuture(
        CoroutineLauncher.launchAsync(
            CoroutineScopes.createScope(DefaultsHolder.defaultValue), new SuspendLambda2(this, uri, inputEvent, null, (byte) 5)));
  }

  public ComputableFuture handleWebLinkRequest(WebLinkRequest request) {
    throw null;
  }

  public ComputableFuture handleWebEventRequest(WebEventRequest request) {
    throw null;
  }

  public ComputableFuture handleEventRequest(EventRequest request) {
    throw null;
  }
}
