/*
 * Runs the app's home screen. onCreate sets up preferences, views and ads, asks for storage
 * permission, then fills the promoted-apps grid through loadAppList. The grid's JSON comes either
 * from an encrypted copy kept in SharedPreferences under "avxdt" or from a Volley GET to a URL
 * decoded at run time, and each successful response overwrites that copy. The AdMob interstitial
 * is requested first, and a Facebook interstitial is created only when that load fails.
 * videoplayer opens the media folder list and then shows whichever of the two ads is ready. On
 * Android 6 and later, navigation is held back until write access to storage is granted.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravarex.maxvideoplayer.videoplayer.R;
import com.bravarex.maxvideoplayer.videoplayer.AppInfo;
import com.bravarex.maxvideoplayer.videoplayer.CipherUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen with the video and audio entry buttons, an interstitial ad chain and a grid of
 * promoted apps. The static fields point to the most recently created instance, until it is
 * destroyed, and its ads.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * loadAppList makes this heading and grid visible only once at least one promoted app, other
     * than this app itself, has been parsed.
     */
    private TextView trendingTitle;
    private GridView appGrid;
    /**
     * Rebuilt before each request by running CipherUtil.decrypt on the CipherClient value, then
     * Base64 decoding, then reading the bytes as UTF-8.
     */
    private String jsonUrl;
    /**
     * Replaced by a new list on each parse. The adapter and the click listener both index into
     * this same list by grid position, so the two stay in step.
     */
    private List<AppInfo> apps;
    public static Activity instance;
    public static InterstitialAd facebookInterstitial;
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * -1 is both the starting value and PackageManager.PERMISSION_DENIED. A denied callback
     * therefore leaves it at -1 and checkStoragePermission keeps requesting; only 0 (granted)
     * stops the requests.
     */
    int permissionState = -1;
    /**
     * Private preferences file named after the package, assigned in onCreate. loadAppList must not
     * run before that.
     */
    SharedPreferences prefs = null;
    /**
     * One editor shared by both response listeners to write the "avxdt" cache, committed
     * synchronously each time.
     */
    SharedPreferences.Editor editor;



    /**
     * Returns true below Android 6, where the permission is granted at install, or when
     * WRITE_EXTERNAL_STORAGE is already granted. Otherwise it returns false at once and, while
     * permissionState is -1, also starts an asynchronous request with code 1, whose answer arrives
     * in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(Activity mActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            int hasWRITEPermission = ActivityCompat.checkSelfPermission(mActivity, write);

            if (hasWRITEPermission != PackageManager.PERMISSION_GRANTED) {
                if (permissionState == -1) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{write}, 1);
                }
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Used as a gate, so true means the caller should stop. Calling it may start the permission
     * request as a side effect.
     */
    private boolean isStoragePermissionMissing() {
        return !checkStoragePermission(this);
    }


    /**
     * Shown after a denial. Grant opens the system settings page for this package, addressed by a
     * package: URI, where the user can switch the permission on by hand. Cancel only closes the
     * dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Only request code 1, the one checkStoragePermission uses, is handled here. The result is
     * read again from the system instead of from grantResults and stored in permissionState. When
     * granted, the check runs again and now returns true without requesting; otherwise the
     * settings dialog appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                permissionState = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    isStoragePermissionMissing();
                } else {
                    showPermissionDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }




    // Shows the promoted apps, from the encrypted cache when present, and refreshes the cache from the server
    private void loadAppList() {
        StringRequest appListRequest;
        // The fallback "default" marks an empty cache. Any stored value takes the else branch,
        // even one that later fails to decrypt.
        if (prefs.getString("avxdt", "default").equals("default")) {
            try {
                jsonUrl = new String(Base64.decode(CipherUtil.decrypt(CipherClient.iadajd()), Base64.DEFAULT), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // With no cache, the grid is built only from this network response, so if the request
            // fails nothing is shown.
            appListRequest = new StringRequest(StringRequest.Method.GET, jsonUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The raw body is encrypted and cached before parsing. A body that
                                // fails to parse is still stored, and the next launch reads it
                                // from the cache.
                                editor.putString("avxdt", CipherUtil.encrypt(response));
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject main_response = new JSONObject(response);
                                // Expects an object with an "app" array whose entries have id,
                                // title, bundle and thumb. A missing key throws JSONException,
                                // which drops the whole grid and not just that entry, because the
                                // visibility change comes after the loop.
                                JSONArray jsonApps = main_response.getJSONArray("app");
                                apps = new ArrayList<AppInfo>();
                                for (int i = 0; i < jsonApps.length(); i++) {
                                    JSONObject oneAppObj = jsonApps.getJSONObject(i);
                                    String bundleId = oneAppObj.getString("bundle");

                                    // Entries whose bundle equals this app's package are skipped.
                                    // For example, three entries with one matching give a grid of
                                    // two.
                                    if (!bundleId.equals(getPackageName())) {
                                        AppInfo newApp = new AppInfo(oneAppObj.getInt("id"), oneAppObj.getString("title"),
                                                oneAppObj.getString("bundle"), oneAppObj.getString("thumb"));
                                        apps.add(newApp);
                                    }
                                }
                                if (apps.size() > 0) {
                                    trendingTitle.setVisibility(View.VISIBLE);
                                    appGrid.setVisibility(View.VISIBLE);
                                    appGrid.setAdapter(new AppGridAdapter(MainActivity.this,
                                            apps));
                                    appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            try {
                                                // Opens a link made of the R.string.mar prefix plus
                                                // the bundle id. If no activity can handle it, the
                                                // same is tried with the R.string.ply prefix.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.mar) + apps.get(i).getBundle())));
                                            } catch (ActivityNotFoundException anf) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ply) + apps.get(i).getBundle())));
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    }
            );
        }
        else
        {
            String jsonDecode = "";
            try {
                // If decryption throws, jsonDecode stays the empty string, which new JSONObject
                // rejects. The JSONException is caught below and the grid stays hidden.
                jsonDecode = CipherUtil.decrypt(prefs.getString("avxdt", "default"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject main_response = new JSONObject(jsonDecode);
                JSONArray jsonApps = main_response.getJSONArray("app");
                apps = new ArrayList<AppInfo>();
                for (int i = 0; i < jsonApps.length(); i++) {
                    JSONObject oneAppObj = jsonApps.getJSONObject(i);
                    String bundleId = oneAppObj.getString("bundle");

                    if (!bundleId.equals(getPackageName())) {
                        AppInfo newApp = new AppInfo(oneAppObj.getInt("id"), oneAppObj.getString("title"),
                                oneAppObj.getString("bundle"), oneAppObj.getString("thumb"));
                        apps.add(newApp);
                    }
                }
                // Same filtering and display as the network branch, but done at once from the
                // cache, before any request is sent.
                if (apps.size() > 0) {
                    trendingTitle.setVisibility(View.VISIBLE);
                    appGrid.setVisibility(View.VISIBLE);
                    appGrid.setAdapter(new AppGridAdapter(this,
                            apps));
                    appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.mar) + apps.get(i).getBundle())));
                            } catch (ActivityNotFoundException anf) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ply) + apps.get(i).getBundle())));
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The feed is still fetched so the cache is fresh for the next launch. This response
            // is only stored and not shown, so the grid keeps the cached list until the activity
            // is created again.
            try {
                jsonUrl = new String(Base64.decode(CipherUtil.decrypt(CipherClient.iadajd()), Base64.DEFAULT), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            appListRequest = new StringRequest(StringRequest.Method.GET, jsonUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                editor.putString("avxdt", CipherUtil.encrypt(response));
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    }
            );
        }
        // A new request queue is made on each call. Volley delivers the listener callbacks on the
        // main thread, which is why they can change views directly.
        Volley.newRequestQueue(this).add(appListRequest);
    }



    /**
     * Builds each cell from ownapp_in_grid with the app's title and a thumbnail loaded by Picasso.
     * It holds the list it is given by reference.
     */
    public class AppGridAdapter extends BaseAdapter {
        private Context context;
        private List<AppInfo> items;
        private LayoutInflater inflater;

        public AppGridAdapter(Context context, List<AppInfo> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns null and getItemId returns 0, so anything needing an entry must
            // index the list itself, as the click listeners do with apps.get(i).
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The recycled view argument is not reused, so every call inflates a new cell.
            View singleAppView = inflater.inflate(R.layout.ownapp_in_grid, null);
            ImageView thumbView = singleAppView.findViewById(R.id.thumb_app);
            TextView nameView = singleAppView.findViewById(R.id.singleapname);
            nameView.setText(items.get(i).getTitle());
            // A TextView scrolls a marquee-ellipsized title only while selected; whether it is a
            // marquee is set by the layout.
            nameView.setSelected(true);
            // The ph drawable shows until the thumb URL has loaded.
            Picasso.get().load(items.get(i).getThumb()).placeholder(R.drawable.ph).into(thumbView);
            return singleAppView;
        }
    }

    /**
     * Back does not finish this screen; it starts AppRecyclerActivity on top of it instead.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, AppRecyclerActivity.class);
        startActivity(i);
    }


    /**
     * Order matters here: prefs and editor must exist before loadAppList writes the cache, and the
     * views must be found before it changes their visibility. The permission check is called only
     * for its request side effect, and its result is ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        instance = this;
        trendingTitle = findViewById(R.id.trendingapps);
        appGrid = findViewById(R.id.recyclerapps);
        isStoragePermissionMissing();
        // Initialises AdMob with the id from R.string.ai, then requests one interstitial at once.
        MobileAds.initialize(this, getResources().getString(R.string.ai));
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getResources().getString(R.string.ii));
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        adMobInterstitial.setAdListener(new AdListener() {
            // This is the fallback: only when the AdMob load fails is a Facebook interstitial
            // created and loaded, replacing any earlier one held in the static field.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                facebookInterstitial = new InterstitialAd(MainActivity.this, getResources().getString(R.string.fbin));
                facebookInterstitial.loadAd();
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reloads after each dismissal so a new ad can be ready for the next tap.
                        // The other events are ignored.
                        facebookInterstitial.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests a new AdMob ad after each close so that one can be ready for the next
                // tap.
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
            }

        });
        loadAppList();
    }

    /**
     * Click handler shared by the video and audio buttons. Both open MediaFoldersList with
     * MEDIA_TYPE set to "video" or "audio", and any other view id starts nothing. If permission is
     * still missing it returns early, which may also start the request.
     */
    public void videoplayer(View view) {
        if (isStoragePermissionMissing()) {
            return;
        }
        Intent myIntent = new Intent(getApplicationContext(), MediaFoldersList.class);
        switch (view.getId()) {
            case R.id.videoplay:
                myIntent.putExtra("MEDIA_TYPE", "video");
                startActivity(myIntent);
                // The ad is tried after the next screen starts. The AdMob ad is used when its isLoaded()
                // is true; the Facebook ad only otherwise, and only once loaded.
                if (adMobInterstitial == null) {
                } else if (adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                } else if (facebookInterstitial == null) {
                } else if (facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                }
                break;
            case R.id.audioplay:
                myIntent.putExtra("MEDIA_TYPE", "audio");
                startActivity(myIntent);
                // Same ad choice as in the video branch.
                if (adMobInterstitial == null) {
                } else if (adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                } else if (facebookInterstitial == null) {
                } else if (facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced this one, after a rotation for example.
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
