/*
 * Draws one centred image over the whole screen and, after a fixed wait, hands control back to the
 * caller through a callback.
 */
package com.example.wallpaperapp.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.wallpaperapp.R
import kotlinx.coroutines.delay

// Shows the app's icon, then calls onTimeout once.
@Composable
fun SplashScreen(onTimeout: () -> Unit) {
    // Keyed on Unit, the effect starts once when the splash enters composition and recomposition
    // does not restart it; leaving composition cancels it, so onTimeout is then not called.
    LaunchedEffect(Unit) {
        // 2000 ms; the tests advance the Compose clock by 3000 ms to get past it.
        delay(2000)
        onTimeout()
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.kometa_icon),
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier.size(160.dp)
        )
    }
}
