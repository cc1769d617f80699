/*
 * Shows the login screen, or goes straight to HomeActivity when a saved user already exists. A
 * login posts the entered credentials, the stored kToken value and the device type to the "login"
 * endpoint. A "TRUE" status saves the returned user object under kUserInfo, reloads it through
 * App.loadUser and opens the home screen. Any other status shows the server's msg.
 */
package ixlarel.intecons.com.ixlarel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ixlarel.intecons.com.ixlarel.gui.CEditText;
import ixlarel.intecons.com.ixlarel.service.API;
import ixlarel.intecons.com.ixlarel.service.ProgressBar;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // goToHome only finishes the activity. onCreate keeps running after it and still sets the
        // click listener.
        App.loadUser(this);
        if (App.jsonObject!=null)
            goToHome();

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginAction();
            }
        });
    }

    void loginAction(){
        CEditText userName=(CEditText)findViewById(R.id.username);
        CEditText passWord=(CEditText)findViewById(R.id.password);
        // Username is checked before password, so only the first empty field is reported and no
        // request is sent.
        if (userName.isEmpty()) {
            App.showAlert(this,"Please enter username.");
            return;
        }
        else if (passWord.isEmpty()) {
            App.showAlert(this,"Please enter password.");
            return;
        }
        ProgressBar.showProgress(this);
        RequestParams params = new RequestParams();
        params.put("username",userName.realText());
        params.put("password",passWord.realText());
        // loadStringPreferences returns an empty string when no token was saved, so this field is
        // always sent.
        params.put("gcm_id", LocalDB.loadStringPreferences(LocalDB.kToken,this));
        params.put("device_type","Android");
        API.post("login", params,null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressBar.hideProgress();
                JSONObject jsonObject=App.getJson(new String(responseBody));
                // The status must be exactly the string "TRUE". Any other value, lowercase
                // included, takes the alert branch.
                if (jsonObject.optString("status").equals("TRUE")){
                    String jsonString= jsonObject.optJSONObject("user").toString();
                    // The user object is stored as JSON text before App.loadUser is called again.
                    LocalDB.saveStringPreferences(LocalDB.kUserInfo,jsonString,LoginActivity.this);
                    App.loadUser(LoginActivity.this);
                    goToHome();
                }
                else
                    App.showAlert(LoginActivity.this, jsonObject.optString("msg"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP failure only hides the progress indicator; no message is
                // shown.
                ProgressBar.hideProgress();
            }
        });
    }

    void goToHome(){
        Intent i=new Intent(this,HomeActivity.class);
        startActivity(i);
        // finish() removes the login screen from the back stack, so pressing Back on the home
        // screen does not return here.
        finish();
    }
}
