package jp.tjkapp.adfurikunsdk.moviereward

/** The Nend native worker; its SDK lies outside this code. */
abstract class NativeAdWorker_Nend : NativeAdWorker()
