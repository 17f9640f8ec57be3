// Stand-in for Google Play Billing's BillingFlowParams (the billing library is not served here).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
  final List<ProductDetailsParams> productDetailsParamsList;
  final SubscriptionUpdateParams subscriptionUpdateParams;

  private BillingFlowParams(Builder builder) {
    productDetailsParamsList = builder.productDetailsParamsList;
    subscriptionUpdateParams = builder.subscriptionUpdateParams;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private List<ProductDetailsParams> productDetailsParamsList;
    private SubscriptionUpdateParams subscriptionUpdateParams;

    public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
      productDetailsParamsList = new ArrayList<>(list);
      return this;
    }

    public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams params) {
      subscriptionUpdateParams = params;
      return this;
    }

    /**
     * Builds with no checks here, unlike the Play Billing library, whose build() throws
     * IllegalArgumentException when no product details were given.
     */
    public BillingFlowParams build() {
      return new BillingFlowParams(this);
    }
  }

  public static final class ProductDetailsParams {
    final ProductDetails productDetails;
    final String offerToken;

    private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
      this.productDetails = productDetails;
      this.offerToken = offerToken;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public static final class Builder {
      private ProductDetails productDetails;
      private String offerToken;

      public Builder setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
        return this;
      }

      public Builder setOfferToken(String offerToken) {
        this.offerToken = offerToken;
        return this;
      }

      /**
       * Builds even with no ProductDetails set here, while the library's build() throws when
       * ProductDetails is missing.
       */
      public ProductDetailsParams build() {
        return new ProductDetailsParams(productDetails, offerToken);
      }
    }
  }

  public static final class SubscriptionUpdateParams {
    final String oldPurchaseToken;
    final int replacementMode;

    private SubscriptionUpdateParams(String oldPurchaseToken, int replacementMode) {
      this.oldPurchaseToken = oldPurchaseToken;
      this.replacementMode = replacementMode;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public static final class Builder {
      private String oldPurchaseToken;
      private int replacementMode;

      public Builder setOldPurchaseToken(String oldPurchaseToken) {
        this.oldPurchaseToken = oldPurchaseToken;
        return this;
      }

      public Builder setSubscriptionReplacementMode(int replacementMode) {
        this.replacementMode = replacementMode;
        return this;
      }

      public SubscriptionUpdateParams build() {
        return new SubscriptionUpdateParams(oldPurchaseToken, replacementMode);
      }
    }
  }
}
