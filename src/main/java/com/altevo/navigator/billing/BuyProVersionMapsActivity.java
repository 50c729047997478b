/*
 * Walks the user through buying a regional map subscription on one of three screens: a snapping
 * continent carousel, a monthly-or-yearly billing choice with a computed saving and per-month
 * price, and a purchase-in-progress view. activityState decides which layout is visible, and
 * updateStateViews rebuilds that screen's views and listeners each time it runs. The static fields
 * billingPeriod, trialAvailable and promoOffer are shared with the static getSubscriptionProduct
 * and getSelectedSku, which resolve store product ids from the application's regionType. The
 * screen state, continent and billing period are saved in onSaveInstanceState and restored in
 * onCreate with range checks, so a recreated activity reopens on the same screen.
 */
package com.altevo.navigator.billing;

import com.altevo.navigator.ProVersion;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.HorizontalCarouselRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.ActionRunnable;
import androidx.recyclerview.widget.LinearSnapHelper;
import unnamed.CancelListener;
import unnamed.CarouselScrollListener;
import unnamed.ContinentItem;
import unnamed.DialogClickHandler;
import unnamed.DialogUtils;
import unnamed.FlavorConfig;
import unnamed.NightModeHelper;
import com.altevo.navigator.billing.BillingPeriodCheckedListener;
import unnamed.PurchaseClickListener;
import com.altevo.utils.billing.PurchaseResult;
import unnamed.PurchaseState;
import com.altevo.navigator.ProVersion.Continent;
import com.altevo.utils.billing.purchases.PurchasableItem;
import unnamed.ServiceHelper;
import unnamed.StringUtils;
import unnamed.UiRunnable;
import unnamed.VehicleType;

public class BuyProVersionMapsActivity extends NightModeHelper implements CancelListener
{
  /**
   * Continent index used when nothing valid is restored; starts at 1 and is replaced only by an
   * in-range saved ordinal.
   */
  public int continentIndex;
  /**
   * Position in continentItems of the carousel item in focus; updateCountryText reads it, and a
   * negative value leaves the country label empty.
   */
  public int selectedIndex;
  /**
   * Encoded screen state; StringUtils.ordinalOf turns it into the 0, 1 or 2 used by
   * updateStateViews and written by onSaveInstanceState.
   */
  public int activityState;
  public PurchaseResult purchaseHelper;
  public ArrayList<ContinentItem> continentItems;
  public ConstraintLayout chooseMapsLayout;
  public ConstraintLayout chooseBillingPeriodLayout;
  public ConstraintLayout purchaseInProgressLayout;
  /**
   * Static, so openMapsOrFinish can read the value that the billing-period screen took from the
   * PROMO_OFFER intent extra.
   */
  public static boolean promoOffer;
  public String pendingMessage;
  /**
   * Set in onCreate from Discounts.isPromoActive; when true, getSubscriptionProduct is asked for
   * the ".discount" yearly product.
   */
  public static boolean trialAvailable;
  /**
   * Static billing choice where 1 selects the yearly product in getSelectedSku and is the only
   * value that lets updateTrialButtonVisibility show the trial button.
   */
  public static int billingPeriod;

  /**
   * Keyed by strings such as "europe_ta"; while it is null or empty the continent screen keeps its
   * progress bar visible.
   */
  public HashMap translatedTexts;
  public TextView countryListText;

  //UI
  public RegionAdapter adapter;
  public HorizontalCarouselRecyclerView itemList;
  public ProgressBar progressBar;
  public Button trialButton;

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    setTheme(NightModeHelper.getThemeResId(this));
    super.onCreate(savedInstanceState);

    NavigatorApplication app = NavigatorApplication.instance;
    // Defaults applied before any saved state; billingPeriod is static, so resetting it here drops
    // a value left behind by an earlier instance.
    continentIndex = 1;
    activityState = 1;
    app.regionType = Continent.values()[continentIndex];
    billingPeriod = 1;

    // Restore activity state variables from bundle
    if (savedInstanceState != null)
    {
      // The bundle holds an ordinal; StringUtils.valuesOf(3) maps it back to the encoded state,
      // and an ordinal outside that array falls back to 1, the same default as above.
      int stateIndex = savedInstanceState.getInt("activity_current_state", 0);
      activityState =  (stateIndex >= 0 && stateIndex < StringUtils.valuesOf(3).length ? StringUtils.valuesOf(3)[stateIndex] : 1);
      int continent = savedInstanceState.getInt("current_continent", 1);
      // A continent ordinal outside Continent falls back to EUROPE with index 1, so
      // app.regionType is never left unset after a restore.
      boolean validContinent = continent >= 0 && continent < Continent.values().length;
      app.regionType = (validContinent ? Continent.values()[continent] : Continent.EUROPE);
      continentIndex = (validContinent ? continent : 1);
      // Same ordinal round trip as the screen state, using StringUtils.valuesOf(2) for the billing
      // period.
      stateIndex = savedInstanceState.getInt("current_billing_period", 0);
      billingPeriod =  (stateIndex >= 0 && stateIndex < StringUtils.valuesOf(2).length ? StringUtils.valuesOf(2)[stateIndex] : 1);
    }

    setContentView(R.layout.activity_buy_pro_version_maps);

    chooseMapsLayout = findViewById(R.id.chooseMapsLayout);
    chooseBillingPeriodLayout = findViewById(R.id.chooseBillingPeriodLayout);
    purchaseInProgressLayout = findViewById(R.id.purchaseInProgressLayout);

    // Must be set before updateStateViews, which picks the yearly product by this flag.
    trialAvailable = Discounts.isPromoActive();

    // Relies on the three layouts looked up just above; it shows one of them and fills it.
    updateStateViews();

    applyInsetsListener(findViewById(R.id.my_container), true, true, null, getResources(), true);
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // A new single-thread executor is created on each resume, and the task is given a Handler
    // bound to the main looper, which runs posted work on the UI thread.
    Executor executor = Executors.newSingleThreadExecutor();
    Handler handler = new Handler(Looper.getMainLooper());
    executor.execute(new ActionRunnable(this, handler, (byte)4));
  }

  /**
   * Hides the two inactive layouts, then rebuilds the active one; the continent screen reads pro
   * licenses, the billing screen reads store products for app.regionType.
   */
  public final void updateStateViews()
  {
    // 0 = choose continent, 1 = choose billing period, 2 = purchase in progress
    switch (StringUtils.ordinalOf(activityState))
    {
      case 0 :
        chooseMapsLayout.setVisibility(View.VISIBLE);
        chooseBillingPeriodLayout.setVisibility(View.GONE);
        purchaseInProgressLayout.setVisibility(View.GONE);

        NavigatorApplication app = NavigatorApplication.instance;

        HashMap purchases = ProVersion.getProLicenses(this);

        ImageView l = findViewById(R.id.arrow_left);
        ImageView r = findViewById(R.id.arrow_right);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_scale);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(translatedTexts == null || translatedTexts.isEmpty() ? View.VISIBLE : View.GONE);

        l.startAnimation(animation);
        r.startAnimation(animation);
        countryListText = (TextView)this.findViewById(R.id.country_list);
        itemList = findViewById(R.id.item_list);
        itemList.setHasFixedSize(true);
        // Rebuilt on every call; this fixed order, AFRICA first and EUROPE second, is what
        // selectedIndex and updateCountryText index into.
        continentItems = new ArrayList<>();

        HashMap continentPurchases = ProVersion.getProLicenses(this);
        // On builds that allow the truck vehicle type, getPurchaseState also requires the stored
        // license value to be true.
        boolean truckFlavor = FlavorConfig.isVehicleTypeAllowed(this, VehicleType.EVtTruck);

        continentItems.add(new ContinentItem(Continent.AFRICA, BuyProVersionMapsActivity.getPurchaseState(continentPurchases, Continent.AFRICA, truckFlavor)));
        continentItems.add(new ContinentItem(Continent.EUROPE, BuyProVersionMapsActivity.getPurchaseState(continentPurchases, Continent.EUROPE, truckFlavor)));
        continentItems.add(new ContinentItem(Continent.LATIN_AMERICA, BuyProVersionMapsActivity.getPurchaseState(continentPurchases, Continent.LATIN_AMERICA, truckFlavor)));
        continentItems.add(new ContinentItem(Continent.MIDDLE_EAST, BuyProVersionMapsActivity.getPurchaseState(continentPurchases, Continent.MIDDLE_EAST, truckFlavor)));
        continentItems.add(new ContinentItem(Continent.NORTH_AMERICA, BuyProVersionMapsActivity.getPurchaseState(continentPurchases, Continent.NORTH_AMERICA, truckFlavor)));
        continentItems.add(new ContinentItem(Continent.NORTH_EAST_ASIA, BuyProVersionMapsActivity.getPurchaseState(continentPurchases, Continent.NORTH_EAST_ASIA, truckFlavor)));
        continentItems.add(new ContinentItem(Continent.OCEANIA, BuyProVersionMapsActivity.getPurchaseState(continentPurchases, Continent.OCEANIA, truckFlavor)));
        continentItems.add(new ContinentItem(Continent.SOUTH_ASIA, BuyProVersionMapsActivity.getPurchaseState(continentPurchases, Continent.SOUTH_ASIA, truckFlavor)));

        adapter = new RegionAdapter();
        adapter.items = continentItems;

        HorizontalCarouselRecyclerView rv = itemList;
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        rv.post(new UiRunnable(itemList, (byte)23));
        rv.setAdapter(adapter);
        itemList.setViewsToChangeColor(new int[]{R.id.list_item_background, R.id.list_item_text});

        LinearSnapHelper snapHelper = new LinearSnapHelper();

        // LinearSnapHelper.attachToRecyclerView throws IllegalStateException when an
        // OnFlingListener is already set, so it is cleared first, which matters when this screen
        // is rebuilt.
        itemList.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(itemList);

        itemList.addOnScrollListener(new CarouselScrollListener(this, snapHelper, app));
        // Brings the carousel back to the focused continent after a rebuild.
        itemList.scrollToPosition(selectedIndex);

        TextView welcomeText = findViewById(R.id.welcomeTextView);

        // Any existing license hides the welcome text.
        if (!purchases.isEmpty())
          welcomeText.setVisibility(View.GONE);

        findViewById(R.id.productKeyButton).setOnClickListener(new PurchaseClickListener(this, app, (byte)2));
        findViewById(R.id.nextButton).setOnClickListener(new PurchaseClickListener(this, app, (byte)1));
        findViewById(R.id.cancelButton).setOnClickListener(new PurchaseClickListener(this, app, (byte)3));
        break;
      case 1:
        chooseMapsLayout.setVisibility(View.GONE);
        chooseBillingPeriodLayout.setVisibility(View.VISIBLE);
        purchaseInProgressLayout.setVisibility(View.GONE);
        promoOffer = this.getIntent().getBooleanExtra("PROMO_OFFER", false);

        app = NavigatorApplication.instance;
        // Regular yearly product; its displayPrice becomes the struck-through old price when the
        // yearly offer is a ".discount" product.
        PurchasableItem product = getSubscriptionProduct(true, false);

        PurchasableItem yearly = getSubscriptionProduct(true, trialAvailable);
        PurchasableItem monthly = getSubscriptionProduct(false, trialAvailable);

        // A trial product without an introductory price falls back to the regular yearly product.
        if (trialAvailable && yearly.introductoryPrice == null)
          yearly = getSubscriptionProduct(true, false);

        // With either product missing, a warning dialog is shown and the method returns before any
        // price text or listener is set.
        if (yearly == null || monthly == null)
        {
          DialogUtils.createWarningDialogWithListener(this, R.string.warning_caption, R.string.message_dcf_no_purchases,
              0, new DialogClickHandler(app, (byte)4)).show();
          return;
        }

        TextView discount1TextView = findViewById(R.id.discountTextView);
        // Share saved by paying yearly instead of twelve monthly payments, using the introductory
        // price for a ".discount" product; for example 47,990,000 yearly micros against 4,990,000
        // monthly gives 1 - 47.99 / 59.88 ≈ 0.1986, which the int cast truncates to 19.
        double yearly_monthly_cost_ratio = 1.0 - ((yearly.productId.endsWith(".discount") ? (double)yearly.introductoryPriceMicros : (double)yearly.priceMicros) / (12.0 * (double)monthly.priceMicros));
        int discount = (int)(100.0 * yearly_monthly_cost_ratio);

        String discountText = discount + "%";

        // Formatting the string resource can throw, so a plain "Save" prefix is the fallback.
        try
        {
          if (yearly.productId.endsWith(".discount"))
            discountText = getString(R.string.text_yearly_save_compare_to_monthly, discountText);
          else
            discountText = getString(R.string.text_yearly_save, discountText);
        }
        catch (Exception e)
        {
          discountText = "Save " + discountText;
        }

        discount1TextView.setText(discountText);

        TextView priceTagYearly = this.findViewById(R.id.priceTagYearlyTextView);
        TextView priceTagMonthly = this.findViewById(R.id.priceTagMonthlyTextView);
        TextView pricePerMonth = this.findViewById(R.id.pricePerMonthTextView);
        priceTagYearly.setText((yearly.productId.endsWith(".discount") ? yearly.introductoryPrice : yearly.price));
        priceTagMonthly.setText((monthly.price));

        String priceText;
        // Monthly equivalent of the yearly price in hundredths, truncated rather than rounded:
        // 47,990,000 / 1e6 / 12 * 100 = 399.9 becomes 399 and is shown as 3.99; String.valueOf
        // drops a trailing zero, so 390 is shown as 3.9.
        long price = (int)((yearly.productId.endsWith(".discount") ? (double)yearly.introductoryPriceMicros : (double)yearly.priceMicros) / 1000000.0 / 12.0 * 100.0);
        double priceDouble = (double)price / 100.0;
        priceText = String.valueOf(priceDouble);

        // The currency code is placed after the number only when the store's price string ends
        // with it; in every other case it goes in front.
        if (yearly.price.endsWith(yearly.currencyCode))
          priceText += " " + yearly.currencyCode;
        else if (yearly.price.startsWith(yearly.currencyCode))
          priceText =   yearly.currencyCode + " " + priceText;
        else
          priceText = yearly.currencyCode + " " + priceText;

        try
        {
          // If formatting fails, the bare price text from above is kept.
          priceText = getString(R.string.text_yearly_per_month, priceText);
        }
        catch (Exception ignored) { }
        pricePerMonth.setText(priceText);

        View buy = findViewById(R.id.buyButton);
        // Starts hidden; nothing in this method shows it again.
        buy.setVisibility(View.GONE);

        List<RadioButton> periodRadios = Arrays.asList(new RadioButton[]{(RadioButton)findViewById(R.id.monthly_radioButton),
                                                                          (RadioButton)findViewById(R.id.yearly_radioButton)});

        for (RadioButton rb : periodRadios)
        {
          // Each listener gets the whole list together with its own button.
          rb.setOnCheckedChangeListener(new BillingPeriodCheckedListener(this, periodRadios, rb));
        }

        if (yearly.productId.endsWith(".discount"))
        {
          chooseBillingPeriodLayout.findViewById(R.id.promoText).setVisibility(View.VISIBLE);
          TextView oldPriceTagYearlyTextView = chooseBillingPeriodLayout.findViewById(R.id.oldPriceTagYearlyTextView);
          oldPriceTagYearlyTextView.setVisibility(View.VISIBLE);
          oldPriceTagYearlyTextView.setText(product.displayPrice);
          // OR-ing keeps the existing paint flags while adding strike-through.
          oldPriceTagYearlyTextView.setPaintFlags(oldPriceTagYearlyTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else
        {
          chooseBillingPeriodLayout.findViewById(R.id.promoText).setVisibility(View.GONE);
          chooseBillingPeriodLayout.findViewById(R.id.oldPriceTagYearlyTextView).setVisibility(View.GONE);
        }

        trialButton = this.findViewById(R.id.trialButton);
        trialButton.setOnClickListener(new PurchaseClickListener(this, app, (byte)0));

        this.findViewById(R.id.buyButton).setOnClickListener(new PurchaseClickListener(this, app, (byte)4));
        this.findViewById(R.id.backButton).setOnClickListener(new PurchaseClickListener(this, app, (byte)5));

        // Depends on trialButton having been assigned just above.
        updateTrialButtonVisibility();
        break;

      case 2 :
        chooseMapsLayout.setVisibility(View.GONE);
        chooseBillingPeriodLayout.setVisibility(View.GONE);
        purchaseInProgressLayout.setVisibility(View.VISIBLE);
        break;
    }
  }

  public final void updateTrialButtonVisibility()
  {
    NavigatorApplication app = NavigatorApplication.instance;
    // Visible only for the yearly period and when the larger of app.lastSize and app.lastHeight is
    // positive; trialButton must already be set by the billing-period screen.
    boolean trialVisible = Math.max(app.lastSize, app.lastHeight) > 0 && billingPeriod == 1;
    trialButton.setVisibility(trialVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * PURCHASED needs the continent as a key and, when truckFlavor is set, a stored value of true; a
   * truck build with EUROPE mapped to false gives NOT_PURCHASED.
   */
  public static PurchaseState getPurchaseState(HashMap purchases, Continent continent, boolean truckFlavor)
  {
    return (purchases.containsKey(continent) && (!truckFlavor || (Boolean)purchases.get(continent)) ? PurchaseState.PURCHASED : PurchaseState.NOT_PURCHASED);
  }

  /**
   * MapActivity is started first only when the screen was opened as a promo offer; the activity
   * finishes either way.
   */
  public final void openMapsOrFinish()
  {
    if (promoOffer)
      this.startActivity(new Intent(this, MapActivity.class));

    finish();
  }

  /**
   * Builds the product id from app.regionType: monthly ignores trialPeriod, while yearly becomes a
   * ".discount" id with a trial and a "_without_trial" id without one, so EUROPE, yearly and trial
   * give "subscription_europe.discount", the suffix updateStateViews checks with endsWith.
   */
  public static PurchasableItem getSubscriptionProduct(boolean yearly, boolean trialPeriod)
  {
    NavigatorApplication app = NavigatorApplication.instance;
    ServiceHelper serviceHelper = app.getCarSession();
    String subscriptionName = "";

    switch (app.regionType)
    {
      case AFRICA:
        subscriptionName = !yearly ? "subscription_africa_monthly" : trialPeriod ? "subscription_africa.discount" : "subscription_africa_without_trial";
        break;
      case EUROPE:
        subscriptionName = !yearly ? "subscription_europe_monthly" : trialPeriod ? "subscription_europe.discount" : "subscription_europe_without_trial";
        break;
      case LATIN_AMERICA:
        subscriptionName = !yearly ? "subscription_latin_america_monthly" : trialPeriod ? "subscription_latin_america.discount" : "subscription_latin_america_without_trial";
        break;
      case MIDDLE_EAST:
        subscriptionName = !yearly ? "subscription_middle_east_monthly" : trialPeriod ? "subscription_middle_east.discount" : "subscription_middle_east_without_trial";
        break;
      case NORTH_AMERICA:
        subscriptionName = !yearly ? "subscription_america_monthly" : trialPeriod ? "subscription_america.discount" : "subscription_america_without_trial";
        break;
      case NORTH_EAST_ASIA:
        subscriptionName = !yearly ? "subscription_north_east_asia_monthly" : trialPeriod ? "subscription_north_east_asia.discount" : "subscription_north_east_asia_without_trial";
        break;
      case OCEANIA:
        subscriptionName = !yearly ? "subscription_oceania_monthly" : trialPeriod ? "subscription_oceania.discount" : "subscription_oceania_without_trial";
        break;
      case SOUTH_ASIA:
        subscriptionName = !yearly ? "subscription_south_asia_monthly" : trialPeriod ? "subscription_south_asia.discount" : "subscription_south_asia_without_trial";
        break;
    }

    // The lookup goes through the BillingManager held in the car session's state.
    BillingManager billingManager = (BillingManager)serviceHelper.state;
    return billingManager.findPurchasable(subscriptionName);
  }

  /**
   * Both products are fetched with the trial variant chosen by trialAvailable; the yearly id is
   * returned when billingPeriod is 1 and the monthly id otherwise.
   */
  public static String getSelectedSku()
  {
    PurchasableItem purchaseYearly = getSubscriptionProduct(true, trialAvailable);
    PurchasableItem purchaseMonthly = getSubscriptionProduct(false, trialAvailable);

    return billingPeriod == 1 ? purchaseYearly.productId : purchaseMonthly.productId;
  }

  /**
   * Does nothing until both translatedTexts and continentItems exist; then shows the translated
   * country list for the focused continent.
   */
  public final void updateCountryText()
  {
    if (this.translatedTexts != null && this.continentItems != null)
    {
      String list = "";
      if (this.selectedIndex >= 0)
      {
        ContinentItem item = this.continentItems.get(this.selectedIndex);
        switch((Continent)item.continent)
        {
          case AFRICA:
            list = (String)this.translatedTexts.get("africa_ta");
            break;
          case EUROPE:
            list = (String)this.translatedTexts.get("europe_ta");
            break;
          case LATIN_AMERICA:
            list =  (String)this.translatedTexts.get("latin_america_ta");
            break;
          case MIDDLE_EAST:
            list = (String)this.translatedTexts.get("middle_east_ta");
            break;
          case NORTH_AMERICA:
            list = (String)this.translatedTexts.get("north_america_mexico_ta");
            break;
          case NORTH_EAST_ASIA:
            list = (String)this.translatedTexts.get("north_and_east_asia_ta");
            break;
          case OCEANIA:
            list = (String)this.translatedTexts.get("oceania_ta");
            break;
          case SOUTH_ASIA:
            list = (String)this.translatedTexts.get("south_asia_ta");
            break;
        }
      }

      this.countryListText.setText(list);
    }
  }

  /**
   * Writes ordinals that onCreate maps back through StringUtils.valuesOf; these keys must match
   * the ones read there.
   */
  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    NavigatorApplication app = NavigatorApplication.instance;
    outState.putInt("activity_current_state", StringUtils.ordinalOf(activityState));
    outState.putInt("current_continent", app.regionType.ordinal());
    outState.putInt("current_billing_period", StringUtils.ordinalOf(billingPeriod));
    super.onSaveInstanceState(outState);
  }

  /**
   * A successful key entry closes the screen with RESULT_OK only if at least one pro license now
   * exists, and shows a warning otherwise; a false result does nothing.
   */
  @Override
  public final void onKeyInsertResult(boolean b)
  {
    if (b)
    {
      HashMap purchases = ProVersion.getProLicenses(this.getBaseContext());
      if (!purchases.isEmpty())
      {
        this.setResult(RESULT_OK, null);
        this.finish();
      }
      else
      {
        DialogUtils.createWarningDialogWithListener(this, R.string.warning_caption, R.string.text_product_key_without_pro, 0, null).show();
      }
    }
  }
}
