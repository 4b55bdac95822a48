/*
 * Supplies the default for the dynamicColor parameter of WallpaperAppTheme. With live literals
 * enabled, the getter wraps that default in a State created on first call, caches it and reads its
 * value.
 */
package com.example.wallpaperapp.ui.theme

import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

@LiveLiteralFileInfo(file = "/Users/devuser/Desktop/Android Project/Kometa Wallpaper/app/src/main/java/com/example/wallpaperapp/ui/theme/Theme.kt")
object `LiveLiterals$ThemeKt` {
  /**
   * Default of true, returned while live literals are off and used as the initial value of the
   * live state.
   */
  @Suppress("PrivatePropertyName")
  private var `Boolean$param_dynamicColor$fun_WallpaperAppTheme`: Boolean = true

  /**
   * Null until the first enabled call, after which later calls reuse this State instead of calling
   * liveLiteral again.
   */
  @Suppress("PrivatePropertyName", "LocalVariableName")
  private var `State$Boolean$param_dynamicColor$fun_WallpaperAppTheme`: State<Boolean>? = null

  // Returns the default value unless live literals are enabled, then the lazily created live state.
  @OptIn(InternalComposeApi::class)
  @LiveLiteralInfo(key = "Boolean\$param-dynamicColor\$fun-WallpaperAppTheme", offset = 1565)
  fun `Boolean$param_dynamicColor$fun_WallpaperAppTheme`(): Boolean = if (!isLiveLiteralsEnabled) {
    `Boolean$param_dynamicColor$fun_WallpaperAppTheme`
  } else {
    (`State$Boolean$param_dynamicColor$fun_WallpaperAppTheme` ?: liveLiteral("Boolean\$param-dynamicColor\$fun-WallpaperAppTheme", `Boolean$param_dynamicColor$fun_WallpaperAppTheme`).also {
      `State$Boolean$param_dynamicColor$fun_WallpaperAppTheme` = it
    }).value
  }
}
