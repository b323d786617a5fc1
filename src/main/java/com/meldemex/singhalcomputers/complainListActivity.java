/*
 * Fetches one user's complaint or service jobs from the server, picked by type and status, shows
 * them in a list, and filters them by job number. onCreate reads type, status, user type and user
 * id from the intent extras, and the four tab layouts change type and status and fetch again. Each
 * fetch runs through getComplainThread, then mResultListener, which parses the JSON array, then
 * setComplainList, which binds a new complainAdapter. allComplainItems keeps the last full server
 * result. complainItems is the visible subset, which the adapter reads directly, so a search needs
 * no new request.
 */
package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.singhalcomputers.manager.connectionManager;
import com.meldemex.singhalcomputers.model.complainItem;
import com.meldemex.singhalcomputers.model.customerItem;
import com.meldemex.singhalcomputers.server.serverApis;
import com.meldemex.singhalcomputers.server.serverKeyValue;
import com.meldemex.singhalcomputers.server.serverResponseParser;
import com.meldemex.singhalcomputers.server.serverResultListener;
import com.meldemex.singhalcomputers.server.serverThread;
import com.meldemex.singhalcomputers.util.fontManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class complainListActivity extends Activity {


    // views of main screen
    private TextView txt_title, txt_no_result_found, txt_pending_complaints, txt_assigned_complaints, txt_pending_services, txt_assigned_services;
    private LinearLayout ly_back, ly_pending_complaints, ly_assigned_complaints, ly_pending_services, ly_assigned_services;
    private EditText edt_mobile;
    private ImageButton img_search;
    private ListView lv_complain;

    // others object and variable
    private Activity mContext;
    /**
     * A new dialog is made for each fetch and set back to null when dismissed, so onPause and the
     * result handler both check for null before touching it.
     */
    private ProgressDialog mDialog;
    /**
     * COMPLAINT and PENDING are both 1, and SERVICES and ASSIGNED are both 2. These values are
     * sent in the request path.
     */
    public static int COMPLAINT = 1, SERVICES = 2, PENDING = 1, ASSIGNED = 2;


    /**
     * Each value is 0 when its intent extra is missing, and 0 matches none of the constants above.
     * In that case setTitle adds nothing for that part.
     */
    private int complain_type = 0, complain_status = 0, userType = 0;
    /**
     * title and compTypeForItem are rebuilt by setTitle on every type or status change.
     * compTypeForItem is the word that starts each row's number and date line.
     */
    private String userId = "", title = "", compType = "", compTypeForItem = "";
    /**
     * complainItems is always rebuilt from allComplainItems or from a fresh response and never
     * edited on its own. Both lists hold the same complainItem objects.
     */
    private ArrayList<complainItem> complainItems = new ArrayList<complainItem>(), allComplainItems = new ArrayList<complainItem>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_list);

        mContext = this;
        // The same keys are overwritten later by the tab clicks, so these extras only pick the
        // first list shown.
        complain_type = getIntent().getIntExtra("complain_type", 0);
        complain_status = getIntent().getIntExtra("complain_status", 0);
        userType = getIntent().getIntExtra("uType", 0);
        userId = getIntent().getStringExtra("uId");

        initViews();
        setTitle();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onCreate does not fetch, so this call loads the first list and reloads it every time the
        // screen returns to the foreground, for example after a detail screen opened from a row.
        getComplainThread();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The dialog is closed here so it does not stay attached to an activity that is leaving
        // the screen. If the response arrives later, it finds mDialog null and skips the dismiss.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

    }


    private void initViews() {

        txt_title = (TextView) findViewById(R.id.txt_title);

        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });


        txt_no_result_found = (TextView) findViewById(R.id.txt_no_result_found);
        txt_pending_complaints = (TextView) findViewById(R.id.txt_pending_complaints);
        txt_assigned_complaints = (TextView) findViewById(R.id.txt_assigned_complaints);
        txt_pending_services = (TextView) findViewById(R.id.txt_pending_services);
        txt_assigned_services = (TextView) findViewById(R.id.txt_assigned_services);
        ly_pending_complaints = (LinearLayout) findViewById(R.id.ly_pending_complaints);
        ly_assigned_complaints = (LinearLayout) findViewById(R.id.ly_assigned_complaints);
        ly_pending_services = (LinearLayout) findViewById(R.id.ly_pending_services);
        ly_assigned_services = (LinearLayout) findViewById(R.id.ly_assigned_services);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        img_search = (ImageButton) findViewById(R.id.img_search);
        img_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The search works on the last fetched data only and sends no request.
                String search = edt_mobile.getText().toString().trim();

                // An empty query puts the full list back, undoing any earlier filter.
                if (search.length() == 0) {
                    complainItems.clear();
                    complainItems.addAll(allComplainItems);
                } else {
                    filterItems(search);
                }

                setComplainList();
            }
        });

        lv_complain = (ListView) findViewById(R.id.lv_complain);


        ly_pending_complaints.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // setTitle runs before the fetch, so the title changes even when the fetch stops
                // early for lack of a connection. In that case the old list stays under the new
                // title.
                complain_type = COMPLAINT;
                complain_status = PENDING;
                setTitle();
                getComplainThread();
            }
        });

        ly_assigned_complaints.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                complain_type = COMPLAINT;
                complain_status = ASSIGNED;
                setTitle();
                getComplainThread();
            }
        });

        ly_pending_services.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                complain_type = SERVICES;
                complain_status = PENDING;
                setTitle();
                getComplainThread();
            }
        });

        ly_assigned_services.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                complain_type = SERVICES;
                complain_status = ASSIGNED;
                setTitle();
                getComplainThread();
            }
        });


        setTypeface();

    }

    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        edt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_pending_complaints.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_complaints.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_services.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_pending_services.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Builds the header from status and then type. For example, type 2 with status 1 gives
     * "Pending " + "Services" = "Pending Services".
     */
    private void setTitle() {

        // If the status matches neither constant, title keeps its previous value. With the initial
        // empty string, type 1 then shows just "Complain".
        if (complain_status == PENDING) {
            title = "Pending ";
        } else if (complain_status == ASSIGNED) {
            title = "Assigned ";
        }


        // If the type matches neither constant, compTypeForItem and the type word stay as they
        // were before.
        if (complain_type == COMPLAINT) {
            compTypeForItem = "Complaint";
            compType = "Complain";
            title = title + "Complain";
        } else if (complain_type == SERVICES) {
            compTypeForItem = "Service";
            compType = "Services";
            title = title + "Services";
        }

        txt_title.setText("" + title);

    }

    /*
     *  getting complain list from server
     * */
    private void getComplainThread() {

        // checking the internet connectivity on you device
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {

            // No dialog is shown and the lists are not cleared, so the list already on screen
            // stays there.
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();

            return;

        }


        // The filters travel only in the path. For example, type 1, status 2, user type 3 and user
        // id "7" give GET_COMPLAIN_API + "/1/2/3/7".
        String url = serverApis.GET_COMPLAIN_API + "/" + complain_type + "/" + complain_status + "/" + userType + "/" + userId;

        // declaring parameter list
        ArrayList<serverKeyValue> parameters = new ArrayList<serverKeyValue>();

        // init the progress dialog and show it
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // declaring serverThread and execute
        new serverThread(url, parameters, false, mResultListener).execute();

    }

    /**
     * Handles every fetch started by getComplainThread, whichever tab started it. The UI work is
     * posted as a Runnable.
     */
    serverResultListener mResultListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {

            // declaring response listener and handling result
            Handler handler = new Handler(Looper.getMainLooper());
            // Posting to the main looper makes the dialog, the toasts and the list updates run on
            // the UI thread, whatever thread calls onComplete.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // check if progress dialog is opened and open then close it.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    System.out.println("result+++++" + result);

                    // init the complain list
                    complainItems.clear();
                    // Both lists are cleared before parsing. If an exception is thrown partway
                    // through the array, the entries parsed before it stay and are shown beneath
                    // the error toast.
                    allComplainItems.clear();
                    try {

                        // declaring jsonArray of complain complainList
                        JSONArray jsonArray = new JSONArray(result);

                        // Each array element becomes one complainItem with the same fields, plus
                        // an optional nested customer.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonDataObject = jsonArray.getJSONObject(i);

                            String AssignedTo, CompDate, CompDesc, CategoryId, Category, CompNo, ReceivedBy, ComplaintBy, Description, Model, ScheduleDate, Status, Type, CompStage;
                            int AssignedId, ReceivedId;

                            AssignedTo = serverResponseParser.getkeyValue_Str(jsonDataObject, "AssignedTo");
                            AssignedId = serverResponseParser.getkeyValue_Int(jsonDataObject, "AssignedId");
                            CompDate = serverResponseParser.getkeyValue_Str(jsonDataObject, "CompDate");
                            CompDesc = serverResponseParser.getkeyValue_Str(jsonDataObject, "CompDesc");
                            CategoryId = serverResponseParser.getkeyValue_Str(jsonDataObject, "CategoryId");
                            Category = serverResponseParser.getkeyValue_Str(jsonDataObject, "Category");
                            CompNo = serverResponseParser.getkeyValue_Str(jsonDataObject, "CompNo");
                            ReceivedBy = serverResponseParser.getkeyValue_Str(jsonDataObject, "ReceivedBy");
                            ReceivedId = serverResponseParser.getkeyValue_Int(jsonDataObject, "ReceivedId");
                            ComplaintBy = serverResponseParser.getkeyValue_Str(jsonDataObject, "ComplaintBy");
                            Description = serverResponseParser.getkeyValue_Str(jsonDataObject, "Description");
                            Model = serverResponseParser.getkeyValue_Str(jsonDataObject, "Model");
                            ScheduleDate = serverResponseParser.getkeyValue_Str(jsonDataObject, "ScheduleDate");
                            Status = serverResponseParser.getkeyValue_Str(jsonDataObject, "Status");
                            Type = serverResponseParser.getkeyValue_Str(jsonDataObject, "Type");
                            CompStage = serverResponseParser.getkeyValue_Str(jsonDataObject, "CompStage");

                            complainItem complainitem = new complainItem();
                            complainitem.setAssignedTo(AssignedTo);
                            complainitem.setAssignedToID(AssignedId);
                            complainitem.setComplainDate(CompDate);
                            complainitem.setComplainDesc(CompDesc);
                            complainitem.setProblemCategoryId(CategoryId);
                            complainitem.setProblemCategory(Category);
                            complainitem.setComplainNumber(CompNo);
                            complainitem.setReceivedBy(ReceivedBy);
                            complainitem.setReceivedByID(ReceivedId);
                            complainitem.setComplainBy(ComplaintBy);
                            complainitem.setDescription(Description);
                            complainitem.setModel(Model);
                            complainitem.setScheduleDate(ScheduleDate);
                            complainitem.setStatus(Status);
                            complainitem.setType(Type);
                            complainitem.setCompStage(CompStage);

                            // declaring customer item object and getting its details form the complaint object
                            customerItem customerItemObj = null;
                            // optJSONObject returns null when "Customer" is missing or is not an
                            // object. The item then carries a null customer, and the adapter shows
                            // a blank name and area.
                            if (jsonDataObject.optJSONObject("Customer") != null) {
                                JSONObject jsonCustomerObject = jsonDataObject.getJSONObject("Customer");


                                String id, code, name, mobile, address, area, city, type, otherNo;

                                id = serverResponseParser.getkeyValue_Str(jsonCustomerObject, "Id");
                                code = serverResponseParser.getkeyValue_Str(jsonCustomerObject, "Code");
                                name = serverResponseParser.getkeyValue_Str(jsonCustomerObject, "Name");
                                mobile = serverResponseParser.getkeyValue_Str(jsonCustomerObject, "Mobile");
                                address = serverResponseParser.getkeyValue_Str(jsonCustomerObject, "Address");
                                area = serverResponseParser.getkeyValue_Str(jsonCustomerObject, "Area");
                                city = serverResponseParser.getkeyValue_Str(jsonCustomerObject, "City");
                                type = serverResponseParser.getkeyValue_Str(jsonCustomerObject, "Type");
                                otherNo = serverResponseParser.getkeyValue_Str(jsonCustomerObject, "OtherNo");

                                customerItemObj = new customerItem();
                                customerItemObj.setId(id);
                                customerItemObj.setCode(code);
                                customerItemObj.setName(name);
                                customerItemObj.setMobile(mobile);
                                customerItemObj.setAddress(address);
                                customerItemObj.setArea(area);
                                customerItemObj.setCity(city);
                                customerItemObj.setCustomerType(type);
                                customerItemObj.setOtherNo(otherNo);
                            }
                            complainitem.setCustomerItemObj(customerItemObj);

                            complainItems.add(complainitem);
                            // The same instance goes into both lists, so the filtered list and the
                            // full list share objects.
                            allComplainItems.add(complainitem);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                    // Runs after success and after a parse error alike, so the empty-result text
                    // or the partial list always replaces the old display.
                    setComplainList();

                }
            });

        }
    };

    /**
     * A new adapter is made on every call, and it reads complainItems live. Any change to that
     * list must be followed by this method for the ListView to pick it up.
     */
    private void setComplainList() {

        if (complainItems.size() > 0) {
            txt_no_result_found.setVisibility(View.GONE);
            lv_complain.setVisibility(View.VISIBLE);
            complainAdapter adapter = new complainAdapter(mContext);
            lv_complain.setAdapter(adapter);
        } else {
            txt_no_result_found.setVisibility(View.VISIBLE);
            lv_complain.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the items whose job number contains the query. For example, "12" keeps "A123" and
     * "312" but not "21".
     */
    private void filterItems(String query) {
        complainItems.clear();
        for (int i = 0; i < allComplainItems.size(); i++) {
            // indexOf does a case-sensitive substring match, not a prefix match.
            if (allComplainItems.get(i).getComplainNumber().indexOf(query) >= 0) {
                complainItems.add(allComplainItems.get(i));
            }
        }

    }


    /**
     * Holds no data of its own. The count and every row come straight from the outer activity's
     * complainItems and compTypeForItem.
     */
    public class complainAdapter extends BaseAdapter {

        private Activity activity;

        public complainAdapter(Activity _activity) {
            activity = _activity;
        }

        @Override
        public int getCount() {
            return complainItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            /*
             * view holder pattern
             * */
            ViewHolder holder;
            // New rows get their views, fonts and the service-only hiding once here. Recycled rows
            // keep what they were set to when they were inflated.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_complain, null);
                holder = new ViewHolder();

                holder.ly_comp_detail = (LinearLayout) convertView.findViewById(R.id.ly_comp_detail);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
                holder.txt_problem_category = (TextView) convertView.findViewById(R.id.txt_problem_category);
                holder.txt_area = (TextView) convertView.findViewById(R.id.txt_area);
                holder.txt_tech_name = (TextView) convertView.findViewById(R.id.txt_tech_name);
                holder.txt_comp_stage = (TextView) convertView.findViewById(R.id.txt_comp_stage);
                holder.btn_comp_stage = (Button) convertView.findViewById(R.id.btn_comp_stage);

                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_tech_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_comp_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.btn_comp_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());

                // services have no problem description or category
                if (complain_type == SERVICES) {
                    holder.txt_desc.setVisibility(View.GONE);
                    holder.txt_problem_category.setVisibility(View.GONE);
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // A job without a customer shows an empty name and area.
            customerItem customer = complainItems.get(position).getCustomerItemObj();
            // The customer is read once per row, and every customer field is null-checked because
            // the JSON may lack "Customer".
            holder.txt_name.setText(customer != null ? "" + customer.getName() : "");
            holder.txt_date.setText(compTypeForItem + " No./Date : " + complainItems.get(position).getComplainNumber() + " / " + complainItems.get(position).getComplainDate());
            holder.txt_desc.setText("Problem : " + complainItems.get(position).getComplainDesc());
            holder.txt_problem_category.setText("Category : " + complainItems.get(position).getProblemCategory());
            holder.txt_area.setText("Area : " + (customer != null ? customer.getArea() : ""));
            holder.txt_tech_name.setText("Technician : " + complainItems.get(position).getAssignedTo());
            holder.txt_comp_stage.setText("Current Status : " + complainItems.get(position).getCompStage());


            // The position is stored on the view, and the listener is replaced on every bind, so a
            // recycled row opens the item it shows now, not the one it was made for.
            holder.btn_comp_stage.setTag(position);
            holder.btn_comp_stage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The tag holds an Integer, and the tag is turned into a string and parsed
                    // back into the position.
                    int pos = Integer.parseInt("" + view.getTag());

                    Intent i = new Intent(mContext, techCompStageActivity.class);
                    i.putExtra("cmpNo", complainItems.get(pos).getComplainNumber());
                    startActivity(i);


                }
            });

            holder.ly_comp_detail.setTag(position);
            holder.ly_comp_detail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt("" + view.getTag());

                    Intent i = new Intent(mContext, adminJobDetailActivity.class);
                    // The whole item goes through the intent. putExtra accepts it only because
                    // complainItem is Serializable or Parcelable. The current type goes along with
                    // it.
                    i.putExtra("complainDetail", complainItems.get(pos));
                    i.putExtra("complainType", complain_type);
                    startActivity(i);


                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views in the row's tag, so findViewById runs only when a row is
         * first inflated.
         */
        public class ViewHolder {

            public LinearLayout ly_comp_detail;
            public TextView txt_name, txt_date, txt_desc, txt_problem_category, txt_area, txt_tech_name, txt_comp_stage;
            public Button btn_comp_stage;
        }
    }


}
