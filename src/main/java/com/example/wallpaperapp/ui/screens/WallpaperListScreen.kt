/*
 * Lays out a fixed set of bundled images in a two-column scrolling grid; a tap on any image makes
 * it the system wallpaper and confirms with a short toast. The image list is the only state, and
 * each cell captures its own resource id for its tap handler.
 */
package com.example.wallpaperapp.ui.screens

import android.app.WallpaperManager
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.example.wallpaperapp.R

/**
 * Drawable ids in grid order, two per row: these 15 fill 8 rows, the last holding one image.
 */
private val wallpapers = listOf(
    R.drawable.img, R.drawable.img_1, R.drawable.img_2, R.drawable.img_3, R.drawable.img_4,
    R.drawable.img_5, R.drawable.img_6, R.drawable.img_7, R.drawable.img_8, R.drawable.img_9,
    R.drawable.img_10, R.drawable.img_11, R.drawable.img_12, R.drawable.img_13, R.drawable.img_14
)

// Tapping a wallpaper sets it as the device wallpaper.
@Composable
fun WallpaperListScreen() {
    val context = LocalContext.current
    LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.fillMaxSize()) {
        // Each cell is cropped to a 0.6 width-to-height ratio, so the images look like phone
        // screens whatever their own shape.
        items(wallpapers) { wallpaper ->
            Image(
                painter = painterResource(wallpaper),
                contentDescription = "Wallpaper",
                contentScale = ContentScale.Crop,
                modifier = Modifier.padding(4.dp).aspectRatio(0.6f).clickable {
                    // Sets the same resource the cell shows; MainActivityTest checks for a
                    // positive system wallpaper id and for this toast's text.
                    WallpaperManager.getInstance(context).setResource(wallpaper)
                    Toast.makeText(context, "Wallpaper set", Toast.LENGTH_SHORT).show()
                }
            )
        }
    }
}
