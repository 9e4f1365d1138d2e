/*
 * Collects the app's fixed strings: the server host, the base URLs built from it, relative
 * endpoint paths under version prefixes, preference file and key names, and two timing values.
 * Endpoint paths have no leading slash, and BASE_URL ends in one, so joining the two puts the path
 * under the api segment. Some paths end in a slash, so text appended to them forms the next path
 * segment. ApiInterface repeats several of these paths as literals, so editing a constant here
 * does not change those requests.
 */
package com.galvadex.www.newfcl.utils;

public class Constants {

    /**
     * Every URL below is built from this host, so changing it moves all of them at once.
     */
    private static final String Domain_name = "api.league-app.example";

    public static final String DATE_WHEN_NEW_TAG_HIDDEBN = "02 01, 2019";


    // URL to post data
    private static final String domain_name_import = Domain_name;
    public static final String BASE_URL = "https://" + domain_name_import + "/api/";
    /**
     * Host root without the api segment, used by reset_password to form a full address.
     */
    public static final String BASE_URL_WITHOUT_API = "https://" + domain_name_import + "/";


    /**
     * Same value as URL_LOGIN.
     */
    public static final String ROOT_URL = "v1/login";
    public static final String URL_REGISTER = "v1/register";
    public static final String URL_LOGIN = "v1/login";
    /**
     * Unlike the relative paths around it, this is already absolute and must not be joined to
     * BASE_URL.
     */
    public static final String reset_password = BASE_URL_WITHOUT_API + "password/email";

    /**
     * Preference file name; SharedPrefManager uses a different file, so data written under one
     * name is not seen under the other.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    public static final int time_run_intervel = 7000;

    //Register User Strings
    public static final String share_your_name = "your_name";
    /**
     * These are key names for user details in shared preferences, not the values themselves.
     */
    public static final String share_user_country = "country";
    public static final String share_user_pic = "user_pic";
    public static final String share_if_fb_user = "fb_check";
    public static final String share_fb_user_id = "fb_id";



    public static final String shared_name = "name";
    public static final String shared_email = "email";
    public static final String shared_user_id = "user_id";

    public static final String share_token = "token";

    public static final int time_out_time = 30000;


    public static final String get_tournament_list = "v1/get_tournaments";
    public static final String NEW_GET_ALL_TOUR_V2 = "v2/get_tournaments";
    /**
     * Separate host with its own scheme; paths joined to it do not get the api segment that
     * BASE_URL adds.
     */
    public static final String NEW_BASE_URL = "http://api2.league-app.example/";

    public static final String get_tournament_wise_matches_SCHEDULE = "v1/get_schedule/";
    public static final String TOURNAMENT_TEAMS = "v2/get_tournament_teams/";
    public static final String TOURNAMENT_LEADERBOARD_NEW_API = "v2/get_leaderboard";
    public static final String SCHEDULE_NEW_API = "v2/get_schedule/";
    public static final String LEADERBOARD_MONTHLY = "v2/get_leaderboard-duration/duration/";
    public static final String TOURNAMENT_TEAMS_PLAYERS = "v2/get_tournament_team_players/";
    public static final String GET_POINTS_TABLE = "v2/get_points_table/";
    public static final String TOURNAMENT_TEAMS_TOP_PLAYERS = "v2/get_tournament_team_toppers/";
    public static final String GET_EDIT_TEAM = "v2/show-edit-team/";


    public static final String get_matches = "v1/get_matches/";
    public static final String create_team = "v1/user_tournament_player/mobile";
    public static final String get_players = "v1/get_players/";
    /**
     * Same path as get_players.
     */
    public static final String get_player_in_selection_players = "v1/get_players/";
    public static final String get_all_schedule = "v1/get_schedule";
    public static final String user_team_get = "v1/user_tournament_player/";

    /**
     * Same path as user_team_get.
     */
    public static final String get_user_team = "v1/user_tournament_player/";
    public static final String get_leader_board_tournament_wise = "v2/get_leaderboard-overall";
    public static final String get_match_wise_leader_board = "v1/get_last_match_result/";
    public static final String general_leader_board = "v2/get_leaderboard-overall/";


    public static final String Fb_User_Form = "v1/check_link_login";
    public static final String Mobile_redirect = "v1/mobile-redirect";
    public static final String FB_link_profile = "v2/link-fb-profile";
    public static final String edit_profile = "v2/update";


    public static final String SHOW_USER_DETAIL = "v2/show";
    /**
     * Same path as edit_profile, and the same literal appears on ApiInterface.updateUser.
     */
    public static final String UPDATE_USER_DETAIL = "v2/update";



}
