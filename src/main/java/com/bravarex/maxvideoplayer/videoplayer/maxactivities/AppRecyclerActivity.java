/*
 * Shows a shuffled list of other apps, read from a JSON document fetched over HTTP, and opens a
 * view intent for the one tapped. onCreate takes one of two paths, chosen by the "avxdt"
 * preference. With nothing stored, it downloads the document, stores an encrypted copy and fills
 * the list from the response. With a copy stored, it fills the list at once from the decrypted
 * copy and downloads a fresh one that is only saved, so it appears the next time the activity
 * opens. Both paths turn the "app" array into AppInfo items, drop the entry whose bundle equals
 * this package, and show the title and list only when at least one item remains.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravarex.maxvideoplayer.videoplayer.AppInfo;
import com.bravarex.maxvideoplayer.videoplayer.CipherUtil;
import com.bravarex.maxvideoplayer.videoplayer.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppRecyclerActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Rebuilt on each parse and handed to AppAdapter; the adapter's click handler reads this same
     * list by position, so it must not be replaced while the adapter is showing it.
     */
    private List<AppInfo> apps;
    TextView trendingTitle;
    /**
     * Used by both Volley listeners to store the encrypted response; commit() writes synchronously
     * before the listener goes on.
     */
    SharedPreferences.Editor editor;

    SharedPreferences prefs = null;




    String remoteUrl;

    /**
     * Empty on purpose: the back key does nothing here, so the screen closes only through the
     * nopopup or yespopup buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_recycler_activity);

        // Private preferences file named after the package; its "avxdt" key holds the encrypted
        // last response, and "default" is the fallback read when nothing is stored.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = prefs.edit();

        trendingTitle = findViewById(R.id.trendingappspopup);
        recyclerView = findViewById(R.id.popuprecycelr);


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.nopopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Unlike nopopup, this also finishes MainActivity through its static instance when one is
        // set.
        findViewById(R.id.yespopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
//                To close the main activity
                if (MainActivity.instance != null)
                    MainActivity.instance.finish();

            }
        });

        // Assigned in whichever branch runs and queued once at the end of onCreate.
        StringRequest stringRequest = null;


//        if this is fresh installation or app is cleared
        if (prefs.getString("avxdt", "default").equals("default")) {
            try {
                // The address is kept as ciphertext: CipherClient supplies it, CipherUtil.decrypt
                // turns it into Base64 text, and the decoded bytes are read as UTF-8.
                remoteUrl = new String(
                        Base64.decode(
                                CipherUtil.decrypt(CipherClient.iadajd()),
                                Base64.DEFAULT), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Volley delivers onResponse on the main thread, so the views can be changed directly
            // in this listener.
            stringRequest = new StringRequest(Request.Method.GET, remoteUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // Storing happens before parsing, so a response whose JSON later fails
                        // still replaces the cache and is used on the next opening.
                        editor.putString("avxdt", CipherUtil.encrypt(response));
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        JSONObject myObject = new JSONObject(response);
                        // Expects an object whose "app" array holds entries with id, title, bundle
                        // and thumb; a missing key throws JSONException, caught below, and the
                        // views are not made visible.
                        JSONArray myArray = myObject.getJSONArray("app");

                        apps = new ArrayList<>();
                        for (int i = 0; i < myArray.length(); i++) {

                            JSONObject jsonObject = myArray.getJSONObject(i);
                            // Skips this app's own entry: with three entries, one of them carrying
                            // this package name, two items are shown.
                            if (!jsonObject.getString("bundle").equals(getPackageName())) {
                                AppInfo info = new AppInfo(jsonObject.getInt("id"), jsonObject.getString("title"), jsonObject.getString("bundle"), jsonObject.getString("thumb"));
                                apps.add(info);

                            }
                        }

                        if (apps.size() > 0) {
                            // Shuffled on every load, so the order changes each time the activity
                            // opens.
                            Collections.shuffle(apps);

                            trendingTitle.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(new AppAdapter(AppRecyclerActivity.this, apps));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Failures are ignored; on a fresh install the list then stays unshown.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });


        }


//        if data is already saved, provide it from preferences while the new one is downloaded from internet
        else {

//            provide the last data in recycler view
            String response = "";
            try {
                // If decryption throws, response stays "", new JSONObject("") throws
                // JSONException, and that is caught below, so nothing is shown.
                response = CipherUtil.decrypt(prefs.getString("avxdt", "default"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject myObject = new JSONObject(response);
                JSONArray myArray = myObject.getJSONArray("app");

                apps = new ArrayList<>();
                for (int i = 0; i < myArray.length(); i++) {

                    JSONObject jsonObject = myArray.getJSONObject(i);
                    if (!jsonObject.getString("bundle").equals(getPackageName())) {
                        AppInfo info = new AppInfo(jsonObject.getInt("id"), jsonObject.getString("title"), jsonObject.getString("bundle"), jsonObject.getString("thumb"));
                        apps.add(info);

                    }
                }

                // Same rule as the fresh-install path: the title and list appear only for a
                // non-empty result.
                if (apps.size() > 0) {
                    Collections.shuffle(apps);

                    trendingTitle.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(new AppAdapter(AppRecyclerActivity.this, apps));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



//            provide the new data as soon as fetched
            try {
                remoteUrl = new String(
                        Base64.decode(
                                CipherUtil.decrypt(CipherClient.iadajd()),
                                Base64.DEFAULT), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This listener only stores the new response and does not rebuild the adapter.
            stringRequest = new StringRequest(Request.Method.GET, remoteUrl, new Response.Listener<String>() {


                @Override
                public void onResponse(String response) {

                    try {
                        editor.putString("avxdt", CipherUtil.encrypt(response));
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });



        }
        // A new request queue is created on each onCreate.
        Volley.newRequestQueue(this).add(stringRequest);


    }


    /**
     * Binds AppInfo items to cards from ownapp_in_rcyclr; onCreateViewHolder and onBindViewHolder
     * delegate to inflateViewHolder and bindItem.
     */
    public class AppAdapter extends RecyclerView.Adapter {

        Context context;
        List<AppInfo> items;

        public class AppViewHolder extends RecyclerView.ViewHolder {

            ImageView thumb;
            TextView title;
            CardView container;


            public AppViewHolder(View itemView) {
                super(itemView);

                thumb = itemView.findViewById(R.id.thumb_app);
                title = itemView.findViewById(R.id.singleapname);
                container = itemView.findViewById(R.id.viewcontainer);

            }
        }

        public AppAdapter(Context context, List<AppInfo> items) {

            this.context = context;
            this.items = items;
        }


        @Override
        public int getItemCount() {
            // Catching the NullPointerException makes a null list count as empty, so RecyclerView
            // shows no rows instead of failing.
            try {
                return items.size();
            } catch (NullPointerException e) {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindItem((AppViewHolder) holder, position);

        }

        public void bindItem(final AppViewHolder holder, final int position) {

            holder.title.setText(items.get(position).getTitle());
            // Putting the TextView in the selected state is what lets a marquee title scroll.
            holder.title.setSelected(true);
            // ph is shown until Picasso has loaded the thumb URL.
            Picasso.get().load(items.get(position).getThumb()).placeholder(R.drawable.ph).into(holder.thumb);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // position is captured when the row is bound. The URI is the mar string
                        // resource followed by the bundle; if no activity handles it, the
                        // ActivityNotFoundException branch retries with the ply resource as
                        // prefix.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.mar) + apps.get(position).getBundle())));


                    }catch (ActivityNotFoundException e)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ply) + apps.get(position).getBundle())));
                    }
                }
            });


        }


        public AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row itself.
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ownapp_in_rcyclr,
                    parent, false));
        }


    }
}
