// Stand-in for the app's server: routes of the older patients screens (same form as StubServer.routes()).
// The older patients tab reads the patient groups and the department patients (kinds groups and patients, as the
// current screens) under "result" (the department list with code 0 for a good answer, as that older interface counts
// it), and the unread counts from a host of its own.
package stubserver;

class OlderPatientsRoutes {
    static void add(StubServer s) {
        // 随访患者 tab: the doctor's groups (the tab sends flag=1)
        s.route("F user/group/list?flag=1", "result=list:groups?owner=doct_id&is.system=0&auth");
        // 科室患者 page: the department's patients (only records that name their department state)
        s.route("F follow/new_list?keshi=1", "result.following=list:patients?is.keshi=1&has=keshi&okcode=0&auth");
        // unread counts by type (keshi: department patients)
        s.route("dtr.example api/v1/user/msgCount_new", "data=count:messages?owner=doct_id&group=type&auth");
    }
}
