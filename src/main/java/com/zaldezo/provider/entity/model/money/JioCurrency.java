/*
 * A currency entry made of a code and a name. toString returns only the code, so anything that
 * displays the object through toString shows the code.
 */
package com.zaldezo.provider.entity.model.money;

public class JioCurrency {
    private String currencyCode;
    private String name;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return currencyCode;
    }
}
