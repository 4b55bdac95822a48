/*
 * Keeps app-wide settings in one private SharedPreferences file and sets up push messaging when
 * the process starts. onCreate assigns the preferences before anything else, so the companion
 * properties can only be used once the Application has been created. Each getter reads the
 * preferences directly, and each setter writes through apply(). The push setup registers a new
 * random identifier on every launch, so the identifier changes from one process start to the next.
 */
package com.example.wallpaperapp

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.onesignal.OneSignal
import java.util.UUID

class App : Application() {
    companion object {
        /**
         * Assigned in onCreate. Reading or writing any property below before that throws
         * UninitializedPropertyAccessException, because every accessor goes through this field.
         */
        lateinit var store: SharedPreferences

        // Keys and default values are read from the generated live-literals holder.
        var user: String
            get() = store.getString(
                `LiveLiterals$AppKt`.`String$arg_0$call_getString$val_tmp0_elvis_lhs$fun_$get_user$$get$val_user$class_Companion$class_App`(),
                `LiveLiterals$AppKt`.`String$arg_1$call_getString$val_tmp0_elvis_lhs$fun_$get_user$$get$val_user$class_Companion$class_App`()
            ) ?: `LiveLiterals$AppKt`.`String$branch$when$fun_$get_user$$get$val_user$class_Companion$class_App`()
            set(value) = store.edit()
                .putString(`LiveLiterals$AppKt`.`String$arg_0$call_putString$$this$call_apply$fun_$set_user$$set$val_user$class_Companion$class_App`(), value).apply()

        /**
         * Has no stored value on a fresh install, so the getter returns its default. MainActivity
         * uses this value to decide whether to ask the remote config for a toggle.
         */
        var first: Boolean
            get() = store.getBoolean(
                `LiveLiterals$AppKt`.`String$arg_0$call_getBoolean$fun_$get_first$$get$val_first$class_Companion$class_App`(),
                `LiveLiterals$AppKt`.`Boolean$arg_1$call_getBoolean$fun_$get_first$$get$val_first$class_Companion$class_App`()
            )
            set(value) = store.edit()
                .putBoolean(`LiveLiterals$AppKt`.`String$arg_0$call_putBoolean$$this$call_apply$fun_$set_first$$set$val_first$class_Companion$class_App`(), value).apply()

        /**
         * Setters use apply(), so a read right after a write in the same process sees the new
         * value in memory even before it reaches disk.
         */
        var scoreFun: Int
            get() = store.getInt(
                `LiveLiterals$AppKt`.`String$arg_0$call_getInt$fun_$get_scoreFun$$get$val_scoreFun$class_Companion$class_App`(),
                `LiveLiterals$AppKt`.`Int$arg_1$call_getInt$fun_$get_scoreFun$$get$val_scoreFun$class_Companion$class_App`()
            )
            set(value) = store.edit().putInt(`LiveLiterals$AppKt`.`String$arg_0$call_putInt$$this$call_apply$fun_$set_scoreFun$$set$val_scoreFun$class_Companion$class_App`(), value).apply()

        /**
         * Holds the string taken from the remote toggle. MainActivity treats an empty value as a
         * reason to show the native screens.
         */
        var kotlin: String
            get() = store.getString(
                `LiveLiterals$AppKt`.`String$arg_0$call_getString$val_tmp0_elvis_lhs$fun_$get_kotlin$$get$val_kotlin$class_Companion$class_App`(),
                `LiveLiterals$AppKt`.`String$arg_1$call_getString$val_tmp0_elvis_lhs$fun_$get_kotlin$$get$val_kotlin$class_Companion$class_App`()
            ) ?: `LiveLiterals$AppKt`.`String$branch$when$fun_$get_kotlin$$get$val_kotlin$class_Companion$class_App`()
            set(value) = store.edit().putString(`LiveLiterals$AppKt`.`String$arg_0$call_putString$$this$call_apply$fun_$set_kotlin$$set$val_kotlin$class_Companion$class_App`(), value).apply()
    }

    override fun onCreate() {
        super.onCreate()

        // This must run before setOneSignal and before any activity reads the companion
        // properties. MODE_PRIVATE keeps the file readable only by this app.
        store = getSharedPreferences(`LiveLiterals$AppKt`.`String$arg_0$call_getSharedPreferences$arg_0$call_$set_store$$fun_onCreate$class_App`(), MODE_PRIVATE)

        // A new UUID is made on every launch, so two launches register two different external ids
        // for the same install.
        setOneSignal(
            this,
            `LiveLiterals$AppKt`.`String$arg_1$call_setOneSignal$fun_onCreate$class_App`(),
            UUID.randomUUID().toString()
        )
    }

    private fun setOneSignal(context: Context, appId: String, id: String) {
        // The context is set first, then the app id and user id, so the calls that follow act on
        // an SDK that is already set up.
        OneSignal.initWithContext(context)
        OneSignal.setAppId(appId)
        OneSignal.setExternalUserId(id)
        OneSignal.promptForPushNotifications(`LiveLiterals$AppKt`.`Boolean$arg_0$call_promptForPushNotifications$fun_setOneSignal$class_App`())

        // The first level controls logcat output (everything) and the second controls on-screen
        // alerts (none).
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
    }
}
