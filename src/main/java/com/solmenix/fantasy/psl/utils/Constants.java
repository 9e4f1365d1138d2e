/*
 * Holds the app's fixed configuration: server base addresses, relative endpoint paths joined onto
 * a base, two timing values, and the key names used for saved user preferences. Every field is a
 * static constant set once when the class is initialized. The base addresses therefore reflect the
 * system properties present at that moment, and later property changes are not seen.
 */
package com.solmenix.fantasy.psl.utils;

public class Constants {

    /**
     * Plain HTTP host, unlike the two HTTPS bases below. The system properties psl.api2.url and
     * psl.api.url replace the two servers' base URLs at run time (e.g. "http://127.0.0.1:8080/").
     */
    public static final String NEW_BASE_URL = System.getProperty("psl.api2.url", "http://api2.scoreleague.example/");
    public static final String BASE_URL_WITHOUT_API = System.getProperty("psl.api.url", "https://api.scoreleague.example/");
    public static final String BASE_URL = BASE_URL_WITHOUT_API + "api/";

    public static final String URL_LOGIN = "v1/login";
    public static final String URL_REGISTER = "v1/register";
    /**
     * Same path as URL_LOGIN.
     */
    public static final String ROOT_URL = "v1/login";

    public static final int time_run_intervel = 7000;
    public static final int time_out_time = 30000;


    /**
     * Endpoint paths are relative with no leading slash, so they join directly onto a base that
     * ends in a slash.
     */
    public static final String get_tournament_list = "v1/get_tournaments";
    public static final String get_tournament_wise_matches_SCHEDULE = "v1/get_schedule/";
    public static final String get_matches = "v1/get_matches/";
    public static final String get_players = "v1/get_players/";
    /**
     * Same path as get_players; user_team_get and get_user_team likewise share one path.
     */
    public static final String get_player_in_selection_players = "v1/get_players/";
    public static final String user_team_get = "v1/user_tournament_player/";
    public static final String create_team = "v1/user_tournament_player/mobile";
    public static final String get_user_team = "v1/user_tournament_player/";

    public static final String LEADERBOARD_MONTHLY = "v2/get_leaderboard-duration/duration/";
    public static final String NEW_GET_ALL_TOUR_V2="v2/get_tournaments/";
    public static final String Mobile_redirect = "v1/mobile-redirect";
    public static final String UPDATE_USER_DETAIL = "v2/update";
    public static final String SHOW_USER_DETAIL = "v2/show";

    public static final String Fb_User_Form="v1/check_link_login";
    public static final String general_leader_board = "v2/get_leaderboard-overall/";
    /**
     * Unlike the relative paths, this is an absolute address on the host root, outside the api/
     * prefix.
     */
    public static final String reset_password = BASE_URL_WITHOUT_API + "password/email";
    public static final String get_leader_board_tournament_wise = "v2/get_leaderboard-overall";
    public static final String get_all_schedule = "v1/get_schedule";
    public static final String get_match_wise_leader_board = "v1/get_last_match_result/";
    /**
     * Same path as UPDATE_USER_DETAIL.
     */
    public static final String edit_profile = "v2/update";
    public static final String FB_link_profile = "v2/link-fb-profile";
    public static final String GET_POINTS_TABLE="v2/get_points_table/";

    public static final String TOURNAMENT_TEAMS_TOP_PLAYERS="v2/get_tournament_team_toppers/";
    /*Get teams of tournament*/
    public static final String TOURNAMENT_TEAMS="v2/get_tournament_teams/";

    /*Get Players of tournament Team*/
    public static final String TOURNAMENT_TEAMS_PLAYERS="v2/get_tournament_team_players/";

    /*Edit team of user tournament*/
    public static final String GET_EDIT_TEAM="v2/show-edit-team/";

    /*Leader Board of tournament*/
    public static final String TOURNAMENT_LEADERBOARD_NEW_API="v2/get_leaderboard";

    /*Match Schedule*/
    public static final String SCHEDULE_NEW_API="v2/get_schedule/";

    /*Tournament Detail*/
    public static final String GET_TOURNAMENT_DETAIL_FOR_NEW_APP = "v2/get_tournament/32/";

    /*Date when the new tag is hidden*/
    public static final String DATE_WHEN_NEW_TAG_HIDDEBN = "02 01, 2019";

    /**
     * Preference file name, followed by the key names stored in that file.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String shared_user_id = "user_id";
    public static final String shared_name = "name";
    public static final String shared_email = "email";
    public static final String share_if_fb_user = "fb_check";
    public static final String share_fb_user_id = "fb_id";
    public static final String share_your_name = "your_name";
    public static final String share_user_pic = "user_pic";
    public static final String share_user_country = "country";
    public static final String share_token = "token";


}
