package cn.velrenex.doctor.model;

/**
 * Income summary. All amounts are strings, for example "62.41", and are shown as received.
 */
public class NewIncome {
    /**
     * current_month_allowance_income : 62.41
     * current_month_service_income : 179
     * payment_type : 月结
     * total_income : 9393
     * yesterday_allowance_income : 0.35
     * yesterday_service_income : 0.75
     */

    public String current_month_allowance_income;//本月补贴收入
    public String current_month_service_income;//本月收入
    public String payment_type;//月结 weekly  双周结 week
    public String total_income;//本年收入
    public String yesterday_allowance_income;//昨日补贴收入
    public String yesterday_service_income;//昨日服务收入
}
