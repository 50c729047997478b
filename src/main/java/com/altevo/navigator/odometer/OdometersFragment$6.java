/*
 * Runnable that writes the business and private distances into the fragment's widgets, with the
 * total shown as their sum.
 */
package com.altevo.navigator.odometer;

class OdometersFragment$6
  implements Runnable
{
  public final OdometersFragment fragment;
  public final float businessMeters;
  public final float privateMeters;

  public OdometersFragment$6(OdometersFragment fragment, float businessMeters, float privateMeters)
  {
    this.fragment = fragment;
    this.businessMeters = businessMeters;
    this.privateMeters = privateMeters;
  }

  @Override
  public final void run()
  {
    fragment.businessWidget.setValue(businessMeters);
    fragment.privateWidget.setValue(privateMeters);
    // The total is computed on the spot: for example, 1200.5 business plus 300 private shows
    // 1500.5.
    fragment.totalWidget.setValue(businessMeters + privateMeters);
  }
}
