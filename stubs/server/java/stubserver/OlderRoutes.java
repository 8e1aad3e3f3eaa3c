// Stand-in for the app's server: routes of the older-version screens still in the build (same form as
// StubServer.routes()). Records in data/seed-older.json: surgery doctors (surgeries), the doctor's surgery
// bookings (surgery_orders), and the native case-record tabs of a patient (record_normals, record_menses,
// record_drugs, record_surgeries).
package stubserver;

class OlderRoutes {
    static void add(StubServer s) {
        // 转诊/手术: doctors who take referrals and surgeries; my bookings (GET, paged by page/limit)
        s.route("S api/v1/doctor/surgery/list", "data=list:surgeries");
        s.route("s.doctorapp.example api/v1/doctor/surgery/order/list", "data=list:surgery_orders?owner=doctor_id&order=desc&auth");
        // a patient's case record in native tabs: general, menses, medication by visit, surgeries
        s.route("F user/bingli/normal", "data=one:record_normals?where=patient_id&owner=doct_id&auth");
        s.route("F user/bingli/menses", "data=one:record_menses?where=patient_id&owner=doct_id&auth");
        s.route("F user/bingli/drug", "data=list:record_drugs?where=patient_id&owner=doct_id&auth");
        s.route("F user/bingli/surgery", "data=list:record_surgeries?where=patient_id&owner=doct_id&auth");
    }
}
