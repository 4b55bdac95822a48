/*
 * Names the two navigation routes, the splash and the wallpaper list.
 */
package com.example.wallpaperapp.navigation

sealed class Screen(val route: String) {
    object Splash : Screen("splash")
    object WallpaperList : Screen("wallpaper_list")
}
