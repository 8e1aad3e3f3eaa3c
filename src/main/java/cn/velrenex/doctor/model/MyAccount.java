/*
 * Holds three string values, two income amounts and an account name, each behind a getter and
 * setter.
 */
package cn.velrenex.doctor.model;

/**
 * 我收取的诊费
 */

public class MyAccount {
    /**
     * month_income : 4.00
     * total_income : 7.00
     */

    private String month_income;
    /**
     * Amounts are kept as strings, as in the sample values 4.00 and 7.00 above. They keep their
     * two decimals exactly as received but must be parsed before any arithmetic.
     */
    private String total_income;
    private String account_name;

    public String getMonth_income() {
        return month_income;
    }

    public void setMonth_income(String month_income) {
        this.month_income = month_income;
    }

    public String getTotal_income() {
        return total_income;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }
}
