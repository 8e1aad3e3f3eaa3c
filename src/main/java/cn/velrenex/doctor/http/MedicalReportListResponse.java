/*
 * Response with two public parts: data, the list of reports, and top, the patient header shown
 * above them. The parser fills them directly, so they have no getters.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.MedicalReportBean;
import java.util.List;
import totem.net.BaseResponse;

/**
 * Medical reports of a patient with the patient header (top).
 */
public class MedicalReportListResponse extends BaseResponse {
    public List<MedicalReportBean> data;
    public TopBean top;


    /**
     * Every header value is kept as a string, including age and the buy_start and buy_end period,
     * so callers receive them unformatted.
     */
    public static class TopBean {
        private String user_img;
        private String user_name;
        private String age;
        private String phase;
        private String buy_start;
        private String buy_end;

        public String getUser_img() { return user_img; }
        public String getUser_name() { return user_name; }
        public String getAge() { return age; }
        public String getPhase() { return phase; }
        public String getBuy_start() { return buy_start; }
        public String getBuy_end() { return buy_end; }
    }
}
