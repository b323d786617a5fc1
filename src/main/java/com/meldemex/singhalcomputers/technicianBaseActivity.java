/*
 * Base activity for technician screens that adds a navigation drawer to whatever layout a subclass
 * sets. onCreate fills eight menu titles, and the overridden setContentView then builds the
 * drawer. So a subclass must call setContentView after super.onCreate, and its layout must contain
 * ly_menu, drawer_layout and list_slidermenu. Tapping a menu item starts the matching screen; Home
 * and Contact first finish any instance held in that class's static mContext. Logout also stops
 * the tracker service and clears the stored login keys. onPause closes the drawer about one second
 * later on the main thread.
 */
package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meldemex.singhalcomputers.util.PrefHelper;

public class technicianBaseActivity extends AppCompatActivity
{
    /**
     * Holds this activity; it is used as the context for intents and the drawer adapter.
     */
    private Activity mContext;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private LinearLayout ly_menu;

    /**
     * Index order must match the switch cases in onItemClick. Moving a title here without changing
     * its case opens the wrong screen.
     */
    private String[] navMenuTitles;
    private NavDrawerListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Filled in onCreate because initNavigationDrawer, run from setContentView, passes this
        // array to the adapter.
        navMenuTitles = new String[8];

        navMenuTitles[0] = "Home";
        navMenuTitles[1] = "Book Complaint";
        navMenuTitles[2] = "Product catalogue";
        navMenuTitles[3] = "Spare Parts";
        navMenuTitles[4] = "Issued Tools";
        navMenuTitles[5] = "Notification";
        navMenuTitles[6] = "Contact Us";
        navMenuTitles[7] = "Logout";

        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // The drawer is built after the layout is inflated, so that findViewById can find the
        // menu, drawer and list views.
        super.setContentView(layoutResID);
        initNavigationDrawer();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // A background thread waits 10 × 100 ms. Then, from finally, it posts the drawer close, so
        // an interrupt cuts the wait short but still closes the drawer.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    int waited = 0;
                    while (waited < 1000)
                    {
                        sleep(100);
                        waited += 100;
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // If setContentView was never called, mDrawerLayout is null. The
                            // resulting exception is caught and printed here.
                            try
                            {
                                mDrawerLayout.closeDrawers();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    private void initNavigationDrawer()
    {
        ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
        ly_menu.setVisibility(View.VISIBLE);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

        adapter = new NavDrawerListAdapter(mContext, navMenuTitles);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position is the index into navMenuTitles, from 0 (Home) to 7 (Logout).
                switch (position)
                {
                    case 0:  // Home
                        // The existing home screen is finished before a new one starts, so only
                        // the new instance stays referenced.
                        destroyTechnicianHomeActivity();
                        startActivity(new Intent(mContext, technicianHomeActivity.class));
                        break;
                    case 1:   // Book Complaint
                        startActivity(new Intent(mContext, adminBookComplainActivity.class));
                        break;
                    case 2:   // Product catalogue
                        startActivity(new Intent(mContext, technicianProductCategoryActivity.class));
                        break;
                    case 3:  // Spare Parts
                        startActivity(new Intent(mContext, technicianSparePartsActivity.class));
                        break;
                    case 4:  // Issued Tools
                        startActivity(new Intent(mContext, technicianIssueToolsActivity.class));
                        break;
                    case 5:  // Notification
                        startActivity(new Intent(mContext, technicianNotificationActivity.class));
                        break;
                    case 6:  // Contact Us
                        destroyTechnicianContactActivity();
                        startActivity(new Intent(mContext, technicianContactActivity.class));
                        break;
                    case 7:  // Logout
                        logout();
                        break;
                }
                // Runs after every item, logout included, so the drawer is closed when the tapped
                // action starts.
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        });

        ly_menu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        });
    }

    /**
     * Order: finish the held home and contact screens, stop the tracker if running, clear the
     * stored login keys, then open user type selection in a new task that replaces every open screen.
     */
    private void logout()
    {
        destroyTechnicianHomeActivity();
        destroyTechnicianContactActivity();
        stopTracking();

        removeUserDetailCache();

        startActivity(new Intent(mContext, userTypeSelectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Removes only the id, logged-in flag and user-type keys. Any other stored preferences are
     * kept.
     */
    private void removeUserDetailCache()
    {
        PrefHelper.deletePreference(PrefHelper.PREF_KEY_ID);
        PrefHelper.deletePreference(PrefHelper.PREF_KEY_IS_LOGGED_IN);
        PrefHelper.deletePreference(PrefHelper.PREF_USER_TYPE);
    }

    /**
     * Reads the static field set by technicianHomeActivity. Setting it to null after finish stops
     * a second call from finishing the same instance again.
     */
    private void destroyTechnicianHomeActivity()
    {
        if (technicianHomeActivity.mContext != null)
        {
            technicianHomeActivity.mContext.finish();
            technicianHomeActivity.mContext = null;
        }
    }

    private void destroyTechnicianContactActivity()
    {
        if (technicianContactActivity.mContext != null)
        {
            technicianContactActivity.mContext.finish();
            technicianContactActivity.mContext = null;
        }
    }

    /**
     * The service is stopped only when it is found running, so logging out without an active
     * tracker does nothing here.
     */
    private void stopTracking()
    {
        boolean isServiceRunning = isMyServiceRunning(employeeTracker.class);
        if (isServiceRunning)
        {
            stopService(new Intent(mContext, employeeTracker.class));
        }
    }

    /**
     * Compares the fully qualified class name with each running service. Integer.MAX_VALUE places
     * no cap on the list, and the method returns false when nothing matches.
     */
    protected boolean isMyServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }
}
