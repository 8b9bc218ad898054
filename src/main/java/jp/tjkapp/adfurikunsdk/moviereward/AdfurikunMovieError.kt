/*
 * Wraps the error type that listeners receive when playback fails.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class AdfurikunMovieError(val errorType: MovieErrorType) {

    enum class MovieErrorType { PLAYER_ITEM_PLAY_FAILURE }
}
