package br.com.belvizo.balboa.models.entities;

/**
 * A price as the billing service gives it: micro units of a currency.
 */
public class ZURevenue {
    private int micros;
    private String currency;

    public ZURevenue(int micros, String currency) {
        this.micros = micros;
        this.currency = currency;
    }

    public double getPrice() {
        return micros / 1000000.0;
    }

    public String getCurrency() {
        return currency;
    }
}
