/*
 * Returns, one function per value, the fixed literals of the app's preference store: the store's
 * name, the keys user, first, scoreFun and kotlin, each key's default, and two push settings (an
 * id string and true). Every function returns a constant, so each call gives the same value.
 * MainActivityTest opens the store by the same name and expects these defaults on a fresh start:
 * first true, user and kotlin empty, scoreFun 0.
 */
package com.example.wallpaperapp

/**
 * The literals of App.kt: the store's name, each setting's key and default, and the push settings.
 */
@Suppress("FunctionName")
object `LiveLiterals$AppKt` {
  /**
   * MainActivityTest opens getSharedPreferences with this same name, so the two must change
   * together.
   */
  fun `String$arg_0$call_getSharedPreferences$arg_0$call_$set_store$$fun_onCreate$class_App`(): String = "store"

  fun `String$arg_1$call_setOneSignal$fun_onCreate$class_App`(): String = "YOUR_ONESIGNAL_APP_ID"

  fun `Boolean$arg_0$call_promptForPushNotifications$fun_setOneSignal$class_App`(): Boolean = true

  /**
   * The read key and the write key of each setting are separate functions that return the same
   * string; if they differed, a written value would never be read back.
   */
  fun `String$arg_0$call_getString$val_tmp0_elvis_lhs$fun_$get_user$$get$val_user$class_Companion$class_App`(): String = "user"

  fun `String$arg_1$call_getString$val_tmp0_elvis_lhs$fun_$get_user$$get$val_user$class_Companion$class_App`(): String = ""

  fun `String$branch$when$fun_$get_user$$get$val_user$class_Companion$class_App`(): String = ""

  fun `String$arg_0$call_putString$$this$call_apply$fun_$set_user$$set$val_user$class_Companion$class_App`(): String = "user"

  fun `String$arg_0$call_getBoolean$fun_$get_first$$get$val_first$class_Companion$class_App`(): String = "first"

  /**
   * With nothing stored, first reads as true; MainActivityTest sets it to false to take the
   * later-launch path.
   */
  fun `Boolean$arg_1$call_getBoolean$fun_$get_first$$get$val_first$class_Companion$class_App`(): Boolean = true

  fun `String$arg_0$call_putBoolean$$this$call_apply$fun_$set_first$$set$val_first$class_Companion$class_App`(): String = "first"

  fun `String$arg_0$call_getInt$fun_$get_scoreFun$$get$val_scoreFun$class_Companion$class_App`(): String = "scoreFun"

  /**
   * scoreFun reads as 0 until something is written.
   */
  fun `Int$arg_1$call_getInt$fun_$get_scoreFun$$get$val_scoreFun$class_Companion$class_App`(): Int = 0

  fun `String$arg_0$call_putInt$$this$call_apply$fun_$set_scoreFun$$set$val_scoreFun$class_Companion$class_App`(): String = "scoreFun"

  fun `String$arg_0$call_getString$val_tmp0_elvis_lhs$fun_$get_kotlin$$get$val_kotlin$class_Companion$class_App`(): String = "kotlin"

  fun `String$arg_1$call_getString$val_tmp0_elvis_lhs$fun_$get_kotlin$$get$val_kotlin$class_Companion$class_App`(): String = ""

  fun `String$branch$when$fun_$get_kotlin$$get$val_kotlin$class_Companion$class_App`(): String = ""

  fun `String$arg_0$call_putString$$this$call_apply$fun_$set_kotlin$$set$val_kotlin$class_Companion$class_App`(): String = "kotlin"
}
