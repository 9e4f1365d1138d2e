package com.solmenix.fantasy.psl.Retrofit.responses;

/**
 * Body type of POST v1/user_tournament_player/mobile. ApiWrapper hands its caller the whole
 * retrofit2.Response, and no code reads a field of the body, so it maps no keys.
 */
public class CreateUserTeamResponse {
}
