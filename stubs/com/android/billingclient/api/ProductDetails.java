// Stand-in for Google Play Billing's ProductDetails (the billing library is not served here).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A product as Play describes it in JSON; the unpaid client never returns one. */
public final class ProductDetails {
  private final String json;
  private final JSONObject parsed;
  private final OneTimePurchaseOfferDetails oneTimeOffer;
  private final List<SubscriptionOfferDetails> subscriptionOffers;

  /**
   * Takes an empty productId or type here, while the library's constructor throws
   * IllegalArgumentException for either.
   */
  ProductDetails(String json) throws JSONException {
    this.json = json;
    this.parsed = new JSONObject(json);
    JSONObject oneTime = parsed.optJSONObject("oneTimePurchaseOfferDetails");
    oneTimeOffer = oneTime == null ? null : new OneTimePurchaseOfferDetails(oneTime);
    JSONArray offers = parsed.optJSONArray("subscriptionOfferDetails");
    if (offers == null) {
      subscriptionOffers = null;
    } else {
      subscriptionOffers = new ArrayList<>();
      for (int i = 0; i < offers.length(); i++) {
        subscriptionOffers.add(new SubscriptionOfferDetails(offers.getJSONObject(i)));
      }
    }
  }

  public String getProductId() {
    return parsed.optString("productId");
  }

  public String getProductType() {
    return parsed.optString("type");
  }

  public String getTitle() {
    return parsed.optString("title");
  }

  public String getName() {
    return parsed.optString("name");
  }

  public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
    return oneTimeOffer;
  }

  public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
    return subscriptionOffers;
  }

  @Override
  public String toString() {
    return "ProductDetails{jsonString='" + json + "'}";
  }

  public static final class OneTimePurchaseOfferDetails {
    private final String formattedPrice;
    private final long priceAmountMicros;

    OneTimePurchaseOfferDetails(JSONObject json) {
      formattedPrice = json.optString("formattedPrice");
      priceAmountMicros = json.optLong("priceAmountMicros");
    }

    public String getFormattedPrice() {
      return formattedPrice;
    }

    public long getPriceAmountMicros() {
      return priceAmountMicros;
    }
  }

  public static final class SubscriptionOfferDetails {
    private final String offerId;
    private final String offerToken;
    private final PricingPhases pricingPhases;

    SubscriptionOfferDetails(JSONObject json) throws JSONException {
      // An empty "offerId" stays an empty string here, while the library gives null for it.
      offerId = json.optString("offerId", null);
      offerToken = json.getString("offerIdToken");
      pricingPhases = new PricingPhases(json.getJSONArray("pricingPhases"));
    }

    public String getOfferId() {
      return offerId;
    }

    public String getOfferToken() {
      return offerToken;
    }

    public PricingPhases getPricingPhases() {
      return pricingPhases;
    }
  }

  public static final class PricingPhases {
    private final List<PricingPhase> phases = new ArrayList<>();

    PricingPhases(JSONArray json) {
      for (int i = 0; i < json.length(); i++) {
        JSONObject phase = json.optJSONObject(i);
        if (phase != null) {
          phases.add(new PricingPhase(phase));
        }
      }
    }

    public List<PricingPhase> getPricingPhaseList() {
      return phases;
    }
  }

  public static final class PricingPhase {
    private final String formattedPrice;
    private final long priceAmountMicros;
    private final String billingPeriod;

    PricingPhase(JSONObject json) {
      formattedPrice = json.optString("formattedPrice");
      priceAmountMicros = json.optLong("priceAmountMicros");
      billingPeriod = json.optString("billingPeriod");
    }

    public String getFormattedPrice() {
      return formattedPrice;
    }

    public long getPriceAmountMicros() {
      return priceAmountMicros;
    }

    public String getBillingPeriod() {
      return billingPeriod;
    }
  }
}
