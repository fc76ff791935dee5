/*
 * Builds JSON request bodies for the appointment list and for one appointment's details, then
 * posts each through AppHttpNetUtils.postData to one shared webservice URL, passing the matching
 * result class and the caller's callback. Both methods set the same os and ver keys and a
 * different cmd value. The lazily created singleton keeps the Context given to initialize, so
 * initialize must run before either request, or mContext is still null when it is handed to
 * postData.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.model.myappointment.AppointmentDetailResult;
import com.example.perfectlmc.culturecloud.model.myappointment.AppointmentResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONObject;

/**
 * Service class for Appointment Module.
 */
public class AppointmentService {
    private static AppointmentService instance;
    /**
     * Null until initialize is called. A later call replaces it, and every request made afterwards
     * uses the latest value.
     */
    private Context mContext;

    public static synchronized AppointmentService getInstance() {
        if (instance == null) {
            instance = new AppointmentService();
        }
        return instance;
    }

    /**
     * Initialize the service
     *
     * @param context
     */
    public void initialize(Context context) {
        this.mContext = context;
    }

    /**
     * Request AppointmentList for Appointment Module.
     */
    public void getMyAppointmentList (HttpNetUtils.HttpJsonRequest<AppointmentResult> httpJsonRequest) {
        JSONObject paramsJo = new JSONObject();
        // JSONObject.put declares a checked JSONException, which is caught here and printed. The
        // request is still posted with whatever keys were added before the failure.
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "188");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
             mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
             AppointmentResult.class, httpJsonRequest
        );
    }

    /**
     * Request Appointment Details
     */
    public void getAppointmentDetail(int appointmentId, HttpNetUtils.HttpJsonRequest<AppointmentDetailResult> httpJsonRequest){
        JSONObject paramJo = new JSONObject();
        try {
            paramJo.put("os", "android");
            paramJo.put("ver", "1_2");
            paramJo.put("cmd", "189");

            JSONObject dataRecordJo = new JSONObject();
            dataRecordJo.put("id", appointmentId);
            paramJo.put("data", dataRecordJo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppHttpNetUtils.postData(
            mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramJo,
            AppointmentDetailResult.class, httpJsonRequest
        );
    }
}
