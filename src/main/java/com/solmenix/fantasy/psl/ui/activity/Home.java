/*
 * Runs the app's home screen for the current tournament. onCreate shows a banner ad, wires the
 * drawer, the tile grid and the Facebook login button, and, when online, calls
 * get_tournament_detail; its response fills tour_id, tournament_name, allow and show_points_table
 * and installs a grid of six or seven tiles. Tile clicks and drawer items start other screens,
 * passing those fields along with user_id and token from the launching intent. A Facebook login
 * fetches the Graph profile, and link_profile then posts the Facebook id to the server. Both
 * requests show the progress overlay and block touch until their success or error callback
 * restores the window.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.chootdev.recycleclick.RecycleClick;
import com.solmenix.fantasy.psl.DataModel.HowToPlayModel;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.adapter.HomeRecyclerAdapter;
import com.solmenix.fantasy.psl.adapter.HowToPlayAdapter;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the drawer's item listener in onCreate, so onNavigationItemSelected receives every
 * drawer tap.
 */
public class Home extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	Toolbar toolbar;
	Toolbar mtool_bar;
	RecyclerView homerecycler;
	/**
	 * Same file name as the "MyPrefs" literals used for prefs, so prefs and sharedpreferences read
	 * and write one store.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * token, user_text and email_text come from the launching intent's extras; the fb_ fields are
	 * filled by the Graph callback just before link_profile reads them.
	 */
	String tournament_name, token, user_text, id, fb_token , fb_user_id , fb_email, fb_user_name, email_text;
	/**
	 * Static, so every Home instance and any code reading Home.tour_id or Home.user_id sees the
	 * last value written: tour_id by the tournament response, user_id by the intent extras.
	 */
	public static int tour_id, user_id;
	/**
	 * show_points_table chooses a seven-tile or six-tile grid, allow equal to 1 lets PICK TEAM
	 * open, and statusCode holds the last Volley error status, with 0 meaning no HTTP reply.
	 */
	int show_points_table, statusCode, allow;
    AdView adView;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized before setContentView because the inflated layout holds the
		// Facebook LoginButton.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.activity_home);

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

		// Must exist before loginButton.registerCallback and before any onActivityResult, which
		// forwards the login result through it.
		callbackManager = CallbackManager.Factory.create();
		// Both overlay views are looked up before get_tournament_detail, because that method shows
		// them at once.
		edit_profile_text=findViewById(R.id.loading_text_link);
		progressBar=findViewById(R.id.progressBar);

		// Online: fetch the tournament now. Offline: a dialog offers to turn Wi-Fi on and retry
		// later, or to close the screen.
		if (CheckNetwork.isInternetAvailable(Home.this)) { //returns true if internet available

			get_tournament_detail();

		} else {
			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
					Home.this);
			builder.setTitle(getResources().getString(R.string.info_title));
			// Not cancelable, so the user has to choose one of the two buttons.
			builder.setCancelable(false);
			builder.setMessage(R.string.network_error_msg);
			builder.setPositiveButton(
					getResources().getString(R.string.turn_on_wifi_alert_btn),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								// If any step in this try throws, the catch ignores it and no
								// retry is scheduled, so the grid stays empty until the screen is
								// reopened.
								WifiManager WifiManage = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
								WifiManage.setWifiEnabled(true);
								Toast.makeText(Home.this, "" + getResources().getString(R.string.turning_on_wifi_toast), Toast.LENGTH_SHORT).show();
								progressBar.setVisibility(View.VISIBLE);
								edit_profile_text.setVisibility(View.VISIBLE);
								getWindow().setFlags(
										WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
										WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								// The 7-second delay gives the radio time to connect before the
								// tournament request is retried. Touch stays blocked for that
								// whole time; get_tournament_detail() then shows the overlay and
								// blocks touch again until its request ends.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										// The overlay is cleared here and then set again straight
										// away by get_tournament_detail, so the window ends up
										// blocked only while that request runs.
										progressBar.setVisibility(View.GONE);
										edit_profile_text.setVisibility(View.GONE);
										getWindow().clearFlags(
												WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										get_tournament_detail();
									}
								}, Constants.time_run_intervel);
							}catch (Exception e){

							}
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.cancel_alert_btn),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Closing the home screen is the only way out of the offline dialog
							// besides enabling Wi-Fi.
							finish();
						}
					});
			builder.create().show();
		}

		
		// onCreate carries on past the network branch either way. The request is asynchronous and
		// its listener runs on the main thread after onCreate returns, so homerecycler is already
		// assigned when the response installs the adapter.
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

        loginButton=findViewById(R.id.login_button);

		setTitle("");
		String fb_id = FirebaseInstanceId.getInstance().getToken();
		prefs = getSharedPreferences(
				"MyPrefs", Context.MODE_PRIVATE);

        // A second offline check that hands the case to CheckNetwork.on_off_wifi, separately from
        // the dialog above.
        if (!CheckNetwork.isInternetAvailable(this)) //returns true if internet available
            CheckNetwork.on_off_wifi(this);

		//FB Stuff
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
		boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
		if (isLoggedIn) {
			AccessToken.getCurrentAccessToken().getUserId();
		}

		/*Facebook button stuff*/
		loginButton.setReadPermissions(Arrays.asList("email"));
        // The login flow runs in this order: onSuccess starts a Graph /me request, its callback
        // builds a Bundle through getFacebookData, the fb_ fields are set, and link_profile posts
        // fb_user_id. The fields have to be set before that call because link_profile reads them.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(final LoginResult loginResult) {
				// This local hides the static user_id field. It holds the Facebook user id, while
				// the field keeps the app's user id from the intent extras.
				String user_id =
						loginResult.getAccessToken().getUserId();

				GraphRequest request = GraphRequest.newMeRequest(
						loginResult.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(
									JSONObject object,
									GraphResponse response) {

								Log.i("LoginActivity",
										response.toString());

								// Get facebook data from login
								Bundle bFacebookData = Home.this.getFacebookData(object);
								// getFacebookData returns null when Graph sent no object, "id" is
								// missing or the JSON could not be read; nothing is posted in that
								// case.
								if (bFacebookData == null) {
									Toast.makeText(Home.this, "Login FB attempt failed.", Toast.LENGTH_SHORT).show();
									return;
								}

                                fb_token=loginResult.getAccessToken().getToken();
								fb_user_id = user_id;
								// getFacebookData only adds keys that are present, so without
								// email permission Bundle.getString gives null here.
								fb_email = bFacebookData.getString("email");
								fb_token = loginResult.getAccessToken().getToken();
								fb_user_name= bFacebookData.getString("first_name");
								link_profile();
							}
						});

                loginButton.setReadPermissions(Arrays
						.asList("public_profile", "email"));
				// Asks Graph for these profile fields; only id, first_name, last_name and email
				// are read back, by getFacebookData.
				Bundle parameters = new Bundle();
				parameters.putString(
						"fields",
						"id, first_name, last_name, email,gender, birthday, location");
				request.setParameters(parameters);
				// Asynchronous: onSuccess returns at once, and link_profile runs later from the
				// Graph callback.
				request.executeAsync();

				Log.e("user_id", loginResult
						.getAccessToken().getUserId());
			}

			@Override
			public void onError(FacebookException e) {
				Toast.makeText(Home.this,
						"Login FB attempt failed.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
			}

		});

		
		homerecycler = findViewById(R.id.home_recycler);
		// Two columns, so seven tiles fill four rows with a single tile in the last row, and six
		// tiles fill three full rows.
		homerecycler.setLayoutManager(new GridLayoutManager(this,2));

		// position is the tile's index in the ITEM_NAMES_ array of get_tournament_detail, for
		// example 0 for PICK TEAM and 6 for POINTS TABLE. Position 6 exists only when
		// show_points_table is 1. Tiles appear only once the tournament response has set the
		// fields read below.
		RecycleClick.addTo(homerecycler).setOnItemClickListener(
				new RecycleClick.OnItemClickListener()
				{
					@Override
					public void onItemClicked(RecyclerView recyclerView, int position, View v)
					{

						if (position == 0) {


                            // allow mirrors allow_team_submission from the tournament response;
                            // any value other than 1 shows the closed-submission dialog instead.
                            if (allow==1) {

                                Intent i = new Intent(Home.this,
                                        MultipleSelectionPlayers.class);
                                i.putExtra("tour_name", tournament_name);
                                i.putExtra("tournament_id", tour_id);
                                i.putExtra("user_id", user_id);
                                i.putExtra("token", token);
                                i.putExtra("allow", allow);
                                startActivity(i);
                            }
else{
                                android.app.AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(Home.this);
                                builderSingle.setTitle(tournament_name);
                                builderSingle.setMessage(R.string.team_submission_msg);

                                // The button only dismisses the dialog.
                                builderSingle.setPositiveButton("Try Later", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builderSingle.create().show();
                            }
						}

						// The extra key for the tournament differs between targets
						// ("tournament_id" here, "tour_id" for leaderboard and schedule) and has
						// to match the key each target screen reads.
						if (position == 1) {
							Intent i = new Intent(Home.this,
									UserTeamPlayers.class);
							i.putExtra("tour_name", tournament_name);
							i.putExtra("tournament_id", tour_id);
							i.putExtra("user_id", user_id);
                            i.putExtra("token", token);
                            i.putExtra("allow", allow);
							startActivity(i);
						}
						else if (position == 2) {
                            Intent i = new Intent(Home.this,
                                    TourWiseLeaderBoard.class);
                            i.putExtra("tour_id", tour_id);
                            startActivity(i);
						}
						else if (position == 3) {
                            Intent i = new Intent(Home.this,
                                    MatchesList.class);
                            i.putExtra("tour_id", tour_id);
                            i.putExtra("tour_name",tournament_name);
                            startActivity(i);
						}
						else if (position == 4) {
                            Intent i = new Intent(Home.this,
                                    Tournament_Teams.class);
                            i.putExtra("tournament_id", tour_id);
                            i.putExtra("tour_name",tournament_name);
                            i.putExtra("allow", allow);
                            startActivity(i);
                        }
						else if (position == 5) {
                            Intent i = new Intent(Home.this,
                                    Prizes.class);
                            i.putExtra("tournament_id", tour_id);
                            startActivity(i);
                        }
						else if (position == 6) {
                            // sharedpreferences is assigned later in onCreate, but this handler
                            // runs only after a tap, by which time it is set. The flag
                            // open_prize_menu=1 is written into MyPrefs before PointTable opens;
                            // prefs is then reopened and the flag is logged.
                            SharedPreferences.Editor sharedPreferencesEditor = sharedpreferences
                                    .edit();
							sharedPreferencesEditor.putInt("open_prize_menu", 1);
							sharedPreferencesEditor.commit();
							sharedPreferencesEditor.apply();
							prefs = getSharedPreferences(
									"MyPrefs", Context.MODE_PRIVATE);

							Log.d("share in home ", prefs.getInt("open_prize_menu", 0) + "");

                            Intent i = new Intent(Home.this,
                                    PointTable.class);
                            i.putExtra("tournament_id", tour_id);
                            startActivity(i);
                        }
					}
				}
		);

		array_tournament_name = new ArrayList<>();
		array_players_id = new ArrayList<>();

		// A missing key gives null for the strings and 0 for user_id; how_to_play falls back to 0,
		// so the tutorial does not open.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			user_text = extras.getString("user_name");
            user_id = extras.getInt("user_id");
			email_text = extras.getString("email");
			token = extras.getString("token");
			pic_url = extras.getString("pic_url");
			how_to_play = extras.getInt("how_to_play", 0);
			
			
		}
		
		
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// Hamburger toggle tinted white. syncState puts the icon in step with the drawer's current
		// open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				Home.this, drawer, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		toggle.getDrawerArrowDrawable().setColor(
				getResources().getColor(R.color.white));
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		String fb_id_pre = sharedpreferences.getString("fb_id", "");
		// The Link Facebook item stays visible only when the stored fb_id is the literal text
		// "null"; an absent key (default "") or any real id hides it.
		if(!fb_id_pre.equals("null")){
			navigationView.getMenu().findItem(R.id.link_fb).setVisible(false);
		}

		// Header views are filled from the intent extras read above.
		View header = navigationView.getHeaderView(0);

		ImageView user_pic = header.findViewById(R.id.profile_pic);
		TextView app_version = header.findViewById(R.id.version_name);
		user_name = header.findViewById(R.id.user_name);
		email =header.findViewById(R.id.email);

		user_name.setText(user_text);
		email.setText(email_text);
		app_version.setText("App Version " + "1.0.14");

		// The profile picture is loaded at 120x120 with the default user drawable on load failure;
		// the catch sets the same drawable if building or starting the load throws.
		try {
			Picasso.get().load(pic_url).resize(120, 120).error(R.drawable.user).into(user_pic);
		} catch (Exception e) {
			user_pic.setImageResource(R.drawable.user);
		}

		// A value of 1 in the launching intent opens the tutorial dialog on arrival.
		if(how_to_play == 1){
			showHowToPlay();
		}

	}

	/**
	 * Instance fields shared by onCreate, the callbacks and the request methods; pic_url is static
	 * like tour_id and user_id.
	 */
	SharedPreferences prefs;
	ListView listView;
	int how_to_play;
	ProgressBar progressBar;
	public static String pic_url;
	private ArrayList<String> array_tournament_name;
	private ArrayList<Integer> array_players_id;
	private CallbackManager callbackManager;
	private LoginButton loginButton;
	TextView email, user_name, edit_profile_text;
	/**
	 * Same "MyPrefs" file as prefs; logout clears it through a third handle to the same file.
	 */
	SharedPreferences sharedpreferences;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this forwarding the LoginButton's FacebookCallback would never receive the login
		// result.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a Bundle from the Graph response: the id, a 200x150 picture URL, and name and email
	 * only when those keys are present. Returns null when the request failed (no object), "id" is
	 * missing or the JSON cannot be read.
	 */
	private Bundle getFacebookData(JSONObject object) {
		if (object == null) return null;

		try {
			Bundle bundle = new Bundle();
			// The Graph id is also kept in the id field, and the picture URL is built from it.
			id = object.getString("id");

			try {
				// A malformed URL makes the whole method return null, even though the id was read.
				URL profile_pic = new URL(
						"https://graph.facebook.com/" + id + "/picture?width=200&height=150");
				Log.i("profile_pic", profile_pic + "");
				bundle.putString("profile_pic", profile_pic.toString());

			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			}

			bundle.putString("idFacebook", id);
			if (object.has("first_name"))
				bundle.putString("first_name", object.getString("first_name"));
			if (object.has("last_name"))
				bundle.putString("last_name", object.getString("last_name"));
			if (object.has("email"))
				bundle.putString("email", object.getString("email"));

			return bundle;
		} catch (JSONException e) {
			Log.d("MainActivity", "Error parsing JSON");
		}
		return null;
	}


	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// Back closes an open drawer first; only a second press leaves the screen.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		// No menu items are handled here; every item goes to the default handling.
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {


		int id = item.getItemId();

		// Each branch opens a screen, a link or a dialog; the drawer is closed after any of them,
		// below.
		if (id == R.id.leader_board) {

			Intent i = new Intent(Home.this,
					TourWiseLeaderBoard.class);
			i.putExtra("tour_id", tour_id);

			startActivity(i);

		}
			 else if (id == R.id.FB_link) {

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SampleFantasyPage/"));
				startActivity(intent);
		} else if (id == R.id.twitter_link) {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/SampleFantasyPage?edit=true"));
			startActivity(intent);
		}
		else if (id == R.id.nav_manage) {
			rate_my_app();
		} 
		
		else if (id == R.id.nav_share) {

			share();

		} else if (id == R.id.my_profile) {

			Intent i = new Intent(Home.this, MyProfile.class);
			i.putExtra("user_text", user_text);
			i.putExtra("token", token);
			i.putExtra("email", email_text);
			i.putExtra("pic_url", pic_url);
			startActivity(i);

		}

 else if (id == R.id.nav_send) {



			// Clears every key in MyPrefs, including the token and the fb_id that decides the Link
			// Facebook item.
			SharedPreferences pref = getSharedPreferences(MyPREFERENCES,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			editor.commit();

			// prefs points to the same cleared file, so this reads back "" and the log shows an
			// empty token.
			token = prefs.getString("token", "");
			Log.d("After_logout_token", token + "");

			// The order is: start the login screen, finish Home so back does not return here, then
			// log out of Facebook.
			Intent mainIntent = new Intent(Home.this, MainActivity.class);
			startActivity(mainIntent);
			finish();
			LoginManager.getInstance().logOut();
		}
 else if (id==R.id.link_fb){
			// Starts the Facebook login from the drawer; its result comes back through
			// onActivityResult, the callbackManager and onSuccess, ending in link_profile.
			loginButton.performClick();
		}

		else if (id==R.id.howtoplay){
			showHowToPlay();
		}
		


		// Reached for every item, so the drawer always closes, and returning true marks the item
		// as handled.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	public void share() {

		// The message holds the store page for this package and a sign-up link ending in user_id,
		// for example /register/42 for user 42.
		String my_app_link_share_layout = "http://play.google.com/store/apps/details?id="
				+ getPackageName();
		String link = "https://www.fantasyapp.example/register/" + user_id;

		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Cricket Fantasy App. Select Team and play now.\nLink is here....\n"
								+ my_app_link_share_layout + "\n\nSign up \n" + link);
		sharingIntent.setType("text/plain");
		startActivity(sharingIntent);
	}

	public void rate_my_app() {

		// Tries the market: scheme first. If no app handles it, the catch opens the web store
		// page. NO_HISTORY keeps the store out of this back stack, and MULTIPLE_TASK with
		// NEW_DOCUMENT open it in a task of its own.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
				Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	public void link_profile() {

		// The overlay and the touch block stay on until one of the listeners below clears them.
		progressBar.setVisibility(View.VISIBLE);
		edit_profile_text.setVisibility(View.VISIBLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		JSONObject jsonBody = new JSONObject();
		try {
			// JSONObject.put with a null value leaves the key out, so a null fb_user_id sends an
			// empty body.
			jsonBody.put("fb_id", fb_user_id);


		} catch (Exception e) {
			Log.d("Error.Response Params", e.getMessage());
		}

		// Posted to BASE_URL, while the tournament fetch uses NEW_BASE_URL.
		JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST, Constants.BASE_URL + Constants.FB_link_profile, jsonBody, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				Log.d("Response", response.toString() + "");
				try {

					// The server reports its outcome in the body's status_code field as a string.
					// 200, 422 and 401 each show the server message; the UI is restored below
					// whatever the body holds.
					if (response.getString("status_code").equalsIgnoreCase("200")) {
						Toast.makeText(Home.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();

						progressBar.setVisibility(View.GONE);
						edit_profile_text.setVisibility(View.GONE);
						getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

					}
					else  if (response.getString("status_code").equalsIgnoreCase("422")) {
						Toast.makeText(Home.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();

						progressBar.setVisibility(View.GONE);
						edit_profile_text.setVisibility(View.GONE);
						getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

					}
					else  if (response.getString("status_code").equalsIgnoreCase("401")) {
						Toast.makeText(Home.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();

						progressBar.setVisibility(View.GONE);
						edit_profile_text.setVisibility(View.GONE);
						getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressBar.setVisibility(View.GONE);
				edit_profile_text.setVisibility(View.GONE);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


			}


		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressBar.setVisibility(View.GONE);
				edit_profile_text.setVisibility(View.GONE);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				// Timeouts and connection failures carry no networkResponse. The resulting
				// exception is swallowed, and statusCode stays 0 (no HTTP reply).
				statusCode = 0;
				try {
					statusCode = error.networkResponse.statusCode;
					Log.d("Status", MainActivity.statusCode + "");
					// When there was an HTTP reply, the user sees its numeric status code as a
					// toast.
					Toast.makeText(Home.this, statusCode+"", Toast.LENGTH_SHORT).show();

				}catch (Exception e){

				}
				// Every branch does the same thing: restore the window and let
				// CheckNetwork.Check_errors_in_API choose a message from statusCode.
				if (error instanceof TimeoutError) {
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				} else if (error instanceof AuthFailureError) {
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				} else if (error instanceof ServerError) {
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				} else if (error instanceof NetworkError) {
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				} else if (error instanceof ParseError) {
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				} else { // any other VolleyError, such as an error status without a body
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				}

			}
		}) {

			@Override
			public Map getHeaders() {
				Map params = new HashMap();
				params.put("Content-Type", "application/json");
				params.put("Authorization", "Bearer "+token);

				return params;
			}
		};
		// Volley grows the timeout by the backoff multiplier on each retry: with
		// DEFAULT_BACKOFF_MULT of 1 and one retry, a first timeout of T is followed by one attempt
		// allowed 2T, so the same POST can be sent twice.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(Constants.time_out_time,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsonObj.setRetryPolicy(retryPolicy);
		// Sent through the app's one shared Volley queue.
		VolleySingleton.getInstance(this).addToRequestQueue(jsonObj);
	}

	public void showHowToPlay(){
		// A dialog without a title on a transparent background that pages through the tutorial.
		final Dialog dial = new Dialog(Home.this);
		dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dial.setContentView(R.layout.pager_layout);
		// A touch outside does not close it; the Skip button, or back since the dialog stays
		// cancelable, does.
		dial.setCanceledOnTouchOutside(false);

		dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Three pages in this order: picking a team, leaderboard, prizes.
		List<HowToPlayModel> features = new ArrayList<>();
		features.add(new HowToPlayModel(
				getResources().getString(R.string.how_to_play_title_2),
				R.drawable.intro_pick_team,
				getResources().getString(R.string.how_to_play_desc_2)));

		features.add(new HowToPlayModel(getResources().getString(R.string.how_to_play_title_3),
				R.drawable.intro_leader,
				getResources().getString(R.string.how_to_play_desc_3)));

		features.add(new HowToPlayModel(getResources().getString(R.string.how_to_play_title_4),
				R.drawable.intro_prizes,
				getResources().getString(R.string.how_to_play_desc_4)));

		HowToPlayAdapter adapter = new HowToPlayAdapter(features, Home.this);

		AutoScrollViewPager viewPager = dial.findViewById(R.id.pager);
		Button skip = dial.findViewById(R.id.skip);
		viewPager.setAdapter(adapter);

		CirclePageIndicator indicator = dial.findViewById(R.id.page_indicator);
		// The indicator follows the pager and starts on the first page.
		indicator.setViewPager(viewPager);
		indicator.setCurrentItem(0);
		dial.show();
		// Set after show(), which is fine because a click can only come later.
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dial.dismiss();
			}
		});

	}


	/**
	 * Fetches the current tournament, then stores its id, name, allow_team_submission and
	 * show_points_table and installs the grid adapter. For example, data {id 5,
	 * allow_team_submission 0, show_points_table 1} gives seven tiles, and PICK TEAM then shows
	 * the closed-submission dialog. A missing key throws JSONException partway through, so fields
	 * read before it keep their new values and no adapter is set.
	 */
	public void get_tournament_detail() {
		progressBar.setVisibility(View.VISIBLE);
		edit_profile_text.setVisibility(View.VISIBLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		// api request to fetch the current tournament details
		StringRequest det = new StringRequest(
				Request.Method.GET,
				Constants.NEW_BASE_URL + Constants.GET_TOURNAMENT_DETAIL_FOR_NEW_APP,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						Log.d("det",response.toString());
						try {
							JSONObject jsonObject = new JSONObject(
									response);
							JSONObject dataObj = jsonObject.getJSONObject("data");
							tour_id = dataObj.getInt("id");
							tournament_name=dataObj.getString("tournament_name");
							allow=dataObj.getInt("allow_team_submission");
							show_points_table=dataObj.getInt("show_points_table");

							if (show_points_table == 1){
								// Names and thumbnails are parallel arrays of equal length; an
								// index is both the tile's position and the click position in
								// onCreate.
								String[] ITEM_NAMES_ = {
										"PICK TEAM",
										"MY TEAM",
										"LEADER BOARD",
										"SCHEDULE",
										"SQUADS",
										"PRIZES",
										"POINTS TABLE" };

								final Integer[] THUMBNAILS_ = {
										R.drawable.homemyteamicon,
										R.drawable.homemyteamicon,
										R.drawable.homeleaderboardicon,
										R.drawable.homeschedualicon,
										R.drawable.homemyteamicon,
										R.drawable.homeprizesicon,
										R.drawable.homeschedualicon };

								homerecycler.setAdapter(new HomeRecyclerAdapter(ITEM_NAMES_,THUMBNAILS_,Home.this));
							} else {
								// Without the points table the last tile is left out, so positions
								// 0 to 5 match the seven-tile order.
								String[] ITEM_NAMES_ = {
										"PICK TEAM",
										"MY TEAM",
										"LEADER BOARD",
										"SCHEDULE",
										"SQUADS",
										"PRIZES" };

								final Integer[] THUMBNAILS_ = {
										R.drawable.homemyteamicon,
										R.drawable.homemyteamicon,
										R.drawable.homeleaderboardicon,
										R.drawable.homeschedualicon,
										R.drawable.homemyteamicon,
										R.drawable.homeprizesicon };

								homerecycler.setAdapter(new HomeRecyclerAdapter(ITEM_NAMES_,THUMBNAILS_,Home.this));
							}
						} catch (JSONException e) {
							progressBar.setVisibility(View.GONE);
							edit_profile_text.setVisibility(View.GONE);
							getWindow().clearFlags(
									WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							e.printStackTrace();
						}
						// Runs after both the success path and the JSON-error path, so the overlay
						// is always cleared once a response arrives.
						progressBar.setVisibility(View.GONE);
						edit_profile_text.setVisibility(View.GONE);
						getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 0 when no HTTP reply came back (timeout, no connection).
				statusCode = 0;
				try {
					statusCode = error.networkResponse.statusCode;
					Log.d("", statusCode + "");
				}catch (Exception e){

				}
				// Each error type restores the UI and passes this error's status code (0 with no
				// HTTP reply) to CheckNetwork for a user message.
				if (error instanceof TimeoutError) {
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				} else if (error instanceof AuthFailureError) {
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				} else if (error instanceof ServerError) {
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				} else if (error instanceof NetworkError) {
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				} else if (error instanceof ParseError) {
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				} else { // any other VolleyError, such as an error status without a body
					progressBar.setVisibility(View.GONE);
					edit_profile_text.setVisibility(View.GONE);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					CheckNetwork.Check_errors_in_API(
							Home.this, statusCode);
				}
			}
		});
		// The same timeout and retry settings as link_profile: one retry, with the timeout
		// doubled.
		RetryPolicy policy = new DefaultRetryPolicy(Constants.time_out_time,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		det.setRetryPolicy(policy);
		// add the request object to the app's shared queue to be executed
		VolleySingleton.getInstance(this).addToRequestQueue(det);
	}

}
