package app.billing.products;

import reporting.ErrorReporter;

import java.util.List;

public final class IapProductInfo implements ProductInfo {

    public com.android.billingclient.api.i_2 skuDetails;

    @Override
    public final String getFormattedPrice() {
        com.android.billingclient.api.i_2 skuDetails = this.skuDetails;
        String type = skuDetails.d;
        List list = skuDetails.i;
        if(type.equals("subs")) {
            for(int i = 0; i < list.size(); i++) {
                com.android.billingclient.api.i_2.d_2 offer = (com.android.billingclient.api.i_2.d_2) list.get(i);
                for(int j = 0; j < offer.c.a.size(); j++) {
                    com.android.billingclient.api.i_2.b_2 phase = (com.android.billingclient.api.i_2.b_2) offer.c.a.get(j);
                    if(phase.b > 0L) {
                        return phase.a;
                    }
                }
            }

            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("Wrong formatted price for:");
            stringbuilder.append(skuDetails.toString());
            ErrorReporter.getInstance().report(new Exception(stringbuilder.toString()));
            return "";
        }
        else {
            return skuDetails.a().a;
        }
    }

    @Override
    public final String getSubscriptionPeriod() {
        com.android.billingclient.api.i_2 skuDetails = this.skuDetails;
        String type = skuDetails.d;
        List list = skuDetails.i;
        if(type.equals("subs")) {
            for(int i = 0; i < list.size(); i++) {
                com.android.billingclient.api.i_2.d_2 offer = (com.android.billingclient.api.i_2.d_2) list.get(i);
                for(int j = 0; j < offer.c.a.size(); j++) {
                    if(!"freetrial".equalsIgnoreCase(offer.a)) {
                        return ((com.android.billingclient.api.i_2.b_2) offer.c.a.get(j)).c;
                    }
                }
            }
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("Wrong subscription period for:");
            stringbuilder.append(skuDetails.toString());
            ErrorReporter.getInstance().report(new Exception(stringbuilder.toString()));
        }
        return "";
    }

    @Override
    public final long getPriceMicros() {
        com.android.billingclient.api.i_2 skuDetails = this.skuDetails;
        String type = skuDetails.d;
        List list = skuDetails.i;
        if(type.equals("subs")) {
            for(int i = 0; i < list.size(); i++) {
                com.android.billingclient.api.i_2.d_2 offer = (com.android.billingclient.api.i_2.d_2) list.get(i);
                for(int j = 0; j < offer.c.a.size(); j++) {
                    com.android.billingclient.api.i_2.b_2 phase = (com.android.billingclient.api.i_2.b_2) offer.c.a.get(j);
                    if(phase.b > 0L) {
                        return phase.b;
                    }
                }
            }

            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("Wrong price for:");
            stringbuilder.append(skuDetails.toString());
            ErrorReporter.getInstance().report(new Exception(stringbuilder.toString()));
            return 0L;
        }
        else {
            return skuDetails.a().b;
        }
    }

    @Override
    public final String getSku() {
        return skuDetails.c;
    }

    @Override
    public final String getType() {
        return skuDetails.f;
    }

    @Override
    public final String getFreeTrialPeriod() {
        com.android.billingclient.api.i_2 skuDetails = this.skuDetails;
        String type = skuDetails.d;
        List list = skuDetails.i;
        if(type.equals("subs")) {
            for(int i = 0; i < list.size(); i++) {
                com.android.billingclient.api.i_2.d_2 offer = (com.android.billingclient.api.i_2.d_2) list.get(i);
                for(int j = 0; j < offer.c.a.size(); j++) {
                    if("freetrial".equalsIgnoreCase(offer.a)) {
                        return ((com.android.billingclient.api.i_2.b_2) offer.c.a.get(j)).c;
                    }
                }
            }
        }
        return "";
    }

    @Override
    public final String getTitle() {
        return skuDetails.e;
    }


    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IapProductInfo{");
        sb.append("skuDetails=");
        sb.append(skuDetails);
        sb.append('}');
        return sb.toString();
    }
}
