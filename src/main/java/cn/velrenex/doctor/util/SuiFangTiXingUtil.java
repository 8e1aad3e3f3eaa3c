/*
 * Keeps one local alarm per follow-up reminder in step with the server's visit list.
 * upDataNaoZhong refreshes one patient and initNaoZhong refreshes everyone: both fetch the list,
 * call initTime on each plan, cancel and delete the stored NaoZhong rows, then hand each plan to
 * setNaoZhong. setNaoZhong saves a row and schedules a broadcast whose request code is that row's
 * id. deletePerson and deleteAll cancel and remove rows without fetching. All alarms are built
 * from the one "naozhong" intent held in the field, so a cancel matches an alarm by action and row
 * id.
 */
package cn.velrenex.doctor.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.velrenex.doctor.http.SuiFangJiHuaResponse;
import cn.velrenex.doctor.model.NaoZhong;
import cn.velrenex.doctor.model.SuiFangJiHua;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import retrofit2.Call;

public class SuiFangTiXingUtil {
    private AlarmManager am;
    private Context context;
    private Intent intent;

    public SuiFangTiXingUtil(Context context) {
        this.context = context;
        // "alarm" is the value of Context.ALARM_SERVICE, so this yields the system AlarmManager.
        this.am = (AlarmManager) context.getSystemService("alarm");
        // Only the action is set here. PendingIntent matching ignores extras, so the cancels that
        // pass this intent still find alarms that were built from copies of it carrying extras.
        this.intent = new Intent("naozhong");
    }

    /**
     * Refreshes the alarms of patient_id only; rows of other patients stay as they are.
     */
    public void upDataNaoZhong(final String patient_id) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        hashMap.put("patient_id", patient_id);
        Call<SuiFangJiHuaResponse> call = HttpService.getHybsConnent().postVisitalertList(hashMap);
        HttpRetrofitUtil.httpResponse(this.context, false, call, SuiFangJiHuaResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {
            }

            @Override
            public void success(Object obj) {
                SuiFangJiHuaResponse suiFangJiHuaResponse = (SuiFangJiHuaResponse) obj;
                // Any other status leaves the existing alarms and rows untouched, and so does a
                // failed call, since fail does nothing.
                if (suiFangJiHuaResponse.getStatus() == 1) {
                    for (int i = 0; i < suiFangJiHuaResponse.getData().size(); i++) {
                        ((SuiFangJiHua) suiFangJiHuaResponse.getData().get(i)).initTime();
                    }
                    // Alarms are cancelled before their rows are deleted, because each row's id is
                    // the only record of the request code its alarm was set with.
                    List find = DataSupport.where("user_id = ?", patient_id).find(NaoZhong.class);
                    if (!BaseUtil.isEmpty(find)) {
                        for (NaoZhong naoZhong : (List<NaoZhong>) find) {
                            PendingIntent broadcast = PendingIntent.getBroadcast(SuiFangTiXingUtil.this.context, naoZhong.getId(), SuiFangTiXingUtil.this.intent, 0);
                            SuiFangTiXingUtil.this.am.cancel(broadcast);
                        }
                    }
                    DataSupport.deleteAll(NaoZhong.class, "user_id = ?", patient_id);
                    for (SuiFangJiHua suiFangJiHua : suiFangJiHuaResponse.getData()) {
                        NaoZhong naoZhong = new NaoZhong();
                        // The row takes the patient_id argument, not the plan's own user id as
                        // initNaoZhong does.
                        naoZhong.setUser_id(patient_id);
                        SuiFangTiXingUtil.this.setNaoZhong(suiFangJiHua, naoZhong, suiFangJiHua.getAlert());
                    }
                }
            }

            @Override
            public void fail(String str, boolean z) {
            }
        });
    }

    /**
     * Rebuilds every reminder from the full visit list. It cancels every stored alarm and deletes
     * the rows before rebuilding.
     */
    public void initNaoZhong() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        Call<SuiFangJiHuaResponse> call = HttpService.getHybsConnent().postVisitalertList(hashMap);
        HttpRetrofitUtil.httpResponse(this.context, false, call, SuiFangJiHuaResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {
            }

            @Override
            public void success(Object obj) {
                SuiFangJiHuaResponse suiFangJiHuaResponse = (SuiFangJiHuaResponse) obj;
                if (suiFangJiHuaResponse.getStatus() == 1) {
                    for (int i = 0; i < suiFangJiHuaResponse.getData().size(); i++) {
                        ((SuiFangJiHua) suiFangJiHuaResponse.getData().get(i)).initTime();
                    }
                    SuiFangTiXingUtil.this.deleteAll();
                    for (SuiFangJiHua suiFangJiHua : suiFangJiHuaResponse.getData()) {
                        NaoZhong naoZhong = new NaoZhong();
                        // Each row takes the user id from its own plan, so deletePerson can later
                        // find it by patient.
                        naoZhong.setUser_id(suiFangJiHua.getUser_id());
                        SuiFangTiXingUtil.this.setNaoZhong(suiFangJiHua, naoZhong, suiFangJiHua.getAlert());
                    }
                    // Marks in preferences that the full rebuild has run; this line is reached
                    // only when the status is 1.
                    PreferenceUtilsUserInfo.putString(SuiFangTiXingUtil.this.context, "suifang_username", "true");
                }
            }

            @Override
            public void fail(String str, boolean z) {
            }
        });
    }

    // Schedules the reminder at 10:00, i days before the visit; if that moment has passed, tries one day less.
    private void setNaoZhong(SuiFangJiHua suiFangJiHua, NaoZhong naoZhong, int i) {
        // The Date constructor takes the year minus 1900 and a 0-based month, hence the offsets.
        // With alert 3 the moment is 10:00 on the visit day minus 3 × 86,400,000 ms, which is
        // 10:00 three days before.
        Date date = new Date(new Date(suiFangJiHua.getYear() - 1900, suiFangJiHua.getMonth() - 1, suiFangJiHua.getDay(), 10, 0).getTime() - (i * 24L * 60 * 60 * 1000));
        // At i == 0 the past check is skipped, so the visit-day alarm is saved and set even when
        // 10:00 on that day has gone. A negative i whose moment lies in the past schedules
        // nothing.
        if (date.getTime() < System.currentTimeMillis() && i != 0) {
            if (i > 0) {
                setNaoZhong(suiFangJiHua, naoZhong, i - 1);
            }
        } else if (naoZhong.save()) {
            // The extras are written into the shared intent field, so each call overwrites what
            // the previous call put there; each PendingIntent takes a copy of it, as Android does.
            this.intent.putExtra("username", suiFangJiHua.getUser_name());
            this.intent.putExtra("tiqian", i);
            this.intent.putExtra("patient_id", suiFangJiHua.getUser_id());
            this.intent.putExtra("follow_id", suiFangJiHua.getFollow_id());
            // FLAG_UPDATE_CURRENT: any existing PendingIntent with this request code takes the new
            // extras. The request code is the saved row's id, so save() must succeed first.
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, naoZhong.getId(), new Intent(this.intent), PendingIntent.FLAG_UPDATE_CURRENT);
            // Cancelling first drops any alarm already set under this request code before the new
            // time is set.
            this.am.cancel(broadcast);
            this.am.set(AlarmManager.RTC_WAKEUP, date.getTime(), broadcast);
        }
        // An alert greater than 0 whose reminder was set also schedules one on the visit day itself,
        // at i == 0, in a row of its own (the same row would give the same request code and replace it).
        if (i > 0 && date.getTime() >= System.currentTimeMillis()) {
            NaoZhong onTheDay = new NaoZhong();
            onTheDay.setUser_id(naoZhong.getUser_id());
            setNaoZhong(suiFangJiHua, onTheDay, 0);
        }
    }

    /**
     * Cancels and deletes one patient's alarms without contacting the server; with no rows it does
     * nothing.
     */
    public void deletePerson(String patient_id) {
        List<NaoZhong> find = DataSupport.where("user_id = ?", patient_id).find(NaoZhong.class);
        if (!BaseUtil.isEmpty(find)) {
            for (NaoZhong naoZhong : find) {
                PendingIntent broadcast = PendingIntent.getBroadcast(this.context, naoZhong.getId(), this.intent, 0);
                this.am.cancel(broadcast);
            }
            DataSupport.deleteAll(NaoZhong.class, "user_id = ?", patient_id);
        }
    }

    public void deleteAll() {
        // The empty id array here and the empty condition array below make these LitePal calls
        // cover every NaoZhong row.
        List<NaoZhong> findAll = DataSupport.findAll(NaoZhong.class, new long[0]);
        if (!BaseUtil.isEmpty(findAll)) {
            for (NaoZhong naoZhong : findAll) {
                PendingIntent broadcast = PendingIntent.getBroadcast(this.context, naoZhong.getId(), this.intent, 0);
                this.am.cancel(broadcast);
            }
            DataSupport.deleteAll(NaoZhong.class, new String[0]);
        }
    }
}
