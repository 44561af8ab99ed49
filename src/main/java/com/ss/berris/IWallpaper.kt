package com.ss.berris

import android.widget.ImageView

/**
 * A launcher that shows its own wallpaper; defaultWallpaper is a colour as a signed decimal Int.
 */
interface IWallpaper {
    val wallpaperView: ImageView
    val defaultWallpaper: String
}
