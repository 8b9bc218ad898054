package jp.tjkapp.adfurikunsdk.moviereward

/** The FAN native worker; its SDK lies outside this code. */
abstract class NativeAdWorker_Fan : NativeAdWorker()
