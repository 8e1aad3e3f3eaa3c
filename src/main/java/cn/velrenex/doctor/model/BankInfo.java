/*
 * Read-only account record. account_val holds the e-mail address or the card number depending on
 * account_type, with the holder's name and ID card number beside it.
 */
package cn.velrenex.doctor.model;

/**
 * Withdrawal account of the doctor; account_type 1 is an e-mail (online) account, otherwise a bank card.
 */
public class BankInfo {
    private int account_type;
    private String account_val;
    private String account_name;
    private String id_card;

    public int getAccount_type() { return account_type; }
    public String getAccount_val() { return account_val; }
    public String getAccount_name() { return account_name; }
    public String getId_card() { return id_card; }
}
