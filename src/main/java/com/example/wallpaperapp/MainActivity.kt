package com.example.wallpaperapp

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.example.wallpaperapp.navigation.Screen
import com.example.wallpaperapp.ui.screens.SplashScreen
import com.example.wallpaperapp.ui.screens.WallpaperListScreen

@Composable
fun Start() {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // Remembered so the same controller and back stack survive recomposition.
        val navController = rememberNavController()

        // Splash is always the first screen; the list is reached only through onTimeout.
        NavHost(navController = navController, startDestination = Screen.Splash.route) {
            composable(Screen.Splash.route) {
                SplashScreen(
                    onTimeout = {
                        navController.navigate(Screen.WallpaperList.route) {
                            // Clears the back stack up to Splash; the inclusive flag decides
                            // whether Splash itself is removed, and so whether back can return to
                            // it.
                            popUpTo(Screen.Splash.route) {
                                inclusive = `LiveLiterals$MainActivityKt`.`Boolean$arg_0$call_$set_inclusive$$fun_$anonymous$$arg_1$call_popUpTo$fun_$anonymous$$arg_1$call_navigate$fun_$anonymous$$arg_0$call_SplashScreen$fun_$anonymous$$arg_7$call_composable$fun_$anonymous$$arg_9$call_NavHost$fun_$anonymous$$arg_7$call_Surface$fun_Start`()
                            }
                        }
                    }
                )
            }
            composable(Screen.WallpaperList.route) {
                WallpaperListScreen()
            }
        }
    }
}
