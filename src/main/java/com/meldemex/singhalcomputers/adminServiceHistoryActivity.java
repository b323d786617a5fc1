/*
 * Fetches complaint or service records from a remote service, filtered by type, status and a date
 * range, and lists them in a ListView. onCreate sets default filters: the current month and status
 * 0. It then calls getComplainThread, which builds the request URL from those fields, shows a
 * progress dialog and starts serverThread. mResultListener moves to the main thread, dismisses the
 * dialog, parses the JSON array into complainItems and installs a fresh complainAdapter that reads
 * that list and compTypeForItem. The type tabs refetch at once; the date and status pickers only
 * change fields until Done is tapped.
 */
package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.singhalcomputers.manager.connectionManager;
import com.meldemex.singhalcomputers.model.complainItem;
import com.meldemex.singhalcomputers.model.customerItem;
import com.meldemex.singhalcomputers.server.serverKeyValue;
import com.meldemex.singhalcomputers.server.serverResponseParser;
import com.meldemex.singhalcomputers.server.serverResultListener;
import com.meldemex.singhalcomputers.server.serverThread;
import com.meldemex.singhalcomputers.util.PrefHelper;
import com.meldemex.singhalcomputers.util.fontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class adminServiceHistoryActivity extends Activity {

    private TextView txt_title,txt_done,txt_assigned_complaints,txt_assigned_services,
            txt_from_date,txt_from_date_value,txt_to_date,txt_to_date_value,txt_status,
            txt_status_value,txt_no_result_found;
    private LinearLayout ly_back,ly_assigned_complaints,ly_assigned_services;
    private RelativeLayout ly_from_date,ly_to_date,ly_status;

    /**
     * Holds this activity so anonymous listeners can use it as the Context for dialogs and
     * intents, where `this` would mean the listener itself.
     */
    private Activity mContext;
    /**
     * Shown while a request runs. Both onPause and the result handler null it after dismissing, so
     * each checks for null first.
     */
    private ProgressDialog mDialog;

    /**
     * Parallel to statusValueArr: the index picked in the status dialog selects both the label and
     * the value sent. For example, picking "Presolved" (index 3) shows that label and sends 3 as
     * the status segment.
     */
    private String[] statusNameArr={"All","Pending" , "Assigned","Presolved","Solved","Cancel"};
    private int[] statusValueArr={0,1,2,3,4,5};

    private ListView lv_complain;
    /**
     * Backs complainAdapter directly. It is cleared and refilled on every response, and rows index
     * into it by position.
     */
    private ArrayList<complainItem> complainItems;


    /**
     * These values are sent as the type segment of the request URL. complain_type starts at
     * COMPLAINT.
     */
    private static int COMPLAINT=1;
    private static int SERVICES=2;

    /**
     * Sent as the first path segment of the request and forwarded to the detail screen as
     * "complainType".
     */
    private int complain_type=COMPLAINT;
    /**
     * One of statusValueArr; setStatus resets it to 0, paired with the label "All".
     */
    private int complain_status=0;

    private int userType=1;
    private String userId="";

    private String title="";
    /**
     * Prefix for each row's number/date line. setTitle sets it to "Complaint" or "Service" to
     * match complain_type.
     */
    private String compTypeForItem="Complaint";

    /**
     * Request dates use year-month-day; the display uses day-month-year. Every setter formats the
     * same Date both ways, so the label and the request always name the same day.
     */
    private SimpleDateFormat sdfServer=new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdfLocal=new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Both start empty and are filled by setFieldValues or the pickers. A fetch made before that
     * would send empty date segments.
     */
    private String sServerFromDate="";
    private String sServerToDate="";

    private String sStatus="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initViews must run before setTitle and setFieldValues because they
        // write to views it looks up, and setFieldValues must run before getComplainThread so the
        // first request carries the default dates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_service_history);
        mContext=this;
        complainItems=new ArrayList<complainItem>();
        userId=PrefHelper.getString(PrefHelper.PREF_KEY_ID,"");
        initViews();
        setTitle();
        setFieldValues();
        getComplainThread();
    }

    @Override
    protected void onPause() {
        // Closes the progress dialog so it does not outlive the window. The request itself keeps
        // running; when it finishes, the handler finds mDialog null, skips the dismissal and still
        // refills the list.
        super.onPause();
        if (mDialog!=null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog=null;
        }
    }

    private void initViews(){
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_done=(TextView)findViewById(R.id.txt_done);
        // The Done text and back button are made visible here. Done reruns the fetch with whatever
        // filters are currently set.
        txt_done.setVisibility(View.VISIBLE);
        ly_back=(LinearLayout)findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_assigned_complaints=(TextView)findViewById(R.id.txt_assigned_complaints);
        txt_assigned_services=(TextView)findViewById(R.id.txt_assigned_services);
        txt_no_result_found=(TextView)findViewById(R.id.txt_no_result_found);
        ly_assigned_complaints=(LinearLayout)findViewById(R.id.ly_assigned_complaints);
        ly_assigned_services=(LinearLayout)findViewById(R.id.ly_assigned_services);

        ly_from_date=(RelativeLayout)findViewById(R.id.ly_from_date);
        ly_to_date=(RelativeLayout)findViewById(R.id.ly_to_date);
        ly_status=(RelativeLayout)findViewById(R.id.ly_status);

        txt_from_date=(TextView)findViewById(R.id.txt_from_date);
        txt_from_date_value=(TextView)findViewById(R.id.txt_from_date_value);
        txt_to_date=(TextView)findViewById(R.id.txt_to_date);
        txt_to_date_value=(TextView)findViewById(R.id.txt_to_date_value);
        txt_status=(TextView)findViewById(R.id.txt_status);
        txt_status_value=(TextView)findViewById(R.id.txt_status_value);

        lv_complain=(ListView)findViewById(R.id.lv_complain);

        // Switching type fetches at once with the current dates and status. setTitle runs first so
        // the header and the row prefix match the new type.
        ly_assigned_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type=COMPLAINT;
                setTitle();
                getComplainThread();
            }
        });
        ly_assigned_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type=SERVICES;
                setTitle();
                getComplainThread();
            }
        });

        // The picker opens on today's date, not on the chosen from-date. Choosing a day updates
        // the label and sServerFromDate but does not fetch; tapping Done does.
        ly_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal=Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog dialog=new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                try {
                                    // Starts from now and overwrites year, month and day. The
                                    // picker's month is zero-based like Calendar.MONTH, so it
                                    // passes straight through. The time of day stays current, but
                                    // only the date part is formatted.
                                    Calendar cal=Calendar.getInstance();
                                    cal.set(Calendar.YEAR,year);
                                    cal.set(Calendar.MONTH,monthOfYear);
                                    cal.set(Calendar.DATE,dayOfMonth);
                                    String localDate=sdfLocal.format(cal.getTime());
                                    sServerFromDate=sdfServer.format(cal.getTime());
                                    txt_from_date_value.setText(localDate);
                                }catch (Exception e){e.printStackTrace();}

                            }
                        },cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        // Same as the from-date picker but writes sServerToDate. The two dates are sent as chosen,
        // with no comparison between them.
        ly_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal=Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog dialog=new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                try {
                                    Calendar cal=Calendar.getInstance();
                                    cal.set(Calendar.YEAR,year);
                                    cal.set(Calendar.MONTH,monthOfYear);
                                    cal.set(Calendar.DATE,dayOfMonth);
                                    String localDate=sdfLocal.format(cal.getTime());
                                    sServerToDate=sdfServer.format(cal.getTime());
                                    txt_to_date_value.setText(localDate);
                                }catch (Exception e){e.printStackTrace();}

                            }
                        },cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getComplainThread();
            }
        });

        ly_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row index selects both arrays, so complain_status and the label
                // change together. The new status applies on the next fetch.
                AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                builder.setTitle("Select Status");
                builder.setItems(statusNameArr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        complain_status=statusValueArr[which];
                        txt_status_value.setText(statusNameArr[which]);
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog=builder.create();
                alertDialog.show();
            }
        });

        setTypeface();
    }

    /**
     * Maps complain_type to the header text and the row prefix. A value other than COMPLAINT or
     * SERVICES would leave both strings as they were and show the old title again.
     */
    private void setTitle(){
        if (complain_type==COMPLAINT){
            title="Complaint";
            compTypeForItem="Complaint";
        }else if (complain_type==SERVICES){
            title="Services";
            compTypeForItem="Service";
        }
        txt_title.setText(title);
    }

    private void setTypeface(){
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_done.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_assigned_complaints.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_services.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_from_date.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_from_date_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_to_date.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_to_date_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_status.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_status_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Defaults the filters to the whole current month and the "All" status. Each step logs its own
     * exception rather than stopping the activity.
     */
    private void setFieldValues(){
        try{
            setFirstDate();
            setLastDate();
            setStatus();
        }catch (Exception e){e.printStackTrace();}
    }

    private void setFirstDate(){
        try{
            Calendar cal= Calendar.getInstance();
            // The smallest day of the month is 1. Setting it keeps the current month and year, so
            // the from-date is the first day of this month.
            int firstDate = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
            cal.set(Calendar.DATE ,firstDate);
            Date firstDateMonth=cal.getTime();
            String localDate=sdfLocal.format(firstDateMonth);
            sServerFromDate=sdfServer.format(firstDateMonth);
            txt_from_date_value.setText(localDate);
        }catch (Exception e){e.printStackTrace();}
    }

    private void setLastDate(){
        try{
            Calendar cal= Calendar.getInstance();
            // getActualMaximum gives this month's length: 30 in a 30-day month, 28 or 29 in
            // February. The to-date is therefore the month's last day.
            int lastDate = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            cal.set(Calendar.DATE ,lastDate);
            Date lastDateMonth=cal.getTime();
            String localDate=sdfLocal.format(lastDateMonth);
            sServerToDate=sdfServer.format(lastDateMonth);
            txt_to_date_value.setText(localDate);
        }catch (Exception e){e.printStackTrace();}
    }

    private void setStatus(){
        // Index 0 pairs "All" with value 0, matching the first entry in the status dialog.
        complain_status=statusValueArr[0];
        txt_status_value.setText(statusNameArr[0]);
    }



    serverResultListener mResultListener=new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // Posting to the main looper lets the body touch views and the adapter's list
            // whichever thread calls onComplete.
            Handler handler=new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog=null;
                    }

                    // Prints the raw response to standard output.
                    System.out.println("result+++++"+result);
                    // Clearing first means an empty, non-array or failing response ends with the
                    // "no result" message instead of stale rows.
                    complainItems.clear();
                    if (result!=null && result.length()>0){
                        // Only text that begins with "[" and ends with "]" is parsed; anything
                        // else leaves the list empty. If a JSONException is thrown midway, items
                        // added before it stay in the list and the rest are dropped.
                        if (result.startsWith("[") && result.endsWith("]")){
                            try {
                                JSONArray serviceJsonArray=new JSONArray(result);
                                for (int i = 0; i <serviceJsonArray.length() ; i++) {
                                    JSONObject serviceJsonObject=serviceJsonArray.getJSONObject(i);

                                    String sAssignedTo= serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"AssignedTo");
                                    String sCompDate=serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"CompDate");
                                    String sCompDesc=serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"CompDesc");
                                    String sCompNo=serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"CompNo");
                                    String sReceivedBy=serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"ReceivedBy");
                                    String sComplainBy=serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"ComplaintBy");
                                    String sDescription=serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"Description");
                                    String sModel=serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"Model");
                                    String sScheduleDate=serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"ScheduleDate");
                                    String sStatus=serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"Status");
                                    String sType=serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"Type");


                                    String sCompStage=serverResponseParser.
                                            getkeyValue_Str(serviceJsonObject,"CompStage");

                                    // if tech is assigned then status would be assigned instead of pending
                                    if (!sAssignedTo.isEmpty() && sStatus.equalsIgnoreCase("Pending")){
                                        sStatus="ASSIGNED";
                                    }
                                    // Upper-casing gives one display form. For example, "solved"
                                    // becomes "SOLVED", and a Pending job with a technician shows
                                    // "ASSIGNED".
                                    if (sStatus.length()>0){sStatus=sStatus.toUpperCase();}

                                    // Green is the default, so SOLVED, CANCEL and any unknown
                                    // status stay green. ASSIGNED and PENDING turn red, and
                                    // PRESOLVED gets the other parsed color. The comparisons
                                    // ignore case, so they match the upper-cased text.
                                    int statusColor= Color.parseColor("#00A000");
                                    if (sStatus.equalsIgnoreCase("assigned") || sStatus.equalsIgnoreCase("pending") ){
                                        statusColor= Color.RED;
                                    }else if (sStatus.equalsIgnoreCase("PreSolved") ){
                                        statusColor=Color.parseColor("#0072E7");
                                    }


                                    String sSolveDate="";
                                    String sWorkDesc="";
                                    // "Job" is optional; without it, or with a null one, the solve
                                    // date and work remark stay empty strings.
                                    if (serviceJsonObject.optJSONObject("Job")!=null){
                                        JSONObject jobJsonObject=serviceJsonObject.getJSONObject("Job");

                                        sSolveDate=serverResponseParser.
                                                getkeyValue_Str(jobJsonObject,"SolveDate");
                                        sWorkDesc=serverResponseParser.
                                                getkeyValue_Str(jobJsonObject,"Remark");
                                    }

                                    // The finished item is later passed whole as an Intent extra,
                                    // which the putExtra overloads allow only for Serializable,
                                    // Parcelable and similar types.
                                    complainItem complainItem_Obj=new complainItem();
                                    complainItem_Obj.setAssignedTo(sAssignedTo);
                                    complainItem_Obj.setComplainDate(sCompDate);
                                    complainItem_Obj.setComplainDesc(sCompDesc);
                                    complainItem_Obj.setComplainNumber(sCompNo);
                                    complainItem_Obj.setReceivedBy(sReceivedBy);
                                    complainItem_Obj.setComplainBy(sComplainBy);
                                    complainItem_Obj.setDescription(sDescription);
                                    complainItem_Obj.setModel(sModel);
                                    complainItem_Obj.setScheduleDate(sScheduleDate);
                                    complainItem_Obj.setStatus(sStatus);
                                    complainItem_Obj.setStatusColor(statusColor);
                                    complainItem_Obj.setType(sType);
                                    complainItem_Obj.setSolveDate(sSolveDate);
                                    complainItem_Obj.setWorkDesc(sWorkDesc);

                                    complainItem_Obj.setCompStage(sCompStage);


                                    // Stays null when "Customer" is absent or null. The adapter
                                    // checks for null before reading the name and area.
                                    customerItem customerItem_Obj=null;
                                    if (serviceJsonObject.optJSONObject("Customer")!=null){
                                        JSONObject customerJsonObject=serviceJsonObject.getJSONObject("Customer");

                                        String sCustomerId= serverResponseParser.
                                                getkeyValue_Str(customerJsonObject,"Id");
                                        String sCustomerCode= serverResponseParser.
                                                getkeyValue_Str(customerJsonObject,"Code");
                                        String sCustomerName= serverResponseParser.
                                                getkeyValue_Str(customerJsonObject,"Name");
                                        String sCustomerMobile= serverResponseParser.
                                                getkeyValue_Str(customerJsonObject,"Mobile");
                                        String sCustomerAddress= serverResponseParser.
                                                getkeyValue_Str(customerJsonObject,"Address");
                                        String sCustomerArea= serverResponseParser.
                                                getkeyValue_Str(customerJsonObject,"Area");
                                        String sCustomerCity= serverResponseParser.
                                                getkeyValue_Str(customerJsonObject,"City");
                                        String sCustomerType= serverResponseParser.
                                                getkeyValue_Str(customerJsonObject,"Type");
                                        String sCustomerOtherNo= serverResponseParser.
                                                getkeyValue_Str(customerJsonObject,"OtherNo");

                                        customerItem_Obj=new customerItem();
                                        customerItem_Obj.setId(sCustomerId);
                                        customerItem_Obj.setCode(sCustomerCode);
                                        customerItem_Obj.setName(sCustomerName);
                                        customerItem_Obj.setMobile(sCustomerMobile);
                                        customerItem_Obj.setAddress(sCustomerAddress);
                                        customerItem_Obj.setArea(sCustomerArea);
                                        customerItem_Obj.setCity(sCustomerCity);
                                        customerItem_Obj.setCustomerType(sCustomerType);
                                        customerItem_Obj.setOtherNo(sCustomerOtherNo);
                                    }
                                    complainItem_Obj.setCustomerItemObj(customerItem_Obj);
                                    complainItems.add(complainItem_Obj);
                                }
                            } catch (JSONException e) { e.printStackTrace(); }
                        }
                    }

                    // Shows either the list or the "no result" text, never both, based on how many
                    // items were parsed.
                    if (complainItems.size()>0){
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_complain.setVisibility(View.VISIBLE);
                    }else {
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_complain.setVisibility(View.GONE);
                    }

                    // A new adapter is installed on each response. It reads complainItems and
                    // compTypeForItem when rows are drawn, not when it is built.
                    complainAdapter adapter=new complainAdapter(mContext);
                    lv_complain.setAdapter(adapter);
                }
            });
        }
    };

    private void getComplainThread(){
        // With no connection, only a toast appears. No request is made, and the list and filters
        // stay as they are.
        if (connectionManager.checkInternetConnection(getApplicationContext())){
            // The path carries, in order, the type, the status and the two dates. For example,
            // complaints with status "All" for the current month send 1, then 0, then the month's
            // first and last days in year-month-day form.
            String sUrl="https://www.service-portal.example/CLIENT/Service.svc/GetServiceHistory/"
                    +complain_type+"/"
                    +complain_status+"/"
                    +sServerFromDate+"/"
                    +sServerToDate;
            ArrayList<serverKeyValue> serverKeyValueArrayList=new ArrayList<serverKeyValue>();

            // The dialog is shown before the request starts, and mResultListener dismisses it when
            // the result arrives.
            mDialog=new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();

            new serverThread(sUrl,serverKeyValueArrayList,false,mResultListener).execute();
        }else {
            Toast.makeText(getApplicationContext(),
                    "Please check your internet connection.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws one row per entry in complainItems. getItem and getItemId both return the position,
     * and rows read the list directly.
     */
    public class complainAdapter extends BaseAdapter{
        private Activity activity;
        public complainAdapter(Activity activity){
            this.activity=activity;
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getCount() {
            return complainItems.size();
        }
        @Override
        public View getView(int position, View view, ViewGroup group) {
            ViewHolder holder;
            // A new row is inflated and its views looked up and styled only once. Recycled rows
            // reuse the holder stored in the tag.
            if (view==null){
                LayoutInflater inflater =(LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                view=inflater.inflate(R.layout.view_search_complain_item,null);
                holder=new ViewHolder();

                holder.ly_comp_detail=(LinearLayout) view.findViewById(R.id.ly_comp_detail);
                holder.txt_name=(TextView) view.findViewById(R.id.txt_name);
                holder.txt_date=(TextView) view.findViewById(R.id.txt_date);
                holder.txt_desc=(TextView) view.findViewById(R.id.txt_desc);
                holder.txt_tech_name=(TextView) view.findViewById(R.id.txt_tech_name);
                holder.txt_status=(TextView) view.findViewById(R.id.txt_status);
                holder.txt_area=(TextView) view.findViewById(R.id.txt_area);
                holder.txt_comp_stage=(TextView) view.findViewById(R.id.txt_comp_stage);
                holder.btn_comp_stage=(Button) view.findViewById(R.id.btn_comp_stage);


                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_tech_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_comp_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.btn_comp_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());
                view.setTag(holder);
            }else {
                holder=(ViewHolder)view.getTag();
            }

            // The empty-string prefix turns a null name into the text "null" rather than passing
            // null to setText. A job without a customer shows an empty name and area.
            customerItem customer=complainItems.get(position).getCustomerItemObj();
            // The number and date line uses compTypeForItem, so it reads "Complaint No./Date" or
            // "Service No./Date".
            holder.txt_name.setText(customer!=null ? ""+customer.getName() : "");
            holder.txt_date.setText(compTypeForItem+" No./Date : "
                    +complainItems.get(position).getComplainNumber()+" / "
                    +""+complainItems.get(position).getComplainDate());
            holder.txt_desc.setText("Problem : "+complainItems.get(position).getComplainDesc());
            holder.txt_tech_name.setText("Technician : "+complainItems.get(position).getAssignedTo());
            holder.txt_status.setText(""+complainItems.get(position).getStatus());
            holder.txt_status.setTextColor(complainItems.get(position).getStatusColor());
            holder.txt_area.setText("Area : "+(customer!=null ? customer.getArea() : ""));




            holder.txt_comp_stage.setText("Current Status : "+complainItems.get(position).getCompStage());

            // The position is rewritten into the tag on every bind, so a recycled row's click
            // reaches its current item. Integer.parseInt of the tag's text turns the boxed int
            // back into an index.
            holder.btn_comp_stage.setTag(position);
            holder.btn_comp_stage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int compIndex=Integer.parseInt(""+v.getTag());
                    Intent intent_Obj=new Intent(mContext,techCompStageActivity.class);
                    // Opens the stage screen with only the complaint number, under "cmpNo".
                    intent_Obj.putExtra("cmpNo",complainItems.get(compIndex).getComplainNumber());
                    startActivity(intent_Obj);
                }
            });

            // A tap on the detail area opens the detail screen for this row, using the same
            // tag-as-position scheme as the stage button.
            holder.ly_comp_detail.setTag(position);
            holder.ly_comp_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index=Integer.parseInt(""+v.getTag());
                    Intent intent_Obj=new Intent(mContext,adminJobDetailActivity.class);
                    // The whole item is passed under "complainDetail". "complainType" carries
                    // COMPLAINT or SERVICES.
                    intent_Obj.putExtra("complainDetail", complainItems.get(index));
                    intent_Obj.putExtra("complainType",complain_type);
                    startActivity(intent_Obj);
                }
            });

            return view;
        }

        /**
         * Caches a row's child views so findViewById runs once per inflated row rather than on
         * every bind.
         */
        public class ViewHolder {
            public LinearLayout ly_comp_detail;
            public TextView txt_desc;
            public TextView txt_date;
            public TextView txt_name;
            public TextView txt_tech_name;
            public TextView txt_status;
            public TextView txt_area;
            public TextView txt_comp_stage;
            public Button btn_comp_stage;
        }
    }
}
