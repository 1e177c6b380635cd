/*
 * Per-region currency data: a currency code, a display symbol, the label used for tax, and a
 * boolean returned by isTaxInStore. Callers can handle any region through ICurrencySettings.
 */
package com.zenvatia.printicularandroid.settings;

public enum CurrencySettings implements ICurrencySettings {
    /**
     * Only JP sets a symbol, only US sets the flag to true, and ROW has no currency code. Tax
     * labels differ by region, for example VAT for GB and EUR, and GST for AU and NZ.
     */
    ROW("", "", "tax", false),
    EUR("EUR", "", "VAT", false),
    US("USD", "", "tax", true),
    CA("CAD", "", "tax", false),
    AU("AUD", "", "GST", false),
    NZ("NZD", "", "GST", false),
    GB("GBP", "", "VAT", false),
    IN("INR", "", "tax", false),
    AR("ARS", "", "VAT", false),
    JP("JPY","¥", "消費税", false),
    ZA("ZAR", "", "VAT", false);

    private final String mCurrency;
    private final String mCurrencySymbol;
    private final String mTaxName;
    private final boolean mIsTaxInStore;

    CurrencySettings(String currency, String currencySymbol, String taxName, boolean isTaxInStore) {
        mCurrency = currency;
        mCurrencySymbol = currencySymbol;
        mTaxName = taxName;
        mIsTaxInStore = isTaxInStore;
    }

    @Override
    public String getCurrency() {
        return mCurrency;
    }

    @Override
    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    @Override
    public String getTaxName() {
        return mTaxName;
    }

    @Override
    public boolean isTaxInStore() {
        return mIsTaxInStore;
    }
}
