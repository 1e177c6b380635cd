// Stands in for the Stripe Android SDK's card (billing, not reachable here): the details entered.
package com.stripe.android.model;

public final class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public String getNumber() {
        return number;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getCvc() {
        return cvc;
    }

    /** No postal code is taken. */
    public String getAddressZip() {
        return null;
    }

    public String getLast4() {
        return number.substring(Math.max(0, number.length() - 4));
    }
}
