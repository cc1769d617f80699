/*
 * Collects three price entries and photos for twelve rooms or views of a property, copies them
 * into the AddModel it was given, and posts everything as one multipart request. Each photo grid
 * is a MyRecyclerView that holds its own list of paths. Tapping a grid records it as
 * selectedRecyler and opens a choice between camera and gallery, each behind a runtime permission
 * check. Camera and gallery results come back through onActivityResult, which appends them to
 * whichever grid was tapped last. On Next, saveInfo checks the fields and moves the text and path
 * lists into the model, and uploadFiles sends them using the form that getRequestParams builds
 * from that model.
 */
package ixlarel.intecons.com.ixlarel.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.DialogOnAnyDeniedMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ixlarel.intecons.com.ixlarel.Adapters.ImageRecylerAdapter;
import ixlarel.intecons.com.ixlarel.App;
import ixlarel.intecons.com.ixlarel.HomeActivity;
import ixlarel.intecons.com.ixlarel.NewCamera;
import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.gui.CEditText;
import ixlarel.intecons.com.ixlarel.gui.MyRecyclerView;
import ixlarel.intecons.com.ixlarel.model.AddModel;
import ixlarel.intecons.com.ixlarel.service.API;
import ixlarel.intecons.com.ixlarel.service.ProgressBar;
import ixlarel.intecons.com.ixlarel.util.AppPermissionListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class LastPage extends Fragment {

    CEditText cAmount , eAmount, eRepairAmount;
    /**
     * Set by a grid's item listener just before the photo dialog opens, and read by
     * onActivityResult to decide where new paths go.
     */
    MyRecyclerView selectedRecyler;
    /**
     * Request codes that onActivityResult uses to tell a gallery result (100) from a camera result
     * (101), so the two must stay different.
     */
    int REQUEST_CODE_PICKER = 100;
    int CAMERA_REQUEST = 101;
    View view;
    /**
     * The twelve photo grids in the layout. onCreateView wires them in this order and saveInfo
     * maps each id to its model field, so a grid added here also needs a case in saveInfo and a
     * key in getRequestParams.
     */
    int[] ids = {R.id.entry, R.id.formalDining,
            R.id.formalLiving , R.id.kitchen, R.id.familyRoom, R.id.garage, R.id.masterBeedroom , R.id.backPatio , R.id.masterBath , R.id.backYard , R.id.streetView , R.id.streetViewNeigh};
    /**
     * Filled once, in the order of ids, when the view is first built; onSaveInstanceState and
     * saveInfo both walk it.
     */
    ArrayList<MyRecyclerView> recyclerViews = new ArrayList<>();
    AddModel model;

    /**
     * Keeps the model in the arguments as well as in the field. A fragment re-created by the
     * system is built with the no-argument constructor and gets only its arguments back, which is
     * why onCreateView reads the model from there.
     */
    public static LastPage getLastPage(AddModel model){
        LastPage lastPage = new LastPage();
        lastPage.model = model;
        Bundle arguments = new Bundle();
        arguments.putSerializable("model", model);
        lastPage.setArguments(arguments);
        return lastPage;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once per instance, so returning from the back stack reuses the
        // same grids, paths and typed text instead of inflating afresh.
        if (view == null) {
            model = (AddModel) getArguments().getSerializable("model");
            view = inflater.inflate(R.layout.fragment_last_page, container, false);
            cAmount = (CEditText) view.findViewById(R.id.cAmount);
            eAmount = (CEditText) view.findViewById(R.id.eAmount);
            eRepairAmount = (CEditText) view.findViewById(R.id.eRepairAmount);


            for (int id : ids) {
                MyRecyclerView recyclerView = (MyRecyclerView) view.findViewById(id);
                // Each grid gets its own adapter, bound to that grid.
                ImageRecylerAdapter imageRecylerAdapter = new ImageRecylerAdapter(getActivity(), recyclerView);

                // A span count of 1 with horizontal orientation lays the photos out as a single
                // row that scrolls sideways.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1,
                        GridLayoutManager.HORIZONTAL, false);

                // A page re-created by the system gets back the photos of each grid.
                if (savedInstanceState != null && savedInstanceState.containsKey(String.valueOf(id)))
                    recyclerView.imagePath.addAll(savedInstanceState.getStringArrayList(String.valueOf(id)));
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(imageRecylerAdapter);
                // A tap anywhere in a grid makes that grid the target and opens the Take Photo /
                // Gallery dialog; the position i is not used.
                imageRecylerAdapter.listener = new ImageRecylerAdapter.OnItemClickListener() {
                    @Override
                    public void itemSelected(int i, MyRecyclerView recyclerView) {
                        selectedRecyler = recyclerView;
                        selectImage();
                    }
                };
                recyclerViews.add(recyclerView);
            }
            // The grid that the camera or the gallery is adding to.
            if (savedInstanceState != null)
                selectedRecyler = (MyRecyclerView) view.findViewById(savedInstanceState.getInt("selected"));

            // Next runs the validation and then the upload.
            view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveInfo();
                }
            });
        }

        // This runs on every call, including when the cached view is returned, so neither amount
        // field holds focus when the page is shown again.
        cAmount.clearFocus();
        eAmount.clearFocus();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (MyRecyclerView recyclerView : recyclerViews)
            outState.putStringArrayList(String.valueOf(recyclerView.getId()), recyclerView.imagePath);
        if (selectedRecyler != null)
            outState.putInt("selected", selectedRecyler.getId());
    }
    void saveInfo(){
        // Nothing is sent unless all three amounts are filled; otherwise an alert is shown and the
        // model is left unchanged.
        if(cAmount.isEmpty() || eAmount.isEmpty() || eRepairAmount.isEmpty()){
            App.showAlert(getActivity() , "Please fill all fields first.");
        }else {
            model.C_Sales_Price = cAmount.realText();
            model.E_Sales_Price = eAmount.realText();
            model.Estimated_Repairs = eRepairAmount.realText();

            // The path lists are assigned by reference, so the model and the grids share the same
            // list objects at upload time. Every id in ids has a case here, and a grid without a
            // case would leave its model field untouched.
            for (MyRecyclerView recyclerView : recyclerViews){
                switch (recyclerView.getId()){
                    case R.id.entry:
                        model.Entry_Pic = recyclerView.imagePath;
                        break;
                    case R.id.formalLiving:
                        model.Formal_Living_Pic = recyclerView.imagePath;
                        break;
                    case R.id.kitchen:
                        model.Kitchen_Pic = recyclerView.imagePath;
                        break;
                    case R.id.formalDining:
                        model.Formal_Dining_Pic = recyclerView.imagePath;
                        break;
                    case R.id.familyRoom:
                        model.Family_Pic = recyclerView.imagePath;
                        break;
                    case R.id.garage:
                        model.Garage_Pic = recyclerView.imagePath;
                        break;
                    case R.id.masterBeedroom:
                        model.Master_Bedroom_Pic = recyclerView.imagePath;
                        break;
                    case R.id.backPatio:
                        model.Back_Patio_Pic = recyclerView.imagePath;
                        break;
                    case R.id.masterBath:
                        model.Master_Bath_Pic = recyclerView.imagePath;
                        break;
                    case R.id.backYard:
                        model.Backyard_Pic = recyclerView.imagePath;
                        break;
                    case R.id.streetView:
                        model.Streeview_Pic = recyclerView.imagePath;
                        break;
                    case R.id.streetViewNeigh:
                        model.Streeview_in_neighbour_Pic = recyclerView.imagePath;
                        break;
                }
            }

            // The upload runs only after the model holds the text and the photo lists, because
            // getRequestParams reads everything from the model.
            uploadFiles();

        }
    }

    /**
     * Asks for camera and both storage permissions in one request. Both listeners receive every
     * callback: the Dexter dialog listener shows an explanation if any permission is denied, while
     * AppPermissionListener is handed this fragment.
     */
    void checkCameraPermission() {
        MultiplePermissionsListener dialogMultiplePermissionsListener =
                DialogOnAnyDeniedMultiplePermissionsListener.Builder
                        .withContext(getActivity())
                        .withTitle("Camera & read internal storage permission")
                        .withMessage("Both camera and read internal storage permissions are needed to take pictures")
                        .withButtonText(android.R.string.ok)
                        .withIcon(R.mipmap.ic_launcher)
                        .build();
        MultiplePermissionsListener appPermissionListener = new AppPermissionListener(this);
        MultiplePermissionsListener compositeListener = new CompositeMultiplePermissionsListener(appPermissionListener, dialogMultiplePermissionsListener);

        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.CAMERA ,
                        Manifest.permission.READ_EXTERNAL_STORAGE ,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(compositeListener)
                .check();
    }

    /**
     * Starts the NewCamera screen. Its result comes back to onActivityResult under CAMERA_REQUEST,
     * with the captured paths in the imagePath string-list extra.
     */
    public void openCamera(){
        Intent intent = new Intent(getActivity() , NewCamera.class);
        startActivityForResult(intent , CAMERA_REQUEST);

    }

    /**
     * Gallery access needs only the read-storage permission. When it is granted, the picker is
     * opened through runOnUiThread so that it starts on the main thread whatever thread Dexter
     * calls back on. When it is denied, the Dexter dialog listener shows its explanation and the
     * app listener does nothing.
     */
    void checkPermission() {
        PermissionListener dialogPermissionListener =
                DialogOnDeniedPermissionListener.Builder
                        .withContext(getActivity())
                        .withTitle("Gallery permission")
                        .withMessage("Gallery permission is needed to take pictures")
                        .withButtonText(android.R.string.ok)
                        .withIcon(R.mipmap.ic_launcher)
                        .build();
        PermissionListener appPermissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectImages();
                    }
                });

            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
            }
        };
        PermissionListener compositeListener = new CompositePermissionListener(appPermissionListener, dialogPermissionListener);

        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(compositeListener)
                .check();

    }

    /**
     * Opens the gallery picker with multiple selection (returnAfterFirst false), grouped by folder
     * and without its own camera tile. The chosen images arrive in onActivityResult under
     * REQUEST_CODE_PICKER.
     */
    void selectImages(){
        ImagePicker.create(getActivity())
                .theme(R.style.AppTheme)
                .folderMode(true) // folder mode
                .returnAfterFirst(false)
                .showCamera(false) // don't show camera
                .start(REQUEST_CODE_PICKER); // start image picker activity with request code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            // Each picked image supplies its file path, which is what the grids store and what the
            // upload reads.
            ArrayList<Image> images = (ArrayList<Image>) ImagePicker.getImages(data);
            for(Image image: images) {
                selectedRecyler.imagePath.add(image.getPath());
                selectedRecyler.getAdapter().notifyDataSetChanged();
            }
        }else if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK ){
            // The camera list is appended only when it exists and is non-empty, so an empty result
            // adds nothing.
            if(data.getStringArrayListExtra("imagePath") != null){
                ArrayList<String> images = data.getStringArrayListExtra("imagePath");
                if(images != null && images.size() > 0 ){
                    selectedRecyler.imagePath.addAll(images);
                    selectedRecyler.getAdapter().notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Sends the whole model in one POST to savepropertyinfo, with the stored user ID as the
     * Authorization header. The progress indicator is shown before the call and hidden in both
     * onSuccess and onFailure.
     */
    private void uploadFiles(){
        ProgressBar.showProgress(getActivity());
        App.loadUser(getActivity());
        String user_id = App.loadKeyOfUser("ID");

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Authorization", user_id);
        // 600000 ms is ten minutes, which leaves time for many photo files in a single request.
        client.setTimeout(600000);

        client.post(getActivity(), API.getAbsoluteUrl("savepropertyinfo"), getRequestParams(model), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressBar.hideProgress();
                // A page that has left its screen meanwhile shows nothing.
                if (getActivity() == null)
                    return;
                // The reply is read as JSON: status TRUE means the property was saved, and msg is
                // shown in either case.
                JSONObject jsonObject = App.getJson(new String(responseBody));
                // On success, HomeActivity moves on to a new AddAddress page after the message is
                // shown.
                if(jsonObject.optString("status").equals("TRUE")){
                    App.showAlert(getActivity() , jsonObject.optString("msg") );
                    ((HomeActivity)getActivity()).addFragment(new AddAddress() , true);
                }
                else{
                    App.showAlert(getActivity() , jsonObject.optString("msg"));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ProgressBar.hideProgress();
                App.showErrorRequestFailed(responseBody, error);

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Upload progress is only printed to standard output, e.g. "Progrss 1048576 total
                // 4194304" a quarter of the way through.
                super.onProgress(bytesWritten, totalSize);
                System.out.println("Progrss "+ bytesWritten + " total "+ totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

        });

    }
    /**
     * Builds the multipart form from the model. The property fields go first as plain text under
     * their server names, then each photo list as file parts. Only model fields are read, so this
     * must run after saveInfo has filled them.
     */
    RequestParams getRequestParams(AddModel model ){
        RequestParams requestParams = new RequestParams();
        requestParams.put("Address_One" , model.Address_One);
        requestParams.put("Address_two" , model.Address_two);
        requestParams.put("City" , model.City);
        requestParams.put("Zip" , model.Zip);
        requestParams.put("Agent_Name" , model.Agent_Name);
        requestParams.put("Year_Built" , model.Year_Built);
        requestParams.put("Bedrooms" , model.Bedrooms);
        requestParams.put("Bathrooms" , model.Bathrooms);
        requestParams.put("Master_Bedroom_Floor" , model.Master_Bedroom_Floor);
        // The server key is Type while the model field is type.
        requestParams.put("Type" , model.type);
        requestParams.put("SQFT" , model.SQFT);
        requestParams.put("Stories" , model.Stories);
        requestParams.put("Garage" , model.Garage);
        requestParams.put("Garage_Space" , model.Garage_Space);
        requestParams.put("In_Ground_Pool" , model.In_Ground_Pool);
        requestParams.put("Living_Areas" , model.Living_Areas);
        requestParams.put("Dining_Areas" , model.Dining_Areas);
        requestParams.put("Washer_Dryer_Space" , model.Washer_Dryer_Space);
        requestParams.put("Age_Roof" , model.Age_Roof);
        requestParams.put("Age_HVAC" , model.Age_HVAC);
        requestParams.put("Age_Water_Heater" , model.Age_Water_Heater);

        requestParams.put("Island" , model.Island);
        requestParams.put("Walk_In_Pantry" , model.Walk_In_Pantry);
        requestParams.put("Breakfast_Bar" , model.Breakfast_Bar);
        requestParams.put("Dishwasher" , model.Dishwasher);
        requestParams.put("Built_In_Micro" , model.Built_In_Micro);
        requestParams.put("Stainless_App" , model.Stainless_App);
        requestParams.put("Granite" , model.Granite);
        requestParams.put("Current_On_Mortgage" , model.Current_On_Mortgage);
        requestParams.put("Estimate_Mortgage_Payoff" , model.Estimate_Mortgage_Payoff);
        requestParams.put("Items_In_Need_Repair" , model.Items_In_Need_Repair);
        requestParams.put("Possible_Upgrades" , model.Possible_Upgrades);
        requestParams.put("Overall_Condition" , model.Overall_Condition);
        requestParams.put("C_Sales_Price" , model.C_Sales_Price);
        requestParams.put("E_Sales_Price" , model.E_Sales_Price);
        requestParams.put("Estimated_Repairs" , model.Estimated_Repairs);
        addFileParams(requestParams, "Entry_Pic" , model.Entry_Pic);
        addFileParams(requestParams, "Formal_Living_Pic" , model.Formal_Living_Pic);
        addFileParams(requestParams, "Kitchen_Pic" , model.Kitchen_Pic);
        addFileParams(requestParams, "Formal_Dining_Pic" , model.Formal_Dining_Pic);
        addFileParams(requestParams, "Family_Pic" , model.Family_Pic);
        addFileParams(requestParams, "Garage_Pic" , model.Garage_Pic);
        addFileParams(requestParams, "Master_Bedroom_Pic" , model.Master_Bedroom_Pic);
        addFileParams(requestParams, "Back_Patio_Pic" , model.Back_Patio_Pic);
        addFileParams(requestParams, "Master_Bath_Pic" , model.Master_Bath_Pic);
        addFileParams(requestParams, "Backyard_Pic" , model.Backyard_Pic);
        addFileParams(requestParams, "Streeview_Pic" , model.Streeview_Pic);
        addFileParams(requestParams, "Streeview_in_neighbour_Pic" , model.Streeview_in_neighbour_Pic);

        return requestParams;
    }


    // Adds each file as an indexed array entry, e.g. key[0], key[1]
    void addFileParams(RequestParams requestParams , String key , ArrayList<String> paths){
        // A null list adds nothing. A path whose file can't be opened makes put throw; the
        // exception is printed, that path is skipped and the loop goes on. Indices can therefore
        // have gaps: with three paths whose second file is missing, key[0] and key[2] are sent.
        if(paths != null){
            for(int i = 0 ; i < paths.size() ; i ++) {

                try {
                    requestParams.put(key+"["+i+"]" , new File(paths.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Explains the camera and storage request. OK lets Dexter go on to the system prompt, while
     * Cancel ends the request without asking.
     */
    public void showPermissionRationale(final PermissionToken token) {
        new AlertDialog.Builder(getActivity()).setTitle("Camera & read internal storage permission")
                .setMessage("Camera and read internal storage permissions are needed to take pictures")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .show();
    }

    /**
     * The position in items decides the action: 0 takes a photo after the camera permission check,
     * 1 opens the gallery after the storage check, and 2 only closes the dialog.
     */
    void selectImage(){
        final CharSequence[] items = { "Take Photo", "Choose from Gallery",
                "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0 ) {
                    checkCameraPermission();
                } else if (item == 1 ) {
                    checkPermission();
                } else if (item == 2) {
                    if(dialog != null){
                        dialog.dismiss();
                    }
                }

            }
        });
        builder.show();
    }
}
