/*
 * Holds the one literal of the start-up navigation, true for the back-stack pop that follows the
 * splash.
 */
package com.example.wallpaperapp

/**
 * The literals of MainActivity.kt: the splash leaves the back stack once the list shows.
 */
@Suppress("FunctionName")
object `LiveLiterals$MainActivityKt` {
  /**
   * Always true; MainActivityTest checks that back on the wallpaper list finishes the activity.
   */
  fun `Boolean$arg_0$call_$set_inclusive$$fun_$anonymous$$arg_1$call_popUpTo$fun_$anonymous$$arg_1$call_navigate$fun_$anonymous$$arg_0$call_SplashScreen$fun_$anonymous$$arg_7$call_composable$fun_$anonymous$$arg_9$call_NavHost$fun_$anonymous$$arg_7$call_Surface$fun_Start`(): Boolean = true
}
