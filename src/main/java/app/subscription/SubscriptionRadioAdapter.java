/*
 * Binds a product row as a radio list of its child products and buys whichever child is selected.
 * Each bindRow call rebuilds the row's container: one RadioButtonContainer with a three-part text
 * view per child, labelled from the child's price text, its period and matchesSku. It then checks
 * a starting option, adds an optional hint and sets the cancel and subscribe buttons. The shared
 * checkedChangeListener keeps options exclusive and records the checked child in selected, which
 * onSubscribeClick passes to the billing manager. selected and items are set only on the first
 * bind, while radioContainers and textViews are replaced on every bind.
 */
package app.subscription;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.billing.products.ActivityAwareCallback;
import app.dialog.RadioButtonContainer;
import app.dialog.RadioClickListener;
import app.dialog.TripleInlineTextView;
import app.res.ids.StringIds;
import com.drabedex.alarmclock.pro.R;
import color.ColorUtils;
import app.utils.AppUtils;
import billing.BillingManager;
import billing.SubscriptionPurchaseLauncher;

/**
 * Renders one radio button per child product of a row and keeps track of the
 * selected product.
 */
public abstract class SubscriptionRadioAdapter extends PurchaseRowBinder {
    /**
     * Child the subscribe button buys; on first bind it is the row item itself, and the listener
     * replaces it when a child is checked.
     */
    public SubscriptionItem selected;
    /**
     * Children searched by the listener to map a checked SKU tag back to an item; taken from the
     * first bound row only.
     */
    public ArrayList items;
    /**
     * Rebuilt on each bind with one entry per child, in the same order as children; the listener
     * walks these.
     */
    public RadioButtonContainer[] radioContainers;
    public TripleInlineTextView[] textViews;
    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Detach the listeners while the other buttons are updated
            for (int i = 0; i < radioContainers.length; i++) {
                radioContainers[i].setOnCheckedChangeListener(null);
            }
            // Each other button takes the opposite of the changed state, so checking one unchecks
            // the rest and unchecking one checks all others. Buttons are matched by their SKU tag,
            // which bindRow sets on every button before it checks any.
            for (int i = 0; i < radioContainers.length; i++) {
                if (!((String) radioContainers[i].radioButton.getTag()).equals((String) button.getTag())) {
                    radioContainers[i].radioButton.setChecked(!isChecked);
                }
            }
            // Only a check updates selected; an uncheck leaves it. If two items share a SKU, the
            // last one found wins.
            if (isChecked) {
                String tag = (String) button.getTag();
                for (int i = 0; i < items.size(); i++) {
                    if (((SubscriptionItem) items.get(i)).sku.equals(tag)) {
                        selected = (SubscriptionItem) items.get(i);
                    }
                }
            }
            for (int i = 0; i < radioContainers.length; i++) {
                radioContainers[i].setOnCheckedChangeListener(this);
            }
        }
    };
    /**
     * When false, the subscribe button gets one generic label; when true, the label depends on
     * product type and on whether any child matched.
     */
    public boolean showFullText = false;

    public SubscriptionRadioAdapter(ActivityAwareCallback host2) {
        super(host2);
    }

    @Override
    public void bindRow(SubscriptionItem item, SubscriptionViewHolder viewHolder) {
        String productType = item.productType;
        ArrayList<SubscriptionItem> children = item.children;
        // The container is cleared after the base binding so a rebind does not stack old radio
        // groups and hints.
        super.bindRow(item, viewHolder);

        Button subscribeBtn = viewHolder.purchaseButton;
        Button cancelBtn = viewHolder.cancelButton;
        ViewGroup container = viewHolder.container;
        container.removeAllViews();

        // On first bind there is no selection yet, so the row item stands in until a child is
        // checked.
        if (this.selected == null) {
            this.items = children;
            this.selected = item;
        }

        RadioGroup radioGroup = new RadioGroup(this.host.activity);
        this.radioContainers = new RadioButtonContainer[children.size()];
        this.textViews = new TripleInlineTextView[children.size()];

        for (int i = 0; i < children.size(); i++) {
            SubscriptionItem child = children.get(i);

            Context context = this.host.activity;
            RadioButtonContainer radioContainer = new RadioButtonContainer(context, null);
            ((LayoutInflater) context.getSystemService("layout_inflater"))
                    .inflate(R.layout.cx_view_radiobuttoncontainer, radioContainer, true);
            radioContainer.radioButton = radioContainer.findViewById(R.id.cxView_radioButtonContainer_radRadio);
            radioContainer.clickArea = radioContainer.findViewById(R.id.cxView_radioButtonContainer_layContainer);
            radioContainer.clickArea.setOnClickListener(new RadioClickListener(radioContainer));
            this.radioContainers[i] = radioContainer;

            Context textContext = this.host.activity;
            TripleInlineTextView textView = new TripleInlineTextView(textContext, null);
            ((LayoutInflater) textContext.getSystemService("layout_inflater"))
                    .inflate(R.layout.cx_view_tripleinlinetextview, textView, true);
            textView.firstView = textView.findViewById(R.id.cxView_tripleInlineTextView1);
            textView.secondView = textView.findViewById(R.id.cxView_tripleInlineTextView2);
            textView.thirdView = textView.findViewById(R.id.cxView_tripleInlineTextView3);
            this.textViews[i] = textView;

            // Unit 2 is TypedValue.COMPLEX_UNIT_SP: 26sp for the price line and 16sp for the
            // period line; the third line keeps its layout size.
            this.textViews[i].firstView.setTextSize(2, 26);
            this.textViews[i].secondView.setTextSize(2, 16);
            int firstColor = ColorUtils.getTextColor(this.host.activity);
            int secondColor = ColorUtils.getTextColor(this.host.activity);
            this.textViews[i].firstView.setTextColor(firstColor);
            this.textViews[i].secondView.setTextColor(secondColor);
            this.radioContainers[i].addView(this.textViews[i]);

            // Children accepted by matchesSku get a lowercased label in parentheses and a disabled
            // container, and later are never checked.
            boolean isOwned = matchesSku(child.sku);
            if (isOwned) {
                if (item.isSubscription()) {
                    // description holds the formatted price, as filled in by the SubscriptionItem
                    // constructor.
                    String priceLabel = child.description;
                    String period = getPeriodLabel(child);
                    String suffix = " (" + AppUtils.getLocalizedString(
                            StringIds.lm_iez_uhaowxzoom, (Context) getBridge().target).toLowerCase() + ")";
                    this.textViews[i].firstView.setText(priceLabel);
                    this.textViews[i].secondView.setText(period);
                    this.textViews[i].thirdView.setText(suffix);
                } else {
                    String priceLabel = child.description;
                    String suffix = " (" + AppUtils.getLocalizedString(
                            StringIds.lm_iez_uholixkrn, (Context) getBridge().target).toLowerCase() + ")";
                    this.textViews[i].firstView.setText(priceLabel);
                    this.textViews[i].secondView.setText("");
                    this.textViews[i].thirdView.setText(suffix);
                }
                this.radioContainers[i].setEnabled(false);
            } else {
                if (item.isSubscription()) {
                    String priceLabel = child.description;
                    String period = getPeriodLabel(child);
                    this.textViews[i].firstView.setText(priceLabel);
                    this.textViews[i].secondView.setText(period);
                    this.textViews[i].thirdView.setText("");
                } else {
                    String priceLabel = child.description;
                    // Creating the helper stores this child's price the first time its SKU is
                    // seen, so the discount appears only on a later bind after the price falls.
                    // Example: stored 5,000,000 micros and now 4,000,000 gives 100 - 80 = 20, so
                    // the label becomes the price followed by " (-20%)".
                    DiscountPromoHelper promo = new DiscountPromoHelper(child, this.host.activity);
                    if (promo.shouldShowPrompt()) {
                        priceLabel = priceLabel + " (" + promo.getDiscountText() + ")";
                    }
                    this.textViews[i].firstView.setText(priceLabel);
                    this.textViews[i].secondView.setText("");
                    this.textViews[i].thirdView.setText("");
                }
            }

            // The listener is attached before the tag is set; this holds because no button changes
            // state until after the loop.
            this.radioContainers[i].setOnCheckedChangeListener(checkedChangeListener);
            this.radioContainers[i].radioButton.setTag(child.sku);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            radioGroup.addView(this.radioContainers[i], i, new RadioGroup.LayoutParams(-1, -2));
        }

        // activeSku ends as the last child accepted by matchesSku, and hasOwned records whether
        // there was any.
        String activeSku = "";
        boolean hasOwned = false;
        boolean selectedFound = false;
        for (int i = 0; i < children.size(); i++) {
            SubscriptionItem child = children.get(i);
            if (matchesSku(child.sku)) {
                activeSku = child.sku;
                hasOwned = true;
            } else if (this.selected.sku.equals(child.sku)) {
                radioContainers[i].radioButton.setChecked(true);
                selectedFound = true;
            }
        }
        // If every child matches, nothing is checked and selected keeps its old value.
        if (!selectedFound) {
            // Check the first product that is not owned yet
            for (int i = 0; i < children.size(); i++) {
                SubscriptionItem child = children.get(i);
                if (!matchesSku(child.sku)) {
                    radioContainers[i].radioButton.setChecked(true);
                    break;
                }
            }
        }

        // Runs before the hint and radio group are added, so any view a subclass adds to the
        // container appears above them.
        onBindExtras(viewHolder);

        // The hint appears only when its localized text is not empty and the product type is
        // "inapp", "0" or "1".
        if (!TextUtils.isEmpty(AppUtils.getLocalizedString(StringIds.lm_iez_rnxAmMlprAhYoyWbpg, (Context) getBridge().target))
                && ("inapp".equals(productType) || "0".equals(productType) || "1".equals(productType))) {
            TextView hint = new TextView(this.host.activity);
            hint.setTextSize(2, 16.0f);
            hint.setText(AppUtils.getLocalizedString(StringIds.lm_iez_rnxAmMlprAhYoyWbpg, (Context) getBridge().target));
            // Unit 1 is DIP: 16dp converted to pixels, 32 px at a display density of 2.0.
            hint.setPadding(0, (int) TypedValue.applyDimension(1, 16.0f,
                    this.host.activity.getResources().getDisplayMetrics()), 0, 0);
            container.addView(hint);
        }

        if (item.isSubscription()) {
            cancelBtn.setText(AppUtils.getLocalizedString(StringIds.lm_iez_enmyyrShlbrtitdjqa, (Context) getBridge().target));
            cancelBtn.setVisibility(hasOwned ? View.VISIBLE : View.GONE);
            // Copied to a final local for the lambda; when nothing matched it stays empty, but
            // then the button is hidden.
            final String cancelSku = activeSku;
            cancelBtn.setOnClickListener(view -> {
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                                + cancelSku + "&package="
                                + SubscriptionRadioAdapter.this.host.activity.getPackageName()));
                // Opens the store's subscription page for the matched SKU and this app's package.
                viewHolder.cancelButton.getContext().startActivity(intent);
            });
        } else {
            cancelBtn.setVisibility(View.GONE);
        }

        if (showFullText) {
            if (item.isSubscription()) {
                if (hasOwned) {
                    subscribeBtn.setText(AppUtils.getLocalizedString(StringIds.lm_iez_euzjakShlbrtitdjqa, (Context) getBridge().target));
                } else {
                    subscribeBtn.setText(AppUtils.getLocalizedString(StringIds.lm_iez_uhaowxzoo, (Context) getBridge().target));
                }
            } else {
                subscribeBtn.setText(AppUtils.getLocalizedString(StringIds.lm_iez_dhx, (Context) getBridge().target));
            }
        } else {
            subscribeBtn.setText(AppUtils.getLocalizedString(StringIds.lm_iez_uholixk, (Context) getBridge().target));
        }

        container.addView(radioGroup);
        // Hidden because each radio row already shows its own price.
        viewHolder.priceView.setVisibility(View.GONE);
    }

    @Override
    public void onSubscribeClick(SubscriptionItem item) {
        // Buys the product in selected, not the item passed in.
        SubscriptionItem current = this.selected;
        String sku = current.sku;
        String type = current.productType;
        // host must be a BillingManager, or this cast throws.
        BillingManager billingManager = (BillingManager) this.host;
        // The purchase launcher gets the selected SKU and product type and is handed to
        // runWhenConnected.
        billingManager.runWhenConnected(new SubscriptionPurchaseLauncher(billingManager, sku, type));
    }

    /**
     * Empty by default; subclasses override it to add views during bindRow.
     */
    public void onBindExtras(SubscriptionViewHolder viewHolder) {
    }
}
