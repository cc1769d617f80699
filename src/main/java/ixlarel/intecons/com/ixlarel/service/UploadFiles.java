/*
 * Uploads one property record and its photo files to the server in the background, reporting
 * progress through a status-bar notification and toasts. The record arrives as a serialized intent
 * extra. Its fields become form values and each photo path becomes an indexed file part, and all
 * of it is posted with a blocking HTTP client. Because the client is synchronous, every response
 * callback runs on the worker thread before uploadFiles returns. All the callbacks update the same
 * notification through the shared builder, manager and id.
 */
package ixlarel.intecons.com.ixlarel.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import ixlarel.intecons.com.ixlarel.App;
import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.model.AddModel;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class UploadFiles extends IntentService {
    AddModel model;

    public UploadFiles() {
        super(UploadFiles.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // If the extra is absent, the field keeps whatever value it already held, and
            // uploadFiles still runs with it.
            if(intent.getSerializableExtra("model") != null){
                this.model =(AddModel) intent.getSerializableExtra("model");
            }

            uploadFiles();
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();
        System.out.println("In on onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        System.out.println("In on start");
    }

    /**
     * Time of the last progress notification, in System.nanoTime units. It starts at construction
     * time, so the first progress update can wait up to one interval.
     */
    private long lastUpdateTime = System.nanoTime();
    /**
     * 100,000,000 ns is 0.1 s, so progress notifications are posted at most about ten times per
     * second.
     */
    private static final long MIN_UPDATE_INTERVAL = 100000000L;
    private NotificationCompat.Builder mBuilder;
    NotificationManager mNotifyManager;
    /**
     * Every notify call uses this id, so each one replaces the previous notification instead of
     * adding a new one.
     */
    int id = 1;

    private void uploadFiles(){
        showToast("Uploading images...");

        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentTitle("Uploading")
                .setContentText("Upload in progress")
                .setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setProgress(100, 0, false);
        mNotifyManager.notify(id, mBuilder.build());


        // onHandleIntent runs on the service's worker thread. A Looper is prepared there if none
        // exists, because the response handler is created on this thread.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        // The user record is loaded before its ID key is read. That ID is then sent as the
        // Authorization header value.
        App.loadUser(UploadFiles.this);
        String user_id = App.loadKeyOfUser("ID");
        SyncHttpClient client = new SyncHttpClient();
        client.addHeader("Authorization", user_id);
        // 10 * 60 * 1000 ms gives a ten-minute timeout.
        client.setTimeout(10 * 60 * 1000);
        client.post(UploadFiles.this, API.getAbsoluteUrl("savepropertyinfo"), getRequestParams(model), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mBuilder.setContentText("Upload complete");
                // Removes the progress bar
                mBuilder.setProgress(0,0,false);
                mNotifyManager.notify(id, mBuilder.build());
                // The response body is decoded with the platform default charset, and its msg
                // field is shown in a toast.
                JSONObject jsonObject = App.getJson(new String(responseBody));
                showToast( jsonObject.optString("msg"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Error details go to App.showErrorRequestFailed first, then the same notification
                // is switched to the failure text.
                App.showErrorRequestFailed(responseBody, error);
                mBuilder.setContentText("Upload failed");
                // Removes the progress bar
                mBuilder.setProgress(0,0,false);
                mNotifyManager.notify(id, mBuilder.build());

            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onProgress(long progress, long total) {
                super.onProgress(progress, total);
                System.out.println("Progrss "+progress +" total "+total);

                // Throttle notification updates to at most one per interval.
                if (System.nanoTime() - lastUpdateTime >= MIN_UPDATE_INTERVAL) {
                    // Multiplying by 100L before dividing keeps the percentage exact in long
                    // arithmetic. For example, 2,500,000 of 10,000,000 bytes gives 250,000,000 /
                    // 10,000,000 = 25.
                    mBuilder.setProgress(100, (int)(100l*progress/total), false);
                    mNotifyManager.notify(id, mBuilder.build());

                    // The timestamp is taken after notify, so the interval is measured from the
                    // last posted update.
                    lastUpdateTime = System.nanoTime();
                }
            }
        });
    }

     void showToast(final String msg){
        // The runnable is posted to the main thread's looper, so the toast is shown from the UI
        // thread rather than from the short-lived worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

     /**
      * Text fields are copied under the server's form names, which mostly match the model field
      * names; Type comes from model.type. Each photo list is then added as indexed file parts.
      */
     RequestParams getRequestParams(AddModel model){
        RequestParams params = new RequestParams();
        params.put("Address_One", model.Address_One);
        params.put("Address_two", model.Address_two);
        params.put("City", model.City);
        params.put("Zip", model.Zip);
        params.put("Agent_Name", model.Agent_Name);
        params.put("Year_Built", model.Year_Built);
        params.put("Bedrooms", model.Bedrooms);
        params.put("Bathrooms", model.Bathrooms);
        params.put("Master_Bedroom_Floor", model.Master_Bedroom_Floor);
        params.put("Type", model.type);
        params.put("SQFT", model.SQFT);
        params.put("Stories", model.Stories);
        params.put("Garage", model.Garage);
        params.put("Garage_Space", model.Garage_Space);
        params.put("In_Ground_Pool", model.In_Ground_Pool);
        params.put("Living_Areas", model.Living_Areas);
        params.put("Dining_Areas", model.Dining_Areas);
        params.put("Washer_Dryer_Space", model.Washer_Dryer_Space);
        params.put("Island", model.Island);
        params.put("Walk_In_Pantry", model.Walk_In_Pantry);
        params.put("Breakfast_Bar", model.Breakfast_Bar);
        params.put("Dishwasher", model.Dishwasher);
        params.put("Built_In_Micro", model.Built_In_Micro);
        params.put("Stainless_App", model.Stainless_App);
        params.put("Granite", model.Granite);
        params.put("Current_On_Mortgage", model.Current_On_Mortgage);
        params.put("Estimate_Mortgage_Payoff", model.Estimate_Mortgage_Payoff);
        params.put("Items_In_Need_Repair", model.Items_In_Need_Repair);
        params.put("Possible_Upgrades", model.Possible_Upgrades);
        params.put("Overall_Condition", model.Overall_Condition);
        params.put("C_Sales_Price", model.C_Sales_Price);
        params.put("E_Sales_Price", model.E_Sales_Price);

        addFileParams(params, "Entry_Pic", model.Entry_Pic);
        addFileParams(params, "Formal_Living_Pic", model.Formal_Living_Pic);
        addFileParams(params, "Kitchen_Pic", model.Kitchen_Pic);
        addFileParams(params, "Formal_Dining_Pic", model.Formal_Dining_Pic);
        addFileParams(params, "Family_Pic", model.Family_Pic);
        addFileParams(params, "Garage_Pic", model.Garage_Pic);
        addFileParams(params, "Master_Bedroom_Pic", model.Master_Bedroom_Pic);
        addFileParams(params, "Back_Patio_Pic", model.Back_Patio_Pic);
        addFileParams(params, "Master_Bath_Pic", model.Master_Bath_Pic);
        addFileParams(params, "Backyard_Pic", model.Backyard_Pic);
        addFileParams(params, "Streeview_Pic", model.Streeview_Pic);
        addFileParams(params, "Streeview_in_neighbour_Pic", model.Streeview_in_neighbour_Pic);

        return params;
    }

    /**
     * Adds one file part per path, keyed as key[i], for example Kitchen_Pic[0] and Kitchen_Pic[1].
     * A null list adds nothing.
     */
    void addFileParams(RequestParams params, String key, ArrayList<String> imagePath){
        if(imagePath!= null)
            for(int i=0; i< imagePath.size(); i++){
                try {
                    params.put(key+"["+i+"]", new File(imagePath.get(i)));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
    }
}
