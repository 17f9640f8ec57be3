// Stand-in for Google Play Billing's Purchase (the billing library is not served here).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as Play signs it: its JSON and the signature of that JSON. */
public final class Purchase {
  private final String originalJson;
  private final String signature;
  private final JSONObject json;

  public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
    this.originalJson = jsonPurchaseInfo;
    this.signature = signature;
    this.json = new JSONObject(jsonPurchaseInfo);
  }

  public String getOriginalJson() {
    return originalJson;
  }

  public String getSignature() {
    return signature;
  }

  public List<String> getProducts() {
    ArrayList<String> products = new ArrayList<>();
    JSONArray ids = json.optJSONArray("productIds");
    if (ids != null) {
      for (int i = 0; i < ids.length(); i++) {
        products.add(ids.optString(i));
      }
    } else if (json.has("productId")) {
      products.add(json.optString("productId"));
    }
    return products;
  }

  /** 1 purchased, 2 pending (raw state 4). */
  public int getPurchaseState() {
    return json.optInt("purchaseState", 1) != 4 ? 1 : 2;
  }

  public boolean isAcknowledged() {
    return json.optBoolean("acknowledged", true);
  }

  public String getPurchaseToken() {
    return json.optString("token", json.optString("purchaseToken"));
  }

  @Override
  public String toString() {
    return "Purchase. Json: " + originalJson;
  }
}
