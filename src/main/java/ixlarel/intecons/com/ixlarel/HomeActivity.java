/*
 * Hosts every screen after login in the single container R.id.frame. onCreate puts AddAddress
 * there, and the form steps call addFragment to move on, which keeps earlier steps on the back
 * stack. logOut clears the stored user and goes back to LoginActivity. Results of activities
 * started from here, such as the image picker, go on to whichever fragment is in the frame.
 */
package ixlarel.intecons.com.ixlarel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixlarel.intecons.com.ixlarel.fragment.AddAddress;

/**
 * Shows the form steps and the submitted properties, one fragment at a time.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // On recreation the fragment manager restores the shown step and its back stack; adding
        // AddAddress again would replace that step, and the recreation tests rely on it being
        // kept.
        if (savedInstanceState == null)
            addFragment(new AddAddress(), true);
    }

    /**
     * Shows the fragment on the back stack; clearStack first empties the back stack and makes the
     * fragment its root.
     */
    public void addFragment(Fragment fragment, boolean clearStack) {
        FragmentManager manager = getSupportFragmentManager();
        // The replace is only recorded here; it runs at commit, after the back stack has been
        // popped below.
        FragmentTransaction transaction = manager.beginTransaction().replace(R.id.frame, fragment);
        if (clearStack)
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        else
            transaction.addToBackStack(null);
        transaction.commit();
    }

    public void logOut(View view) {
        LocalDB.removeStringPreference(LocalDB.kUserInfo, this);
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing keeps Back on the login screen from returning here without a user.
        finish();
    }

    /**
     * The image picker is started from this activity: its result goes on to the fragment shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        // Only the fragment currently in the frame gets the result, so an answer arriving after
        // the step changed goes to the new step.
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }
}
